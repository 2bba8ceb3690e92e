/*
 * Wraps the account endpoint of the server at route trade/accounts, both for submitting a whole
 * account with its holdings and for listing the user's accounts. Every request builds a JSON
 * object with uid, action and more, URL-encodes it into the p query parameter, and appends the
 * login token. Submissions go through the Apache POST helper and list requests through the OkHttp
 * client, and each helper keeps the outcome of its own last call. fetchMoreAccounts reads the
 * OkHttp client's stored response, so it is meant to run after postAccountList has returned true.
 */
package com.dalrilor.base.api;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;

import com.dalrilor.base.login.AppInitializer;
import com.dalrilor.base.model.gson.LoginModel;
import com.dalrilor.base.model.gson.LoginMoreAccounts;
import com.dalrilor.base.model.gson.LoginMoreAccountsModel;
import com.dalrilor.base.model.gson.Login_accountsItem;
import com.dalrilor.base.model.gson.Login_holdingsItem;
import com.dalrilor.base.net.ApacheHttpHelper;
import com.dalrilor.base.net.OkHttpApiClient;
import com.dalrilor.base.net.cache.DalrilorDbManager;
import com.dalrilor.base.utils.SystemConfig2;
import com.google.gson.Gson;

import java.net.URLEncoder;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONArray;
import org.json.JSONObject;

public class AccountApi {

	private Activity activity;
	/**
	 * Passed as the request label to both HTTP helpers built in the constructor.
	 */
	private final String requestName = "UserBindingPost";
	private LoginModel loginModel;
	private DalrilorDbManager userSession;
	/**
	 * Carries only doPostAccount; its success flag is read right after executePost.
	 */
	public ApacheHttpHelper httpPostRequest;
	/**
	 * Carries only postAccountList; fetchMoreAccounts later reads the JSON this client stored.
	 */
	public OkHttpApiClient urlRequest;
	private String baseUrl;

	public AccountApi(Activity activity) {
		this.activity = activity;
		urlRequest = new OkHttpApiClient(requestName, activity);
		httpPostRequest = new ApacheHttpHelper(requestName, activity);
		// Routes are appended directly as r=..., so the configured value must already end where a
		// query parameter can follow.
		baseUrl = SystemConfig2.getInstance().getConfigValue(
				"ex_yiiserverURL", activity);
		// Fetched once here and reused by every request for the uid and token.
		loginModel = AppInitializer.getInstance().getLoginSession().getLoginModel();
		userSession = DalrilorDbManager.getInstance(activity);
	}

	/**
	 * 录入账户
	 * 
	 * @return 若录入账号成功,返回true,反之,返回false
	 */
	public Boolean postAccount(Login_accountsItem accountItem, String action) {
		// 录入账号
		Boolean returnResult = false;
		// An empty SMS code makes doPostAccount leave smscode out of connectinfo.
		returnResult = doPostAccount(accountItem, action, "");
		return returnResult ? true : false;
	}

	/**
	 * 发送短信验证码成功后，录入账户
	 * 
	 * @return 若录入账号成功,返回true,反之,返回false
	 */
	public Boolean postAccountWithSmsCode(Login_accountsItem accountItem,
			String action, String smsCode) {
		// 录入账号
		Boolean returnResult = false;
		returnResult = doPostAccount(accountItem, action, smsCode);
		return returnResult ? true : false;
	}

	/**
	 * Overload kept for callers that pass the code positionally; it behaves exactly like
	 * postAccountWithSmsCode.
	 */
	public Boolean postAccount(Login_accountsItem accountItem, String action, String smsCode) {
		return postAccountWithSmsCode(accountItem, action, smsCode);
	}

