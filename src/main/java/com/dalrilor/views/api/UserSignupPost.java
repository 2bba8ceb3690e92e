/*
 * Sends POST requests whose parameters travel in the URL query, all through one shared
 * DalriLorHttpCommon, and turns the JSON reply into a LoginResponseModel. getMobileverify and
 * doPostusermessage each pack their inputs into a JSON object and URL-encode it into the p
 * parameter. Each reports success only when the post succeeds and the client then reports a good
 * status. getUsermessageResponse reads the reply that the last post left in clnHttp, so it must
 * run after doPostusermessage on the same instance. Values kept through AccessSSOKeeper feed both
 * the request and the parsed result.
 */
package com.dalrilor.views.api;

import android.app.Activity;

import com.dalrilor.views.api.model.LoginResponseModel;
import com.dalrilor.views.conn.DalriLorHttpCommon;
import com.dalrilor.views.utils.AccessSSOKeeper;
import com.dalrilor.views.utils.DalriLorUtil;
import com.dalrilor.views.utils.SystemConfig;

import java.net.URLEncoder;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户登录请求
 */
public class UserSignupPost {
	
	// 网络请求对像
	public DalriLorHttpCommon clnHttp = null;
	
	private Activity context = null;
	private final String TAG = "SSOLoginPost";
	/**
	 * Set once in the constructor. Each request appends r=... to it directly with no separator, so
	 * the configured value must already end where a query parameter can begin.
	 */
	private String serverUrl = null;

	//请求响应参数
	private LoginResponseModel login=null;
	public UserSignupPost(Activity context){
		this.context = context;
		// After each doPost this client holds the status flag and the parsed response that the
		// boolean methods and getUsermessageResponse read.
		this.clnHttp = new DalriLorHttpCommon("SSOLoginPost", context);
		this.serverUrl = SystemConfig.instance().getValue("ex_yiiserverURL");

	}
	
	/**
	 * 获取验证码
	 * @return
	 */
	public Boolean getMobileverify(String mobile,String type,String sender) {
		// Stays false on any exception, including a JSONException from put or one thrown inside
		// doPost.
		Boolean ismobileverify = false;
		try {
			JSONObject obj = new JSONObject();
			obj.put("mobile", mobile);
			obj.put("type", type);
			obj.put("sender", sender);

			// URLEncoder escapes the braces, quotes and colons so that the whole JSON travels as
			// one query value. The single-argument form uses the platform default charset.
			String json_encoder = URLEncoder.encode(obj.toString());
			String http = this.serverUrl + "r=misc/mobileverify"+"&p="
					+ json_encoder;
			System.out.println("获取验证码 = " + obj.toString());
			System.out.println("获取验证码 = " + http);
			// The && short-circuits, so isStatus is checked only after doPost returns true, and
			// both must hold for the result to be true.
			if (this.clnHttp.doPost(new HttpPost(http)) && this.clnHttp.isStatus()) {				
				ismobileverify =true;
			}

		} catch (Exception e) {
			ismobileverify= false;
			e.printStackTrace();
		}
		return ismobileverify;
	}

	/**
	 * 注册信息
	 * @return
	 */
	public boolean doPostusermessage() {
		boolean  ismobileverify=false;
		// The saved login_response value is turned back into a LoginResponseModel. Its uid goes
		// into the JSON and its token into the URL. This line sits outside the try, so an
		// exception here reaches the caller instead of yielding false.
		LoginResponseModel login = (LoginResponseModel) DalriLorUtil.stringToObject(AccessSSOKeeper.red(this.context,"login_response"));	
		try {
			JSONObject obj = new JSONObject();
			obj.put("uid",login.getUid() );
			
			// For example, {"uid":"7"} becomes %7B%22uid%22%3A%227%22%7D in the p parameter.
			String json_encoder = URLEncoder.encode(obj.toString());
			String http = this.serverUrl + "r=misc/userinfo"+"&token="+login.getToken() +"&p="
					+ json_encoder;
			System.out.println("sso获取用户信息4.2json= " + obj.toString());
			if (this.clnHttp.doPost(new HttpPost(http)) && this.clnHttp.isStatus()) {	
				ismobileverify=true;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return ismobileverify;
	}
	/**
	 * 
	 * 获取注册信息的响应对象
	 * @return
	 */
	public LoginResponseModel getUsermessageResponse(String type){
		// Returns null when the status is bad, when data is missing or JSON null, or when a
		// JSONException is thrown. Otherwise it returns a new model, which also replaces the login
		// field.
		try {
			// 判断状态码是否正常
			if (this.clnHttp.isStatus()) {
				if (!this.clnHttp.getResponse().isNull("data")) {
					JSONObject data = this.clnHttp.getResponse().getJSONObject("data");
				login=new LoginResponseModel();
				// uid and token come from the AccessSSOKeeper keys user_uid and user_token, not
				// from this reply.
				login.setUid(AccessSSOKeeper.red(this.context, "user_uid"));
				login.setToken(AccessSSOKeeper.red(this.context,"user_token"));
				// When info is absent, the model is returned with only uid and token set and no
				// login type.
				if (!data.isNull("info")) {					
					JSONObject info = data.getJSONObject("info");
					// isNull is true both for a missing key and for JSON null, so each field is
					// copied only when the server sent a value and otherwise stays unset.
					if (!info.isNull("username")) {
						this.login.setUsername(info.getString("username"));
					}
					if (!info.isNull("email")) {
						this.login.setEmail(info.getString("email"));
					}
					if (!info.isNull("emailstatus")) {
						this.login.setEmailstatus(info.getString("emailstatus"));
					}
					if (!info.isNull("mobile")) {
						this.login.setMobile(info.getString("mobile"));
					}
					if (!info.isNull("mobilestatus")) {
						this.login.setMobilestatus(info.getString("mobilestatus"));
					}
					if (!info.isNull("regdate")) {
						this.login.setRegdate(info.getString("regdate"));
					}
					if (!info.isNull("credits")) {
						this.login.setCredits(info.getString("credits"));
					}
					if (!info.isNull("password")) {
						this.login.setPassword(info.getString("password"));
					}
					if (!info.isNull("weixin")) {
						this.login.setWeixin(info.getString("weixin"));
					}
					if (!info.isNull("weixinnickname")) {
						this.login.setWeixinnickname(info.getString("weixinnickname"));
					}
					if (!info.isNull("encryptid")) {
						this.login.setEncryptid(info.getString("encryptid"));
						// encryptid is also written under user_encryptid, so it stays available
						// after this response object is gone.
						AccessSSOKeeper.write(this.context, "user_encryptid", info.getString("encryptid"));
					}
					//添加注册类型
					login.setLoginType(type);
				}
					return login;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

}
