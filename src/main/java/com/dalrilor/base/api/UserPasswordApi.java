/*
 * Sets, changes or recovers a password through the server's password action. Every password value,
 * old or new, passes through PasswordEncryptor before it enters the JSON payload. Each call
 * returns true only when the shared client reports success, and false on failure or exception.
 */
package com.dalrilor.base.api;

import android.app.Activity;

import com.dalrilor.base.net.OkHttpApiClient;
import com.dalrilor.base.utils.PasswordEncryptor;
import com.dalrilor.base.utils.SystemConfig2;

import java.net.URLEncoder;

import org.json.JSONObject;

public class UserPasswordApi {
	private String serverUrl ;
	private Activity activity = null ;
	private OkHttpApiClient http = null ;
	
	private final String requestName = "UserChagePassWordPost" ;
	
	public UserPasswordApi(Activity act)
	{
		activity = act ;

		http = new OkHttpApiClient(requestName,act) ;
		serverUrl = SystemConfig2.getInstance().getConfigValue("ex_serverURL", act) ;
	}
	
	
	/**
	 * Sends only the encrypted new value, with the token in the URL.
	 */
	public Boolean setPassword(String uid,String type,String newvalue,String token){
		try
		{

			
			JSONObject dic = new JSONObject() ;
			
			dic.put("uid", uid) ;
			dic.put("type", type) ;
			PasswordEncryptor pe = new PasswordEncryptor() ;
			dic.put("newvalue", pe.encrypt(newvalue)) ;
			
			// All three requests use the default-charset encode overload.
			String httpUrl = serverUrl + "mod=user&action=password&token="+ token +"&p=" + URLEncoder.encode(dic.toString()) ;
			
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
	 * Sends both encrypted values and repeats the token inside the payload as well as in the URL.
	 */
	public Boolean changePassword(String uid,String type,String oldvalue,String newvalue,String token){
		try
		{

			
			JSONObject dic = new JSONObject() ;
			
			dic.put("uid", uid) ;
			dic.put("type", type) ;
			PasswordEncryptor pe = new PasswordEncryptor() ;
			dic.put("oldvalue", pe.encrypt(oldvalue)) ;
			dic.put("newvalue", pe.encrypt(newvalue)) ;
			dic.put("token", token) ;
			
			String httpUrl = serverUrl + "mod=user&action=password&token="+ token +"&p=" + URLEncoder.encode(dic.toString()) ;
			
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
	 * No session token is sent; the payload carries the mobile number and its verification code
	 * instead.
	 */
	public Boolean findPassword(String type,String newvalue,String mobile,String mobileverifycode){
		try
		{

			
			JSONObject dic = new JSONObject() ;
			dic.put("type", type) ;
			PasswordEncryptor pe = new PasswordEncryptor() ;
			dic.put("newvalue", pe.encrypt(newvalue)) ;
			dic.put("mobile", mobile) ;
			dic.put("mobileverifycode", mobileverifycode) ;
			String httpUrl = serverUrl + "mod=user&action=password&p=" + URLEncoder.encode(dic.toString()) ;
			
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
