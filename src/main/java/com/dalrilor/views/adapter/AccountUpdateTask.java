/*
 * Sends an update request for one account through AccountApi and reports the result to the
 * adapter's action handler as a message code. The account's login name is blanked for the request
 * and then restored, using the adapter's lastAccountId field as shared scratch storage.
 */
package com.dalrilor.views.adapter;

import android.os.Bundle;
import android.os.Message;

import com.dalrilor.base.api.AccountApi;
import com.dalrilor.base.model.gson.Login_accountsItem;

class AccountUpdateTask implements Runnable {

	final AccountListAdapter adapter;
	final Login_accountsItem account;

	AccountUpdateTask(AccountListAdapter adapter2, Login_accountsItem account2) {
		this.adapter = adapter2;
		this.account = account2;
	}

	public void run() {
		adapter.lastAccountId = account.getConnectinfo().getLoginname();
		// Cleared before posting; the value saved in lastAccountId is written back after the
		// request returns, whether it succeeded or not.
		account.getConnectinfo().setLoginname("");
		AccountApi accountApi = new AccountApi(adapter.activity);
		boolean flag = accountApi.postAccount(account, "update");
		if (flag) {
			// On success, an account needing SMS verification gets code 8 with the account
			// attached. Otherwise the empty code 3 is sent.
			if (adapter.hasSmsVerification(account)) {
				Message message = new Message();
				message.what = 8;
				message.obj = account;
				adapter.actionHandler.sendMessage(message);
				
			} else {
				adapter.actionHandler.sendEmptyMessage(3);
			}
		} else {
			// On failure, code 4 carries the server's error text as obj and the account in the
			// bundle under "model".
			Message message = new Message();
			message.obj = accountApi.httpPostRequest
					.getErrorDesc();
			Bundle bundle = new Bundle();
			bundle.putSerializable("model", account);
			message.setData(bundle);
			message.what = 4;
			adapter.actionHandler.sendMessage(message);
		}
		account.getConnectinfo().setLoginname(
				adapter.lastAccountId);
	}

}
