/*
 * Receiver that logs each broadcast and, when the login session is active, starts a re-login
 * through StringUtilsTools bound to the first activity the application has registered.
 */
package com.dalrilor.views.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalrilor.base.login.AppInitializer;
import com.dalrilor.views.service.MyApplication;
import com.dalrilor.views.utils.StringUtilsTools;
import com.lidroid.xutils.util.LogUtils;

public class AutoLoginBroadcast extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
			LogUtils.i("执行自动登录");
    	if (AppInitializer.getInstance().getLoginSession().isActive(context)) {
         // Takes the first entry of the application's activity list, which BaseAct.onCreate fills,
         // so at least one activity must still be registered when this runs.
         StringUtilsTools.getInstance(MyApplication.getInstance().activities.get(0)).getReLogin();
    	}
    	}

}
