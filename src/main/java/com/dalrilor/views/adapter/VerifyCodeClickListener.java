/*
 * Click handler that reads the entered code and rejects anything not exactly four characters with
 * an error on the field. Otherwise it shows the progress dialog, stores the code on the account
 * and passes the account to adapter.deleteAccount.
 */
package com.dalrilor.views.adapter;

import android.view.View;

import com.dalrilor.base.model.gson.Login_accountsItem;

class VerifyCodeClickListener implements View.OnClickListener {

	final AccountListAdapter adapter;
	final Login_accountsItem account;

	VerifyCodeClickListener(AccountListAdapter adapter2,
			Login_accountsItem account2) {
		this.adapter = adapter2;
		this.account = account2;
	}

	public void onClick(View arg0) {
		// Set before validation, so a rejected code still leaves the account marked "yes".
		account.setConnect("yes");
		adapter.verifyHint = adapter.codeEditText.getText().toString();
		if (adapter.verifyHint == null || adapter.verifyHint.length() != 4) {
			adapter.codeEditText.setError("请填写正确的验证码!");
			return;
		} else {
			adapter.progressDialog.show();
			account.getConnectinfo().setCode(adapter.verifyHint);
			adapter.deleteAccount(account);
			return;
		}
	}

}
