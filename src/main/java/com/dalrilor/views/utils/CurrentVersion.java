/*
 * Reads this app's versionName from the package manager.
 */
package com.dalrilor.views.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * 当前应用的版本名
 */
public class CurrentVersion {

	public static String getVerName(Activity activity) {
		try {
			return activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// An empty string is returned when the package info cannot be found.
			return "";
		}
	}
}
