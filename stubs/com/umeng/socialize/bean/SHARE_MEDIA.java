/* Stand-in for the Umeng Share SDK: the platforms the app shares to and signs in with. */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	QQ, SINA, QZONE, WEIXIN, WEIXIN_CIRCLE
}
