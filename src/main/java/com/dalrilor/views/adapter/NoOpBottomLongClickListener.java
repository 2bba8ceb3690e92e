/*
 * Long-click listener for a group row's bottom area. It returns false, so the press is not
 * consumed.
 */
package com.dalrilor.views.adapter;

import android.view.View;

class NoOpBottomLongClickListener implements View.OnLongClickListener
{
	final AccountListAdapter	adapter;

	NoOpBottomLongClickListener(AccountListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override public boolean onLongClick(View v) {
		return false;

	}
}
