/*
 * Shows user records as rows with relation, date and career, plus a delete checkbox. Checking a
 * box marks that user for deletion through DeleteCheckListener, which writes straight into the
 * users list. The first row's box is hidden and gets no listener, so it can never be marked.
 */
package com.dalrilor.views.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.dalrilor.base.api.model.UserBasicDataModel;
import com.dalrilor.views.R;

import java.util.List;

public class UserDataAdapter extends BaseAdapter {

	/****************** 公有变量区，可以在所有方法中使用 ********************/
	public List<UserBasicDataModel> users;
	public LayoutInflater inflater;
	/******************* 私有变量区，可以在所有方法中使用 *******************/
	private Context context;
	/********************构造方法区，用以初始化成员变量****************************/
	public UserDataAdapter(Context context, List<UserBasicDataModel> list) {
		this.context = context;
		this.users = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return users != null ? users.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return getUser(position);
	}

	public UserBasicDataModel getUser(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Always inflates a fresh row; convertView is not reused
		View itemView = inflater.inflate(
				R.layout.activity_userdata_page_item, null);
		UserDataViewHolder viewHolder = new UserDataViewHolder(itemView);
		itemView.setTag(viewHolder);
		viewHolder.relationText.setText(users.get(position).getRelation());
		viewHolder.birthText.setText(users.get(position).getDateTime());
		viewHolder.careerText.setText(users.get(position).getCareer());
		// Position 0 is the only row without a delete listener. Its box is made invisible rather
		// than removed, so it still takes up its space in the row.
		if (position == 0) {
			viewHolder.deleteBox.setVisibility(View.INVISIBLE);
		} else {
			// Each fresh row gets a listener bound to its position, so toggling the box calls
			// setIsDel on users.get(position).
			viewHolder.deleteBox
					.setOnCheckedChangeListener(new DeleteCheckListener(this,
							position));
		}
		return itemView;
	}

	/**
	 * Looks up the four child views of one inflated row.
	 */
	static class UserDataViewHolder {
		public TextView relationText;
		public TextView birthText;
		public TextView careerText;
		public CheckBox deleteBox;

		public UserDataViewHolder(View itemView) {
			relationText = (TextView) itemView.findViewById(R.id.relation);
			birthText = (TextView) itemView.findViewById(R.id.dateofbirth);
			careerText = (TextView) itemView.findViewById(R.id.career);
			deleteBox = (CheckBox) itemView.findViewById(R.id.del);
		}
	}

}
