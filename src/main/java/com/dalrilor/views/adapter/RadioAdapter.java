/*
 * Shows a list of strings, one radio_item row per entry. It writes the text into each row and
 * leaves the row's image as inflated.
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

import java.util.ArrayList;

public class RadioAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<String> items;

	public RadioAdapter(Context c, ArrayList<String> list) {
		this.context = c;
		this.items = list;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int i) {
		return null;
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	public class RadioViewHolder {
		public TextView text;
		public ImageView radioButton;
	}

	@Override
	public View getView(final int i, View convertView, ViewGroup viewGroup) {
		RadioViewHolder holder;
		// A row is inflated, with no parent, only when the list has nothing to recycle. Otherwise
		// the holder stored in the tag supplies the views and the findViewById lookups are
		// skipped.
		if (convertView == null) {
			holder = new RadioViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.radio_item, null);
			holder.text = (TextView) convertView.findViewById(R.id.tv1);
			holder.radioButton = (ImageView) convertView.findViewById(R.id.rb);
			convertView.setTag(holder);
		} else {
			holder = (RadioViewHolder) convertView.getTag();
		}
		holder.text.setText(items.get(i));
		return convertView;
	}
}
