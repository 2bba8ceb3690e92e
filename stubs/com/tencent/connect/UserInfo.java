/* Stand-in for the QQ Connect SDK: the user's profile is made from the session itself (nickname = open id, no picture);
 * no network. Without a session it reports an error. */
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {

	private final QQToken token;

	public UserInfo(Context context, QQToken token) {
		this.token = token;
	}

	public void getUserInfo(IUiListener listener) {
		if (token == null || token.getOpenId() == null) {
			UiError error = new UiError();
			error.errorCode = -1;
			listener.onError(error);
			return;
		}
		JSONObject response = new JSONObject();
		try {
			// Only two keys here; the real QQ response also carries ret, gender and other
			// figureurl sizes.
			response.put("nickname", token.getOpenId()).put("figureurl_qq_2", "");
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		listener.onComplete(response);
	}
}
