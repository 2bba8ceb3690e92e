/*
 * Sends HTTP requests for an activity and keeps the last reply so callers can read fields from it
 * afterwards. A caller runs doPost or doPostArray first. On a 200 reply the body is stored in
 * responseContent, and for doPost it is also parsed into jsonResponse, which the getters read from
 * its status, pager and data objects. Each request first checks connectivity through MApplication
 * and shows a toast instead of sending when nothing is connected. Getters return a fallback
 * (false, -1, empty string or 0) when no JSON is held or a field is missing.
 */
package com.dalrilor.views.api;

import android.app.Activity;

import com.dalrilor.views.utils.StringUtilsTools;
import com.dalrilor.views.utils.AccessSSOKeeper;
import com.dalrilor.views.utils.DalriLorUtil;
import com.dalrilor.views.utils.MApplication;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class DalriLorHttpCommon {

	private Activity context;
	private HttpClient httpclient;
	/**
	 * Parsed body of the last successful doPost. It is reset to null at the start of each doPost,
	 * so it stays null after a failed one; doPostArray neither clears nor sets it.
	 */
	private JSONObject jsonResponse;
	/**
	 * Raw body of the last 200 reply from either POST method; it is not cleared on failure, so it
	 * can still hold an earlier reply.
	 */
	private String responseContent;
	private String tag;

	public DalriLorHttpCommon(String tag, final Activity context) {
		this.tag = tag;
		this.context = context;
		httpclient = new DefaultHttpClient();
	}

	// 使用系统默认的SSLSocketFactory创建支持https的HttpClient，失败时退回默认客户端
	public static HttpClient getNewHttpClient() {
		// Each call builds a fresh client and connection manager, sending http to port 80 and
		// https to port 443.
		try {
			SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();

			HttpParams params = new BasicHttpParams();
			// Requests default to HTTP/1.1, with UTF-8 as the content charset.
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, "UTF-8");

			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			registry.register(new Scheme("https", sf, 443));

			ClientConnectionManager ccm = new ThreadSafeClientConnManager(
					params, registry);

			return new DefaultHttpClient(ccm, params);
		} catch (Exception e) {
			return new DefaultHttpClient();
		}
	}

	/**
	 * 该方法只供执行post请求，成功时将返回内容解析为JSON
	 * 
	 * @param method
	 *            只支持post方法
	 */
	public boolean doPost(HttpPost method) {
		boolean success = false;
		if (!MApplication.getInstance().isNetworkAvailable(context)) {
			DalriLorUtil.toastMessage(context, "暂时没有可用的网络", tag, "");
		} else {

			// Cleared before sending so that, when this request fails, the getters see null rather
			// than the previous reply.
			jsonResponse = null;
			try {
				HttpResponse response = getNewHttpClient().execute(method);
				int resultCode = response.getStatusLine().getStatusCode();
				// Only status 200 counts as success; any other code, including other 2xx codes,
				// returns false.
				if (resultCode == 200) {
					responseContent = EntityUtils.toString(response.getEntity(),
							"utf-8");
					// A body that is not a JSON object throws JSONException here, leaving
					// jsonResponse null and success false while responseContent already holds the
					// text.
					jsonResponse = new JSONObject(responseContent);
					success = true;
				} else {
					DalriLorUtil.appLogE(tag, "请求失败 : responseCode");
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return success;
	}

	public String getResponseContent() {
		return responseContent;
	}

	public Boolean isStatus() {
		if (jsonResponse == null) {
			return false;
		}
		Boolean status = false;
		try {
			JSONObject statusJo = jsonResponse.getJSONObject("status");
			// Expects a reply like {"status":{"succeed":1}}; only the integer 1 gives true, while
			// 0 or a missing status object gives false.
			status = statusJo.getInt("succeed") == 1 ? true : false;
		} catch (JSONException e) {
			status = false;
			e.printStackTrace();
		}
		return status;
	}

	public int getStatus() {
		if (jsonResponse == null) {
			return -1;
		}
		// -1 means there is no JSON or no readable succeed field; otherwise the server's raw
		// succeed value is returned.
		int status = -1;
		try {
			JSONObject statusJo = jsonResponse.getJSONObject("status");
			status = statusJo.getInt("succeed");// 状态
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return status;
	}

	public String getPage() {
		if (jsonResponse == null) {
			return "";
		}
		String page = "";
		try {
			// Reads pager.page as a string and returns an empty string when the pager object or
			// its page field is missing.
			JSONObject statusJo = jsonResponse.getJSONObject("pager");
			page = statusJo.getString("page");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return page;
	}

	public String geterror_code() {

		System.out.println("geterror_code = " + jsonResponse);
		if (jsonResponse == null) {
			return "";
		}
		String error_code = "";
		try {
			JSONObject statusJo = jsonResponse.getJSONObject("status");
			// Returns an empty string when status or error_code is absent.
			error_code = statusJo.getString("error_code");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return error_code;
	}

	public String geterror_desc() {
		System.out.println("geterror_desc = " + jsonResponse);
		if (jsonResponse == null) {
			return "";
		}
		String error_desc = "";
		try {
			JSONObject statusJo = jsonResponse.getJSONObject("status");
			error_desc = statusJo.getString("error_desc");
			System.out.println("------str-------=" + error_desc);
			// The please-log-in message calls StringUtilsTools.getReLogin and is still returned.
			// The WeChat authentication failure message is replaced by an empty string, so callers
			// receive an empty description for it.
			if (error_desc.equals("请先登录后再操作")) {
				StringUtilsTools.getInstance(context).getReLogin();
			} else if (error_desc.equals("微信服务器认证故障，请刷新重试或其他方式登录")) {
				error_desc = "";
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return error_desc;
	}

	public JSONObject getResponse() {
		return jsonResponse;
	}

	public String ucfirst(String input) {
		// Upper-cases the first character, so "name" becomes "Name"; an empty string makes
		// substring(0, 1) throw, and null throws as well.
		return (new StringBuilder(String.valueOf(input.substring(0, 1)
				.toUpperCase()))).append(input.substring(1)).toString();
	}

	/**
	 * Works like doPost but keeps only the raw body in responseContent, for callers that read it
	 * through getResponseContent.
	 */
	public boolean doPostArray(HttpPost method) {
		boolean success = false;
		if (!MApplication.getInstance().isNetworkAvailable(context)) {
			DalriLorUtil.toastMessage(context, "暂时没有可用的网络", tag, "");
		} else {
			try {
				HttpResponse response = getNewHttpClient().execute(method);
				int resultCode = response.getStatusLine().getStatusCode();
				if (resultCode == 200) {
					responseContent = EntityUtils.toString(response.getEntity(),
							"utf-8");
					success = true;
				} else {
					DalriLorUtil.appLogE(tag, "请求失败 : responseCode");
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return success;
	}

	/**
	 * Converts data.number and then writes it under "no_read_message". A non-numeric value is
	 * not written, and the method returns 0.
	 */
	public int getNumber() {
		if (jsonResponse == null) {
			return 0;
		}
		int status = 0;
		try {
			JSONObject statusJo = jsonResponse.getJSONObject("data");
			String data = statusJo.getString("number");
			// For example, a number of "3" returns 3 and stores "3", while "abc" throws before the
			// write and 0 is returned.
			status = Integer.valueOf(data);
			AccessSSOKeeper.write(context, "no_read_message", data);
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return status;
	}

	public String getData() {
		System.out.println("data = " + jsonResponse);
		if (jsonResponse == null) {
			return "";
		}
		String status = "";
		try {
			// getString turns a non-string data value into its text, so a nested object under data
			// comes back as JSON text.
			String data = jsonResponse.getString("data");
			status = data;
			// This is the same login check as in geterror_desc: the message triggers getReLogin
			// and is still returned.
			if (status.equals("请先登录后再操作")) {
				StringUtilsTools.getInstance(context).getReLogin();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return status;
	}

	/**
	 * This overload of doPost runs a GET with a plain DefaultHttpClient instead of
	 * getNewHttpClient, then parses a 200 body into jsonResponse. Replies other than 200 are not
	 * logged, and responseContent is left untouched.
	 */
	public boolean doPost(HttpGet httpGet) {
		boolean success = false;
		if (!MApplication.getInstance().isNetworkAvailable(context)) {
			DalriLorUtil.toastMessage(context, "暂时没有可用的网络", tag, "");
		} else {

			jsonResponse = null;
			HttpClient httpClient = new DefaultHttpClient();
			try {
				HttpResponse respone = httpClient.execute(httpGet);
				int resultCode = respone.getStatusLine().getStatusCode();
				if (resultCode == 200) {
					String result = EntityUtils.toString(respone.getEntity(),
							"utf-8");
					jsonResponse = new JSONObject(result);
					System.out.println("--------获取codejson-------------" + result);
					success = true;
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return success;
	}
}
