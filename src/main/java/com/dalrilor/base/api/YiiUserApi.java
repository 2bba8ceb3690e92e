/*
 * Talks to a second server, configured as ex_yiiserverURL and addressed by r= routes, to send
 * verification codes and fetch user info. fetchUserInfo records the login type and sends the
 * request. getCachedLogin then parses the client's last response into a LoginModel and puts that
 * login type back on it, so the two must be called in that order on the same instance.
 */
package com.dalrilor.base.api;

import android.app.Activity;

import com.dalrilor.base.model.gson.LoginModel;
import com.dalrilor.base.net.OkHttpApiClient;
import com.dalrilor.base.utils.SystemConfig2;
import com.google.gson.Gson;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 获取验证码/用户信息
 *
 */
public class YiiUserApi
{
	private String yiiServerUrl ;
	private Activity activity = null ;
	public OkHttpApiClient http = null ;
	private LoginModel loginModel;
	private String loginType;
	private final String requestName = "SSOLoginPost" ;
	
	public YiiUserApi(Activity act)
	{
		activity = act ;

		http = new OkHttpApiClient(requestName,act) ;
		yiiServerUrl = SystemConfig2.getInstance().getConfigValue("ex_yiiserverURL", act) ;
	}
	
	
	public Boolean sendVerifyCode(String mobile,String type,String sender){
		try
		{
			JSONObject dic = new JSONObject() ;
			dic.put("mobile", mobile) ;
			dic.put("type", type) ;
			dic.put("sender", sender) ;
			
			
			String httpUrl = this.yiiServerUrl + "r=misc/mobileverify&p=" + URLEncoder.encode(dic.toString(),"UTF-8") ;
			System.out.println("获取验证码 = " + dic.toString()) ;
			System.out.println("获取验证码 = " + httpUrl) ;

			if (http.requestJsonWithLog(httpUrl) && this.http.isSucceed())
			{
				return true ;
			}
			
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		return false ;
	}
	
	/**
	 * 获取用户信息，并记下登录类型供 getCachedLogin 使用。
	 */
	public boolean fetchUserInfo(LoginModel loginModel)
	{
		boolean isSucceed = false;
		// This read happens before the try, so a null model or null data throws to the caller
		// instead of returning false; the type is kept even if the request fails.
		this.loginType = loginModel.getData().getLoginType();
		try
		{
			JSONObject dic = new JSONObject() ;
			dic.put("uid", loginModel.getData().getUid()) ;

			
			
			String newhttp = this.yiiServerUrl + "r=misc/userinfo&token="+ loginModel.getData().getToken() +"&v=2&p=" + URLEncoder.encode(dic.toString(),"UTF-8") ;
			System.out.println("sso获取用户信息4.2json= " + dic.toString()) ;
			
			if (http.requestJsonWithLog(newhttp) && http.isSucceed())
			{
				isSucceed = true;
			}
			
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		return isSucceed;
	}

	public LoginModel getCachedLogin(){
		String jsonstring = http.getResponseString() ;
		
		LoginModel user = new Gson().fromJson(jsonstring,LoginModel.class);
		
		// Throws when the parsed response or its data is null; loginType is null unless
		// fetchUserInfo ran first.
		user.getData().setLoginType(loginType);
		return user ;
	}
}
