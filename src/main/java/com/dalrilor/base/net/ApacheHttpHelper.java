/*
 * Sends HTTP requests on behalf of an Activity and keeps the last response body in responseText
 * and, for JSON calls, its parsed form in json. executeGet and executePost run synchronously and
 * reset json first. The accessors then read status.succeed, status.error_code, status.error_desc,
 * pager.page, data and data.number from that object, and each returns a default when json is null.
 * getHttpClient lazily builds one pooled client that the POST paths share. getAsync hands a GET to
 * xUtils HttpUtils and returns straight away. MessageHandler and RequestRunnable run a POST on a
 * worker thread through static pendingUrl and asyncResponse.
 */
package com.dalrilor.base.net;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.dalrilor.base.model.gson.StatusModel;
import com.dalrilor.base.utils.DalriLorUtil;
import com.dalrilor.base.utils.PreferenceStore;
import com.dalrilor.base.utils.io.AssetReader;
import com.dalrilor.base.widget.SingleToast;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ApacheHttpHelper
{
	/**
	 * Static, so each new helper replaces the log tag that every other instance uses too.
	 */
	private static String tag;
	private static HttpClient httpClient;
	private static final int MSG_NO_NETWORK = 0;
	private static final int MSG_RESPONSE_READY = 1;
	private String responseText;
	private JSONObject json;
	Activity activity;
	private HttpResponse asyncResponse;
	private Handler handler ;
	/**
	 * Static target URL for RequestRunnable's POST, shared by all instances.
	 */
	private static String pendingUrl = "";
	private static Boolean enabled = true;

	public ApacheHttpHelper(String tag, Activity activity)
	{
		ApacheHttpHelper.tag = tag;
		this.activity = activity;
	}
	
	/**
	 * Synchronized so that concurrent first calls build a single client. The pool wait is 1500 ms,
	 * the connect timeout 3000 ms and the socket read timeout 10000 ms. At most 100 connections
	 * are allowed in total and per route. Redirects are not followed, so a 3xx reply lands in the
	 * callers' non-200 branch.
	 */
	public static  synchronized HttpClient getHttpClient()
	{
		if (httpClient == null)
		{
			HttpParams params = new BasicHttpParams();
			ConnManagerParams.setTimeout(params, 1500);
			HttpConnectionParams.setConnectionTimeout(params, 3000);
			HttpConnectionParams.setSoTimeout(params, 10000);
			ConnManagerParams.setMaxConnectionsPerRoute(params, new ConnPerRouteBean(100));
			ConnManagerParams.setMaxTotalConnections(params, 100);
			HttpProtocolParams.setUseExpectContinue(params, true);
			HttpConnectionParams.setStaleCheckingEnabled(params, false);
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, HTTP.ISO_8859_1);
			HttpClientParams.setRedirecting(params, false);
			HttpProtocolParams.setUserAgent(params, "Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.2) " +
					"Gecko/20100115 Firefox/3.6");
			HttpConnectionParams.setTcpNoDelay(params, true);
			HttpConnectionParams.setSocketBufferSize(params, 8192);
			SchemeRegistry registry = new SchemeRegistry();
			registry.register(new Scheme("http",(SocketFactory) PlainSocketFactory.getSocketFactory(),
				80));
			registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
			ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, registry);
			httpClient = new DefaultHttpClient(ccm, params);
		}
		return httpClient;
	}

	public String getResponseText()
	{
		return responseText;
	}

	/**
	 * Returns the same field as getResponseText.
	 */
	public String getResponse() { return responseText; }


	/**
	 * 请求是否成功
	 * @return
	 */
	public Boolean isSucceed()
	{
		// 未连接异常则不先读取json
		if (json == null)
		{
			return false;
		}

		try
		{
			// Expects a body like {"status":{"succeed":1}}. A missing status object or a
			// non-integer succeed throws JSONException, which ends at the final false.
			int succeed = json.getJSONObject("status").getInt("succeed");
			return succeed == 1;
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		return false;
	}
	
	public int getSucceedCode()
	{
		// -1 means no JSON, or no readable status.succeed, which keeps it apart from a server
		// value of 0.
		int succeed = -1;
		if (json != null)
		{
			try
			{
				succeed = json.getJSONObject("status").getInt("succeed");
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		return succeed;
	}

	/**
	 * 获取第几页
	 * @return
	 */
	public String getPage()
	{
		// 未连接异常则不先读取json
		if (json == null)
		{
			return "";
		}

		try
		{
			String page;
			page = json.getJSONObject("pager").getString("page");
			return page;
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return "";
	}

	public String getErrorCode()
	{
		// 未连接异常则不先读取json
		if (json == null)
		{
			return "";
		}
		
		String error_code = "";
		try
		{
			// Empty only when json is null. If the status object or error_code is missing, the
			// catch below substitutes a fixed network-error message.
			error_code = json.getJSONObject("status").getString("error_code");
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			error_code = "网络异常,请稍后重试!";
		}
		return error_code;
	}

	public String getErrorDesc()
	{
		// 未连接异常则不先读取json
		if (json == null)
		{
			return "";
		}
		
		String error_desc = "";
		try
		{
			error_desc = json.getJSONObject("status").getString("error_desc");
			// The first message passes through unchanged, while the second is replaced by an empty
			// string so callers have no text to show for it.
			if (error_desc.equals("请先登录后再操作"))
			{
			}
			else if (error_desc.equals("微信服务器认证故障，请刷新重试或其他方式登录"))
			{
				error_desc = "";
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return error_desc;
	}

	public JSONObject getJsonResult()
	{
		return json;
	}

	public String capitalize(String s)
	{
		// Needs a non-empty string: "abc" gives "Abc", but "" fails in substring(0, 1).
		return s.substring(0, 1).toUpperCase() + s.substring(1);
	}

	/**
	 * 以 GET 方式创建HttpRequest
	 * @param httpGet 
	 * @return 是否成功提交请求
	 */
	public boolean executeGet(HttpGet httpGet)
	{
		// With no network the method shows a toast and returns false without clearing json, so the
		// accessors still read the previous body.
		if (AssetReader.isNetworkAvailable(activity))
		{
			// Cleared before sending, so a failed request leaves every accessor at its default.
			json = null;
			// GET uses a new default client on each call, not the pooled one with the timeouts
			// above.
			HttpClient httpClient = new DefaultHttpClient();
			try
			{
				HttpResponse response = httpClient.execute(httpGet);
				int responseCode = response.getStatusLine().getStatusCode();
				if (responseCode == HttpStatus.SC_OK)
				{
					responseText = EntityUtils.toString(response.getEntity(), "utf-8");
					// If the body is not valid JSON, responseText already holds it but json stays
					// null and the method returns false.
					json = new JSONObject(responseText);
					Log.i("----1---", "doget"+responseText);
					return true;
				}
			}
			catch (ClientProtocolException e)
			{
				e.printStackTrace();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			SingleToast.getInstance().showToast("暂时没有可用的网络");
		}
		return false;
	}
	
	public void getAsync(String url, ResultCallback callback)
	{
		getAsyncWithTimeout(url, callback, -1);
	}
	
	public void getAsyncWithTimeout(String url, ResultCallback callback, int timeout) 
	{
		// -1 selects the 10-second default; any other value is taken as seconds, for example 5
		// becomes 5000 ms for HttpUtils.
		if (timeout == -1)
		{
			timeout = 10; // 默认10秒超时
		}
		HttpUtils httpUtils = new HttpUtils(timeout * 1000);
		// The result reaches the caller's callback through StatusCallback, which also gets this
		// helper.
		httpUtils.send(HttpRequest.HttpMethod.GET, url, new StatusCallback(this, callback));
	}

	/**
	 * 以 POST 方式提交请求
	 * @param httpPost
	 * @return 是否请求成功
	 */
	public boolean executePost(HttpPost httpPost)
	{
		if (AssetReader.isNetworkAvailable(activity))
		{
			json = null;
			// POST shares the pooled client from getHttpClient.
			HttpClient httpClient = getHttpClient();
			try
			{
				HttpResponse response = httpClient.execute(httpPost);
				int responseCode = response.getStatusLine().getStatusCode();
				if (responseCode == HttpStatus.SC_OK)
				{
					responseText = EntityUtils.toString(response.getEntity(), "utf-8");
					json = new JSONObject(responseText);
					// The body is parsed twice: as a JSONObject for the accessors and through Gson
					// only to read status.error_code. A body with no status object returns true.
					StatusModel statusModel = new Gson().fromJson(responseText, StatusModel.class);
					if (statusModel.getStatus() != null)
					{
						// An error_code of 9 sends the "dalrilor_autologin" broadcast and returns
						// false, but json and responseText keep the body.
						if (statusModel.getStatus().getError_code() == 9)
						{
							 Intent intent = new Intent("dalrilor_autologin");
							 activity.sendBroadcast(intent);
							return false;
						}
					}
					return true;
				}
				else
				{
					DalriLorUtil.logError(tag, "请求失败 : responseCode＝" + responseCode);
					// Reading the entity to its end releases the connection back to the shared
					// pool.
					if (response.getEntity() != null)
					{
						response.getEntity().consumeContent();
					}
				}
			}
			catch (ClientProtocolException e)
			{
				DalriLorUtil.logError(tag, "请求失败1 : " + e.getMessage());
				e.printStackTrace();
			}
			catch (IOException e)
			{
				DalriLorUtil.logError(tag, "请求失败2 : " + e.getMessage());
				e.printStackTrace();
			}
			catch (JSONException e)
			{
				DalriLorUtil.logError(tag, "请求失败3 : " + e.getMessage());
				e.printStackTrace();
			}
			catch (Exception e)
			{
				DalriLorUtil.logError(tag, "请求失败4 : " + e.getMessage());
				e.printStackTrace();
			}
		}
		else
		{
			SingleToast.getInstance().showToast("暂时没有可用的网络");
		}
		return false;
	}

	/**
	 * 以非json的方式获取网站返回的字符串
	 * @param url
	 * @return
	 */
	public boolean postForText(String url)
	{
		// Does not touch json, so after this call the JSON accessors still describe an earlier
		// response while responseText holds the new text.
		if (AssetReader.isNetworkAvailable(activity))
		{
			// Empty POST with no body or parameters.
			HttpPost httpPost = new HttpPost(url);
			HttpClient httpClient = getHttpClient();
			try
			{
				HttpResponse response = httpClient.execute(httpPost);
				int responseCode = response.getStatusLine().getStatusCode();
				if (responseCode == HttpStatus.SC_OK)
				{
					responseText = EntityUtils.toString(response.getEntity(), "utf-8");
					return true;
				}
				else
				{
					DalriLorUtil.logError(tag, "请求失败 : responseCode");
					if (response.getEntity() != null)
					{
						response.getEntity().consumeContent();
					}
				}
			}
			catch (ClientProtocolException e)
			{
				e.printStackTrace();
			}
			catch (IOException e)
			{
				// Only I/O failures show the "unstable network" message; protocol errors are only
				// printed.
				DalriLorUtil.logAndToast(activity, "网络不稳定", tag, "");
				e.printStackTrace();
			}
		}
		else
		{
			SingleToast.getInstance().showToast("暂时没有可用的网络");
		}
		return false;
	}

	/**
	 * 从Json的 data 中读取 number，保存为未读消息数并返回
	 * 
	 * @return
	 */
	public int getUnreadCount()
	{
		int length = 0;
		// 未连接异常则不先读取json
		if (json == null)
		{
			return length;
		}

		try
		{
			JSONObject object = json.getJSONObject("data");
			String number = object.getString("number");
			length = Integer.valueOf(number);
			// For {"data":{"number":"3"}} this returns 3 and stores "3" under the preference key
			// no_read_message. A non-numeric value throws in Integer.valueOf before this line, so
			// nothing is stored and the method returns 0.
			PreferenceStore.putString(activity, "no_read_message", number);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		catch (NumberFormatException e)
		{
			e.printStackTrace();
		}
		return length;
	}

	public String getData()
	{
		// 未连接异常则不先读取json
		if (json == null)
		{
			return "";
		}
		
		String error_desc = "";
		try
		{
			// Returns the data member as text, so an object or array value comes back as its JSON
			// string, and a missing key gives "".
			error_desc = json.getString("data");
			if (error_desc.equals("请先登录后再操作"))
			{
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return error_desc;
	}
	/**
	 * 避免不信任的安全证书
	 * @return
	 */
	public static HttpClient createPlainClient() 
	{
		HttpParams params = new BasicHttpParams();
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, HTTP.ISO_8859_1);
		HttpProtocolParams.setUseExpectContinue(params, true);
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", (SocketFactory) PlainSocketFactory.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https",  SSLSocketFactory.getSocketFactory(), 443));
		ClientConnectionManager ccm = new ThreadSafeClientConnManager(params, schemeRegistry);
		return new DefaultHttpClient(ccm, params);
	}

	/**
	 * Runs on the looper of the thread that created it and turns the worker's result codes into UI
	 * effects.
	 */
	private class MessageHandler extends Handler
	{

		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
				case MSG_NO_NETWORK:
					SingleToast.getInstance().showToast("暂时没有可用的网络");
					break;
				case MSG_RESPONSE_READY:
					try
					{
						// asyncResponse is set by RequestRunnable before it sends this message.
						// The body is stored as plain text and is not parsed into json.
						responseText = EntityUtils.toString(asyncResponse.getEntity(), "utf-8");
					}
					catch (ParseException e)
					{
						e.printStackTrace();
					}
					catch (IOException e)
					{
						e.printStackTrace();
					}
					break;
				default:
					break;
			}
		}

	}

	private class RequestRunnable implements Runnable
	{

		@Override
		public void run()
		{
			// The looper is prepared before the request and looped after it, so this thread keeps
			// running and processing its queue after the POST until that looper is quit.
			Looper.prepare();
			if (AssetReader.isNetworkAvailable(activity))
			{
				try
				{
					// Reads the static pendingUrl, so helpers running at the same time all post to
					// whichever URL was set last.
					HttpPost httpPost = new HttpPost(pendingUrl);
					asyncResponse = getHttpClient().execute(httpPost);
					int responseCode = asyncResponse.getStatusLine().getStatusCode();
					if (responseCode == HttpStatus.SC_OK)
					{
						handler.sendEmptyMessage(MSG_RESPONSE_READY);
					}
					else
					{
						// Any non-200 status is reported with the same no-network toast as a
						// missing connection.
						handler.sendEmptyMessage(MSG_NO_NETWORK);
					}
				}
				catch (ClientProtocolException e)
				{
					e.printStackTrace();
					handler.sendEmptyMessage(MSG_NO_NETWORK);
				}
				catch (IOException e)
				{
					e.printStackTrace();
					handler.sendEmptyMessage(MSG_NO_NETWORK);
				}
			}
			else
			{
				handler.sendEmptyMessage(MSG_NO_NETWORK);
			}
			Looper.loop();
		}
	}
}
