/*
 * A plain click on a favorite row's message area hides that row's delete area, undoing what a long
 * press revealed.
 */
package com.dalrilor.views.adapter;

import android.view.View;
import android.widget.RelativeLayout;

class MessageClickListener implements View.OnClickListener {
	final FavoriteAdapter.FavoriteViewHolder holder;

	MessageClickListener(FavoriteAdapter.FavoriteViewHolder holder) {
		this.holder = holder;
	}
	
	@Override
	public void onClick(View v) {
		RelativeLayout delLayout = holder.deleteLayout;
		delLayout.setVisibility(View.GONE);
	}
}
