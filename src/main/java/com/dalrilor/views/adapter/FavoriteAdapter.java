/*
 * Renders favorite entries as list rows showing a title, a description and a time, recycling row
 * views through a holder kept in each view's tag. Each holder wires its message area so that a
 * long press reveals the row's delete area and a plain click hides it again. Both listeners act
 * through the holder's deleteLayout reference, so they only ever touch their own row.
 */
package com.dalrilor.views.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrilor.base.api.model.FavoriteModel;
import com.dalrilor.views.R;

import java.util.List;

public class FavoriteAdapter extends BaseAdapter {

	/****************** 公有变量区，可以在所有方法中使用 ********************/
	public List<FavoriteModel> favorites;
	public LayoutInflater inflater;

	/******************* 私有变量区，可以在所有方法中使用 *******************/
	private Context context;

	/********************构造方法区，用以初始化成员变量****************************/
	public FavoriteAdapter(Context context, List<FavoriteModel> list) {
		this.context = context;
		this.favorites = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list yields zero rows, so the list view never asks getView to read from it.
		return favorites != null ? favorites.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return getFavorite(position);
	}

	public FavoriteModel getFavorite(int position) {
		return favorites.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemView = null;
		FavoriteViewHolder viewHolder = null;
		// 因为ListView列表中的项可能会很大，转载都屏幕外的项时会有些卡顿
		// 为了解决这个问题，Android做了优化，旧的项不会被销毁，而是会把离开屏幕的项变成新项显示在屏幕
		if (convertView == null) {
			itemView = inflater.inflate(
					R.layout.activity_favorite_item, null);
			viewHolder = new FavoriteViewHolder(itemView);
			itemView.setTag(viewHolder);
		} else {
			itemView = convertView;
			// A recycled row brings back the holder from its first inflation, with its listeners
			// already attached, so only the three texts are rebound below.
			viewHolder = (FavoriteViewHolder) convertView.getTag();
		}
		viewHolder.titleText.setText(favorites.get(position).getTitle());
		viewHolder.descriptionText.setText(favorites.get(position).getDescription());
		viewHolder.dateText.setText(favorites.get(position).getTime());

		return itemView;
	}

	/**
	 * Finds each child view once per inflated row. The constructor also attaches the click
	 * listeners, which keep this holder and so act on this row's delete area only.
	 */
	static class FavoriteViewHolder {
		public TextView titleText;
		public TextView descriptionText;
		public TextView dateText;
		public RelativeLayout messageLayout;
		public RelativeLayout deleteLayout;

		public FavoriteViewHolder(View itemView) {
			titleText = (TextView) itemView.findViewById(R.id.messageTitle);
			descriptionText = (TextView) itemView.findViewById(R.id.messageText);
			dateText = (TextView) itemView.findViewById(R.id.messageDate);
			messageLayout = (RelativeLayout) itemView
					.findViewById(R.id.messageLayout);
			deleteLayout = (RelativeLayout) itemView
					.findViewById(R.id.delLayout);
			messageLayout.setOnLongClickListener(new MessageLongClickListener(this));
			messageLayout.setOnClickListener(new MessageClickListener(this));
		}
	}

}
