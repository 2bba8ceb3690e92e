/*
 * Sends HTTP requests for a screen and keeps the latest reply in instance fields, which the
 * getters then read. Each of doGet, doPost and doPostArray first asks MyApplication whether a
 * network is available. If none is, it shows a toast and returns false; otherwise it executes the
 * request and, on status 200, keeps the body. doGet and doPost also parse it into a JSONObject.
 * The getters read the "status", "pager" and "data" objects of that parsed reply, so call them
 * after a successful request; with no reply they return "", -1, 0 or false. doPost, doPostArray
 * and MyRunnable share the single static client built by getNewHttpClient.
 */
package com.dalrilor.views.conn;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dalrilor.views.service.MyApplication;
import com.dalrilor.views.utils.AccessSSOKeeper;
import com.dalrilor.views.utils.DalriLorUtil;
import com.dalrilor.views.utils.StringUtilsTools;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRoute;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 连接网络层
 * */
public class DalriLorHttpCommon {

	/**
	 * These values match the msg.what codes that MyHandler switches on: 0 for failure, 1 for
	 * success.
	 */
	private static final int FALSE_MESSAGE = 0;
	private static final int TRUE_MESSAGE = 1;
	
	/**
	 * Static, so every instance shares it and each constructor overwrites it; it labels toasts and
	 * error logs.
	 */
	private static String tag;
	/**
	 * URL that MyRunnable posts to.
	 */
	private static String http = "";
	
	/**
	 * Raw reply body, set by doPost, doPostArray and MyHandler's success case.
	 */
	private  String responseContent;
	private  HttpResponse response;
	/**
	 * Parsed reply, reset to null at the start of doGet and doPost, so a failed request leaves the
	 * getters with no data.
	 */
	private  JSONObject jsonResponse;
	private  Activity context;
	private static Boolean result = true;
	private Handler myHandler;
	/**
	 * Built lazily by getNewHttpClient and then reused by every instance.
	 */
	private static HttpClient httpclient;
	
	public DalriLorHttpCommon(String tag , Activity context){
		DalriLorHttpCommon.tag = tag;
		this.context = context;
	}
	
	/**
	 * Synchronized so that two threads calling this at first use cannot build two clients.
	 */
	public static synchronized HttpClient getNewHttpClient() {
		if(httpclient == null){
			// Timeouts in milliseconds: 1500 to wait for a pooled connection, 2500 to connect and
			// 10000 to wait for data on the socket.
			HttpParams httpParams = new BasicHttpParams();
			// 从连接池获取连接的最长等待时间
			ConnManagerParams.setTimeout(httpParams, 1500);
			// 超时时间
			HttpConnectionParams.setConnectionTimeout(httpParams, 2500);
			// 最大socket连接时间
			HttpConnectionParams.setSoTimeout(httpParams, 10000);
			// 设定连接池线程访问池大小
			ConnPerRoute connPerRoute = new ConnPerRouteBean(100);
			// Both limits are 100, so a single host can take the whole pool.
			ConnManagerParams.setMaxConnectionsPerRoute(httpParams, connPerRoute);
			ConnManagerParams.setMaxTotalConnections(httpParams, 100);
			// 设置http相关属性
			HttpProtocolParams.setUseExpectContinue(httpParams, true);
			// With stale checking off, no extra check runs before each request reuses a pooled
			// connection.
			HttpConnectionParams.setStaleCheckingEnabled(httpParams, false);
			HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(httpParams, "UTF-8");
			// Redirects are not followed, so a 3xx reply reaches the callers' status check and
			// counts as a failure, like any other non-200 code.
			HttpClientParams.setRedirecting(httpParams, false);
			// 浏览器的代理
			String userAgent = "Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.2) Gecko/20100115 Firefox/3.6";
			HttpProtocolParams.setUserAgent(httpParams, userAgent);
			HttpConnectionParams.setTcpNoDelay(httpParams, true);
			HttpConnectionParams.setSocketBufferSize(httpParams, 8192);
			// 设置组件
			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			try {
				SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
				schemeRegistry.register(new Scheme("https", sf, 443));
				// The thread-safe manager pools connections so that several threads can use the
				// one shared client.
				ClientConnectionManager ccm = new ThreadSafeClientConnManager(httpParams, schemeRegistry);
				httpclient = new DefaultHttpClient(ccm, httpParams);
			} catch (Exception e) {
				// This fallback client uses library defaults and none of the parameters set above.
				httpclient = new DefaultHttpClient();
			}
		}
		return httpclient;
	}
	
