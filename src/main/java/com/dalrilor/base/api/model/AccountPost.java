/*
 * Sends account add and list requests to the server and parses the account list it returns. The
 * constructor reads the server base URL from configuration and the login model from the login
 * session. Each request builds a JSON object with the uid, an action and a "more" payload. That
 * JSON is URL-encoded into the p parameter next to the session token and sent through the shared
 * clnHttp client. A request returns true only when the call and the client's isSucceed check both
 * pass, and getAccountResponse then parses that client's last response.
 */
package com.dalrilor.base.api.model;

import android.app.Activity;

import com.dalrilor.base.login.AppInitializer;
import com.dalrilor.base.net.OkHttpApiClient;
import com.dalrilor.base.model.gson.LoginModel;
import com.dalrilor.base.model.gson.LoginMoreAccounts;
import com.dalrilor.base.model.gson.Login_accountsItem;
import com.dalrilor.base.model.gson.Login_holdingsItem;
import com.dalrilor.base.net.cache.DalrilorDbManager;
import com.dalrilor.base.utils.SystemConfig2;
import com.google.gson.Gson;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 账户相关请求
 *
 */
public class AccountPost {
	/**
	 * Public so callers can read the client's state after a request; getAccountResponse reads
	 * whichever request last ran on it.
	 */
	public OkHttpApiClient clnHttp;
	
	private final String TAG = "UserBindingPost";
	private String serverUrl;
	/**
	 * Read once in the constructor, so a later login or logout is not seen by an existing
	 * instance.
	 */
	private LoginModel login;
	private DalrilorDbManager dbHelper;
	private Activity context;

	public AccountPost(Activity context) {
		this.context = context;
		this.clnHttp = new OkHttpApiClient(TAG, context);
		// r=trade/accounts is appended directly to this value, so the configured URL must already
		// end in a query separator such as ? or &.
		this.serverUrl = SystemConfig2.getInstance().getConfigValue("ex_yiiserverURL", context);
		this.login = AppInitializer.getInstance().getLoginSession().getLoginModel();
		dbHelper = DalrilorDbManager.getInstance(context);
	}
	
	/**
	 * @param accountitem
	 *            账户信息
	 * 
	 * @param action
	 *            add 添加
	 * @return 请求是否成功
	 */
	public Boolean doAddPost(Login_accountsItem accountitem, String action) {
		Boolean ok = true;
		
		try {
			JSONObject requestJson = new JSONObject();
			JSONObject more = new JSONObject();
			
			/*-- 处理基金，为每一个基金单独生成field --*/
			JSONArray holdingsStrArray = new JSONArray() ;
			
			// A null holdings list still sends an empty holdings array instead of leaving the key
			// out.
			if (accountitem.getHoldings() != null) {
				for (int i=0; i<accountitem.getHoldings().size(); i++) {
					Login_holdingsItem holding = accountitem.getHoldings().get(i);
					
					
					JSONObject jsonobject = new JSONObject();
					jsonobject.put("hpid", holding.getHpid());
					jsonobject.put("producttype", holding.getProducttype());
					jsonobject.put("productcode", holding.getProductcode());
					jsonobject.put("hpname", holding.getHpname());
					jsonobject.put("units", holding.getUnits());
					jsonobject.put("cost", holding.getCost());
					jsonobject.put("buydate", holding.getBuydate());
					jsonobject.put("yearrate", holding.getYearrate());
					jsonobject.put("period", holding.getPeriod());

					//添加到JSONArray
					holdingsStrArray.put(i, jsonobject);
			    }
			}
			
			// Only a null type gets the 99999 default; an empty string is sent unchanged.
			more.put("acctype", accountitem.getAcctype() == null ? "99999" : accountitem.getAcctype()); // 99999:其他账户
			more.put("accountid", accountitem.getAccountid()); // 账户号 
			more.put("subtype", accountitem.getSubtype());
			more.put("accountname", accountitem.getAccountname()); // 账户名
			more.put("cash", accountitem.getCash()); // 余额
			more.put("connectinfo", accountitem.getConnectinfo());
			more.put("holdings", holdingsStrArray);
			
			// If login or its data is null this throws, and the catch below turns that into false.
			requestJson.put("uid", login.getData().getUid()); // uid
			requestJson.put("action", action);
			requestJson.put("more", more);
			
			// The JSON is sent URL-encoded in p, so {"uid":"7"} becomes %7B%22uid%22%3A%227%22%7D;
			// the token is appended without encoding.
			String postURL = serverUrl + "r=trade/accounts" + "&token=" + login.getData().getToken() + "&p=" + URLEncoder.encode(requestJson.toString(), "UTF-8");
			
			if (!clnHttp.requestJsonWithLog(postURL)) {
				ok = false;
			} else {
				if (!clnHttp.isSucceed()) {
					ok = false;
				}
			}
		} catch (Exception e) {
			// Any exception from JSON building, encoding or a null session yields false after the
			// stack trace is printed.
			ok = false;
			e.printStackTrace();
		}

		return ok;
	}
	
	public Boolean doListPost() {
		Boolean ok = true;
		
		try {
			JSONObject requestJson = new JSONObject();
			
			// A null login model sends uid -1 instead of a user id.
			requestJson.put("uid", login != null ? login.getData().getUid() : "-1"); // uid
			requestJson.put("action", "list");
			requestJson.put("more", "");
			
			// A null token is sent as an empty token value.
			String token = login.getData().getToken() != null ? login.getData().getToken() : "";
			String postURL = serverUrl + "r=trade/accounts" + "&token=" + token + "&p=" + URLEncoder.encode(requestJson.toString(), "UTF-8");
			
			if (!clnHttp.requestJsonWithLog(postURL)) {
				ok = false;
			} else {
				if (!clnHttp.isSucceed()) {
					ok = false;
				}
			}
		} catch (Exception e) {
			ok = false;
			e.printStackTrace();
		}

		return ok;
	}

	/**
	 * 解析账户列表请求的响应
	 */
	public LoginMoreAccounts getAccountResponse() {
		
		LoginMoreAccounts account = LoginMoreAccounts.getInstance();
		
		// input json string
		String str = this.clnHttp.getJsonResponse().toString();
		// The result replaces the value taken from getInstance, so the method returns a newly
		// parsed object built from clnHttp's latest response.
		Gson gson = new Gson();
		account = gson.fromJson(str, LoginMoreAccounts.class);
		
		return account;
	}
	
	/**
	 * Returns 0 for null and the parsed value otherwise, so "12.5" gives 12.5; a non-numeric
	 * string throws NumberFormatException.
	 */
	private double getDouble(String string) {
		double result = 0;
		
		if (string != null) {
			result = Double.valueOf(string);
		}
	
		return result;
	}
}
