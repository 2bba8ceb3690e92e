/* Stand-in for the Umeng Share SDK (third-party login): no network and no other app; authorisation succeeds at once with
 * an account made from the call's own inputs (platform and app package). WeChat is not installed, so its calls fail. */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class UMShareAPI {

	private static UMShareAPI instance;

	private UMShareAPI() {
	}

	public static synchronized UMShareAPI get(Context context) {
		if (instance == null) {
			instance = new UMShareAPI();
		}
		return instance;
	}

	/**
	 * Empty, since every listener here is called before the request method returns; the SDK
	 * delivers login results through this call.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	private static boolean isWeChat(SHARE_MEDIA platform) {
		return platform == SHARE_MEDIA.WEIXIN || platform == SHARE_MEDIA.WEIXIN_CIRCLE;
	}

	private static String uid(Activity activity, SHARE_MEDIA platform) {
		return platform.name().toLowerCase(Locale.US) + "-" + activity.getPackageName();
	}

	public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
		if (isWeChat(platform)) {
			listener.onError(platform, 0, new IllegalStateException("WeChat is not installed"));
			return;
		}
		String uid = uid(activity, platform);
		Map<String, String> data = new HashMap<String, String>();
		data.put("uid", uid);
		data.put("openid", uid);
		data.put("access_token", "token-" + uid);
		listener.onComplete(platform, 0, data);
	}

	public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
		if (isWeChat(platform)) {
			listener.onError(platform, 2, new IllegalStateException("WeChat is not installed"));
			return;
		}
		String name = uid(activity, platform);
		Map<String, String> data = new HashMap<String, String>();
		data.put("screen_name", name);
		data.put("profile_image_url", "");
		try {
			data.put("result", new JSONObject().put("screen_name", name).put("profile_image_url", "").toString());
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		listener.onComplete(platform, 2, data);
	}

	/**
	 * Reports success for every platform, WeChat included; no authorisation is kept here, so
	 * nothing is removed.
	 */
	public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
		listener.onComplete(platform, 1, new HashMap<String, String>());
	}
}
