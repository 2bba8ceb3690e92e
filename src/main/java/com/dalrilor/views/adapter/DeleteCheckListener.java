/*
 * Bound to one row of UserDataAdapter, it copies that row's checkbox state into the delete flag of
 * the user at the row's position.
 */
package com.dalrilor.views.adapter;

import android.widget.CompoundButton;

class DeleteCheckListener implements CompoundButton.OnCheckedChangeListener {
	final UserDataAdapter adapter;
	final int position;

	DeleteCheckListener(UserDataAdapter adapter, int pos) {
		this.adapter = adapter;
		this.position = pos;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		adapter.users.get(position).setIsDel(isChecked);
	}
}
