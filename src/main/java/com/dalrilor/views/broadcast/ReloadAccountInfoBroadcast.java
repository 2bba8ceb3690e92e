/*
 * Receiver that refreshes account information through AccountManager, but only while the login
 * session is active.
 */
package com.dalrilor.views.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalrilor.base.login.AccountManager;
import com.dalrilor.base.login.AppInitializer;
import com.dalrilor.views.service.MyApplication;

public class ReloadAccountInfoBroadcast extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (AppInitializer.getInstance().getLoginSession().isActive(context)) {
            // Like the auto-login receiver, this uses the first registered activity as the refresh
            // context, so one must exist.
            AccountManager.getInstance().refresh(MyApplication.getInstance().activities.get(0));
    	}

	}

}
