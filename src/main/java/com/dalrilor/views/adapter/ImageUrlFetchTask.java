/*
 * Runs from ShowProgressFetchClickListener to request a captcha for the clicked account's acctype.
 * It stores the returned URL in adapter.pendingToken and posts message 1 to
 * adapter.refreshHandler.
 */
package com.dalrilor.views.adapter;

import android.util.Log;

import com.dalrilor.base.api.CaptchaApi;

class ImageUrlFetchTask implements Runnable {

	final ShowProgressFetchClickListener clickListener;

	ImageUrlFetchTask(ShowProgressFetchClickListener clickListener2) {
		this.clickListener = clickListener2;
	}

	public void run() {
		CaptchaApi captchaApi = new CaptchaApi(
				clickListener.adapter.activity);
		boolean flag = captchaApi.postCaptcha("acctype",
				clickListener.account.getAcctype());
		if (flag) {
			clickListener.adapter.pendingToken = captchaApi
					.getCaptchaUrl();
			Log.i("imageurl",
					clickListener.adapter.pendingToken);
			clickListener.adapter.refreshHandler
					.sendEmptyMessage(1);
		} else {
			// On failure it only logs the raw response, and the progress indicator stays as it
			// was.
			Log.i("imageurl",
					captchaApi.httpPostRequest
							.getResponse());
		}
	}

}
