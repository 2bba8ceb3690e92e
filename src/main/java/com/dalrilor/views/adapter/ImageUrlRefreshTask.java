/*
 * Does the same captcha request as ImageUrlFetchTask, but holds the adapter and account directly
 * instead of reading them through a click listener.
 */
package com.dalrilor.views.adapter;

import android.util.Log;

import com.dalrilor.base.api.CaptchaApi;
import com.dalrilor.base.model.gson.Login_accountsItem;

class ImageUrlRefreshTask implements Runnable {

	final AccountListAdapter adapter;
	final Login_accountsItem account;

	ImageUrlRefreshTask(AccountListAdapter adapter2,
			final Login_accountsItem account2) {
		this.adapter = adapter2;
		this.account = account2;
	}

	public void run() {

		CaptchaApi captchaApi = new CaptchaApi(adapter.activity);
		boolean flag = captchaApi.postCaptcha("acctype",
				account.getAcctype());
		if (flag) {
			// The URL is stored in shared adapter state before message 1 is sent, so whoever
			// handles the message can read it. Failure only logs the response.
			adapter.pendingToken = captchaApi.getCaptchaUrl();
			Log.i("imageurl",
					adapter.pendingToken);
			adapter.refreshHandler.sendEmptyMessage(1);
		} else {
			Log.i("imageurl", captchaApi.httpPostRequest.getResponse());
		}
	}

}
