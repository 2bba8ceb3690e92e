/* Stand-in for the Weibo SDK: no Weibo app and no network; authorize() succeeds at once with an account made from the
 * app key (a numeric uid, as Weibo uids are numbers). */
package com.sina.weibo.sdk.auth.sso;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

public class SsoHandler {

	private final WeiboAuth auth;

	public SsoHandler(Activity activity, WeiboAuth auth) {
		this.auth = auth;
	}

	public void authorize(WeiboAuthListener listener) {
		String uid = String.valueOf(String.valueOf(auth.appKey).hashCode() & 0x7fffffffL);
		Bundle values = new Bundle();
		values.putString("uid", uid);
		values.putString("access_token", "token-" + uid);
		listener.onComplete(values);
	}

	/**
	 * Does nothing here; the SDK completes SSO from the activity result passed in.
	 */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
