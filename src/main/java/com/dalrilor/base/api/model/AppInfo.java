/*
 * Describes one app in the share panel: its icon, display name, package name and launcher class
 * name.
 */
package com.dalrilor.base.api.model;

import android.graphics.drawable.Drawable;

/**
 * 分享面板中的一个应用
 */
public class AppInfo {

	/**
	 * Holds a live Drawable reference rather than a resource id, and unlike most models here the
	 * class is not Serializable.
	 */
	private Drawable appIcon;
	private String appName;
	private String appPkgName;
	private String appLauncherClassName;

	public Drawable getAppIcon() {
		return appIcon;
	}

	public void setAppIcon(Drawable appIcon) {
		this.appIcon = appIcon;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAppPkgName() {
		return appPkgName;
	}

	public void setAppPkgName(String appPkgName) {
		this.appPkgName = appPkgName;
	}

	public String getAppLauncherClassName() {
		return appLauncherClassName;
	}

	public void setAppLauncherClassName(String appLauncherClassName) {
		this.appLauncherClassName = appLauncherClassName;
	}

}
