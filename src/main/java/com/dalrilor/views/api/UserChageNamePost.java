/*
 * Posts a member update for a user to the main server: uid, type and newvalue go into a JSON
 * object, URL-encoded as the p parameter after the token. It returns true only when both the post
 * and the reply status succeed.
 */
package com.dalrilor.views.api;

import android.app.Activity;

import com.dalrilor.views.conn.DalriLorHttpCommon;
import com.dalrilor.views.utils.SystemConfig;

import java.net.URLEncoder;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONObject;

public class UserChageNamePost {
	private final String TAG = "UserChageNamePost";
	private Activity context;
	private String serverUrl;

	private DalriLorHttpCommon clnHttp;
	

	public UserChageNamePost(Activity context) {
		this.context = context;
		clnHttp = new DalriLorHttpCommon(TAG, context);
		serverUrl = SystemConfig.instance().getValue("ex_serverURL");
	}

	public Boolean doPost(String uid,String type,String newvalue,String token) {
		Boolean fag = false;
		try {
			JSONObject obj = new JSONObject();
			obj.put("uid", uid);
			obj.put("type", type);
			obj.put("newvalue", newvalue);
			String http = serverUrl + "mod=user&action=member"+"&token="+token+"&p="
					+ URLEncoder.encode(obj.toString());
			System.out.println("修改用户名 = " + obj.toString());
			fag = clnHttp.doPost(new HttpPost(http));
			if (fag) {
				// The post succeeding only means the request went through; isStatus decides
				// whether the update was accepted.
				if(clnHttp.isStatus()){
					fag = true;		
				}else {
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
