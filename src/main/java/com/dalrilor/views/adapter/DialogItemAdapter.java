/*
 * List adapter for dialog rows, each showing a text and an icon. Each item is a map whose "text"
 * value is shown as a string and whose "img" value must be an Integer drawable resource id.
 * Inflated rows keep their TextView and ImageView in a holder stored as the view tag, so recycled
 * rows skip the findViewById lookups.
 */
package com.dalrilor.views.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrilor.views.R;

import java.util.List;
import java.util.Map;

public class DialogItemAdapter extends BaseAdapter {
    private Activity activity;
    private List<Map<String, Object>> items;

    public static class DialogItemViewHolder {
        public ImageView imageView;
        public TextView textView;
    }

    public DialogItemAdapter(List<Map<String, Object>> list, Activity activity) {
        this.items = list;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int i) {
        return this.items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0, so callers cannot tell rows apart by id.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        DialogItemViewHolder dialogItemViewHolder;
        if (view == null) {
            // The parent is passed with attachToRoot false, so the row's layout params are applied
            // without adding it to the list yet.
            view = LayoutInflater.from(this.activity).inflate(R.layout.mydialog_listviewitem, viewGroup, false);
            dialogItemViewHolder = new DialogItemViewHolder();
            dialogItemViewHolder.textView = (TextView) view.findViewById(R.id.tv);
            dialogItemViewHolder.imageView = (ImageView) view.findViewById(R.id.img);
            view.setTag(dialogItemViewHolder);
        } else {
            dialogItemViewHolder = (DialogItemViewHolder) view.getTag();
        }
        // Concatenating with "" turns any value into text; a missing "text" key shows as "null".
        dialogItemViewHolder.textView.setText("" + this.items.get(i).get("text"));
        // Unboxing fails if "img" is absent (NullPointerException) or not an Integer
        // (ClassCastException).
        dialogItemViewHolder.imageView.setImageResource((Integer) this.items.get(i).get("img"));
        return view;
    }
}
