/*
 * Adapter for a popup list where each row shows a title with an icon. titles and icons are
 * parallel: position i takes titles.get(i) and icons[i]. The row count comes only from titles, so
 * icons needs at least that many entries. Views are recycled through a holder kept in the view
 * tag.
 */
package com.dalrilor.views.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrilor.views.R;

import java.util.List;

public class ImageTextAdapter extends BaseAdapter {
    private Context context = null;
    /**
     * Drawable resource ids, indexed by the same position as titles.
     */
    private int[] icons = null;
    private List<String> titles = null;

    public class ImageTextViewHolder {
        public ImageView imageView;
        public TextView textView;
    }

    public ImageTextAdapter(List<String> list, int[] iArr, Context context) {
        this.titles = list;
        this.icons = iArr;
        this.context = context;
    }

    @Override
    public int getCount() {
        return this.titles.size();
    }

    @Override
    public Object getItem(int i) {
        return this.titles.get(i);
    }

    @Override
    public long getItemId(int i) {
        return (long) i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ImageTextViewHolder imageTextViewHolder;
        if (view == null) {
            // With a null parent, the layout_* attributes on the pop_text root are not applied.
            view = LayoutInflater.from(this.context).inflate(R.layout.pop_text, null);
            imageTextViewHolder = new ImageTextViewHolder();
            imageTextViewHolder.textView = (TextView) view.findViewById(R.id.tv_text);
            imageTextViewHolder.imageView = (ImageView) view.findViewById(R.id.tv_image);
            view.setTag(imageTextViewHolder);
        } else {
            imageTextViewHolder = (ImageTextViewHolder) view.getTag();
        }
        // The drawable is loaded from resources on every bind, including for recycled rows,
        // because the icon differs per position.
        Drawable drawable = this.context.getResources().getDrawable(this.icons[i]);
        imageTextViewHolder.textView.setText(this.titles.get(i));
        imageTextViewHolder.imageView.setImageDrawable(drawable);
        return view;
    }
}
