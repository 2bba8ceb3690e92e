/*
 * Sends account requests to the configured server: third-party single sign-on login, logout and
 * mobile sign-up. Each call packs its fields into a JSON object, URL-encodes it as the p query
 * parameter and runs it through the shared OkHttpApiClient. It returns true only on a successful
 * response and false on any exception. After a successful call, getCachedLogin parses the client's
 * last response into a LoginModel. ssoLogin needs the three-argument constructor, because only
 * that constructor sets the SSO model, user agent and cache it reads.
 */
package com.dalrilor.base.api;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.dalrilor.views.CacheEntry;
import com.dalrilor.base.api.model.SSOPostModel;
import com.dalrilor.base.model.gson.LoginModel;
import com.dalrilor.base.net.OkHttpApiClient;
import com.dalrilor.base.net.cache.DalrilorDbManager;
import com.dalrilor.base.utils.DalriLorUtil;
import com.dalrilor.base.utils.PasswordEncryptor;
import com.dalrilor.base.utils.SystemConfig2;
import com.google.gson.Gson;
import com.umeng.message.UmengRegistrar;

import java.net.URLEncoder;

import org.json.JSONObject;

public class SsoLoginApi {
	
	private DalrilorDbManager cache ;
	private String serverUrl ;
	private Activity activity = null ;
	public OkHttpApiClient http = null ;
	private String userAgent = null ;
	private LoginModel loginModel;
	private SSOPostModel ssoModel = null ;
	private final String requestName = "SSOLoginPost" ;
	
	/**
	 * Leaves cache, ssoModel and userAgent null, which is enough for logout, register and
	 * getCachedLogin but not for ssoLogin.
	 */
	public SsoLoginApi(Activity act)
	{
		activity = act ;

		http = new OkHttpApiClient(requestName,act) ;
		serverUrl = SystemConfig2.getInstance().getConfigValue("ex_serverURL", act) ;
	}
	
	public SsoLoginApi(SSOPostModel ssomodel,Activity act,String model)
	{
		ssoModel = ssomodel ;
		userAgent = model ;
		activity = act;
		cache = DalrilorDbManager.getInstance(activity);
		http = new OkHttpApiClient(requestName,act) ;
		serverUrl = SystemConfig2.getInstance().getConfigValue("ex_serverURL", act) ;
	}
	
	public Boolean ssoLogin(){
		try
		{
			ApplicationInfo info = null ;
			PackageInfo info2 = null ;
			// If the package lookup fails, info and info2 stay null, the reads below throw, and
			// the outer catch turns that into false.
			try {
				info = activity.getPackageManager().getApplicationInfo(activity.getPackageName(),PackageManager.GET_META_DATA);
				info2 = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_ACTIVITIES);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			String version = info2.versionName;
			String channel = info.metaData.getString("UMENG_CHANNEL");

			

			JSONObject userAgentParams = new JSONObject();
			
			userAgentParams.put("ip", DalriLorUtil.getIpAddress2(activity));
			userAgentParams.put("ua", userAgent);
			userAgentParams.put("devid", DalriLorUtil.getDeviceId2(activity));
			userAgentParams.put("address", DalriLorUtil.getCurrentAddress(activity));
			// The %2B separators are encoded again along with the rest of the payload, so version
			// 1.0 on channel c appears in the URL as 1.0%252BAndroid%252Bc.
			userAgentParams.put("version", version + "%2BAndroid%2B" + channel) ;
			
			
			// The push token comes from the cache; only when it is stored as an empty string is
			// the registration id fetched and saved for later logins.
			String token = cache.getValue("deviceToken") ;
			if ("".equals(token))
			{
				token = UmengRegistrar.getRegistrationId(activity);
				
				
				CacheEntry t = new CacheEntry() ;
				t.setCacheType("deviceToken");
				t.setCacheValue(token) ;
				cache.save(t) ;
			}
			
			userAgentParams.put("pushtoken", token) ;

			JSONObject dic = new JSONObject() ;
			

			if(ssoModel.getType().equals("weixin"))
			{
				JSONObject misc = new JSONObject() ;
				misc.put("sex", ssoModel.getSex()) ;
				misc.put("city", ssoModel.getCity()) ;
				misc.put("province", ssoModel.getProvince()) ;
				misc.put("country", ssoModel.getCountry()) ;
				misc.put("unionid", ssoModel.getUnionid()) ;
				
				dic.put("misc", misc) ;
			}
			
			dic.put("type", ssoModel.getType()) ;
			dic.put("username", ssoModel.getUid()) ;
			// For type "weixin" the token is sent unchanged as the password; every other type
			// passes it through PasswordEncryptor.
			if(ssoModel.getType().equals("weixin"))
			{
				dic.put("password", ssoModel.getToken()) ;
			}
			else
			{
				dic.put("password", PasswordEncryptor.encrypt(ssoModel.getToken()) ) ;
			}
			dic.put("nickname", ssoModel.getName()) ;
			dic.put("avatar", ssoModel.getHead()) ;
			dic.put("useragent", userAgentParams) ;
			
			JSONObject loginStyleParams = new JSONObject();
			
			// The loginstyle block is optional, and its password is encrypted like the main one.
			if(ssoModel.getLoginstyle()!=null){
				
				loginStyleParams.put("style", ssoModel.getLoginstyle().getStyle()) ;
				loginStyleParams.put("tel", ssoModel.getLoginstyle().getTel()) ;
				loginStyleParams.put("psw", PasswordEncryptor.encrypt(ssoModel.getLoginstyle().getPsW()) ) ;
				loginStyleParams.put("sms", ssoModel.getLoginstyle().getSms()) ;
				
				dic.put("loginstyle", loginStyleParams) ;
			}
			
			
			String newhttp = serverUrl + "mod=user&action=login&p=" + URLEncoder.encode(dic.toString(),"UTF-8") ;
			
			if (http.requestJsonWithLog(newhttp) && http.isSucceed())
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
	 * Only uid goes into the payload; the session token travels in the URL unencoded.
	 */
	public Boolean ssoLogout(String uid,String token){
		try
		{

			
			JSONObject dic = new JSONObject() ;
			dic.put("uid", uid) ;
			
			
			String newhttp = serverUrl + "mod=user&action=logoff&token="+ token +"&p=" + URLEncoder.encode(dic.toString(),"UTF-8") ;
			System.out.println("sso 退出登录 = " + dic.toString()) ;
			
			if (http.requestJsonWithLog(newhttp) && http.isSucceed())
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
	 * Parses whatever response the shared client currently holds, so the result reflects the last
	 * request sent through this instance.
	 */
	public LoginModel getCachedLogin(Context context){

		String jsonstring = http.getResponseString() ;
		
		LoginModel user = new Gson().fromJson(jsonstring,LoginModel.class);


		return user ;
	}
	
	
	/**
	 * Signs up a mobile account; the password is encrypted before sending and no session token is
	 * needed.
	 */
	public Boolean register(String mobile,String psW,String mobileverifycode){
		try
		{

			
			JSONObject dic = new JSONObject() ;
			dic.put("mobile", mobile) ;
			dic.put("password", PasswordEncryptor.encrypt(psW)) ;
			dic.put("mobileverifycode", mobileverifycode) ;
			String httpUrl = serverUrl + "mod=user&action=signup&p=" + URLEncoder.encode(dic.toString(),"UTF-8") ;
			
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
