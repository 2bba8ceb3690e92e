/*
 * Sends account requests to the user module: third-party login, logoff and mobile sign-up. It also
 * turns a login response into a LoginResponseModel. The three-argument constructor supplies the
 * SSOPostModel, user-agent string and DBHelper that the no-argument doPost reads. The one-argument
 * constructor leaves those unset, so only the logoff and sign-up posts rely on nothing more than
 * it provides. After a successful post, getLoginResponse reads the shared clnHttp response and
 * writes uid, token and encryptid through AccessSSOKeeper.
 */
package com.dalrilor.views.api;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.dalrilor.views.Dalrilor;
import com.dalrilor.views.api.model.LoginResponseModel;
import com.dalrilor.base.api.model.SSOPostModel;
import com.dalrilor.views.conn.DalriLorHttpCommon;
import com.dalrilor.views.conn.db.DBHelper;
import com.dalrilor.views.utils.AccessSSOKeeper;
import com.dalrilor.views.utils.DalriLorUtil;
import com.dalrilor.views.utils.CipherUtil;
import com.dalrilor.views.utils.SystemConfig;
import com.umeng.message.UmengRegistrar;

import java.net.URLEncoder;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONException;
import org.json.JSONObject;

public class UserSSOLoginPost {
	private final String TAG = "SSOLoginPost";
	private String serverUrl;
	private Activity context;
	public DalriLorHttpCommon clnHttp;
	private String ua;
	private SSOPostModel model = null;
	private DBHelper dbHelper;
	
	private LoginResponseModel login;

	public UserSSOLoginPost(Activity context) {
		this.context = context;
		this.clnHttp = new DalriLorHttpCommon(TAG, context);
		serverUrl = SystemConfig.instance().getValue("ex_serverURL");
	}

	public UserSSOLoginPost(SSOPostModel ssoModel,Activity context,String ua) {
		this.model=ssoModel;
		this.ua=ua;
		this.context = context;
		dbHelper = DBHelper.getInstance(context);
		this.clnHttp = new DalriLorHttpCommon(TAG, context);
		serverUrl = SystemConfig.instance().getValue("ex_serverURL");
	}
	
