package com.dalrilor.base.net;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dalrilor.base.model.gson.StatusModel;
import com.dalrilor.base.utils.PreferenceStore;
import com.dalrilor.base.utils.io.AssetReader;
import com.dalrilor.base.widget.SingleToast;
import com.google.gson.Gson;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 使用  OkHttp  发送请求
 * 
 */
public class OkHttpApiClient
{
	/**
	 * Replaced in the constructor by a client with 30-second timeouts, so this default instance is
	 * never used for requests.
	 */
	private OkHttpClient client = new OkHttpClient();
	/**
	 * Static, so each new instance overwrites the tag for every existing instance.
	 */
	private static String tag;
	private JSONObject jsonResponse;
	private Context activity;
	/**
	 * Holds the most recent response, including non-successful ones.
	 */
	private Response lastResponse;

	public OkHttpApiClient(String tag, Context activity)
	{
		OkHttpApiClient.tag = tag;
		this.activity = activity;
		this.client = new OkHttpClient.Builder().connectTimeout(30, TimeUnit.SECONDS).writeTimeout(30, TimeUnit.SECONDS)
				.readTimeout(30, TimeUnit.SECONDS).build();
	}

	/**
	 * 发送请求获取json
	 * 
	 * @param url
	 * @return
	 */
	public boolean requestJson(String url)
	{
		if (AssetReader.isNetworkAvailable(activity))
		{
			try
			{
				Request request = new Request.Builder().url(url).build();
				lastResponse = client.newCall(request).execute();
				if (lastResponse.isSuccessful())
				{
					// The body can be read only once, so the text goes straight into jsonResponse.
					jsonResponse = new JSONObject(lastResponse.body().string());
					StatusModel statusModel = new Gson().fromJson(jsonResponse.toString(), StatusModel.class);
					if (statusModel.getStatus() != null)
					{
						if (statusModel.getStatus().getError_code() == 9)
						{
							 Intent intent = new Intent("dalrilor_autologin");
							 activity.sendBroadcast(intent);
						}
						else
						{
							return true;
						}
					}
					else
					{
						return true;
					}
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			catch (IOException e)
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
	
	/**
	 * 发起请求获取json，失败或超时时打印日志
	 * 
	 * @param url
	 * @return
	 */
	public boolean requestJsonWithLog(String url)
	{
		if (AssetReader.isNetworkAvailable(activity))
		{
			try
			{
				Request request = new Request.Builder().url(url).build();
				lastResponse = client.newCall(request).execute();
				if (lastResponse.isSuccessful())
				{
					String logString=lastResponse.body().string();
					jsonResponse = new JSONObject(logString);
					StatusModel statusModel = new Gson().fromJson(jsonResponse.toString(), StatusModel.class);
					if (statusModel.getStatus() != null)
					{
						if (statusModel.getStatus().getError_code() == 9)
						{
							 Intent intent = new Intent("dalrilor_autologin");
							 activity.sendBroadcast(intent);
						}
						else
						{
							return true;
						}
					}
					else
					{
						return true;
					}
				}
				else
				{
					Log.e("syp","链接失败或者超时了");
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			catch (SocketTimeoutException e)
			{
				// SocketTimeoutException is a subclass of IOException, so this catch must stay
				// before the IOException one.
				e.printStackTrace();
				Log.e("syp","链接超时");
			}
			catch (IOException e)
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

	/**
	 * 请求是否成功
	 * @return
	 */
	public Boolean isSucceed()
	{
		// 未连接异常则不先读取json
		if (jsonResponse == null)
		{
			return false;
		}

		try
		{
			// Only a succeed value of exactly 1 counts; a missing status or succeed key gives
			// false.
			int succeed = jsonResponse.getJSONObject("status").getInt("succeed");
			return succeed == 1;
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		return false;
	}

	public JSONObject getJsonResponse()
	{
		return jsonResponse;
	}

	/**
	 * 获取第几页
	 * @return
	 */
	public String getPage()
	{
		// 未连接异常则不先读取json
		if (jsonResponse == null)
		{
			return "";
		}

		try
		{
			String page;
			page = jsonResponse.getJSONObject("pager").getString("page");
			return page;
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return "";
	}

	public String getResponseString()
	{
		String returnString = "";
		try
		{
			// With no response yet, toString on null throws, and the catch returns "".
			returnString = jsonResponse.toString();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return returnString;
	}

	public String getErrorDesc()
	{
		// 未连接异常则不先读取json
		if (jsonResponse == null)
		{
			return "";
		}
		
		String error_desc = "";
		try
		{
			error_desc = jsonResponse.getJSONObject("status").getString("error_desc");
			// The login-required message passes through unchanged, while the WeChat authentication
			// failure message is returned as "".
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

	public String getData()
	{
		// 未连接异常则不先读取json
		if (jsonResponse == null)
		{
			return "";
		}
		
		String error_desc = "";
		try
		{
			error_desc = jsonResponse.getString("data");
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
	 * 从Json的 data 中读取 number，保存为未读消息数并返回
	 * 
	 * @return
	 */
	public int getUnreadCount()
	{
		int length = 0;
		// 未连接异常则不先读取json
		if (jsonResponse == null)
		{
			return length;
		}

		try
		{
			JSONObject object = jsonResponse.getJSONObject("data");
			String number = object.getString("number");
			length = Integer.valueOf(number);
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
	
	public int getSucceedCode()
	{
		// -1 means no response has been parsed yet; a missing key also leaves -1.
		int succeed = -1;
		// 未连接异常则不先读取json
		if (jsonResponse == null)
		{
			return succeed;
		}
		
		try
		{
			succeed = jsonResponse.getJSONObject("status").getInt("succeed");
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return succeed;
	}

	public String getErrorCode()
	{
		// 未连接异常则不先读取json
		if (jsonResponse == null)
		{
			return "";
		}
		
		String error_code = "";
		try
		{
			error_code = jsonResponse.getJSONObject("status").getString("error_code");
		}
		catch (JSONException e)
		{
			e.printStackTrace();
			// When the key is missing, a user-facing message is returned in place of a code.
			error_code = "网络异常,请稍后重试!";
		}
		return error_code;
	}

	// 调用方使用的其它名称
	public boolean request(String url) { return requestJson(url); }
	public Boolean isSuccess() { return isSucceed(); }
	public JSONObject getResponseJson() { return jsonResponse; }
	public String getResultString() { return getPage(); }
	public String getErrorMessage() { return getErrorDesc(); }
	public String getMessage() { return getErrorDesc(); }
	public String getCode() { return getErrorCode(); }
	public int getStatus() { return getSucceedCode(); }
	public int getCardCount() { return getSucceedCode(); }

	// 获得 okHttpClient 对象，对其整个客户端操作
	public OkHttpClient getClient()
	{
		return client;
	}

}
