/*
 * Adapter for a popup list of plain strings. It uses the same pop_text row layout as
 * ImageTextAdapter but hides the image. The array is wrapped, not copied, so rows follow its
 * current elements. Views are recycled through a holder tag.
 */
package com.dalrilor.views.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrilor.views.R;

import java.util.Arrays;
import java.util.List;

public class TextListAdapter extends BaseAdapter {
    private Context context = null;
    private List<String> items = null;

    public class TextListViewHolder {
        public ImageView imageView;
        public TextView textView;
    }

    public TextListAdapter(String[] strArr, Context context) {
        // Arrays.asList gives a fixed-size list backed by the array: later writes to the array
        // elements show up in rows, and the size can't change.
        this.items = Arrays.asList(strArr);
        this.context = context;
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
        return (long) i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        TextListViewHolder textListViewHolder;
        if (view == null) {
            // With a null parent, the layout_* attributes on the pop_text root are not applied.
            view = LayoutInflater.from(this.context).inflate(R.layout.pop_text, null);
            textListViewHolder = new TextListViewHolder();
            textListViewHolder.textView = (TextView) view.findViewById(R.id.tv_text);
            textListViewHolder.imageView = (ImageView) view.findViewById(R.id.tv_image);
            view.setTag(textListViewHolder);
        } else {
            textListViewHolder = (TextListViewHolder) view.getTag();
        }
        textListViewHolder.textView.setText(this.items.get(i));
        // GONE, not INVISIBLE, so the image takes no space and the text fills the row.
        textListViewHolder.imageView.setVisibility(View.GONE);
        return view;
    }
}
