/*
 * Changes a user field through the server's member action. uid, type and the new value go into the
 * encoded p payload and the token into the URL. The result is true only when the request succeeds;
 * exceptions are printed and give false.
 */
package com.dalrilor.base.api;

import android.app.Activity;

import com.dalrilor.base.net.OkHttpApiClient;
import com.dalrilor.base.utils.SystemConfig2;

import java.net.URLEncoder;

import org.json.JSONObject;

public class UserChangeNameApi {
	
	private String serverUrl ;
	private Activity activity = null ;
	private OkHttpApiClient http = null ;
	
	private final String requestName = "UserChageNamePost" ;
	
	public UserChangeNameApi(Activity act)
	{
		activity = act ;

		http = new OkHttpApiClient(requestName,act) ;
		serverUrl = SystemConfig2.getInstance().getConfigValue("ex_serverURL", act) ;
	}
	
	public Boolean changeUserName(String uid,String type,String newvalue,String token){
		try
		{
			
			JSONObject dic = new JSONObject() ;
			
			dic.put("uid", uid) ;
			dic.put("type", type) ;
			dic.put("newvalue", newvalue) ;
			
			// Encodes with the platform default charset rather than an explicit UTF-8.
			String httpUrl = serverUrl + "mod=user&action=member&token="+ token +"&p=" + URLEncoder.encode(dic.toString()) ;
			System.out.println("修改用户名 = " + dic.toString()) ;
			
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