	/**
	 * Builds a useragent object from the local IP, the supplied ua, the device id, the city name,
	 * a version string and a push token, then sends it together with the login profile.
	 */
	public Boolean doPost() {
		try {
			ApplicationInfo appInfo = null;
			PackageInfo packageInfo = null;
			try {
				appInfo = context.getPackageManager()
						.getApplicationInfo(context.getPackageName(),
								PackageManager.GET_META_DATA);
				packageInfo = context.getPackageManager().getPackageInfo(
						context.getPackageName(), PackageManager.GET_ACTIVITIES);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			// The version string joins the app's versionName, "Android" and the UMENG_CHANNEL
			// manifest meta-data; for example, versionName 2.1 and channel "store" give
			// "2.1+Android+store".
			String versionName = packageInfo.versionName;
			String UMENG_CHANNEL = appInfo.metaData.getString("UMENG_CHANNEL");
			
			JSONObject uaObj = new JSONObject();
			uaObj.put("ip", DalriLorUtil.getlocalip(context));
			uaObj.put("ua", this.ua);
			uaObj.put("devid", DalriLorUtil.getUserDevid(context));
			System.out.println("---------------"+DalriLorUtil.getCityName(context));
			uaObj.put("address", DalriLorUtil.getCityName(context));
			uaObj.put("version",versionName+"+Android"+"+"+UMENG_CHANNEL);
			
			// The push token is read from the local cache first. Only when the stored value is the
			// empty string is it fetched from UmengRegistrar and saved under "deviceToken", so
			// later logins reuse it.
			String deviceToken =dbHelper.queryCaCheByKey("deviceToken");
			if ("".equals(deviceToken)) {
				deviceToken = UmengRegistrar.getRegistrationId(context);
				Dalrilor dalrilor = new Dalrilor();
				dalrilor.setCachetype("deviceToken");
				dalrilor.setCachevalue(deviceToken);
				dbHelper.saveCaChe(dalrilor);
			}
			uaObj.put("pushtoken", deviceToken);

			JSONObject obj = new JSONObject();
			// Only weixin logins carry the misc object with sex, city, province, country and
			// unionid.
			if(model.getType().equals("weixin")){
				JSONObject mObj = new JSONObject();
				mObj.put("sex", model.getSex());
				mObj.put("city", model.getCity());
				mObj.put("province", model.getProvince());
				mObj.put("country", model.getCountry());
				mObj.put("unionid", model.getUnionid());
				obj.put("misc", mObj);
			}
			obj.put("type", model.getType());
			obj.put("username", model.getUid());
			// For weixin the token is sent unchanged as the password; every other type passes it
			// through CipherUtil.generatePassword first.
			if(model.getType().equals("weixin")){
				obj.put("password", model.getToken());
			}else{
				obj.put("password", CipherUtil.generatePassword(model.getToken()));
			}
			obj.put("nickname", model.getName());
			obj.put("avatar", model.getHead());
			obj.put("useragent", uaObj);

			String http = serverUrl + "mod=user"
					+ "&action=login&p="+ URLEncoder.encode(obj.toString(), "UTF-8");
			if (clnHttp.doPost(new HttpPost(http)) && clnHttp.isStatus()) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Logoff sends only uid in the body; the token travels in the URL.
	 */
	public Boolean doPost(String uid,String token) {
		try {
			JSONObject obj = new JSONObject();
			obj.put("uid", uid);
			
			String http = serverUrl + "mod=user"
					+ "&action=logoff&"+"token="+token+"&p="+ URLEncoder.encode(obj.toString(), "UTF-8");
			System.out.println("sso 退出登录 = " + obj.toString());
			if (clnHttp.doPost(new HttpPost(http)) && clnHttp.isStatus()) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
		
	}

	/**
	 * Returns null unless the last request succeeded and the response contains both data and
	 * data.info. uid and token are written to AccessSSOKeeper as soon as they are found, even when
	 * info turns out to be missing and null is returned.
	 */
	public LoginResponseModel getLoginResponse() {
		LoginResponseModel lr_model= null;
		
		try {
			if (clnHttp.isStatus() && !clnHttp.getResponse().isNull("data")) {
				JSONObject dataJson = clnHttp.getResponse().getJSONObject("data");
				
				// Assigned to the login field, so the instance keeps the last model it parsed.
				login = new LoginResponseModel();
				if (!dataJson.isNull("uid")){
					login.setUid(dataJson.getString("uid"));
					AccessSSOKeeper.write(context, "user_uid", dataJson.getString("uid"));
				}
				if (!dataJson.isNull("token")){
					login.setToken(dataJson.getString("token"));
					AccessSSOKeeper.write(context, "user_token", dataJson.getString("token"));
				}
				if (!dataJson.isNull("info")) {
					JSONObject info = dataJson.getJSONObject("info");
					if (!info.isNull("username"))
						login.setUsername(info.getString("username"));
					if (!info.isNull("email"))
						login.setEmail(info.getString("email"));
					if (!info.isNull("emailstatus"))
						login.setEmailstatus(info.getString("emailstatus"));
					if (!info.isNull("mobile"))
						login.setMobile(info.getString("mobile"));
					if (!info.isNull("mobilestatus"))
						login.setMobilestatus(info.getString("mobilestatus"));
					if (!info.isNull("regdate"))
						login.setRegdate(info.getString("regdate"));
					if (!info.isNull("credits"))
						login.setCredits(info.getString("credits"));
					if (!info.isNull("password"))
						login.setPassword(info.getString("password"));
					if (!info.isNull("weixin"))
						login.setWeixin(info.getString("weixin"));
					if (!info.isNull("weixinnickname"))
						login.setWeixinnickname(info.getString("weixinnickname"));
					if (!info.isNull("encryptid")){
						login.setEncryptid(info.getString("encryptid"));
						AccessSSOKeeper.write(context, "user_encryptid", info.getString("encryptid"));
					}
					lr_model= login;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return lr_model;
	}

	/**
	 * Sign-up by mobile number: the password goes through CipherUtil.generatePassword, the
	 * verification code is sent alongside it, and no token is required.
	 */
	public Boolean doPost(String mobile, String password,String mobileverifycode) {
		try {
			JSONObject obj = new JSONObject();
			obj.put("mobile", mobile);
			obj.put("password", CipherUtil.generatePassword(password));
			obj.put("mobileverifycode", mobileverifycode);

			String http = serverUrl + "mod=user"+ "&action=signup&p="
					+ URLEncoder.encode(obj.toString(), "UTF-8");
			if (clnHttp.doPost(new HttpPost(http)) && clnHttp.isStatus()) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
}
