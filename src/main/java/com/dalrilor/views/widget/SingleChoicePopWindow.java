/*
 * PopupWindow around a ListView backed by SingleChoiceAdapter; each tap goes first to the adapter,
 * then to the caller's listener. The window spans the full width, sizes its height to the list and
 * is shown against the bottom of parentView. Picking an item does not close it, so the caller
 * closes it with show(false).
 */
package com.dalrilor.views.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.dalrilor.views.R;
import com.dalrilor.views.adapter.SingleChoiceAdapter;

import java.util.List;

/**
 * 从底部弹出的单选列表，点中一项时打勾并回调调用方的 OnItemClickListener。
 */
public class SingleChoicePopWindow extends PopupWindow {

    private View parentView;
    private SingleChoiceAdapter<String> adapter;

    public SingleChoicePopWindow(Context context, View parentView, List<String> list,
            final AdapterView.OnItemClickListener listener) {
        super(context);
        this.parentView = parentView;
        View contentView = LayoutInflater.from(context).inflate(R.layout.widget_single_choice_pop, null);
        ListView listView = (ListView) contentView.findViewById(R.id.single_choice_pop_list);
        adapter = new SingleChoiceAdapter<String>(context, list, 0);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter gets the tap before the caller, so any state it keeps is already
                // updated when the caller's listener runs; a null listener is allowed.
                adapter.onItemClick(parent, view, position, id);
                if (listener != null) {
                    listener.onItemClick(parent, view, position, id);
                }
            }
        });

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable lets the popup take key events such as Back, and with outside touches
        // enabled it closes on a tap outside.
        setFocusable(true);
        setOutsideTouchable(true);
        // 有背景才能点外面关闭
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    /**
     * true 在父 View 底部弹出，false 关闭。
     */
    public void show(boolean show) {
        // The isShowing checks make repeated calls harmless: show(true) twice shows the popup
        // once, and show(false) on a hidden window does nothing.
        if (show) {
            if (!isShowing()) {
                showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
            }
        } else if (isShowing()) {
            dismiss();
        }
    }
}
