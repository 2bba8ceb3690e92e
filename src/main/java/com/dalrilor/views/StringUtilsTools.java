/*
 * Drives sign-in and sign-out across QQ, Sina Weibo, WeChat and phone or email password accounts.
 * Each login path builds an SSOPostModel in the shared sso field, stores it through
 * AccessSSOKeeper and posts it on a worker thread with UserSSOLoginPost. The reply lands in the
 * shared login field, and a Message goes to one of the main-looper handlers, which saves the
 * reply, sends broadcasts, starts follow-up queries and dismisses the shared progress dialog. The
 * handler fields are built from the static context while the singleton is constructed, so context
 * must be set before the first construction. Logout calls the server, then wipes cached models,
 * database tables and stored keys.
 */
package com.dalrilor.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.dalrilor.views.api.DalriLorHttpCommon;
import com.dalrilor.views.api.FamilyqueryPost;
import com.dalrilor.views.api.OpenAccountPost;
import com.dalrilor.views.api.UserMessagePost;
import com.dalrilor.views.api.UserSSOLoginPost;
import com.dalrilor.views.api.UsersAPI;
import com.dalrilor.views.api.model.AssetModel;
import com.dalrilor.views.api.model.FamilyqueryModel;
import com.dalrilor.views.api.model.LoginResponseModel;
import com.dalrilor.views.api.model.MachProductList;
import com.dalrilor.views.api.model.PlanresultqueryModel;
import com.dalrilor.views.api.model.SSOPostModel;
import com.dalrilor.views.api.model.UserFinanceModel;
import com.dalrilor.views.db.UserDBHandler;
import com.dalrilor.views.interfaces.RequestListener;
import com.dalrilor.views.utils.AccessSSOKeeper;
import com.dalrilor.views.utils.DalriLorUtil;
import com.dalrilor.views.utils.MApplication;
import com.dalrilor.views.utils.OpensuccessDataModel;
import com.dalrilor.base.widget.ProgressBarDialog;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.connect.UserInfo;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.http.client.methods.HttpGet;
import org.json.JSONException;
import org.json.JSONObject;

public class StringUtilsTools {
	
	/**
	 * Single shared instance, created on the first getinstance call and reused for every later
	 * activity.
	 */
	public static StringUtilsTools tools = null;
	/**
	 * Activity most recently passed to getinstance. All dialogs, toasts, storage writes,
	 * broadcasts and finish calls use it, so a later getinstance call sends pending callbacks to
	 * the new activity.
	 */
	static Activity context;
	
	/**
	 * Progress dialog shared by every login path. Each path replaces it before starting, and the
	 * handlers dismiss whichever dialog is current.
	 */
	static ProgressBarDialog dialog = null;
	/**
	 * Credentials of the login in progress, filled by the QQ, Weibo, WeChat or password path and
	 * read later by getStream on a worker thread.
	 */
	private SSOPostModel sso = null;
	/**
	 * Reply of the last successful login post. The handlers serialise it into storage, and the
	 * query methods read uid and token from it.
	 */
	private LoginResponseModel login = null;
	
	/**
	 * context is assigned before the first construction because the Handler field initialisers
	 * call context.getMainLooper(); with no activity set, construction would fail there.
	 */
	public static StringUtilsTools getinstance(Activity acitity){
		context = acitity;
		if(tools == null){
			tools = new StringUtilsTools();
		}
		return tools;
		
	}

