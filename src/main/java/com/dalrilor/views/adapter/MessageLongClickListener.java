/*
 * Reveals the row's delete area on a long press. It returns true so the event is consumed and no
 * plain click follows it.
 */
package com.dalrilor.views.adapter;

import android.view.View;

class MessageLongClickListener implements View.OnLongClickListener {
	final FavoriteAdapter.FavoriteViewHolder holder;

	MessageLongClickListener(FavoriteAdapter.FavoriteViewHolder holder) {
		this.holder = holder;
	}

	@Override
	public boolean onLongClick(View v) {
		holder.deleteLayout.setVisibility(View.VISIBLE);
		return true;
	}
}
