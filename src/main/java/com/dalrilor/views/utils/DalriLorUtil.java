/*
 * Keeps older method names and forwards each call, arguments unchanged, to the matching static
 * method of com.dalrilor.base.utils.DalriLorUtil, so no logic lives here. No method in this class
 * reads or writes the two static fields.
 */
package com.dalrilor.views.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import net.tsz.afinal.FinalBitmap;

/**
 * 旧版工具类的名称，实现都在 com.dalrilor.base.utils.DalriLorUtil
 */
public class DalriLorUtil {

	/** 话题图标加载器，由第一个使用者创建 */
	public static FinalBitmap finalBitmap;

	/** 登录时上送的 useragent */
	public static String ua;

	public static void toastMessage(Activity activity, String msg, String tag, String level) {
		// Maps to logAndToast, so only the levels "e" and "i" add a log line next to the toast.
		com.dalrilor.base.utils.DalriLorUtil.logAndToast(activity, msg, tag, level);
	}

	public static void registerAppReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
		com.dalrilor.base.utils.DalriLorUtil.registerAppReceiver(context, receiver, filter);
	}

	public static void appLogE(String tag, String msg) {
		com.dalrilor.base.utils.DalriLorUtil.logError(tag, msg);
	}

	public static boolean isPhoneNum(String phone) {
		return com.dalrilor.base.utils.DalriLorUtil.isValidPhone(phone);
	}

	public static boolean isEmail(String email) {
		return com.dalrilor.base.utils.DalriLorUtil.isValidEmail(email);
	}

	public static String objectToString(Object obj) {
		return com.dalrilor.base.utils.DalriLorUtil.objectToString(obj);
	}

	public static Object stringToObject(String str) {
		return com.dalrilor.base.utils.DalriLorUtil.stringToObject(str);
	}

	public static String getlocalip(Activity activity) {
		// Returns "" when no non-loopback IPv4 address is found or the lookup throws.
		return com.dalrilor.base.utils.DalriLorUtil.getIpAddress2(activity);
	}

	public static String getUserDevid(Activity activity) {
		// Falls back to ANDROID_ID when the phone id cannot be read.
		return com.dalrilor.base.utils.DalriLorUtil.getDeviceId2(activity);
	}

	public static String getCityName(Activity activity) {
		return com.dalrilor.base.utils.DalriLorUtil.getCurrentAddress(activity);
	}
}
