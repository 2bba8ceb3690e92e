/* Stand-in for the QQ Connect SDK: the QQ session (open id and access token; null until login). */
package com.tencent.connect.auth;

/**
 * There is no appId constructor here, unlike the SDK.
 */
public class QQToken {

	private String openId;
	private String accessToken;

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}
}
