/*
 * Click handler that opens FundAccountDetails for one account, passing the account as the "model"
 * extra.
 */
package com.dalrilor.views.adapter;

import android.content.Intent;
import android.view.View;

import com.dalrilor.base.model.gson.Login_accountsItem;
import com.dalrilor.views.activity.FundAccountDetails;

class FundAccountDetailsClickListener implements View.OnClickListener {

	final AccountListAdapter adapter;
	final Login_accountsItem account;

	FundAccountDetailsClickListener(AccountListAdapter adapter2,
			Login_accountsItem account2) {
		this.adapter = adapter2;
		this.account = account2;
	}

	public void onClick(View arg0) {
		Intent intent = new Intent(adapter.activity, FundAccountDetails.class);
		intent.putExtra("model", account);
		// Started for a result with request code 0, which the hosting activity sees in
		// onActivityResult.
		adapter.activity.startActivityForResult(intent, 0);
	}

}
