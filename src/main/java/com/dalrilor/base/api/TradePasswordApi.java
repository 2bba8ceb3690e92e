/*
 * Sends requests to set and to change a trade password, both through the "r=trade/openv2" route.
 * Each method puts the caller-supplied uid and action into a JSON object, encrypts every password
 * with PasswordEncryptor, URL-encodes the object into "p" and adds the caller's token. Unlike
 * FundTradeApi, this class reads no login session, so callers must provide the uid and token
 * themselves. Both methods return TRUE only when the client completes the request and reports
 * isSucceed(); otherwise, including after an exception, they return FALSE.
 */
package com.dalrilor.base.api;

import android.app.Activity;

import com.dalrilor.base.net.OkHttpApiClient;
import com.dalrilor.base.utils.PasswordEncryptor;
import com.dalrilor.base.utils.SystemConfig2;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 交易密码类
 */
public class TradePasswordApi {
	private Activity activity;
	public OkHttpApiClient requestClient;
	/**
	 * Passed to the client as its tag; the same tag is used for every request made through this
	 * instance.
	 */
	private final String requestTag="ModifythetransactionPost";
	private String serverUrl ;

	public TradePasswordApi(Activity activity) {
		this.activity=activity;
		requestClient = new OkHttpApiClient(requestTag, activity);
		serverUrl = SystemConfig2.getInstance().getConfigValue("ex_yiiserverURL", activity);
	}
	
	
	
	/**
	 * 设置交易密码
	 */
	public Boolean openTradePassword(String uid,String action, String password,String idcard,String mobile,String mobileverifycode, String token) {
		try {
			JSONObject params = new JSONObject();
			params.put("uid", uid);
			params.put("action", action);
			params.put("idcard", idcard);
			// Identity card, mobile number and verification code are sent unencrypted; only the
			// password goes through the encryptor.
			PasswordEncryptor encryptor = new PasswordEncryptor();
			String pwdstr = encryptor.encrypt(password);
			params.put("password", pwdstr);
			params.put("mobile", mobile);
			params.put("mobileverifycode", mobileverifycode);
			// The one-argument URLEncoder.encode uses the platform default charset.
			String http = serverUrl + "r=trade/openv2&token=" + token
					+ "&p=" + URLEncoder.encode(params.toString());
			boolean isSuccess = requestClient.requestJsonWithLog(http);
			if (isSuccess && requestClient.isSucceed()) {
				return true;
			}
			return false;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * 修改交易密码
	 */
	public Boolean modifyTradePassword(String uid,String action, String oldpassword,String password, String token) {
		try {
			JSONObject params = new JSONObject();
			params.put("uid", uid);
			params.put("action", action);
			// Both passwords are encrypted with the same encryptor instance before being sent.
			PasswordEncryptor encryptor = new PasswordEncryptor();
			String oldpasswordstr = encryptor.encrypt(oldpassword);
			params.put("oldpassword", oldpasswordstr);
			String passwordstr = encryptor.encrypt(password);
			params.put("password", passwordstr);
			// Goes to the same route as openTradePassword; the request differs only in the action
			// value and the fields it carries.
			String http = serverUrl + "r=trade/openv2&token=" + token
					+ "&p=" + URLEncoder.encode(params.toString());
			boolean isSuccess = requestClient.requestJsonWithLog(http);
			if (isSuccess && requestClient.isSucceed()) {
				return true;
			}
			return false;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
}
