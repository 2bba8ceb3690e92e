/*
 * Same toggle as GroupToggleAltListener: it opens or closes one list group and keeps the row's
 * arrow icon in step.
 */
package com.dalrilor.views.adapter;

import android.view.View;

import com.dalrilor.views.R;

class GroupToggleListener implements View.OnClickListener {

	final AccountListAdapter adapter;
	final int groupPosition;
	final AccountListAdapter.AccountViewHolder holder;

	GroupToggleListener(AccountListAdapter adapter2, int groupPosition2,
			AccountListAdapter.AccountViewHolder holder2) {
		this.adapter = adapter2;
		this.groupPosition = groupPosition2;
		this.holder = holder2;
	}

	public void onClick(View view) {

		// Branches on the list's current state, so repeated clicks alternate between collapse with
		// item_down and expand with item_up.
		if (adapter.listView.isGroupExpanded(groupPosition)) {
			adapter.listView.collapseGroup(groupPosition);
			holder.expandIcon.setImageResource(R.drawable.item_down);
		} else {
			adapter.listView.expandGroup(groupPosition);
			holder.expandIcon.setImageResource(R.drawable.item_up);
		}

	}

}
