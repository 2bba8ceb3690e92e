/* Stand-in for the Weibo SDK: the app's authorisation settings (only the app key is used). */
package com.sina.weibo.sdk.auth;

import android.content.Context;

public class WeiboAuth {

	public final String appKey;

	/**
	 * redirectUrl and scope are ignored here.
	 */
	public WeiboAuth(Context context, String appKey, String redirectUrl, String scope) {
		this.appKey = appKey;
	}
}
