/*
 * Sends user feedback (title, message, contact) with the uid as URL-encoded JSON in the "p"
 * parameter of a POST to the "ex_serverURL" server, then exposes the error description and data
 * held by the HTTP helper after the call.
 */
package com.dalrilor.views.api;

import android.app.Activity;

import com.dalrilor.views.conn.DalriLorHttpCommon;
import com.dalrilor.views.utils.SystemConfig;

import java.net.URLEncoder;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONObject;

public class FellbackPost {

	private final String TAG = "FellbackPost";
	private Activity context;
	private DalriLorHttpCommon clnHttp;
	private String serverUrl;
	public FellbackPost(Activity activity) {
		this.context = activity;
		clnHttp = new DalriLorHttpCommon(TAG, context);
		// The action path is appended as "mod=user&action=fellback", so this value must end where
		// a query parameter can begin.
		serverUrl = SystemConfig.instance().getValue("ex_serverURL");
	}
	//反馈
	public Boolean doPost(String uid, String token, String title, String message, String contact) {
		Boolean res = false;
		try {
			JSONObject json = new JSONObject();
			json.put("uid", uid);
			json.put("title", title);
			json.put("message", message);
			json.put("contact", contact);
			String http = serverUrl + "mod=user&action=fellback" + "&token="
					+ token + "&p=" + URLEncoder.encode(json.toString());
			System.out.println("反馈 = " + json.toString());
			System.out.println("反馈 = " + http.replace("token=" + token, "token=***"));
			HttpPost request = new HttpPost(http);
			// True only when both the request and its status succeed; otherwise callers can read
			// getError_desc afterwards.
			if (clnHttp.doPost(request))
				if (clnHttp.isStatus()) {
					res = true;
		}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}
	public String getError_desc() {
		return clnHttp.geterror_desc();
	}

	public String getData() {
		return clnHttp.getData();
	}
}
