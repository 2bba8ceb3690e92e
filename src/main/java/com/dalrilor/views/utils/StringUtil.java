/*
 * Static helpers that round a decimal string to one place, convert dp to pixels, and list the apps
 * that accept shared plain text.
 */
package com.dalrilor.views.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.support.v4.app.FragmentActivity;

import com.dalrilor.base.api.model.AppInfo;
import com.tencent.mm.sdk.openapi.IWXAPI;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class StringUtil {

	/**
	 * 四舍五入保留一位小数，如 "3.45" 得 "3.5"，"2" 得 "2.0"
	 */
	public static String Transformation(String value) {
		// Rounding works on the exact decimal, so "2.25" gives "2.3"; a non-numeric string throws
		// NumberFormatException.
		return new BigDecimal(value).setScale(1, BigDecimal.ROUND_HALF_UP).toString();
	}

	public static int dip2px(Context context, int dp) {
		// Adding 0.5 before the cast rounds positive results to the nearest pixel: 3 dp at density
		// 1.5 is 4.5 + 0.5 = 5 px.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * 可接收文本分享（ACTION_SEND text/plain）的应用；微信的分享页要经微信 SDK 发送，SDK 不支持时不列出
	 */
	public static List<AppInfo> getShareAppList(FragmentActivity activity, IWXAPI api) {
		PackageManager pm = activity.getPackageManager();
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		List<AppInfo> list = new ArrayList<AppInfo>();
		for (ResolveInfo info : pm.queryIntentActivities(intent, 0)) {
			String pkg = info.activityInfo.packageName;
			// The WeChat entry is dropped when no API object is given or the API reports that the
			// installed app can't take SDK requests. Other apps are listed in the order the
			// package manager returns them.
			if ("com.tencent.mm".equals(pkg) && (api == null || !api.isWXAppSupportAPI())) {
				continue;
			}
			AppInfo appInfo = new AppInfo();
			appInfo.setAppIcon(info.loadIcon(pm));
			appInfo.setAppName(info.loadLabel(pm).toString());
			appInfo.setAppPkgName(pkg);
			appInfo.setAppLauncherClassName(info.activityInfo.name);
			list.add(appInfo);
		}
		return list;
	}
}
