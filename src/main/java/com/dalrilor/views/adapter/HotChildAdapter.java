/*
 * Lists hot child items, each row showing a product name and a code, with row views recycled
 * through a holder stored in the view's tag. setItems replaces the list and triggers a redraw.
 */
package com.dalrilor.views.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalrilor.base.model.gson.HotChildItem;
import com.dalrilor.views.R;

import java.util.List;

public class HotChildAdapter extends BaseAdapter {
	
	/**
	 * Must be non-null whenever the list draws, since getCount calls size() on it directly.
	 */
	private List<HotChildItem> items;
	
	private LayoutInflater inflater;
	private Context context;
	@Override
	public Object getItem(int position) {
		return getHotChild(position);
	}
	public HotChildAdapter(Context context,List<HotChildItem> items){
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(this.context);
	}
	public void setItems(List<HotChildItem> items) {
		this.items = items;
		notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	public HotChildItem getHotChild(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		HotChildViewHolder holder = null;

		if (convertView == null) {
			// Passing the parent with attachToRoot false applies the layout's own parameters
			// without adding the row to the parent. The list view attaches the row itself.
			convertView = inflater.inflate(R.layout.hotchilditem, parent, false);

			holder = new HotChildViewHolder();

			
			holder.productName = (TextView) convertView.findViewById(R.id.productname);
			holder.code = (TextView) convertView.findViewById(R.id.code);
			
					
			convertView.setTag(holder);
		} else {

			holder = (HotChildViewHolder) convertView.getTag();
		}
		holder.productName.setText(items.get(position).getProductname());
		holder.code.setText(items.get(position).getCode());

		return convertView;
	}

	public class HotChildViewHolder {
		private TextView productName;
		private TextView code;

	}
}
