/*
 * Click handler that shows the adapter's captcha progress indicator and then hands a captcha
 * request to the app's shared task executor, so the network call runs off the click thread.
 */
package com.dalrilor.views.adapter;

import android.view.View;

import com.dalrilor.base.login.AppInitializer;
import com.dalrilor.base.model.gson.Login_accountsItem;

class ShowProgressFetchClickListener implements View.OnClickListener {

	final AccountListAdapter adapter;
	final Login_accountsItem account;

	ShowProgressFetchClickListener(AccountListAdapter adapter2,
			Login_accountsItem account2) {
		this.adapter = adapter2;
		this.account = account2;
	}

	public void onClick(View arg0) {
		adapter.captchaProgress.setVisibility(View.VISIBLE);
		// The task reads the adapter and account back through this listener's fields.
		AppInitializer.getInstance().getTaskExecutor()
				.execute(new ImageUrlFetchTask(this));
	}

}
