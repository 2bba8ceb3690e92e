/*
 * Click handler that opens or closes one group of the adapter's expandable list and swaps the
 * row's arrow icon to match.
 */
package com.dalrilor.views.adapter;

import android.view.View;

import com.dalrilor.views.R;

class GroupToggleAltListener implements View.OnClickListener {

	final AccountListAdapter adapter;
	final int groupPosition;
	final AccountListAdapter.AccountViewHolder holder;

	GroupToggleAltListener(AccountListAdapter adapter2, int groupPosition2,
			AccountListAdapter.AccountViewHolder holder2) {
		this.adapter = adapter2;
		this.groupPosition = groupPosition2;
		this.holder = holder2;
	}

	public void onClick(View view) {
		// The list's own expanded state picks the branch. After collapsing the icon becomes
		// item_down, and after expanding it becomes item_up.
		if (adapter.listView.isGroupExpanded(groupPosition)) {
			adapter.listView.collapseGroup(groupPosition);
			holder.expandIcon
					.setImageResource(R.drawable.item_down);
		} else {
			adapter.listView.expandGroup(groupPosition);
			holder.expandIcon
					.setImageResource(R.drawable.item_up);
		}
	}

}
