/*
 * Sends trade-password requests to the server: one overload sets a password with ID-card and
 * SMS-code fields, and the other changes it from an old one. Each overload builds a JSON object
 * and passes every password through CipherUtil.generatePassword. It then URL-encodes the JSON into
 * the p query parameter of the trade/open route and posts it through the shared
 * DalriLorHttpCommon. Both overloads return true only when the post succeeds and isStatus is set;
 * any exception is printed and yields false.
 */
package com.dalrilor.views.api;

import android.app.Activity;

import com.dalrilor.views.conn.DalriLorHttpCommon;
import com.dalrilor.views.utils.CipherUtil;
import com.dalrilor.views.utils.SystemConfig;

import java.net.URLEncoder;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONObject;

/**
 * Description: 修改交易密码业务接口
 */
public class ModifythetransactionPost {
	private final String TAG = "ModifythetransactionPost";
	private Activity context;
	private String serverUrl = "";//服务器url
	public DalriLorHttpCommon clnHttp;//网络请求公共类


	public ModifythetransactionPost(Activity context) {
		this.context = context;
		clnHttp = new DalriLorHttpCommon(TAG, context);
		// The base URL comes from the ex_yiiserverURL config key, and both requests append their
		// query straight onto it, so the stored value must already end where a query string can
		// follow.
		serverUrl = SystemConfig.instance().getValue("ex_yiiserverURL");

	}

	/**
	 * 设置交易密码
	 * @param uid				用户ID
	 * @param type              操作类型
	 * @param password          交易密码
	 * @param id_card           身份证号码
	 * @param phone             手机号码
	 * @param code              手机验证码
	 * @param token             用户唯一标示
	 * @return
	 */
	public Boolean doPost(String uid, String type, String password, String id_card, String phone,String code, String token) {
		Boolean result = false;
		try {
			JSONObject obj = new JSONObject();
			obj.put("uid", uid);
			// The caller's type goes out as action; apart from the password fields, it is what
			// separates this request from the change overload, which posts to the same route.
			obj.put("action", type);
			obj.put("idcard", id_card);
			CipherUtil cipherUtil = new CipherUtil();
			obj.put("password", CipherUtil.generatePassword(password));
			obj.put("mobile", phone);
			obj.put("mobileverifycode", code);

			// The one-argument URLEncoder.encode uses the platform default charset, and the token
			// is concatenated without encoding.
			String http = serverUrl + "r=trade/open&token=" + token + "&p=" + URLEncoder.encode(obj.toString());
			if (clnHttp.doPost(new HttpPost(http))) {

				if (clnHttp.isStatus()) {
					result = true;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 修改交易密码
	 * @param uid				用户ID
	 * @param type              操作类型
	 * @param old_password	    原密码
	 * @param new_password      新密码
	 * @param token             用户唯一标示
	 * @return
	 */
	public Boolean doPost(String uid, String type, String old_password, String new_password, String token) {
		Boolean result = false;
		try {
			JSONObject obj = new JSONObject();
			obj.put("uid", uid);
			obj.put("action", type);
			CipherUtil cipherUtil = new CipherUtil();
			obj.put("oldpassword", CipherUtil.generatePassword(old_password));
			obj.put("password", CipherUtil.generatePassword(new_password));
			String http = serverUrl + "r=trade/open&token=" + token + "&p=" + URLEncoder.encode(obj.toString());
			if (clnHttp.doPost(new HttpPost(http))) {

				if (clnHttp.isStatus()) {
					result = true;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;

	}
}
