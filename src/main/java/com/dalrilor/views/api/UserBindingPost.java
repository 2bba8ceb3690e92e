/*
 * Sends account binding requests for a user to the main server. Each overload puts uid, type, key
 * and action into a JSON object, URL-encodes it as the p parameter after a token, and posts the
 * URL. The result is true only when the post succeeds and the client also reports a true status
 * for the reply.
 */
package com.dalrilor.views.api;

import android.app.Activity;

import com.dalrilor.views.conn.DalriLorHttpCommon;
import com.dalrilor.views.utils.CipherUtil;
import com.dalrilor.views.utils.SystemConfig;

import java.net.URLEncoder;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONObject;

public class UserBindingPost {
	private final String TAG = "UserBindingPost";
	private Activity context;
	private String serverUrl;

	public DalriLorHttpCommon clnHttp;

	public UserBindingPost(Activity context) {
		this.context = context;
		clnHttp = new DalriLorHttpCommon(TAG, context);
		serverUrl = SystemConfig.instance().getValue("ex_serverURL");;
	}

	/**
	 * Overload that also sends a verifyinfo object with the verification code and the password.
	 * The password goes through CipherUtil.generatePassword before it is added; the plain value is
	 * never put in the JSON.
	 */
	public Boolean doPost(String uid, String type, String key, String action,
			String sessions, String verifycode, String password) {
		Boolean fag = false;
		try {
			JSONObject verifyinfo=new JSONObject();
			verifyinfo.put("verifycode", verifycode);
			CipherUtil cipherUtil = new CipherUtil();
			String p = cipherUtil.generatePassword(password);
			verifyinfo.put("password", p);
			JSONObject obj = new JSONObject();
			obj.put("uid", uid);
			obj.put("type", type);
			obj.put("key", key);
			obj.put("action", action);
			obj.put("verifyinfo",verifyinfo);
			// The action also appears inside the JSON, separately from the fixed action=bind in
			// the query string; only the p value is URL-encoded.
			String http = serverUrl + "mod=user&action=bind&token=" + sessions
					+ "&p=" + URLEncoder.encode(obj.toString());
			fag = clnHttp.doPost(new HttpPost(http));
			if (fag) {
				// A successful transport is not enough: the server's status flag, as reported by
				// isStatus, decides the result.
				if (clnHttp.isStatus()) {
					fag = true;
				} else {
					fag = false;
				}
			} else {
				fag = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			fag = false;
		}
		return fag;
	}
	/**
	 * Overload without verification data; it sends only the four identifying fields.
	 */
	public Boolean doPost(String uid, String type, String key, String action,String sessions) {
		Boolean fag = false;
		try {
			JSONObject obj = new JSONObject();
			obj.put("uid", uid);
			obj.put("type", type);
			obj.put("key", key);
			obj.put("action", action);
			String http = serverUrl + "mod=user&action=bind&token=" + sessions
					+ "&p=" + URLEncoder.encode(obj.toString());
			System.out.println("绑定Email = " + obj.toString());
			fag = clnHttp.doPost(new HttpPost(http));
			if (fag) {
				if (clnHttp.isStatus()) {
					fag = true;
				} else {
					fag = false;
				}
			} else {
				fag = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			fag = false;
		}
		return fag;
	}
}
