/*
 * Builds user password-change requests and reports whether the server accepted them. Each method
 * packs its fields into a JSON object and passes the password values through
 * CipherUtil.generatePassword. It then URL-encodes the JSON into the p query parameter after
 * serverUrl and posts it with the DalriLorHttpCommon client. A call succeeds only when the post
 * returns true and the client's isStatus also reports true; any exception is printed and yields
 * false.
 */
package com.dalrilor.views.api;

import android.app.Activity;

import com.dalrilor.views.conn.DalriLorHttpCommon;
import com.dalrilor.views.utils.CipherUtil;
import com.dalrilor.views.utils.SystemConfig;

import java.net.URLEncoder;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONObject;

public class UserChagePassWordPost {
	private final String TAG = "UserChagePassWordPost";
	private String serverUrl;
	private Activity context;
	private DalriLorHttpCommon clnHttp;

	public UserChagePassWordPost(Activity context) {
		this.context = context;
		this.clnHttp = new DalriLorHttpCommon(TAG, context);
		// The query string is appended straight after this value, so the configured URL has to
		// supply the separator that comes before mod=user.
		serverUrl = SystemConfig.instance().getValue("ex_serverURL");
	}
	
	/**
	 * Variant without the old password: only uid, type and the new value go into the JSON, and the
	 * token travels in the URL rather than the body.
	 */
	public Boolean doPost(String uid, String type,String newvalue,String token) {
		try {
			JSONObject obj = new JSONObject();
			obj.put("uid", uid);
			obj.put("type", type);
			obj.put("newvalue", CipherUtil.generatePassword(newvalue));
		
			String http = serverUrl + "mod=user&action=password&token="+ token +"&p=" + URLEncoder.encode(obj.toString());
			if (clnHttp.doPost(new HttpPost(http)) && clnHttp.isStatus()) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	/**
	 * Same request with the old password as well; both values go through
	 * CipherUtil.generatePassword, and the token is sent twice, once inside the JSON and once in
	 * the URL.
	 */
	public Boolean doPost(String uid, String type,String oldvalue,String newvalue,String token) {
		try {
			JSONObject obj = new JSONObject();
			obj.put("uid", uid);
			obj.put("type", type);
			obj.put("oldvalue", CipherUtil.generatePassword(oldvalue));
			obj.put("newvalue", CipherUtil.generatePassword(newvalue));
			obj.put("token", token);
			
			String http = serverUrl + "mod=user"
					+ "&action=password&token="+ token +"&p=" + URLEncoder.encode(obj.toString());
			if (clnHttp.doPost(new HttpPost(http)) && clnHttp.isStatus()) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	
	/**
	 * Password recovery by mobile: there is no uid or token, and the mobile number and its
	 * verification code identify the user instead, so the URL has no token parameter.
	 */
	public Boolean doPostBackPassWord(String type,String newvalue,String mobile,String mobileverifycode) {
		try {
			JSONObject obj = new JSONObject();
			obj.put("type", type);
			obj.put("newvalue", CipherUtil.generatePassword(newvalue));
			obj.put("mobile", mobile);
			obj.put("mobileverifycode", mobileverifycode);
			
			String http = serverUrl + "mod=user&action=password&p=" + URLEncoder.encode(obj.toString());
			if (clnHttp.doPost(new HttpPost(http)) && clnHttp.isStatus()) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

}
