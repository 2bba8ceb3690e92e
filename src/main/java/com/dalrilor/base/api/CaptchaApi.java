/*
 * Requests and checks captchas through route trade/captcha. postCaptcha sends a JSON object with
 * uid, action and value in the p query parameter and reports whether the server accepted it.
 * getCaptchaUrl then reads the url field from the same POST helper's stored result, so it is only
 * meaningful after a postCaptcha call.
 */
package com.dalrilor.base.api;

import android.app.Activity;

import com.dalrilor.base.login.AppInitializer;
import com.dalrilor.base.model.gson.LoginModel;
import com.dalrilor.base.net.ApacheHttpHelper;
import com.dalrilor.base.net.cache.DalrilorDbManager;
import com.dalrilor.base.utils.SystemConfig2;

import java.net.URLEncoder;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONException;
import org.json.JSONObject;

public class CaptchaApi {

	private Activity activity;

	private DalrilorDbManager userSession;

	private final String requestName = "ChartPost";

	LoginModel loginModel;// 存储登录对象

	/**
	 * Holds the last response, which getCaptchaUrl reads after postCaptcha.
	 */
	public ApacheHttpHelper httpPostRequest;
	private String baseUrl;

	public CaptchaApi(Activity activity) {
		this.activity = activity;
		userSession = DalrilorDbManager.getInstance(activity);

		httpPostRequest = new ApacheHttpHelper(requestName, activity);
		baseUrl = SystemConfig2.getInstance().getConfigValue(
				"ex_yiiserverURL", activity);

		loginModel = AppInitializer.getInstance().getLoginSession().getLoginModel();
	}

	/**
	 * @return 返回数据中的验证码地址,没有时为null
	 * */
	public String getCaptchaUrl() {

		// Stays null whenever data or url is absent, null, or the JSON cannot be read.
		String captchaUrl = null;
		try {
			// Skips both a JSON null and a data value that is literally the text null.
			if (!httpPostRequest.getJsonResult().isNull("data")
					&& !httpPostRequest.getJsonResult().getString("data")
							.equals("null")) {

				JSONObject serverjsonObject = httpPostRequest.getJsonResult()
						.getJSONObject("data");

				if (!serverjsonObject.isNull("url")) {
					captchaUrl = serverjsonObject.getString("url");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return captchaUrl;
	}

	/**
	 * 验证码交互
	 * 
	 * @param action
	 *            验证码请求动作
	 * @param value
	 *            验证码的值
	 */
	public boolean postCaptcha(String action, String value) {

		boolean result = false;
		try {
			JSONObject jsonObject = new JSONObject();
			// Uses uid -1 when no login model is available.
			jsonObject.put("uid", loginModel != null ? loginModel.getData()
					.getUid() : "-1");
			jsonObject.put("action", action);
			jsonObject.put("value", value);
			String urlparam = baseUrl
					+ "r=trade/captcha"
					+ "&token="
					+ loginModel.getData().getToken()
					+ "&p="
					+ URLEncoder
							.encode(jsonObject.toString(), "UTF-8");

			System.out.println("获取验证码: " + jsonObject.toString());
			System.out.println("获取验证码: " + baseUrl + "r=trade/captcha");
			HttpPost httppost = new HttpPost(urlparam);

			// True only when the POST completed and the server flagged success; any exception also
			// leaves false.
			if (httpPostRequest.executePost(httppost)) {
				if (httpPostRequest.isSucceed()) {
					result = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
