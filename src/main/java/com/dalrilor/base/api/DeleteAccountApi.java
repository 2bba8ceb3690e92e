/*
 * Sends an action on a single holding of an account, and a list request, to route trade/accounts
 * through one OkHttp client. The holding request wraps the account's id, type, name and cash with
 * a one-entry holdings array inside more, encodes the whole JSON into the p query parameter and
 * appends the login token. Both methods return true only when the request completes and the server
 * reports success, and each call replaces the response kept on urlRequest.
 */
package com.dalrilor.base.api;

import android.app.Activity;
import android.util.Log;

import com.dalrilor.base.login.AppInitializer;
import com.dalrilor.base.model.gson.LoginModel;
import com.dalrilor.base.model.gson.Login_accountsItem;
import com.dalrilor.base.model.gson.Login_holdingsItem;
import com.dalrilor.base.net.OkHttpApiClient;
import com.dalrilor.base.net.cache.DalrilorDbManager;
import com.dalrilor.base.utils.SystemConfig2;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 删除holding
 * */
public class DeleteAccountApi {

	private Activity activity;
	private final String requestName = "UserBindingPost";
	private LoginModel loginModel;// 存储登录对象
	private DalrilorDbManager userSession;
	public OkHttpApiClient urlRequest;
	private String baseUrl;

	public DeleteAccountApi(Activity activity) {
		this.activity = activity;
		urlRequest = new OkHttpApiClient(requestName, activity);
		baseUrl = SystemConfig2.getInstance().getConfigValue(
				"ex_yiiserverURL", activity);
		// Fetched once at construction; every request reuses its uid and token.
		loginModel = AppInitializer.getInstance().getLoginSession().getLoginModel();
		userSession = DalrilorDbManager.getInstance(activity);
	}

	/**
	 * 提交账户中单个holding的操作
	 * @return 若请求不成功返回false,反之为true
	 */
	public Boolean postDeleteHolding(Login_accountsItem deleteAccountItem,
			String action, Login_holdingsItem holdingItem) {

		Boolean result = false;
		try {
			JSONObject jsonParam = new JSONObject();// 传存入表单的所有字段
			JSONObject more = new JSONObject();// 存放json格式对象
			JSONArray holdingsJson = new JSONArray();// 存入delete_account下的holdings下的内容
			// 手动添加数据
			if (deleteAccountItem.getHoldings() != null && holdingItem != null) {
				JSONObject holdingsObj = new JSONObject();
				holdingsObj.put("hpid", holdingItem.getHpid());
				// Product type and code are always sent as -1 here, whatever the holding contains.
				holdingsObj.put("producttype", "-1");
				holdingsObj.put("productcode", "-1");
				holdingsObj.put("hpname", holdingItem.getHpname());
				holdingsObj.put("units", holdingItem.getUnits());
				holdingsObj.put("cost", holdingItem.getCost());
				holdingsObj.put("buydate", holdingItem.getBuydate());
				holdingsObj.put("yearrate", holdingItem.getYearrate());
				holdingsObj.put("period", holdingItem.getPeriod());
				// Exactly one holding is sent, so the action targets that holding alone.
				holdingsJson.put(holdingsObj);
			}

			// A null account type is replaced by the code 99999, matching the full account
			// submission.
			more.put("acctype", deleteAccountItem.getAcctype() == null ? "99999"
					: deleteAccountItem.getAcctype());
			more.put("accountid", deleteAccountItem.getAccountid());
			more.put("subtype", deleteAccountItem.getSubtype());
			more.put("accountname", deleteAccountItem.getAccountname());
			more.put("cash", deleteAccountItem.getCash());
			// Unlike a full submission, no connect or connectinfo fields are included.
			more.put("holdings", holdingsJson);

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

			Log.i("删除账号", baseUrl + "r=trade/accounts");
			// A transport failure returns false directly; otherwise the server's success flag
			// decides.
			result = urlRequest.requestJsonWithLog(urlparam);

			if (result) {
				result = urlRequest.isSucceed().booleanValue() ? true : false;
			} else {
				result = false;
			}
		} catch (Exception ex) {
			// Any exception, including a missing login model, is reported as false.
			ex.printStackTrace();
			result = false;
		}
		return result ? true : false;
	}


	/**
	 * Requests the account list into urlRequest, replacing the response left by postDeleteHolding.
	 */
	public Boolean postAccountList() {
		Boolean result = false;
		String urlparam = "";// 请求服务器地址
		try {
			JSONObject jsonParam = new JSONObject();// 传存入表单的所有字段
			// 封装最外层json格式
			jsonParam.put("uid",loginModel != null ? loginModel.getData().getUid() : "-1");
			jsonParam.put("action", "list");// 列表传递
			jsonParam.put("more", "");
			// A null token becomes an empty token= parameter.
			String token = loginModel.getData().getToken()!=null?loginModel.getData().getToken():"";
			urlparam = baseUrl+"r=trade/accounts" + "&token=" + token + "&p="+ URLEncoder.encode(jsonParam.toString(),"UTF-8");
			System.out.println("罗列账户 = " + jsonParam.toString());
			System.out.println("罗列账户 = " + baseUrl + "r=trade/accounts");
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

}
