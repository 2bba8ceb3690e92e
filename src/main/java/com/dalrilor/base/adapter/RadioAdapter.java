/*
 * Lists plain strings in rows inflated from radio_item, reusing recycled row views through a
 * holder kept in each view's tag.
 */
package com.dalrilor.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrilor.base.R;

import java.util.ArrayList;

public class RadioAdapter extends BaseAdapter {
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	private Context context;
	private ArrayList<String> items;

	public RadioAdapter(Context context, ArrayList<String> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RadioViewHolder holder;
		// Inflation and the two findViewById lookups happen only for a new row; a recycled view
		// already carries its holder.
		if (convertView == null) {
			holder = new RadioViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.radio_item, null);
			holder.titleText = (TextView) convertView
					.findViewById(R.id.tv1);
			holder.radioButton = (ImageView) convertView
					.findViewById(R.id.rb);
			convertView.setTag(holder);
		} else {
			holder = (RadioViewHolder) convertView.getTag();
		}
		// Only the title is set per row; the image view keeps whatever the layout gives it.
		holder.titleText.setText(items.get(position));
		return convertView;
	}

	public class RadioViewHolder {
		public TextView titleText;
		public ImageView radioButton;
	}
}
