/*
 * Shows the plan explanations from the shared PlanresultqueryModel as a list of sections whose
 * descriptions expand and collapse. Nothing is drawn on creation; the list is built only when a
 * broadcast with action "updatafamilydata.action" arrives. That broadcast rereads the
 * explanations, resets every flag to "false" and rebuilds the views. flag, list_button and
 * list_layout line up by index with the explanation list, and each title row carries its index as
 * a tag so btnclick can find its entries. The receiver is registered in onCreate and unregistered
 * in onDestroy.
 */
package com.dalrilor.views;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrilor.views.api.model.PlanexplainModel;
import com.dalrilor.views.api.model.Planexplain_actionsModel;
import com.dalrilor.views.api.model.PlanresultqueryModel;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 方案解读
 */
public class InterpretationAct extends Activity {
    private List<PlanexplainModel> list;
    private LinearLayout layout;
    private List<ImageView> list_button;
    private List<LinearLayout> list_layout;
    /**
     * Holds each section's open state as the string "true" or "false", at the same index as its
     * explanation.
     */
    private List<String> flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.interpretation);
        PushAgent.getInstance(this).onAppStart();
        layout = (LinearLayout) findViewById(R.id.layout);
        IntentFilter i = new IntentFilter("updatafamilydata.action");
        registerReceiver(broadcastReceiver, i);
    }

    protected void onResume() {
        super.onResume();
        // 页面统计
        MobclickAgent.onPageStart("InterpretationAct");
        MobclickAgent.onResume(this);
    }

    protected void onPause() {
        super.onPause();
        // 页面统计
        MobclickAgent.onPageEnd("InterpretationAct");
        MobclickAgent.onPause(this);
    }

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            list = PlanresultqueryModel.getInstance().getExplain();

            // A null explanation list leaves the screen as it was; otherwise the flags are reset
            // before init so they match the rebuilt rows.
            if (list != null) {
                gettof();
                init();
            }
        }
    };

    private void gettof() {
        flag = new ArrayList<String>();
        for (int i = 0; i < list.size(); i++) {
            flag.add("false");
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            // Back also finishes the activity held in MainAct.activity, so both screens close.
            MainAct.activity.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    // 加载方案解读列表
    private void init() {
        // Clearing first lets repeated broadcasts rebuild the list instead of adding to it.
        layout.removeAllViews();
        list_button = new ArrayList<ImageView>();
        list_layout = new ArrayList<LinearLayout>();
        for (int i = 0; i < list.size(); i++) {
            View v = LayoutInflater.from(getApplicationContext()).inflate(
                    R.layout.interpretation_items, null);
            TextView tv_title = (TextView) v.findViewById(R.id.tv_title);
            final ImageView iv_ifopen = (ImageView) v
                    .findViewById(R.id.iv_ifopen);
            View view = (View) v.findViewById(R.id.view);

            list_button.add(iv_ifopen);

            LinearLayout layout_title = (LinearLayout) v
                    .findViewById(R.id.layout_title);
            LinearLayout layout_desc = (LinearLayout) v
                    .findViewById(R.id.layout_desc);
            list_layout.add(layout_desc);
            TextView tv_content = (TextView) v.findViewById(R.id.tv_content);
            LinearLayout layout_action = (LinearLayout) v
                    .findViewById(R.id.layout_action);
            tv_title.setText(list.get(i).getTitle());
            tv_content.setText(list.get(i).getContent());
            // The divider and the action area show only when the explanation has actions, and each
            // action name becomes a grey line of text.
            int size = list.get(i).getActions().size();
            if (size > 0) {
                view.setVisibility(View.VISIBLE);
                layout_action.setVisibility(View.VISIBLE);

            } else {
                view.setVisibility(View.GONE);
                layout_action.setVisibility(View.GONE);
            }

            for (int j = 0; j < size; j++) {
                TextView tv = new TextView(getApplicationContext());
                tv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
                tv.setPadding(0, 0, 0, 3);
                tv.setTextColor(Color.parseColor("#828282"));
                tv.setText(((Planexplain_actionsModel) list.get(i).getActions().get(j)).getName());
                layout_action.addView(tv);
            }

            // The tag is the boxed row index, which btnclick compares with each index.
            layout_title.setTag(i);
            layout_title.setOnClickListener(btnclick);

            layout.addView(v);
        }
    }

    public View.OnClickListener btnclick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            for (int i = 0; i < list.size(); i++) {
                // equals matches because the tag is an Integer and i is boxed to Integer, so only
                // the tapped row toggles. E.g. tapping row 2 while its flag is "false" sets
                // up_img, shows its description and stores "true".
                if (v.getTag().equals(i)) {
                    if (flag.get(i).equals("true")) {
                        list_button.get(i).setBackgroundResource(
                                R.drawable.down_img);
                        list_layout.get(i).setVisibility(View.GONE);
                        flag.set(i, "false");
                    } else {
                        list_button.get(i).setBackgroundResource(
                                R.drawable.up_img);
                        list_layout.get(i).setVisibility(View.VISIBLE);
                        flag.set(i, "true");
                    }
                }
            }

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(broadcastReceiver);
    }
}
