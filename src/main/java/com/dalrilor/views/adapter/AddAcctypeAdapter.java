/*
 * List adapter for account-type options, showing a name and an icon loaded from the option's icon
 * URI in each row. Options come from the two-argument constructor or from setOptions, which also
 * refreshes the list. A null option list reports zero rows.
 */
package com.dalrilor.views.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dalrilor.base.api.model.AcctypeOptionsModel;
import com.dalrilor.base.utils.image.ImageLoader;
import com.dalrilor.views.R;

import java.util.List;

/** 新增资产类型adapter */
public class AddAcctypeAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Stays null when the one-argument constructor is used, until setOptions is called.
	 */
	private List<AcctypeOptionsModel> options = null;
	public LayoutInflater inflater;
	public AddAcctypeAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}
	
	public AddAcctypeAdapter(Context context, List<AcctypeOptionsModel> options) {
		this.context = context;
		this.options = options;
		this.inflater = LayoutInflater.from(context);
	}

	/**下拉框内容 */
	public void  setOptions(List<AcctypeOptionsModel> options){
		this.options = options;
		this.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Null options count as an empty list, so getView is not asked for rows.
		return (options!=null)?options.size():0;
	}
	@Override
	public Object getItem(int position) {
		return (options!=null)?options.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Without options nothing is bound and the given convertView is returned as is.
		if(options!=null){
			final AcctypeOptionsModel option = options.get(position);
			AddAcctypeViewHolder holder = null;
			if (convertView == null) {
				holder = new AddAcctypeViewHolder();
				convertView = inflater.inflate(R.layout.acctype_select_item, null);
				holder.icon = (ImageView) convertView.findViewById(R.id.imageView);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				convertView.setTag(holder);
			} else {
				holder = (AddAcctypeViewHolder) convertView.getTag();
			}
			// Rows are reused through the holder tag; name and icon are rebound on every call.
			holder.name.setText(option.getName().toString());
			ImageLoader loader = new ImageLoader();
			loader.showImageUri(option.getIcon(),holder.icon, context);
		}
		return convertView;
	}
	private static class AddAcctypeViewHolder {
		ImageView icon;
		TextView name;
		RadioButton radioButton;
	}

}
