/*
 * Sends a view intent for the app's market detail page. It can be limited to one store package,
 * and when no app can handle the intent it shows a toast instead of crashing.
 */
package com.dalrilor.base.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.dalrilor.base.widget.SingleToast;

/**
 * 打开应用市场中本应用的详情页（评分）
 */
public class AppMarketUtils {

	/**
	 * @param appPkg    要打开详情的应用包名
	 * @param marketPkg 指定的应用市场包名，为空时由系统选择
	 */
	public static void openAppMarket(Activity activity, String appPkg, String marketPkg) {
		// The market scheme with details?id= lets any installed store that handles it show the
		// page for appPkg.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPkg));
		if (!TextUtils.isEmpty(marketPkg)) {
			// setPackage limits the intent to that store. If that store is not installed,
			// startActivity throws ActivityNotFoundException, which the catch below handles.
			intent.setPackage(marketPkg);
		}
		// NEW_TASK opens the store in its own task, so it is not stacked onto the caller's back
		// stack.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			activity.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// Catching ActivityNotFoundException turns "no store can handle this" into a toast
			// instead of a crash.
			SingleToast.getInstance().showToast("未找到应用市场");
		}
	}
}
