/*
 * Captures the trade server URL from SystemConfig2 and the current LoginModel once, in the
 * constructor. It then builds request URLs from r=…, an optional token and a JSON p parameter
 * URL-encoded as UTF-8. Because the login is captured at construction, a builder made before a
 * login or logout keeps the old user.
 */
package com.dalrilor.base.login;

import android.app.Activity;

import com.dalrilor.base.model.gson.LoginModel;
import com.dalrilor.base.utils.SystemConfig2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拼交易服务器（ex_yiiserverURL）的请求地址，用户取自登录会话
 */
public class TradeUrlBuilder {

	private final String serverUrl;
	private final LoginModel loginModel;

	public TradeUrlBuilder(Activity activity) {
		serverUrl = SystemConfig2.getInstance().getConfigValue("ex_yiiserverURL", activity);
		loginModel = AppInitializer.getInstance().getLoginSession().getLoginModel();
	}

	/**
	 * 产品列表 r=trade/list。type 为空：未登录 &uid=，已登录 &p={uid}；
	 * type 非空（plan、fav）：&token=…&p={uid, type}，需已登录
	 */
	public String buildTradeListUrl(String type) {
		try {
			JSONObject params = new JSONObject();
			// Any type other than the empty string, including null, takes this branch and
			// dereferences loginModel, so a login is required; for type plan, p is the URL-encoded
			// JSON object holding uid and type.
			if (!"".equals(type)) {
				params.put("uid", loginModel.getData().getUid());
				params.put("type", type);
				return serverUrl + "r=trade/list" + "&token=" + loginModel.getData().getToken() + "&p="
						+ URLEncoder.encode(params.toString(), "UTF-8");
			}
			// The anonymous case: with no login, or a login without a uid, the URL carries an
			// empty uid parameter and no token.
			if (loginModel == null || loginModel.getData().getUid() == null) {
				return serverUrl + "r=trade/list" + "&uid=";
			}
			params.put("uid", loginModel.getData().getUid());
			return serverUrl + "r=trade/list" + "&p=" + URLEncoder.encode(params.toString(), "UTF-8");
		} catch (JSONException e) {
			// Both checked exceptions are rethrown unchecked; Java always supports UTF-8, so the
			// encoding branch is not expected to occur.
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * 红包/优惠券列表 r=trade/ticket&token=…&p={uid}，需已登录
	 */
	public String buildTicketUrl(Activity activity) {
		// Requires the login captured at construction, because loginModel is dereferenced for both
		// uid and token.
		try {
			JSONObject params = new JSONObject();
			params.put("uid", loginModel.getData().getUid());
			return serverUrl + "r=trade/ticket" + "&token=" + loginModel.getData().getToken() + "&p="
					+ URLEncoder.encode(params.toString(), "UTF-8");
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