	public String getResponseContent() {
		return responseContent;
	}

	/**
	 * True only when status.succeed equals 1; a missing object or key gives false.
	 */
	public  Boolean isStatus(){
		if(this.jsonResponse == null) return false;
		try {
			int code = this.jsonResponse.getJSONObject("status").getInt("succeed");
			if(code == 1){
				return true;
			}else{
				return false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return false;
	}
	
	/**
	 * 获取请求的状态码
	 * @return int
	 * */
	public  int getStatus(){
		// -1 means there is no parsed reply or the field is missing; otherwise the raw succeed
		// value is returned.
		int status = -1;
		if( ! (this.jsonResponse == null) ){
			try {
			   status = this.jsonResponse.getJSONObject("status").getInt("succeed");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} 
		return status;
	}
	
	/**
	 * Returns pager.page as text, or "" when the reply or the field is absent.
	 */
	public  String getPage(){
		if(this.jsonResponse == null) return "";
		String page = "";
		try {
			 page = this.jsonResponse.getJSONObject("pager").getString("page");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return page;
	}
	
	public  String geterror_code(){
		if(this.jsonResponse == null) return "";
		String errorCode = "";
		try {
			errorCode = this.jsonResponse.getJSONObject("status").getString("error_code");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return errorCode;
	}
	
	public  String geterror_desc(){
		if(this.jsonResponse == null) return "";
		String errroDesc = "";
		try {
			errroDesc = this.jsonResponse.getJSONObject("status").getString("error_desc");
			
			// One fixed message starts the re-login flow and is still returned, while another
			// fixed message is replaced by "" so that the caller shows nothing.
			if(errroDesc.equals("请先登录后再操作")){
				StringUtilsTools.getInstance(this.context).getReLogin();
			}else if(errroDesc.equals("微信服务器认证故障，请刷新重试或其他方式登录")){
				errroDesc = "";
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return errroDesc;
	}
	
	/**
	 * 获得response的JSON对象
	 * */
	public  JSONObject getResponse(){
		return this.jsonResponse;
	}
	
	/**
	 * 首字母大写
	 * */
	public  String ucfirst(String str){
		// Example: "abc" gives "Abc". An empty string throws StringIndexOutOfBoundsException, and
		// null throws NullPointerException.
		return str.substring(0,1).toUpperCase()+str.substring(1);
	}
	
	public boolean doGet(HttpGet httpGet) {
		boolean result = false;
		if (!MyApplication.getInstance().isNetworkAvailable(this.context)) {
			DalriLorUtil.toastMessage(this.context, "暂时没有可用的网络", tag,  "");
		} else {
			this.jsonResponse = null;
			// This uses a new default client rather than the shared one, so the pool, timeout and
			// redirect settings do not apply here.
			HttpClient httpClient = new DefaultHttpClient();
			try {
				  HttpResponse respone = httpClient.execute(httpGet);
					// Any code other than 200 leaves result false and jsonResponse null.
					if (respone.getStatusLine().getStatusCode() == 200) {
						String body = EntityUtils.toString(respone.getEntity(),"utf-8");
						this.jsonResponse = new JSONObject(body);
						result = true;
					}
			  } catch (ClientProtocolException e) {
				    e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
		}
		return result;
	}
	
	/**
	 * 发送POST请求
	 * @param method
	 * @return 请求是否成功
	 */
	public  boolean doPost(HttpPost method) {
		boolean result = false;
		if (!MyApplication.getInstance().isNetworkAvailable(this.context)) {
			DalriLorUtil.toastMessage(this.context, "暂时没有可用的网络", tag, "");
		} else {
			//初始化请求结果为null
			this.jsonResponse = null;
			try {
				HttpResponse response = DalriLorHttpCommon.getNewHttpClient().execute(method);
				//判断CiLiNi服务器返回状态码是否正常
				if (response.getStatusLine().getStatusCode() == 200) {
					this.responseContent = EntityUtils.toString(response.getEntity(),"utf-8");
					// If the body is not a JSON object, responseContent still holds the text but
					// the method returns false.
					this.jsonResponse = new JSONObject(this.responseContent);
					result = true;
				} else {
					DalriLorUtil.appLogE(tag, "请求失败 : responseCode");
					// Consuming the entity releases the connection back to the shared pool.
					if (response.getEntity() != null) response.getEntity().consumeContent();
				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * 发送POST请求
	 * @param url
	 * @return 请求是否成功
	 * 
	 * 返回数组的 POST 请求
	 * */
	public  boolean doPostArray(String url) {
		boolean result = false;
		if (!MyApplication.getInstance().isNetworkAvailable(this.context)) {
			DalriLorUtil.toastMessage(this.context, "暂时没有可用的网络", tag,  "");
		} else {
			// Only the raw text is kept here; jsonResponse is not touched, so the JSON getters
			// still reflect the earlier reply.
			HttpPost method = new HttpPost(url);
			try {
				HttpResponse response = DalriLorHttpCommon.getNewHttpClient().execute(method);
				if (response.getStatusLine().getStatusCode() == 200) {
					this.responseContent = EntityUtils.toString(response.getEntity(),"utf-8");
					result = true;
				}else {
					DalriLorUtil.appLogE(tag, "请求失败 : responseCode");
					if (response.getEntity() != null) response.getEntity().consumeContent();
				}
				
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				// Unlike the other request methods, an I/O failure here also shows a toast.
				DalriLorUtil.toastMessage(this.context, "网络不稳定", tag, "");
				e.printStackTrace();
			}
		}
		return result;
	}
	
	/**
	 * 返回未读信息条数
	 * */
	public int getNumber(){
		// Reads data.number as text and converts it to an int; with no reply the result stays 0.
		int number = 0;
		if(this.jsonResponse != null){
			try {
				// A value that is not an integer is not stored, and 0 is returned.
				String num = jsonResponse.getJSONObject("data").getString("number");
				number = Integer.valueOf(num);
				//存储未读信息 
				AccessSSOKeeper.write(context,"no_read_message", num);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return number;
	}
	
	
	public  String getData(){
		 String data = "";
		 if(this.jsonResponse == null) return data;
		 try {
			// getString also returns non-string values such as nested objects, converted to their
			// JSON text.
			data = this.jsonResponse.getString("data");
			// A fixed message in place of real data starts the re-login flow; the text is still
			// returned.
			if(data.equals("请先登录后再操作")){
				StringUtilsTools.getInstance(this.context).getReLogin();
			}
		 } catch (JSONException e) {
			e.printStackTrace();
		 }
		 return data;
	}
	
	private class MyHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 根据返回的结果做出响应并且针对错误返回进行处理
			switch (msg.what) {
			// 网络不可用或请求失败
			case 0:
				DalriLorUtil.toastMessage(DalriLorHttpCommon.this.context, "暂时没有可用的网络", tag, "");
				break;
			case 1:
				// 转换返回的数据
				try {
					// Reads the body of the response stored by MyRunnable; this runs on whichever
					// thread's looper the handler is bound to.
					DalriLorHttpCommon.this.responseContent = EntityUtils.toString(DalriLorHttpCommon.this.response.getEntity(), "utf-8");
				} catch (ParseException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 网络请求
	 */
	private class MyRunnable implements Runnable{
		@Override
		public void run() {
			// Prepares a looper so that this worker thread has a message queue of its own.
			Looper.prepare();
			if (!MyApplication.getInstance().isNetworkAvailable(DalriLorHttpCommon.this.context)) {
				DalriLorHttpCommon.this.myHandler.sendEmptyMessage(0);
			} else {
				try {
					HttpPost method = new HttpPost(http);
					DalriLorHttpCommon.this.response =DalriLorHttpCommon.getNewHttpClient().execute(method);
					// Only status 200 sends the success message; any other code and any exception
					// send 0, which shows the no-network toast.
					if (DalriLorHttpCommon.this.response.getStatusLine().getStatusCode() == 200) {
						DalriLorHttpCommon.this.myHandler.sendEmptyMessage(1);
					}else DalriLorHttpCommon.this.myHandler.sendEmptyMessage(0);
				} catch (ClientProtocolException e) {
					e.printStackTrace();
					DalriLorHttpCommon.this.myHandler.sendEmptyMessage(0);
				} catch (IOException e) {
					e.printStackTrace();
					DalriLorHttpCommon.this.myHandler.sendEmptyMessage(0);
				}
			}
			// Blocks this thread, processing its message queue until the looper is quit.
			Looper.loop();
		}
		
	};
}
