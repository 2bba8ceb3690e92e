/*
 * Lists trade records, one item_inventory row per ProductDetailsModel, showing trade type, amount,
 * balance, time and an error reason line that appears only when a reason is present. Rows are
 * recycled through the holder kept in the convertView tag. updateData swaps in a new list and
 * tells the list view to redraw.
 */
package com.dalrilor.views.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrilor.base.model.gson.ProductDetailsModel;
import com.dalrilor.views.R;

import java.util.List;

public class InventoryAdapter extends BaseAdapter {
	private Activity activity;
	/**
	 * Holds the holder of the row being bound. Every getView call reassigns it before use, so
	 * between calls it is not tied to any particular row.
	 */
	private InventoryViewHolder viewHolder;
	private List<ProductDetailsModel> items;

	public InventoryAdapter(Activity activity, List<ProductDetailsModel> items) {
		this.activity = activity;
		this.items = items;

	}

	public void updateData(List<ProductDetailsModel> items) {
		this.items = items;
		notifyDataSetChanged();
	}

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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			viewHolder = new InventoryViewHolder();
			convertView = LayoutInflater.from(activity).inflate(R.layout.item_inventory, parent, false);
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.allMoney = (TextView) convertView.findViewById(R.id.all_money);
			viewHolder.descLayout = (LinearLayout) convertView.findViewById(R.id.desc_layout);
			viewHolder.desc = (TextView) convertView.findViewById(R.id.desc);
			viewHolder.canMoney = (TextView) convertView.findViewById(R.id.can_money);
			viewHolder.time = (TextView) convertView.findViewById(R.id.time);

			convertView.setTag(viewHolder);

		} else {

			viewHolder = (InventoryViewHolder) convertView.getTag();
		}

		// Status "0" or "2" appends the status text in parentheses. For example, trade type "Buy"
		// with status text "Pending" shows "Buy(Pending)". Any other status shows the trade type
		// alone.
		if ("0".equals(items.get(position).getStatus()) || "2".equals(items.get(position).getStatus())) {
			viewHolder.name.setText(items.get(position).getTradetypevalue() + "(" + items.get(position).getStatusvalue() + ")");
		} else {
			viewHolder.name.setText(items.get(position).getTradetypevalue());
		}

		viewHolder.allMoney.setText(items.get(position).getAmount());
		// Visibility is set in both branches because a recycled row may still be showing the
		// previous record's reason.
		if ("".equals(items.get(position).getErrorreason())) {
			viewHolder.descLayout.setVisibility(View.GONE);
		} else {
			viewHolder.descLayout.setVisibility(View.VISIBLE);
			viewHolder.desc.setText(items.get(position).getErrorreason());
		}

		viewHolder.canMoney.setText(items.get(position).getBalance());
		viewHolder.time.setText(items.get(position).getTradetime());
		return convertView;
	}

	public static class InventoryViewHolder {
		public TextView name;
		public TextView allMoney;
		public LinearLayout descLayout;
		public TextView desc;
		public TextView canMoney;
		public TextView time;

	}
}