	/**
	 * Builds the nested payload {uid, action, more:{subtype, acctype, accountname, accountid,
	 * cash, connect, connectinfo, holdings}} and returns true only when the POST both went through
	 * and the server reported success.
	 */
	private Boolean doPostAccount(Login_accountsItem accountItem,
			String action, String smsCode) {
		Boolean result = false;
		try {
			JSONObject jsonParam = new JSONObject();// 传存入表单的所有字段
			JSONObject more = new JSONObject();// 存放json格式对象
			JSONArray holdingsJson = new JSONArray();// 存入account下的holdings下的内容
			JSONObject holdingsObj;// holdings中的数组对象
			// With no holdings list the request still carries an empty holdings array.
			if (accountItem.getHoldings() != null) {
				for (int i = 0; i < accountItem.getHoldings().size(); i++) {// 将holding所有存入
					holdingsObj = new JSONObject();
					holdingsObj.put("hpid", accountItem.getHoldings().get(i)
							.getHpid());
					holdingsObj.put("producttype", accountItem.getHoldings()
							.get(i).getProducttype());
					holdingsObj.put("productcode", accountItem.getHoldings()
							.get(i).getProductcode());
					holdingsObj.put("hpname", accountItem.getHoldings().get(i)
							.getHpname());
					holdingsObj.put("units", accountItem.getHoldings().get(i)
							.getUnits());
					holdingsObj.put("cost", accountItem.getHoldings().get(i)
							.getCost());
					holdingsObj.put("buydate", accountItem.getHoldings().get(i)
							.getBuydate());
					holdingsObj.put("yearrate", accountItem.getHoldings()
							.get(i).getYearrate());
					holdingsObj.put("period", accountItem.getHoldings().get(i)
							.getPeriod());
					// refund is omitted, not sent as null, when the holding has none.
					if (accountItem.getHoldings().get(i).getRefund() != null) {
						holdingsObj.put("refund", accountItem.getHoldings()
								.get(i).getRefund());
					}
					// Writing at index i keeps the array in the same order as the account's
					// holdings.
					holdingsJson.put(i, holdingsObj);
				}
			}
			JSONObject connectinfo = new JSONObject();
			// A missing connectinfo still goes out as an empty object so the server always finds
			// the key.
			if (accountItem.getConnectinfo() != null) {
				connectinfo.put("loginname", accountItem.getConnectinfo()
						.getLoginname());
				connectinfo
						.put("password", accountItem.getConnectinfo().getPassword());
				connectinfo.put("code", accountItem.getConnectinfo().getCode());
				if (!TextUtils.isEmpty(smsCode)) {
					connectinfo.put("smscode", smsCode);
				}
			}
			more.put("subtype", accountItem.getSubtype());
			// A null account type is sent as the fixed code 99999 instead of being dropped.
			more.put("acctype", accountItem.getAcctype() == null ? "99999"
					: accountItem.getAcctype());
			more.put("accountname", accountItem.getAccountname());
			more.put("accountid", accountItem.getAccountid());
			more.put("cash", accountItem.getCash());
			more.put("connect", accountItem.getConnect());
			more.put("connectinfo", connectinfo);
			more.put("holdings", holdingsJson);
			jsonParam.put("uid", loginModel.getData().getUid());
			jsonParam.put("action", action);
			jsonParam.put("more", more);
			// 转换json格式
			String urlparam = baseUrl
					+ "r=trade/accounts"
					+ "&token="
					+ loginModel.getData().getToken()
					+ "&p="
					+ URLEncoder.encode(jsonParam.toString(), "UTF-8");
			Log.i("dalrilor_url", baseUrl + "r=trade/accounts");
			// executePost reports whether the exchange itself worked; the server's own verdict is
			// checked separately below.
			result = httpPostRequest.executePost(new HttpPost(urlparam));
			// Two-stage check: a transport failure short-circuits to false, otherwise isSucceed
			// decides.
			if (result) {
				result = httpPostRequest.isSucceed().booleanValue() ? true
						: false;
			} else {
				result = false;
			}
		} catch (Exception ex) {
			// Any failure, including JSON building or encoding, is reported as false instead of
			// being thrown.
			ex.printStackTrace();
			result = false;
		}
		return result ? true : false;
	}

	/**
	 * 获取列表
	 */
	public Boolean postAccountList() {
		Boolean result = false;
		String urlparam = "";// 请求服务器地址
		try {
			JSONObject jsonParam = new JSONObject();// 传存入表单的所有字段
			// 封装最外层json格式
			String uId = "-1";
			// Without a login the list is requested for uid -1.
			if (loginModel != null) {
				uId = loginModel.getData().getUid();
			}
			jsonParam.put("uid", uId);
			jsonParam.put("action", "list");// 列表传递
			jsonParam.put("more", "");
			// A missing model or token yields an empty token= parameter rather than an exception.
			String token = loginModel != null ? loginModel.getData().getToken() != null ? loginModel
					.getData().getToken() : ""
					: "";
			urlparam = baseUrl
					+ "r=trade/accounts"
					+ "&token="
					+ token
					+ "&p="
					+ URLEncoder.encode(jsonParam.toString(), "UTF-8");
			Log.i("dopst_list", "dolistpost---" + baseUrl + "r=trade/accounts");
			// The response stays on urlRequest, where fetchMoreAccounts picks it up.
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
	 * 
	 * @return 解析失败时为null
	 */
	public LoginMoreAccounts fetchMoreAccounts() {
		LoginMoreAccounts.getInstance();
		// Reads the last OkHttp response, which only postAccountList fills in this class.
		String strJson = urlRequest.getJsonResponse().toString();
		Gson gson = new Gson();
		LoginMoreAccounts loginMoreAccounts = null;
		try {
			// The body is parsed into the wrapper model and its data part returned; a parse
			// failure is swallowed, leaving null.
			LoginMoreAccountsModel moreAccountModel = gson.fromJson(strJson,
					LoginMoreAccountsModel.class);
			loginMoreAccounts = moreAccountModel.getData();
		} catch (Exception ex) {

		}
		return loginMoreAccounts;
	}

}
