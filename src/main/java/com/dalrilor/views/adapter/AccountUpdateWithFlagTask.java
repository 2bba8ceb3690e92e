/*
 * Repeats the account update, this time passing the SMS code held in adapter.smsCode. It sends
 * code 7 on success, or code 4 with the error text and the account on failure. Like the plain
 * update task, it blanks the login name for the request and restores it from adapter.lastAccountId
 * afterwards.
 */
package com.dalrilor.views.adapter;

import android.os.Bundle;
import android.os.Message;

import com.dalrilor.base.api.AccountApi;
import com.dalrilor.base.model.gson.Login_accountsItem;

class AccountUpdateWithFlagTask implements Runnable {

	final AccountListAdapter adapter;
	final Login_accountsItem account;

	AccountUpdateWithFlagTask(AccountListAdapter adapter2, Login_accountsItem account2) {
		this.adapter = adapter2;
		this.account = account2;
	}

	public void run() {
		adapter.lastAccountId = account.getConnectinfo()
				.getLoginname();
		account.getConnectinfo().setLoginname("");
		AccountApi accountApi = new AccountApi(
				adapter.activity);
		boolean flag = accountApi.postAccountWithSmsCode(
				account, "update", adapter.smsCode);
		if (flag) {
			adapter.actionHandler.sendEmptyMessage(7);
		} else {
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
