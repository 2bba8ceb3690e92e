package com.dalrilor.base.api.model;

import android.graphics.drawable.Drawable;

/**
 * 分享面板中的一个应用
 */
public class AppInfo {

	private Drawable appIcon;
	private String appName;

	public Drawable getAppIcon() {
		return appIcon;
	}

	public String getAppName() {
		return appName;
	}

}
