/*
 * Sends account requests to the server's "trade/accounts" route and reads back the account list.
 * The constructor reads the base URL, the current login model and the database manager once. The
 * two post methods build a JSON parameter object holding uid, action and "more", URL-encode it as
 * "p", and return true only when the request and the server both report success. fetchMoreAccounts
 * parses the response held by the shared urlRequest, so it depends on an earlier request made
 * through the same instance.
 */
package com.dalrilor.base.api;

import android.app.Activity;

import com.dalrilor.base.login.AppInitializer;
import com.dalrilor.base.model.gson.LoginModel;
import com.dalrilor.base.model.gson.LoginMoreAccounts;
import com.dalrilor.base.model.gson.LoginMoreAccountsModel;
import com.dalrilor.base.model.gson.Login_accountsItem;
import com.dalrilor.base.net.OkHttpApiClient;
import com.dalrilor.base.net.cache.DalrilorDbManager;
import com.dalrilor.base.utils.SystemConfig2;
import com.google.gson.Gson;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 按accountid提交账户操作及查询账户列表
 * 
 * */
public class AccountQueryApi {

	private Activity activity;
	/**
	 * Passed to the HTTP client as its request name.
	 */
	private final String requestName = "UserBindingPost";
	private LoginModel loginModel;// 存储登录对象
	private DalrilorDbManager userSession;
	public OkHttpApiClient urlRequest;
	private String baseUrl;

	public AccountQueryApi(Activity activity) {
		this.activity = activity;
		urlRequest = new OkHttpApiClient(requestName, activity);
		baseUrl = SystemConfig2.getInstance().getConfigValue(
				"ex_yiiserverURL", activity);
		// Read once here, so both post methods use the uid and token held at construction time.
		loginModel = AppInitializer.getInstance().getLoginSession().getLoginModel();
		userSession = DalrilorDbManager.getInstance(activity);
	}

	/**
	 * 对指定账户提交操作
	 * 
	 * @return 若请求不成功返回false,反之为true
	 */
	public Boolean postAccountAction(Login_accountsItem queryAccountItem,
			String action) {

		Boolean result = false;
		try {
			JSONObject jsonParam = new JSONObject();// 传存入表单的所有字段
			JSONObject more = new JSONObject();// 存放json格式对象

			// "more" carries only the account id, so the server resolves the account from the
			// action plus this id.
			more.put("accountid", queryAccountItem.getAccountid());

			jsonParam.put("uid", loginModel.getData().getUid());
			jsonParam.put("action", action);
			jsonParam.put("more", more);

			String urlparam = baseUrl
					+ "r=trade/accounts"
					+ "&token="
					+ loginModel.getData().getToken()
					+ "&p="
					+ URLEncoder.encode(jsonParam.toString(),
							"UTF-8");

			// The token is appended to the URL as is, while the whole JSON parameter object is
			// URL-encoded in UTF-8 as "p".
			result = urlRequest.requestJsonWithLog(urlparam);

			// The transport result alone is not enough: the server's own success flag must also be
			// true.
			if (result) {
				result = urlRequest.isSucceed().booleanValue() ? true : false;
			} else {
				result = false;
			}
		} catch (Exception ex) {
			// Any exception, including a null field in loginModel, makes the method return false.
			ex.printStackTrace();
			result = false;
		}
		return result ? true : false;
	}

	/**
	 * 录入罗列
	 */
	public Boolean postAccountListQuery() {
		Boolean result = false;
		String urlparam = "";// 请求服务器地址
		try {
			JSONObject jsonParam = new JSONObject();// 传存入表单的所有字段
			// 封装最外层json格式
			jsonParam.put("uid", loginModel != null ? loginModel.getData()
					.getUid() : "-1");
			jsonParam.put("action", "list");// 列表传递
			// List requests send an empty string as "more" instead of an object.
			jsonParam.put("more", "");
			String token = loginModel.getData().getToken() != null ? loginModel
					.getData().getToken() : "";
			urlparam = baseUrl
					+ "r=trade/accounts"
					+ "&token="
					+ token
					+ "&p="
					+ URLEncoder.encode(jsonParam.toString(),"UTF-8");

			result = urlRequest.requestJsonWithLog(urlparam);

			if (result) {
				result = urlRequest.isSucceed().booleanValue() ? true : false;
			} else {

				result = false;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			result = false;
		}
		return result ? true : false;
	}

	/**
	 * 获取更多账户
	 */
	public LoginMoreAccounts fetchMoreAccounts() {
		LoginMoreAccounts.getInstance();
		// Reuses the JSON held by urlRequest from its last request, and keeps only the "data" part
		// of the parsed model.
		String strJson = urlRequest.getJsonResponse().toString();
		Gson gson = new Gson();
		LoginMoreAccounts loginMoreAccounts = gson.fromJson(strJson,
				LoginMoreAccountsModel.class).getData();

		return loginMoreAccounts;
	}

}
