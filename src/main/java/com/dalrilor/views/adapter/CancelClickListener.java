/*
 * Click handler that cancels the adapter's SMS dialog and keeps no other state.
 */
package com.dalrilor.views.adapter;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

	final AccountListAdapter adapter;
	CancelClickListener(AccountListAdapter adapter2) {
		this.adapter = adapter2;
	}

	public void onClick(View arg0) {
		adapter.smsDialog.cancel();
	}

}
