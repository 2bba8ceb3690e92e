/*
 * Stores and reads string and boolean values in one SharedPreferences file through static helpers,
 * and defines the key names callers use for login, account-opening and evaluation data. The
 * preferences handle and its editor sit in shared static fields. Each helper checks both fields
 * and calls init with the given Context if either is null, so callers need not call init first.
 * Writes and clear go through the one shared editor and end with commit, which saves to disk
 * before it returns.
 */
package com.dalrilor.views.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class AccessSSOKeeper {
    /**
     * SharedPreferences文件名称
     */
    private static final String PREFERENCES_NAME = "dalrilor";
    /**
     * Shared by every helper and null until init runs, which the first helper call triggers.
     */
    public static SharedPreferences prdferences;
    /**
     * Made once from prdferences in init and reused by every write and clear, so all callers add
     * their edits to the same editor.
     */
    public static SharedPreferences.Editor editor;
    public static final String PO = "PEIOU";
    public static final String LOGIN_RESPONSE = "login_response";

    /**
     * open_account_data
     */
    public static final String OPEN_ACCOUNT_DATA = "open_account_data";

    /**
     * open_account_statue
     */
    public static final String OPEN_ACCOUNT_STATUE = "open_account_statue";

    /**
     * 保存在手机里的用户uid
     */
    public static final String USER_UID = "user_uid";

    /**
     * 保存在手机里的密码
     */
    public static final String USER_PASSWORD = "user_password";
    /**
     * 保存在手机里的手机号
     */
    public static final String USER_PHONE = "user_phone";

    /**
     * 保存在手机里的user_encryptid
     */
    public static final String USER_ENCRYPTID = "user_encryptid";

    /**
     * 保存在手机里的user_token
     */
    public static final String USER_TOKEN = "user_token";


    /**
     * 保存在手机里的access_token
     */
    public static final String ACCESS_TOKEN = "access_token";

    /**
     * 保存在手机里的refresh_token
     */
    public static final String REFRESH_TOKEN = "refresh_token";

    /**
     * 保存在手机里的union_id
     */
    public static final String UNION_ID = "union_id";

    /**
     * 保存在手机里的open_id
     */
    public static final String OPEN_ID = "open_id";

    /*
     手机号登陆
     */
    public static final String PHONE_LOGIN = "PHONE_SSO";
    /**
     * 保存在手机里的come_from类型---来源微信登陆
     */
    public static final String WEIXIN_LOGIN = "WEIXIN_SSO";
    /**
     * 保存在手机里的come_from类型---来源QQ登陆
     */
    public static final String QQ_LOGIN = "QQ_SSO";

    public static final String SINA_LOGIN = "SINA_SSO";

    /**
     * 保存在手机里的come_from登陆来源类型
     */
    public static final String COME_FROM = "come_from";

    /**
     * 保存在手机里的is_bind绑定状态
     */
    public static final String IS_BIND = "is_bind";

    /**
     * 保存在本地测评结果
     */
    public static final String EVALUATION = "EVALUATION";

    /**
     * Opens the "dalrilor" file and keeps one Editor that every write and clear reuses.
     */
    public static void init(Context context) {
        prdferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_APPEND);
        editor = prdferences.edit();

    }

    /**
     * Returns the stored string, or an empty string when the key was never written, so a missing
     * key looks the same as a stored empty value.
     */
    public static String red(Context context, String key) {
        if ((prdferences == null) || (editor == null)) {
            init(context);
        }
        return prdferences.getString(key, "");
    }

    public static void write(Context context, String key, String value) {
        if ((prdferences == null) || (editor == null)) {
            init(context);
        }
        // On Android, putString with a null value removes the key, so a later red call returns an
        // empty string.
        editor.putString(key, value);
        // commit blocks until the change is written, so a caller on the main thread waits for it.
        editor.commit();
    }

    /**
     * Defaults to true, not false, when the key is absent: redboolean(context, IS_BIND) before any
     * writeboolean for that key returns true.
     */
    public static boolean redboolean(Context context, String key) {
        if ((prdferences == null) || (editor == null)) {
            init(context);
        }
        return prdferences.getBoolean(key, true);
    }

    public static void writeboolean(Context context, String key, boolean value) {
        if ((prdferences == null) || (editor == null)) {
            init(context);
        }
        editor.putBoolean(key, value);
        editor.commit();
    }

    public static void clear(Context context) {
        if ((prdferences == null) || (editor == null)) {
            init(context);
        }
        // Removes every key in the preferences file, including the tokens and account data, not
        // only the key passed to earlier writes.
        editor.clear();
        editor.commit();
    }

}
