/*
 * Long-click listener that returns false, so the long click is reported as not consumed.
 */
package com.dalrilor.views.adapter;

import android.view.View;

class NoOpLongClickListener implements View.OnLongClickListener {

	final AccountListAdapter adapter;

	NoOpLongClickListener(AccountListAdapter adapter2) {
		this.adapter = adapter2;
	}

	public boolean onLongClick(View arg0) {
		return false;
	}

}
