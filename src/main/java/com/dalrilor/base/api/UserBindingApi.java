/*
 * Binds or unbinds a phone number or e-mail address to an account through the server's bind
 * action. The JSON payload goes in the p parameter and the token in the URL. Each call reports
 * only whether the shared client saw success.
 */
package com.dalrilor.base.api;

import android.app.Activity;

import com.dalrilor.base.net.OkHttpApiClient;
import com.dalrilor.base.utils.PasswordEncryptor;
import com.dalrilor.base.utils.SystemConfig2;

import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * 账户绑定/解绑
 *
 */
public class UserBindingApi
{
	private String serverUrl ;
	private Activity activity = null ;
	public OkHttpApiClient http = null ;
	
	private final String requestName = "UserBindingPost" ;
	
	public UserBindingApi(Activity act)
	{
		activity = act ;

		http = new OkHttpApiClient(requestName,act) ;
		serverUrl = SystemConfig2.getInstance().getConfigValue("ex_serverURL", act) ;
	}
	
	
	public Boolean bindPhone(String uid,String type,String key,String action,String token,String verifycode,String psW){
		try
		{
			// Phone binding adds a nested verifyinfo object that carries the verify code and the
			// encrypted password.
			JSONObject verifyinfo = new JSONObject() ;
			verifyinfo.put("verifycode", verifycode) ;
			PasswordEncryptor pe = new PasswordEncryptor() ;
			verifyinfo.put("password", pe.encrypt(psW)) ;
			
			JSONObject dic = new JSONObject() ;
			dic.put("uid", uid) ;
			dic.put("type", type) ;
			dic.put("key", key) ;
			dic.put("action", action) ;
			dic.put("verifyinfo", verifyinfo) ;
			
			

			// The one-argument URLEncoder.encode uses the platform default charset, unlike the
			// UTF-8 overload in the other API classes.
			String httpUrl = serverUrl + "mod=user&action=bind&token="+ token +"&p=" + URLEncoder.encode(dic.toString()) ;
			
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
	 * Same bind request as bindPhone minus verifyinfo, so no code or password is sent.
	 */
	public Boolean bindEmail(String uid,String type,String key,String action,String token){
		try
		{
			

			
			JSONObject dic = new JSONObject() ;
			dic.put("uid", uid) ;
			dic.put("type", type) ;
			dic.put("key", key) ;
			dic.put("action", action) ;
			

			String httpUrl = serverUrl + "mod=user&action=bind&token="+ token +"&p=" + URLEncoder.encode(dic.toString()) ;
			System.out.println("绑定Email = " + dic.toString()) ;
			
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
	
}