	/**
	 * 检查QQ授权
	 */
	public boolean checkQQAuth(String tag){
		// Returns true only when the Tencent instance exists, its session is valid and its token
		// has an open id. The tag argument does not change the result.
		if(MApplication.getInstance().mTencent==null){
			return false;
		}
		if(MApplication.getInstance().mTencent.isSessionValid()
				&& MApplication.getInstance().mTencent.getQQToken().getOpenId()!=null){
			return true;
		}
		return false;
	}
	/**
	 * QQ登录
	 */
	public void doQQLogin(){
		// The dialog is shown only while the activity is alive; a finishing activity still starts
		// the login, and dialog keeps its previous value.
		if(!context.isFinishing()){
			dialog = new ProgressBarDialog(context, R.style.MyDialogTheme);
			dialog.show();
		}
		MApplication.getInstance().mTencent.login(context,
				"get_user_info,get_simple_userinfo,get_user_profile,get_app_friends,upload_photo,add_share,add_topic,list_album,upload_pic,add_album,set_user_face,get_vip_info,get_vip_rich_info,get_intimate_friends_weibo,match_nick_tips_weibo", new IUiListener() {
					@Override
					public void onError(UiError error) {
						DalriLorUtil.toastMessage(context, "error code: " + error.errorCode, "doQQLogin", "e");

					}

					@Override
					public void onComplete(Object response) {
						// The response is used only after checkQQAuth confirms a usable session.
						// Then openid and access_token seed a fresh sso before the profile is
						// fetched.
						if(checkQQAuth("doQQLogin")) {
							DalriLorUtil.toastMessage(context, "授权成功", "doQQLogin", "i");
							JSONObject json= (JSONObject)response;
							sso = new SSOPostModel();
							try {
								sso.setType("qq");
								sso.setUid(json.getString("openid"));
								sso.setToken(json.getString("access_token"));
								getQQUser();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onCancel() {
						if (dialog != null) {
							dialog.dismiss();
						}
						DalriLorUtil.toastMessage(context, "取消授权", "doQQLogin", "i");
					}
				});
	}
	
	private void getQQUser() {
		UserInfo info=new UserInfo(context, MApplication.getInstance().mTencent.getQQToken());
		info.getUserInfo(new IUiListener() {
			
			@Override
			public void onError(UiError error) {
				DalriLorUtil.toastMessage(context, "error code: " + error.errorCode, "getQQUser", "e");
				
			}

			@Override
			public void onComplete(Object response) {
				JSONObject json= (JSONObject)response;
				try {
					// Adds the nickname and avatar to the sso built in doQQLogin's onComplete, so
					// this callback depends on that step having run first.
					sso.setName(json.getString("nickname"));
					sso.setHead(json.getString("figureurl_qq_2"));
					saveSSOModel("qq");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}

			@Override
			public void onCancel() {
				DalriLorUtil.toastMessage(context, "取消获取QQ用户资料", "getQQUser", "i");
			}
		});
	}
	
	/**
	 * Picks the storage key from type: "sinaweibo" goes to SINA_SSO, and every other type, "qq"
	 * included, goes to QQ_SSO. getReLogin reads these keys back. The login post starts
	 * afterwards, so the model is saved even if the post fails.
	 */
	public void saveSSOModel(String type){
		if(type.equals("sinaweibo")){
			AccessSSOKeeper.write(context, "SINA_SSO", DalriLorUtil.objectToString(sso));
		}else{
			AccessSSOKeeper.write(context, "QQ_SSO", DalriLorUtil.objectToString(sso));
		}
		getStream();
	}
	
	/**
	 * Posts sso on a worker thread and routes the result by the stored is_bind flag. When the flag
	 * is set, the result goes to handler, which finishes only a UserLoginAct; otherwise it goes to
	 * handlerLogin, which toasts and always finishes. A failure sends what=2 with the server error
	 * text to the same handler.
	 */
	private void getStream(){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Gives this worker thread its own message queue, so calls made inside it that
				// need a Looper on the current thread can run. The closing loop call then
				// processes that queue.
				Looper.prepare();
				UserSSOLoginPost post = new UserSSOLoginPost(sso,context,DalriLorUtil.ua);
				boolean isbind = AccessSSOKeeper.redboolean(context, "is_bind");
				if(post.doPost()){
					login = post.getLoginResponse();
					System.out.println("------------getStream-----------"+sso.getType());
					// The login type is copied from sso so the stored reply records which provider
					// was used.
					login.setLoginType(sso.getType());
					if(isbind){
						handler.sendEmptyMessage(1);
					}else{
						
						handlerLogin.sendEmptyMessage(1);
					}
				}else{
					Message msg = new Message();
					msg.obj = post.clnHttp.geterror_desc();
					msg.what = 2;
					if(isbind){
						handler.sendMessage(msg);
					}else{
						handlerLogin.sendMessage(msg);
					}
				}
				Looper.loop();
			}
		}).start();
	}
	
	//查询开户状态
	private void  doQuery(){
		// Queries the account-opening status in the background. Success passes the
		// OpensuccessDataModel to handlerquery as what=1; failure sends the error text as what=2.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				Looper.prepare();
				OpenAccountPost post = new OpenAccountPost(context);
				if(post.doqueryopenstatue()){
					OpensuccessDataModel model = post.getOpensucessData();
					Message msg = new Message();
					msg.what = 1;
					msg.obj = model;
					handlerquery.sendMessage(msg);
				}else{
					Message msg = new Message();
					msg.what = 2;
					msg.obj = post.clnHttp.geterror_desc();
					handlerquery.sendMessage(msg);
					// This is written after the message is queued, so handlerquery may run before
					// the flag is stored.
					AccessSSOKeeper.write(context, "open_account_statue", "false");
				}
				Looper.loop();
			}
		}).start();
	}
	
	/**
	 * Asks for the unread count of the "groupnoread" group. It reads uid and token from login, so
	 * it must run only after a successful login has set that field, as the success case of handler
	 * does.
	 */
	private void checkMessage(){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				UserMessagePost post = new UserMessagePost(context);
				if(post.doPost(login.getUid(), "groupnoread", login.getToken())){
					post.clnHttp.getNumber();
				}
			}
		}).start();
	}
	
	/**
	 * Like checkMessage, this needs login already set; the result stays inside the FamilyqueryPost
	 * object.
	 */
	private void simpleplanquery(){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				FamilyqueryPost post = new FamilyqueryPost(context);
				if(post.doPostsimpleplanquery(login.getUid(), login.getToken())){
					post.getfsimpleplanquery();
				}
			}
		}).start();
	}
	
	/**
	 * Same precondition on login. On failure only the error text is read back.
	 */
	private void queryfanilydata(){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
					FamilyqueryPost post = new FamilyqueryPost(context);
					if(post.doPostquery(login.getUid(), login.getToken())){
						post.getfamilyquery();
					}else{
						post.clnHttp.geterror_desc();
						
					}
			
			}
		}).start();
	}
	
	/**
	 * Same precondition on login; this one fetches the plan-result query through doPost.
	 */
	private void querypersondata(){
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
					FamilyqueryPost post = new FamilyqueryPost(context);
					if(post.doPost(login.getUid(), login.getToken())){
						post.getplanresultquery();
					}else{
						post.clnHttp.geterror_desc();
						
					}
					
			}
		}).start();
		
	}
	
	/**
	 * 账号密码登录
	 */

	public void getLogin(String phone,String password){
		
		if(!context.isFinishing()){
			dialog = new ProgressBarDialog(context, R.style.MyDialogTheme);
			dialog.show();
		}
		// Builds sso on the worker thread from the entered account. The type is "email" or "phone"
		// by the input's format, and an empty string when it matches neither; head and name are
		// blank.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				sso = new SSOPostModel();
				sso.setUid(phone);
				sso.setToken(password);
				sso.setHead("");
				sso.setName("");
				System.out.println("---------------phone--------"+phone);
				if(DalriLorUtil.isEmail(phone)){
					sso.setType("email");
				}else if(DalriLorUtil.isPhoneNum(phone)){
					sso.setType("phone");
				}else{
					sso.setType("");
				}
				UserSSOLoginPost post = new UserSSOLoginPost(sso,context,DalriLorUtil.ua);
				if(post.doPost()){
					login = post.getLoginResponse();
					login.setLoginType(sso.getType());
					// On success, the account, the password and the serialised sso are stored, so
					// getReLogin can replay this login from PHONE_SSO.
					AccessSSOKeeper.write(context, "user_phone",phone );
					AccessSSOKeeper.write(context, "user_password", password );
					AccessSSOKeeper.write(context, "PHONE_SSO",
							DalriLorUtil.objectToString(sso));
					
					// handlerLogin saves login and finishes the activity. On the failure path
					// below, handlerLogin clears all stored keys.
					handlerLogin.sendEmptyMessage(1);
				}else{
					Message msg = new Message();
					msg.obj = post.clnHttp.geterror_desc();
					msg.what = 2;
					handlerLogin.sendMessage(msg);
					
				}
			
			}
		}).start();
	}
	/**
	 * 退出登录
	 */
	public void logout(){
		// Restores uid and token from the serialised login_response so the server logout targets
		// the signed-in session. The Tencent session is ended locally first.
		login = (LoginResponseModel)DalriLorUtil.stringToObject(AccessSSOKeeper.red(context, "login_response"));
		MApplication.getInstance().mTencent.logout(context);
		Loginout(login.getUid(), login.getToken());
		
	}
	
	public void logoutsina(){
		// login is read before AccessSSOKeeper.clear, so uid and token survive the wipe. All
		// WebView cookies are removed too.
		login = (LoginResponseModel)DalriLorUtil.stringToObject(AccessSSOKeeper.red(context, "login_response"));
		CookieSyncManager.createInstance(context);
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeAllCookie();
		AccessSSOKeeper.clear(context);
		Loginout(login.getUid(), login.getToken());
	}
	
	public void getSinaUser(final Oauth2AccessToken mAccessToken){
		if(!context.isFinishing()){
			dialog = new ProgressBarDialog(context, R.style.MyDialogTheme);
			dialog.show();
		}
		// mAccessToken's uid must be numeric: Long.parseLong throws NumberFormatException before
		// any request is made. Only onComplete acts on the result.
		UsersAPI mUsersAPI = new UsersAPI( mAccessToken.getToken());
		mUsersAPI.show(Long.parseLong(mAccessToken.getUid()), new RequestListener() {
			
			@Override
			public void onIOException(IOException e) {
				
			}
			
			@Override
			public void onError(WeiboException e) {
				
			}
			
			@Override
			public void onComplete4binary(ByteArrayOutputStream responseOS) {
				
			}
			
			@Override
			public void onComplete(String response) {
				try {
					JSONObject json = new JSONObject(response);
					// Builds sso from the token plus screen_name and profile_image_url.
					// saveSSOModel then stores it under SINA_SSO and starts getStream.
					sso = new SSOPostModel();
					sso.setUid(mAccessToken.getUid());
					sso.setToken(mAccessToken.getToken());
					sso.setType("sinaweibo");
					sso.setName(json.getString("screen_name"));
					sso.setHead(json.getString("profile_image_url"));
					saveSSOModel("sinaweibo");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * Sends a logout for the given uid and token on a worker thread. handlerLoginout gets what=1
	 * on success, or what=2 with the error text.
	 */
	public void Loginout(final String uid,final String token){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				UserSSOLoginPost post = new UserSSOLoginPost(context);
				if(post.doPost(uid, token)){
					handlerLoginout.sendEmptyMessage(1);
				}else{
					Message msg = new Message();
					msg.obj = post.clnHttp.geterror_desc();
					msg.what = 2;
					handlerLoginout.sendMessage(msg);
				}
			}
		}).start();
		
	}
	
	/**
	 * Exchanges a WeChat authorisation code for tokens. lose decides what happens after the
	 * profile arrives: 1 logs in through getlogin, 2 broadcasts a bind intent, and any other value
	 * logs in through getStream. On token errors lose also travels as arg1.
	 */
	public void doWXLogin(final String code,final int lose){
		if(!context.isFinishing()){
			dialog = new ProgressBarDialog(context, R.style.MyDialogTheme);
			dialog.show();
		}
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				Looper.prepare();
				try {
					DalriLorHttpCommon clnHttp = new DalriLorHttpCommon("StringUtilsTools", context);
					String http = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WX_APP_ID&secret=YOUR_WX_APP_SECRET"+
							"&code="+code+"&grant_type=authorization_code";
					System.out.println("获取codehttp");
					if(clnHttp.doPost(new HttpGet(http))){
						JSONObject object = clnHttp.getResponse();
						getRespone(object, lose);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				Looper.loop();
			}
		}).start();
		
	}
	/**
	 * Stores access_token, openid and refresh_token, then fetches the profile. A reply without
	 * access_token but with errcode becomes what=2 carrying errmsg and lose as arg1; a reply with
	 * neither sends nothing. Example: getReLogin passes 1, a failed refresh returns errcode,
	 * wxhandler sees arg1 1 and restarts WeChat authorisation.
	 */
	private void getRespone(JSONObject object,int lose){
		try {
			if(!object.isNull("access_token")){
				String token = object.getString("access_token");
				String id = object.getString("openid");
				AccessSSOKeeper.write(context, "access_token", token);
				AccessSSOKeeper.write(context, "open_id", id);
				AccessSSOKeeper.write(context, "refresh_token", object.getString("refresh_token"));
				getWXMessage(token, id, lose);
			}else{
				if(!object.isNull("errcode")){
					Message msg = new Message();
					msg.what = 2;
					msg.arg1 = lose;
					msg.obj = object.optString("errmsg");
					wxhandler.sendMessage(msg);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void getWXMessage(final String token,final String id,final int lose){
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				Looper.prepare();
				try {
					String http = "https://api.weixin.qq.com/sns/userinfo?access_token="+token+"&openid="+id;
					System.out.println("获取微信消息");
					DalriLorHttpCommon clnHttp = new DalriLorHttpCommon("StringUtilsTools", context);
					if(clnHttp.doPost(new HttpGet(http))){
						JSONObject object = clnHttp.getResponse();
						// A profile counts only if it has openid. getString throws JSONException
						// when any listed field is missing; the exception is caught below and no
						// message is sent.
						if(!object.isNull("openid")){
							sso = new SSOPostModel();
							sso.setUid(object.getString("openid"));
							sso.setToken(token);
							sso.setHead(object.getString("headimgurl"));
							sso.setName(object.getString("nickname"));
							sso.setType("weixin");
							sso.setCity(object.getString("city"));
							sso.setSex(object.getString("sex"));
							sso.setProvince(object.getString("province"));
							sso.setCountry(object.getString("country"));
							sso.setUnionid(object.getString("unionid"));
							// union_id and WEIXIN_SSO are saved before branching, so the next
							// getReLogin takes the WeChat refresh path.
							AccessSSOKeeper.write(context, "union_id", object.getString("unionid"));
							AccessSSOKeeper.write(context, "WEIXIN_SSO", DalriLorUtil.objectToString(sso));
							if(lose==1){
								getlogin(sso);
							}else if (lose ==2){
								System.out.println("-----------------------lose====2");
								Intent intent = null;
								// A come_from value of "bind" selects the bind screen's action,
								// and any other value selects the home screen's action. The
								// receiver gets the openid as "key" and the access token.
								if(AccessSSOKeeper.red(context, "come_from").equals("bind")){
									intent = new Intent("doWXBind.post.action");
								}else{
									intent = new Intent("myhome.doWXBind.post.action");
								}
								intent.putExtra("key", object.getString("openid"));
								intent.putExtra("token", token);
								context.sendBroadcast(intent);
								wxhandler.sendEmptyMessage(1);
							}else{
								getStream();
							}
						}else{
							// Errors here leave arg1 at 0, so wxhandler only toasts and does not
							// restart authorisation.
							if(!object.isNull("errcode")){
								Message msg = new Message();
								msg.what = 2;
								msg.obj = object.optString("errmsg");
								wxhandler.sendMessage(msg);
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Looper.loop();
			}
		}).start();
	}
	
	/**
	 * Replays the last login on a worker thread. A stored WEIXIN_SSO takes priority: its
	 * refresh_token is exchanged for a new access token, and the flow continues as lose 1.
	 */
	public  void getReLogin(){
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				Looper.prepare();
				SSOPostModel model = null;
				if(!AccessSSOKeeper.red(context, "WEIXIN_SSO").equals("")){
					model = (SSOPostModel)DalriLorUtil.stringToObject(AccessSSOKeeper.red(context, "WEIXIN_SSO"));
					try {
						DalriLorHttpCommon clnHttp = new DalriLorHttpCommon("StringUtilsTools", context);
						String reftoken = AccessSSOKeeper.red(context, "refresh_token");
						String http = "https://api.weixin.qq.com/sns/oauth2/refresh_token?appid=YOUR_WX_APP_ID"+
								"&grant_type=refresh_token&refresh_token="+reftoken;
						System.out.println("获取新token");
						if(clnHttp.doPost(new HttpGet(http))){
							JSONObject object = clnHttp.getResponse();
							getRespone(object, 1);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				else{
					// SINA_SSO, QQ_SSO and PHONE_SSO are checked in that order, each one
					// overwriting model, so PHONE_SSO beats QQ_SSO, which beats SINA_SSO. If none
					// is stored, model stays null and getlogin sends nothing.
					if(!AccessSSOKeeper.red(context, "SINA_SSO").equals("")){
						model = (SSOPostModel)DalriLorUtil.stringToObject(AccessSSOKeeper.red(context, "SINA_SSO"));
					}
					if (!AccessSSOKeeper.red(context, "QQ_SSO").equals("")){
						model = (SSOPostModel)DalriLorUtil.stringToObject(AccessSSOKeeper.red(context, "QQ_SSO"));
					}
					if(!AccessSSOKeeper.red(context, "PHONE_SSO").equals("")){
						model = (SSOPostModel)DalriLorUtil.stringToObject(AccessSSOKeeper.red(context, "PHONE_SSO"));
					}
					getlogin(model);
				}
				Looper.loop();
			}
		}).start();
	}
	
	
	
	/**
	 * Posts a stored model and always reports to handler, never to handlerLogin, so a replayed
	 * login neither toasts success nor closes any activity but a UserLoginAct. Models that are
	 * null or have a null or empty type are skipped without a message.
	 */
	private void getlogin(SSOPostModel model){
		UserSSOLoginPost post = new UserSSOLoginPost(model,context,DalriLorUtil.ua);
		if(model!=null){
			if(model.getType()!=null&&!model.getType().equals("")){
				if(post.doPost()){
					login = post.getLoginResponse();
					System.out.println("-------------------getlogin====="+model.getType());
					login.setLoginType(model.getType());
					handler.sendEmptyMessage(1);
				}else{
					Message msg = new Message();
					msg.obj = post.clnHttp.geterror_desc();
					msg.what = 2;
					handler.sendMessage(msg);
				}
			}
		}
	}
	
	private Handler handlerquery = new Handler(context.getMainLooper()){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				//开户数据
				AccessSSOKeeper.write(context, "open_account_data", DalriLorUtil.objectToString(msg.obj));
				Intent sen = new Intent("updateaccountdata.action");
				context.sendBroadcast(sen);
				break;
			case 2:
				//开户状态查询失败
				if(msg.obj!=null&&!msg.obj.equals("")){
					if(!msg.obj.equals("请先登录后再操作")){
						DalriLorUtil.toastMessage(context, msg.obj.toString(), "Trading_psd_settingsActivity", "");
					}
					
				}
				break;

			default:
				break;
			}
		}
		
	};	
	
	//登录
	private Handler handler = new Handler(context.getMainLooper()){

		@Override
		public void handleMessage(Message msg) {
			// On what=1, saves login, broadcasts the home refresh, starts the status and unread
			// queries, opens the gesture screen when IS_OPEN_LOGIN is set, and finishes only a
			// UserLoginAct. On what=2, toasts the error. The dialog is dismissed for every
			// message.
			switch (msg.what) {
			case 1:
				System.out.println("----------token===login===");
				AccessSSOKeeper.write(context, "login_response", DalriLorUtil.objectToString(login));
				Intent intent = new Intent("updata.myhome.info");
				context.sendBroadcast(intent);
				
				doQuery();
				checkMessage();
				
				//添加手势解锁的跳转
				if(WinUnlockGesturePasswordAct.IS_OPEN_LOGIN){
					// The flag is reset before the screen starts, so each set of the flag causes
					// one redirect.
					WinUnlockGesturePasswordAct.IS_OPEN_LOGIN = false;
					Intent inten = new Intent();
					inten.setClass(context, WinUnlockGesturePasswordAct.class);
					context.startActivity(inten);
				}
				if (context instanceof UserLoginAct){
					context.finish();
				}
				break;
			case 2:
				if(msg.obj!=null&&!msg.obj.equals("")){
					if(!msg.obj.equals("请先登录后再操作")){
						DalriLorUtil.toastMessage(context, msg.obj.toString(), "LoginAct", "");
					}
					
				}
				break;

			}
			if (dialog != null) {
				dialog.dismiss();
			}
		}
		
	};
	
	//登录
		private Handler handlerLogin = new Handler(context.getMainLooper()){

			@Override
			public void handleMessage(Message msg) {
				// Unlike handler, success here toasts, broadcasts the index action and always
				// finishes the activity, and no unread query runs. Failure wipes every
				// AccessSSOKeeper key, not only the password.
				switch (msg.what) {
				case 1:
					System.out.println("-------relogin====token===");
					AccessSSOKeeper.write(context, "login_response", DalriLorUtil.objectToString(login));
					
					doQuery();
					
					DalriLorUtil.toastMessage(context, "登录成功", "", "");
					Intent intent = new Intent("conetoindex.action");
					context.sendBroadcast(intent);
					//添加手势解锁的跳转
					if(WinUnlockGesturePasswordAct.IS_OPEN_LOGIN){
						WinUnlockGesturePasswordAct.IS_OPEN_LOGIN = false;
						Intent inten = new Intent();
						inten.setClass(context, WinUnlockGesturePasswordAct.class);
						context.startActivity(inten);
					}
					context.finish();
					break;
				case 2:
					if(msg.obj!=null&&!msg.obj.equals("")){
						if(!msg.obj.equals("请先登录后再操作")){
							DalriLorUtil.toastMessage(context, msg.obj.toString(), "LoginAct", "");
						}
					}
					//账户名，密码登录失败，删除用户保存的密码
					AccessSSOKeeper.clear(context);
					break;

				}
				if (dialog != null) {
					dialog.dismiss();
				}
			}
			
		};
	
	//退出登录
	private Handler handlerLoginout = new Handler(context.getMainLooper()){

		@Override
		public void handleMessage(Message msg) {
			// On success, clears the in-memory singletons, six database tables and the stored
			// keys. On failure, it only toasts: nothing is cleared and the dialog is left alone.
			switch (msg.what) {
			case 1:
			
				DalriLorUtil.toastMessage(context, "退出成功", "LoginAct", "");
				//数据清空
				AssetModel.getInstance().clear();
				FamilyqueryModel.getInstance().clear();
				MachProductList.getInstance().clear();
				PlanresultqueryModel.getInstance().clear();
				UserFinanceModel.getInstance().clear();
				UserDBHandler.getTnstantiation_2(context).delete("myassets");
				UserDBHandler.getTnstantiation_2(context).delete("fav");
				UserDBHandler.getTnstantiation_2(context).delete("planexplain");
				UserDBHandler.getTnstantiation_2(context).delete("familyquery");
				UserDBHandler.getTnstantiation_2(context).delete("simpleplanquery");
				UserDBHandler.getTnstantiation_2(context).delete("planresultquery");
				AccessSSOKeeper.clear(context);
				if(context instanceof WinUnlockGesturePasswordAct){
					// Written after the clear so it survives. A gesture-unlock screen then opens
					// UserLoginAct, while other screens broadcast the index action; either way the
					// activity finishes.
					AccessSSOKeeper.write(context, "sweitch_check", "true");
					Intent intent = new Intent(context,UserLoginAct.class);
					context.startActivity(intent);
				}else{
					Intent intent = new Intent("conetoindex.action");
					context.sendBroadcast(intent);
				}
				
				context.finish();
				
				
				break;
			case 2:
				if(msg.obj!=null&&!msg.obj.equals("")){
					if(!msg.obj.equals("请先登录后再操作")){
						DalriLorUtil.toastMessage(context, msg.obj.toString(), "LoginAct", "");
					}
				}
				break;

			}
		}
		
	};
	/**
	 * Overrides dispatchMessage instead of handleMessage, so every message passes through this
	 * switch and then dismisses the dialog. The what=1 message from the bind path does nothing
	 * else.
	 */
	private Handler wxhandler = new Handler(context.getMainLooper()){

		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 2:
				if(msg.obj!=null&&!msg.obj.toString().equals("")){
					DalriLorUtil.toastMessage(context, msg.obj.toString(), "", "");
				}
				//重新登录失败时重新发起微信授权
				if(msg.arg1==1){
					AccessSSOKeeper.write(context, "come_from", "islose");
					IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", false);
					api.registerApp("YOUR_WX_APP_ID");
					final SendAuth.Req req = new SendAuth.Req();
					req.scope = "snsapi_userinfo";
					req.state = "wechat_sdk_demo_test";
					api.sendReq(req);
				}
				
				break;

			default:
				break;
			}
			if (dialog != null) {
				dialog.dismiss();
			}
		}
		
	};
	
}
