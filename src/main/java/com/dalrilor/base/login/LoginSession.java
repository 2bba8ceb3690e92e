/*
 * Reads and writes the stored login through PreferenceStore under a single key, without caching a
 * LoginModel. Every getter deserializes the stored string again, so it sees writes made by any
 * code that uses that key. The many getters and checks are aliases that all reach read, so they
 * always agree.
 */
package com.dalrilor.base.login;

import android.app.Activity;
import android.content.Context;

import com.dalrilor.base.model.gson.LoginModel;
import com.dalrilor.base.utils.DalriLorUtil;
import com.dalrilor.base.utils.PreferenceStore;
import com.dalrilor.views.service.MyApplication;

/**
 * 登录会话：登录结果 LoginModel 序列化后存于偏好 login_response（与直接写该键的页面同一存储），
 * 空串表示未登录。各页面使用的取值、判断名称都读这一份。
 */
public class LoginSession {

	private static final String KEY = PreferenceStore.LOGIN_RESPONSE_KEY;

	public LoginModel getLoginModel() {
		// Uses the application instance as context, so it works without an Activity; getLogin,
		// getUser and the other getters below delegate here.
		return read(MyApplication.getInstance());
	}

	public LoginModel getLogin() {
		return getLoginModel();
	}

	public LoginModel getLoginResult() {
		return getLoginModel();
	}

	public LoginModel getLoginResponse() {
		return getLoginModel();
	}

	public LoginModel getAccountResponse() {
		return getLoginModel();
	}

	public LoginModel getUser() {
		return getLoginModel();
	}

	public boolean isLoggedIn(Context context) {
		// Logged in means the stored string deserializes to a non-null object; isLogin,
		// checkLogin, isActive, autoLogin and checkExpired all return this same result.
		return read(context) != null;
	}

	public boolean isLogin(Context context) {
		return isLoggedIn(context);
	}

	public boolean checkLogin(Context context) {
		return isLoggedIn(context);
	}

	/** 有会话可供自动重新登录 */
	public boolean isActive(Context context) {
		return isLoggedIn(context);
	}

	/** 令牌失效时是否存在可重新登录的会话（随后发 dalrilor_autologin 广播重新登录） */
	public boolean autoLogin(Activity activity) {
		return isLoggedIn(activity);
	}

	/** 服务器报令牌过期时，当前是否处于登录状态（是则需要重新登录） */
	public boolean checkExpired(Activity activity) {
		return isLoggedIn(activity);
	}

	/** 保存登录结果；null 表示退出登录 */
	public void saveLogin(Context context, LoginModel login) {
		// Replaces the whole stored object. A caller that changes a LoginModel must save it before
		// later reads can see the change, as AccountManager does.
		PreferenceStore.putString(context, KEY, login == null ? "" : DalriLorUtil.objectToString(login));
	}

	public void save(Context context, LoginModel login) {
		saveLogin(context, login);
	}

	/** 退出登录（第二个参数未用，调用方传 null） */
	public void logout(Activity activity, Object arg) {
		saveLogin(activity, null);
	}

	private LoginModel read(Context context) {
		// The cast expects a value written by saveLogin; any other object type stored under this
		// key would throw ClassCastException.
		return (LoginModel) DalriLorUtil.stringToObject(PreferenceStore.getString(context, KEY));
	}
}
