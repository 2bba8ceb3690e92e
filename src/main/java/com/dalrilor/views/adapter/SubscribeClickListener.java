/*
 * Handles the buy button on fund rows by checking account state before subscribing. If the stored
 * "open_account_statue" preference is the string "true", SubscriptionsActivity opens with the
 * fund's code, minimum amount, name, both fees, trustee name and cailinitype as extras. Otherwise
 * a logged-in user is sent to AuthenticationActivity, and anyone else gets a toast and the login
 * screen.
 */
package com.dalrilor.views.adapter;

import android.content.Intent;
import android.view.View;

import com.dalrilor.base.login.AppInitializer;
import com.dalrilor.base.model.gson.ProductDetailsModel;
import com.dalrilor.base.utils.PreferenceStore;
import com.dalrilor.base.widget.SingleToast;
import com.dalrilor.views.activity.AuthenticationActivity;
import com.dalrilor.views.activity.SubscriptionsActivity;
import com.dalrilor.views.activity.UserLoginAct;

class SubscribeClickListener implements View.OnClickListener {
	final ProductAdapter adapter;
	final ProductDetailsModel detailModel;
	SubscribeClickListener(ProductAdapter adapter,ProductDetailsModel model) {
		this.adapter = adapter;
		this.detailModel = model;
	}
	
	@Override
	public void onClick(View v) {
		// Any value other than exactly "true", including a missing one, counts as an account not
		// yet opened.
		if (PreferenceStore.getString(adapter.activity, "open_account_statue") != null&& PreferenceStore.getString(adapter.activity, "open_account_statue").equals("true")) {
			Intent intent = new Intent(adapter.activity, SubscriptionsActivity.class);
			intent.putExtra("code", detailModel.getProductcode());
			intent.putExtra("min", detailModel.getMinamount());
			intent.putExtra("name", detailModel.getProductname());
			intent.putExtra("zlfee", detailModel.getZlfee());
			intent.putExtra("fee", detailModel.getFee());
			intent.putExtra("trusteename", detailModel.getTrusteename());
			intent.putExtra("cailinitype", detailModel.getCailinitype());
			adapter.activity.startActivity(intent);
		} else {
			// Login state is read from the login session only after the account check fails.
			boolean isLoggedIn = AppInitializer.getInstance().getLoginSession().isLoggedIn(adapter.activity);
			if (isLoggedIn) {
				Intent intent = new Intent(adapter.activity, AuthenticationActivity.class);
				adapter.activity.startActivity(intent);
			} else {
				// The toast is shown before the login screen starts.
				SingleToast.getInstance().showToast("请登录后再操作!");
				Intent intent = new Intent(adapter.activity, UserLoginAct.class);
				adapter.activity.startActivity(intent);
			}
		}
		
	}
	
}
