package com.dalrilor.views.adapter;

import android.view.View;

import com.dalrilor.base.model.gson.Login_accountsItem;

/**
 * Opens the captcha dialog for the row's account when the row is clicked.
 */
class AccountClickListener implements View.OnClickListener {

	final AccountListAdapter adapter;
	final Login_accountsItem account;

	AccountClickListener(AccountListAdapter adapter2,
			Login_accountsItem account2) {
		this.adapter = adapter2;
		this.account = account2;
	}

	public void onClick(View arg0) {
		adapter.showCaptchaDialog(account);
	}

}
