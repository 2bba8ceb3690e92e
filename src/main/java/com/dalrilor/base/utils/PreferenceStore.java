/*
 * Wraps one SharedPreferences file, named by PREFS_NAME, in static getters and setters for strings
 * and booleans plus a clear method. preferences and editor are static and shared by every caller
 * in the process. Each method calls init when either of them is null, so the first caller's
 * Context opens the file. Every write goes through the one shared editor and is committed
 * synchronously.
 */
package com.dalrilor.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStore {

	public static final String QQ_SSO_KEY = "QQ_SSO";
	public static final String SINA_SSO_KEY = "SINA_SSO";
	public static final String PHONE_SSO_KEY = "PHONE_SSO";
	public static final  String WEIXIN_SSO_KEY = "WEIXIN_SSO";
	public static final String EVALUATION_KEY = "EVALUATION";
	public static final String PEIOU_KEY = "PEIOU";
	
	public static final String LOGIN_RESPONSE_KEY = "login_response";
	
	public static final String USER_PHONE_KEY = "user_phone";
	public static final String USER_PASSWORD_KEY = "user_password";
	public static final  String USER_UID_KEY = "user_uid";

	public static final String USER_TOKEN_KEY = "user_token";
	
	public static final String ACCESS_TOKEN_KEY = "access_token";
	public static final String REFRESH_TOKEN_KEY = "refresh_token";
	
	public static final String OPEN_ID_KEY = "open_id";
	public static final String UNION_ID_KEY = "union_id";
	
	public static final String COME_FROM_KEY = "come_from";
	
	public static final String IS_BIND_KEY = "is_bind";
	
	/**
	 * Set only by init and shared by every caller in the process.
	 */
	public static SharedPreferences preferences;
	
	public static SharedPreferences.Editor editor;
	
	public static final String OPEN_ACCOUNT_STATUS_KEY="open_account_statue";
	
	public static final String OPEN_ACCOUNT_DATA_KEY="open_account_data";
	
	public static final String USER_ENCRYPT_ID_KEY="user_encryptid";
	
	public static final String GENGXIN_DATA_KEY = "gengxingshuju";
	
	public static final String GENGXIN_DATA1_KEY = "gengxingshuju1";
	
	private static final String PREFS_NAME = "dalrilor";
	/**
	 * 创建
	 * 
	 * @param context
	 */
	public static void init(Context context) {
		preferences = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_APPEND);
		PreferenceStore.editor = PreferenceStore.preferences.edit();
	}
	public static String getString(Context context, String key) {
		// Missing keys read as "", so an absent value cannot be told apart from an empty one.
		if (PreferenceStore.preferences == null || PreferenceStore.editor==null) {
			PreferenceStore.init(context);
		}

		return PreferenceStore.preferences.getString(key, "");
	}

	/**
	 * 添加String数值到SharedPreferences中
	 * 
	 * @param context
	 * @param key
	 * @param value
	 */
	public static void putString(Context context, String key, String value) {
		if (PreferenceStore.preferences == null || PreferenceStore.editor==null) {
			PreferenceStore.init(context);
		}

		PreferenceStore.editor.putString(key, value);
		// commit writes to disk before returning, so the value persists as soon as this method
		// returns.
		PreferenceStore.editor.commit();
	}

	/**
	 * 获取boolean值
	 * 
	 * @param context
	 * @param key
	 * @return
	 */
	public static boolean getBoolean(Context context, String key) {
		
		if (PreferenceStore.preferences == null || PreferenceStore.editor==null) {
			PreferenceStore.init(context);
		}

		// Missing keys read as true, so a flag that was never set counts as on.
		return PreferenceStore.preferences.getBoolean(key, true);
	}
	
	/**
	 * 保存boolean值
	 * 
	 * @param context
	 * @param key
	 * @param value
	 */
	public static void putBoolean(Context context, String key, boolean value) {
		if (PreferenceStore.preferences == null || PreferenceStore.editor==null) {
			PreferenceStore.init(context);
		}
		
		PreferenceStore.editor.putBoolean(key, value);
		PreferenceStore.editor.commit();
	}

	/**
	 * 清除当前配置文件
	 * 
	 * @param context
	 */
	public static void clear(Context context) {
		if (preferences == null || editor == null) {
			PreferenceStore.init(context);
		}

		// Removes every key in the file, including the tokens and user data stored under the
		// constants above.
		editor.clear();
		editor.commit();
	}
}
