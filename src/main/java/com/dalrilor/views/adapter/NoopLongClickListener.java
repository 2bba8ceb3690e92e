/*
 * A long-press listener that does nothing and returns false, leaving the event unconsumed so
 * normal click handling still runs.
 */
package com.dalrilor.views.adapter;

import android.view.View;

class NoopLongClickListener implements View.OnLongClickListener {
	final AccountListAdapter target;

	NoopLongClickListener(AccountListAdapter target) {
		this.target = target;
	}

	@Override
	public boolean onLongClick(View v) {
		// Nothing to do in particular.
		return false;
	}
}
