/* Stand-in for the QQ Connect SDK: no QQ app and no network; login succeeds at once with an account made from the call's
 * own inputs (app id and app package). */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

	private final String appId;
	private final QQToken token = new QQToken();

	private Tencent(String appId) {
		this.appId = appId;
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	/**
	 * Only an open id is checked, with no expiry; the SDK's session also needs a token that has
	 * not expired.
	 */
	public boolean isSessionValid() {
		return token.getOpenId() != null;
	}

	public QQToken getQQToken() {
		return token;
	}

	public void login(Activity activity, String scope, IUiListener listener) {
		String openId = appId + "-" + activity.getPackageName();
		String accessToken = "token-" + openId;
		JSONObject response = new JSONObject();
		try {
			response.put("openid", openId).put("access_token", accessToken);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		token.setOpenId(openId);
		token.setAccessToken(accessToken);
		listener.onComplete(response);
	}

	public void logout(Context context) {
		token.setOpenId(null);
		token.setAccessToken(null);
	}
}
