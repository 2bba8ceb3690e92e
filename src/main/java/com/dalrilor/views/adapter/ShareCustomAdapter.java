/*
 * Lists share targets, with each row showing an AppInfo's name and icon. getView recycles row
 * views and keeps their looked-up child views in a ViewHolder stored on the row's tag. On each
 * call it refills those views for the current position.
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
import com.dalrilor.base.api.model.AppInfo;

import java.util.List;

public class ShareCustomAdapter extends BaseAdapter {
	private List<AppInfo> shareAppInfos;
	/**
	 * Reassigned on every getView call to the holder of the row being filled.
	 */
	private ViewHolder holder;
	private int width;
	private Context context;
	public ShareCustomAdapter(Context context,List<AppInfo> shareAppInfos,int width){
		this.shareAppInfos = shareAppInfos;
		this.width = width;
		this.context = context;
	}
	@Override
	public int getCount() {
		return shareAppInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return shareAppInfos.get(position);
	}

	@Override
	public long getItemId(int arg0) {
		// Every row reports the same id, 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			holder = new ViewHolder();
			// Inflating against parent without attaching lets the item take the parent's layout
			// parameters, while the list itself does the attaching.
			convertView = LayoutInflater.from(context).inflate(R.layout.popup_share_item, parent, false);
			holder.share_item_name = (TextView) convertView.findViewById(R.id.share_item_name);
			holder.share_item_icon = (ImageView) convertView.findViewById(R.id.share_item_icon);
			convertView.setTag(holder);
		}else{
			// A recycled row already carries its holder, so findViewById runs only once per row
			// view.
			holder = (ViewHolder) convertView.getTag();
		}
		holder.share_item_name.setText(shareAppInfos.get(position).getAppName());
		holder.share_item_icon.setImageDrawable(shareAppInfos.get(position).getAppIcon());
		
		return convertView;
	}
	private class ViewHolder{
		private TextView share_item_name;
		private ImageView share_item_icon;
	}
}
