/*
 * Shows each family member record from a caller-supplied list as a row with relation, birth date
 * and career, plus a delete checkbox. getView builds a new row on every call. A checkbox listener
 * writes each toggle straight back into that row's model through setIsDel, so the shared list
 * itself carries the deletion marks.
 */
package com.dalrilor.views.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.dalrilor.views.R;
import com.dalrilor.base.api.model.UserBasicDataModel;

import java.util.List;

/**
 * 用户家属列表适配器
 * 
 */
public class HouseHoldAdapter extends BaseAdapter {

	public LayoutInflater layoutInflater;
	/**
	 * Holds the caller's list reference, so changes made on either side are seen here.
	 */
	public List<UserBasicDataModel> list;
	private Context context;
	
	public HouseHoldAdapter(Context context, List<UserBasicDataModel> list) {
		this.context = context;
		this.list = list;
		this.layoutInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list shows as an empty list.
		return list != null ? list.size() : 0;
	}

	@Override
	public UserBasicDataModel getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is never reused; every call inflates a fresh row, so no listener or checked
		// state carries over from another position.
		convertView = layoutInflater.inflate(R.layout.activity_userdata_page_item, null);
		ViewHolder holder = new ViewHolder(convertView);
		convertView.setTag(holder);
		holder.relation.setText(list.get(position).getRelation());
		holder.dateofbirth.setText(list.get(position).getDateTime());
		holder.career.setText(list.get(position).getCareer());
		
		// The first entry never gets a delete control, and INVISIBLE keeps its space so the row
		// layout stays aligned with the others.
		if(position == 0){
			holder.del.setVisibility(View.INVISIBLE);
		}else{
			// The saved mark is applied before any listener is attached, so restoring it does not
			// call setIsDel.
			holder.del.setChecked(list.get(position).getIsDel());
			holder.del.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {  
	            public void onCheckedChanged(CompoundButton arg0, boolean isDel) {  
	            	// position is final so the anonymous listener can capture it and update the
	            	// right model.
	            	list.get(position).setIsDel(isDel);
	            }  
	        }); 
		}
		return convertView;
	}

	static class ViewHolder {
		public TextView relation, dateofbirth;
		public TextView career;
		public CheckBox del;
		
		public ViewHolder(View convertView) {
			this.relation = (TextView) convertView.findViewById(R.id.relation);
			this.dateofbirth = (TextView) convertView.findViewById(R.id.dateofbirth);
			this.career = (TextView) convertView.findViewById(R.id.career);
			this.del = (CheckBox) convertView.findViewById(R.id.del);
			
		}
	}
}
