/*
 * Drives user sign-in and sign-out for an Android app over several credential sources: QQ through
 * the Tencent SDK, QQ and Sina Weibo through UMeng, WeChat through its OAuth web endpoints, and
 * phone or email with a password. Each path fills the shared SSOPostModel, then calls SsoLoginApi
 * on a background thread. The result is posted to one of several main-looper Handlers, which save
 * the session, broadcast refresh actions, start activities and dismiss the shared progress dialog.
 * State lives in static fields (activity, dialog, share API, record store) and in the singleton's
 * sso and login fields. getInstance must run before any other call, because the Handler field
 * initializers read the static activity.
 */
package com.dalrilor.views.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.Toast;

import com.dalrilor.base.api.SsoLoginApi;
import com.dalrilor.base.api.MessageApi;
import com.dalrilor.base.api.model.AssetModel;
import com.dalrilor.base.api.model.FamilyqueryModel;
import com.dalrilor.base.api.model.MachProductList;
import com.dalrilor.base.api.model.PlanresultqueryModel;
import com.dalrilor.base.api.model.SSOPostModel;
import com.dalrilor.base.api.model.UserFinanceModel;
import com.dalrilor.base.login.AppInitializer;
import com.dalrilor.base.model.gson.LoginModel;
import com.dalrilor.base.model.gson.OpenSuccessModel;
import com.dalrilor.base.net.OkHttpApiClient;
import com.dalrilor.base.utils.DalriLorUtil;
import com.dalrilor.base.utils.PreferenceStore;
import com.dalrilor.base.widget.ProgressBarDialog;
import com.dalrilor.base.widget.SingleToast;
import com.dalrilor.views.R;
import com.dalrilor.views.activity.LoginBindPhone;
import com.dalrilor.views.activity.MainActivity;
import com.dalrilor.views.activity.UserLoginAct;
import com.dalrilor.views.activity.WinUnlockGesturePasswordAct;
import com.dalrilor.views.api.OpenAccountManager;
import com.dalrilor.views.dao.RecordManager;
import com.dalrilor.views.service.MyApplication;
import com.lidroid.xutils.util.LogUtils;
import com.tencent.connect.UserInfo;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StringUtilsTools {
	/**
	 * Singleton instance; it is created once, but the static fields below are reassigned on every
	 * getInstance call.
	 */
	public static StringUtilsTools tools;
	/**
	 * The activity most recently passed to getInstance; every handler, toast, preference write and
	 * started activity uses it, so it changes with each caller.
	 */
	static Activity context;
	/**
	 * Progress dialog shared by all login paths; each entry point may replace it, and any handler
	 * that finishes a flow dismisses it.
	 */
	static ProgressBarDialog dialog = null;
	static UMShareAPI mShareAPI = null;
	/**
	 * Credentials for the login in progress, written by whichever path ran last and read later by
	 * background threads and handlers.
	 */
	SSOPostModel sso = null;
	/**
	 * Session returned by the last successful SsoLoginApi call; the success handlers save it and
	 * checkMessage reads its uid and token.
	 */
	LoginModel login = null;
	static RecordManager dbHelper;
	// 授权
	private UMAuthListener umAuthListener = new UMAuthListener() {
		@Override
		public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
			sso = new SSOPostModel();
			if (SHARE_MEDIA.QQ == platform) {
				sso.setType("qq");
				sso.setUid(data.get("openid"));
				sso.setToken(data.get("access_token"));

			} else if (SHARE_MEDIA.SINA == platform) {
				sso.setType("sinaweibo");
				sso.setUid(data.get("uid"));
				sso.setToken(data.get("access_token"));
			}
			// The profile arrives in getInfoumAuthListener, which goes on to saveSSOModel and from
			// there to the server login.
			mShareAPI.getPlatformInfo(context, platform, getInfoumAuthListener);
		}

		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {
			SingleToast.getInstance().showToast("登录失败");
		}

		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {
			SingleToast.getInstance().showToast("取消登录");
		}
	};
	/**
	 * Second UMeng step: adds the display name and avatar to sso, then stores it under the
	 * platform's key and starts the server login.
	 */
	UMAuthListener getInfoumAuthListener = new UMAuthListener() {
		@Override
		public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
			if (data != null) {
				if (SHARE_MEDIA.QQ == platform) {
					sso.setName(data.get("screen_name"));
					sso.setHead(data.get("profile_image_url"));
					saveSSOModel("qq");
				} else if (SHARE_MEDIA.SINA == platform) {
					// For Sina the profile comes as one JSON string under "result"; each field is
					// copied only if present.
					String result = data.get("result");
					try {
						JSONObject sinaObject = new JSONObject(result);
						if (sinaObject.has("screen_name")) {
							sso.setName(sinaObject.getString("screen_name"));
						}
						if (sinaObject.has("profile_image_url")) {
							sso.setHead(sinaObject.getString("profile_image_url"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Runs even when parsing fails, so the login still goes ahead with only uid,
					// token and type set.
					saveSSOModel("sinaweibo");
				}
			} else {
				Toast.makeText(context, "用户信息:空", Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {
			Toast.makeText(context, "登录失败", Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {
			Toast.makeText(context, "登录取消", Toast.LENGTH_SHORT).show();
		}
	};
	/**
	 * 帐户信息查询结果处理
	 */
	Handler handlerquery = new Handler(context.getMainLooper()) {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// what 1 stores the account data in msg.obj and broadcasts a refresh; what 2 shows the
			// error text unless it is empty or the fixed log-in-first message.
			switch (msg.what) {
				case 1:
					PreferenceStore.putString(context, "open_account_data", DalriLorUtil.objectToString(msg.obj));
					Intent intent = new Intent("updateaccountdata.action");
					context.sendBroadcast(intent);
					break;
				case 2:
					if (msg.obj != null && !msg.obj.equals("") && !msg.obj.equals("请先登录后再操作")) {
						DalriLorUtil.logAndToast(context, msg.obj.toString(), "Trading_psd_settingsActivity", "");
					}
					break;
			}
		}
	};
	/**
	 * 登录结果处理：刷新个人信息，失败时转到登录页
	 */
	Handler handler = new Handler(context.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Handles results from getStream (when "is_bind" is true) and from getlogin, which
			// serves the silent re-login paths.
			switch (msg.what) {
				case 1:
					if (dialog != null) {
						dialog.dismiss();
					}
					// Saves the session first, so the broadcast receivers and the account and
					// message queries below already see the new login.
					AppInitializer.getInstance().getLoginSession().saveLogin(context, login);
					Intent intent = new Intent("updata.myhome.info");
					context.sendBroadcast(intent);
					doQuery();
					checkMessage();
					// A pending gesture-lock unlock is consumed once: the flag is cleared before
					// the unlock screen opens, so a later login does not open it again.
					if (WinUnlockGesturePasswordAct.IS_OPEN_LOGIN) {
						WinUnlockGesturePasswordAct.IS_OPEN_LOGIN = false;
						Intent locktent = new Intent();
						locktent.setClass(context, WinUnlockGesturePasswordAct.class);
						context.startActivity(locktent);
					}
					// Finishes only when the caller is the login screen; re-login from other
					// screens leaves them open.
					if (context instanceof UserLoginAct) {
						context.finish();
					}
					break;
				case 2:
					// A real server error clears the session and every stored preference and opens
					// the login page; an empty error, or the log-in-first message, leaves state
					// untouched.
					if (msg.obj != null && !msg.obj.equals("") && !msg.obj.equals("请先登录后再操作")) {
						Intent in = new Intent();
						in.setClass(context, UserLoginAct.class);
						context.startActivity(in);
						AppInitializer.getInstance().getLoginSession().saveLogin(context, null);
						PreferenceStore.clear(context);
					}
					break;
			}
			// Dismissed on every message, so the dialog also closes for ignored error messages.
			if (dialog != null)
				dialog.dismiss();
		}

	};

	/**
	 * 登录结果处理：成功后进入主页
	 */
	Handler handlerLogin = new Handler(context.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Handles interactive logins (phone or email, and third-party logins when "is_bind" is
			// false); on success it saves the session, queries the account, broadcasts a return to
			// the index and opens MainActivity.
			switch (msg.what) {
				case 1:
					AppInitializer.getInstance().getLoginSession().saveLogin(context, login);
					doQuery();
					DalriLorUtil.logAndToast(context, "登录成功", "", "");
					Intent in = new Intent("conetoindex.action");
					context.sendBroadcast(in);
					if (WinUnlockGesturePasswordAct.IS_OPEN_LOGIN) {
						WinUnlockGesturePasswordAct.IS_OPEN_LOGIN = false;
						Intent locktent = new Intent();
						locktent.setClass(context, WinUnlockGesturePasswordAct.class);
						context.startActivity(locktent);
					}
					if (dialog != null) {
						dialog.dismiss();
					}

					Intent intent = new Intent(context,MainActivity.class);
					context.startActivity(intent);

					break;
				case 2:
					// Shows the server's message when there is one, otherwise a generic retry
					// prompt; preferences are cleared in both cases.
					if (msg.obj != null && !msg.obj.equals("") && !msg.obj.equals("请先登录后再操作")) {
						SingleToast.getInstance().showToast(msg.obj.toString());
					} else {
						SingleToast.getInstance().showToast("登录失败，请重试!");
					}
					PreferenceStore.clear(context);
					break;
			}
			if (dialog != null) {
				dialog.dismiss();
			}
		}
	};
	// 退出
	private UMAuthListener umdelAuthListener = new UMAuthListener() {
		@Override
		public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
			LogUtils.i("退出成功");
		}

		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {
			LogUtils.i("退出失败");
		}

		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {
			LogUtils.i("退出取消");
		}
	};

	/**
	 * 单例实例创建
	 */
	public static StringUtilsTools getInstance(Activity context) {
		// The activity is assigned before the instance is created because the Handler field
		// initializers call context.getMainLooper().
		StringUtilsTools.context = context;
		dbHelper = RecordManager.getInstance(StringUtilsTools.context);
		// Only the first call constructs the instance; later calls just rebind the activity, the
		// record store and the share API to the new caller.
		if (tools == null) {
			tools = new StringUtilsTools();
		}
		mShareAPI = UMShareAPI.get(context);
		return tools;
	}

	/**
	 * Chooses the sign-out path from the stored login type: QQ also logs out of the Tencent SDK,
	 * Sina also clears cookies and the UMeng authorization, and any other type only clears local
	 * state; nothing happens without a session or a login type.
	 */
	public void exitLogin(Activity aa) {
		login = AppInitializer.getInstance().getLoginSession().getLogin();
		if (login != null && login.getData().getLoginType() != null) {
			if (login.getData().getLoginType().equals("qq")) {
				StringUtilsTools.getInstance(aa).logout();
			} else if (login.getData().getLoginType().equals("sinaweibo")) {
				StringUtilsTools.getInstance(aa).logoutsina();
			} else {
				StringUtilsTools.getInstance(aa).Loginout(login.getData().getUid(), login.getData().getToken());
			}
		}
	}

	/** 判断QQ授权是否有效 */
	public boolean checkQQAuth(String what) {
		// Valid only when the Tencent client exists, its session is valid and its token carries an
		// openid; the argument is not used.
		if (MyApplication.getInstance().tencent == null || !MyApplication.getInstance().tencent.isSessionValid()
				|| MyApplication.getInstance().tencent.getQQToken().getOpenId() == null) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * ssoLogin:QQ 创建QQ登录授权
	 */
	public void doQQLogin() {
		// The dialog is created and shown only while the activity is not finishing, so later
		// dialog calls depend on an earlier flow having created one.
		if (!context.isFinishing()) {
			dialog = new ProgressBarDialog(context, R.style.MyDialogTheme);
			dialog.show();
		}
		MyApplication.getInstance().tencent.login(context,
				"get_user_info,get_simple_userinfo,get_user_profile,get_app_friends,upload_photo" + ",add_share,add_topic,list_album,upload_pic,add_album,set_user_face,get_vip_info,get_vip_rich_info,get_intimate_friends_weibo"
						+ ",match_nick_tips_weibo", new IUiListener() {
					public void onError(UiError e) {
						DalriLorUtil.logAndToast(context, "error code: " + e.errorCode, "doQQLogin", "e");
					}

					public void onComplete(Object response) {
						// Continues only when the SDK session is valid; it then builds sso from
						// the response's openid and access_token and fetches the profile.
						if (checkQQAuth("doQQLogin")) {
							DalriLorUtil.logAndToast(context, "授权成功", "doQQLogin", "i");
							JSONObject jsonO = (JSONObject) response;
							sso = new SSOPostModel();
							try {
								sso.setType("qq");
								sso.setUid(jsonO.getString("openid"));
								sso.setToken(jsonO.getString("access_token"));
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
						DalriLorUtil.logAndToast(context, "取消授权", "doQQLogin", "i");
					}
                });
    }

	/**
	 * ssoLogin: QQ Getting User Data
	 */
	final void getQQUser() {
		// Reads the nickname and QQ avatar with the current SDK token, then saves sso as "qq" and
		// starts the server login; a missing key skips the save.
		UserInfo qqUser = new UserInfo(context, MyApplication.getInstance().tencent.getQQToken());
		qqUser.getUserInfo(new IUiListener() {
			@Override
			public void onError(UiError e) {
				DalriLorUtil.logAndToast(context, "error code: " + e.errorCode, "getQQUser", "e");
			}

			@Override
			public void onComplete(final Object response) {
				JSONObject jsonO = (JSONObject) response;
				try {
					sso.setName(jsonO.getString("nickname"));
					sso.setHead(jsonO.getString("figureurl_qq_2"));
					saveSSOModel("qq");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onCancel() {
				DalriLorUtil.logAndToast(context, "取消获取QQ用户资料", "getQQUser", "i");
			}
		});
	}

	/**
	 * 其他登录入口
	 */
	public void doOtherLogin(UMShareAPI mShareAPI, SHARE_MEDIA platform) {
		// The dialog is created but not shown; getStream shows it once authorization and the
		// profile fetch have finished.
		dialog = new ProgressBarDialog(context, R.style.MyDialogTheme);
		this.mShareAPI = mShareAPI;
		mShareAPI.doOauthVerify(context, platform, umAuthListener);
	}

	public void saveSSOModel(String who) {
		// Only "sinaweibo" goes under SINA_SSO; every other value, including "qq", is stored under
		// QQ_SSO before the login starts.
		if (who.equals("sinaweibo")) {
			PreferenceStore.putString(context, "SINA_SSO", DalriLorUtil.objectToString(sso));
		} else {
			PreferenceStore.putString(context, "QQ_SSO", DalriLorUtil.objectToString(sso));
		}
		getStream();
	}

	/**
	 * 用第三方授权信息登录
	 */
	final void getStream() {
		// Needs dialog to be non-null, so an entry point that creates it must run first.
		if (!dialog.isShowing()) {
			dialog.show();
		}
		AppInitializer.getInstance().getTaskExecutor().execute(new Runnable() {

			@Override
			public void run() {
				SsoLoginApi ssoLogin = new SsoLoginApi(sso, context, DalriLorUtil.cachedString);
				// Chooses which handler gets the result: true sends it to handler (session
				// refresh), false to handlerLogin (go to the home screen).
				boolean isBind = PreferenceStore.getBoolean(context, "is_bind"); // true 为绑定
				if (ssoLogin.ssoLogin()) {
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
					login = ssoLogin.getCachedLogin(context);
					login.getData().setLoginType(sso.getType());
					// The login type comes from sso, so exitLogin can later choose the matching
					// sign-out path.
					if (isBind)
						handler.sendEmptyMessage(1);
					else
						handlerLogin.sendEmptyMessage(1);
				} else {
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
					// Server code "1132" does not go to a handler; instead it opens LoginBindPhone
					// with the sso so a phone number can be bound.
					if ("1132".equals(ssoLogin.http.getErrorCode())) {
						Intent in = new Intent();
						in.putExtra("sso", sso);
						in.setClass(context, LoginBindPhone.class);
						context.startActivity(in);
					} else {
						Message msg = new Message();
						msg.obj = ssoLogin.http.getErrorDesc();
						msg.what = 2;
						if (isBind)
							handler.sendMessage(msg);
						else
							handlerLogin.sendMessage(msg);
					}
				}

			}
		});
	}

	/**
	 * 帐户信息检测:金额、状态、姓名
	 */
	final void doQuery() {
		// Runs on its own thread with a Looper. Success saves the parsed account data and
		// broadcasts directly; failure sends the error to handlerquery and resets the stored
		// account data and status.
		new Thread(new Runnable() {
			public void run() {
				Looper.prepare();
				OpenAccountManager apiSingleClient = new OpenAccountManager(context);
				Message msg;
				if (apiSingleClient.queryOpenAccount()) {
					OpenSuccessModel accountData = apiSingleClient.parseOpenAccountResult();
					PreferenceStore.putString(context, "open_account_data", DalriLorUtil.objectToString(accountData));
					Intent intent = new Intent("updateaccountdata.action");
					context.sendBroadcast(intent);
				} else {
					msg = new Message();
					msg.what = 2;
					msg.obj = apiSingleClient.httpClient.getErrorDesc();
					handlerquery.sendMessage(msg);
					Log.i("测试开户", "没有开户");
					// An empty string and "false" mark the account as not opened for screens that
					// read these preferences.
					PreferenceStore.putString(context, "open_account_data", "");
					PreferenceStore.putString(context, "open_account_statue", "false");
				}
				Looper.loop();
			}
		}).start();
	}

	/**
	 * 检测是否有消息
	 */
	final void checkMessage() {
		// Reads login on the executor thread, so it must be called after login has been set, as
		// the success handlers do.
		AppInitializer.getInstance().getTaskExecutor().execute(new Runnable() {
			
			@Override
			public void run() {
				MessageApi messageAPI = new MessageApi(context);
				if (messageAPI.hasUnreadMessage(login.getData().getUid(), "groupnoread",login.getData().getToken())) {
					messageAPI.http.getUnreadCount();
				}
			}
		});
	}

	/**
	 * 手机登陆
	 */
	public void getLogin(final String phone, final String password) {
		// Phone and email logins always report to handlerLogin, never to handler.
		if (!context.isFinishing()) {
			dialog = new ProgressBarDialog(context, R.style.MyDialogTheme);
			dialog.show();
		}
		AppInitializer.getInstance().getTaskExecutor().execute(new Runnable() {
			@Override
			public void run() {
				sso = new SSOPostModel();
				sso.setUid(phone);
				sso.setToken(password);
				sso.setHead("");
				sso.setName("");
				// Email is tested before phone, so input that passes both checks gets type
				// "email"; input that passes neither gets an empty type.
				if (DalriLorUtil.isValidEmail(phone))
					sso.setType("email");
				else if (DalriLorUtil.isValidPhone(phone))
					sso.setType("phone");
				else
					sso.setType("");
				SsoLoginApi ssoLogin = new SsoLoginApi(sso, context, DalriLorUtil.cachedString);
				if (ssoLogin.ssoLogin()) {
					login = ssoLogin.getCachedLogin(context);
					login.getData().setLoginType(sso.getType());
					// The raw phone and password and the serialized sso are kept so getReLogin can
					// sign in again later.
					PreferenceStore.putString(context, "user_phone", phone);
					PreferenceStore.putString(context, "user_password", password);
					PreferenceStore.putString(context, "PHONE_SSO", DalriLorUtil.objectToString(sso));
					handlerLogin.sendEmptyMessage(1);
				} else {
					Message msg = new Message();
					msg.obj = ssoLogin.http.getErrorDesc();
					msg.what = 2;
					handlerLogin.sendMessage(msg);
				}

			}
		});
	}

	/**
	 * A stored WeChat login takes priority: its token is refreshed and the flow goes on as a
	 * WeChat login (mode 1). Otherwise a stored SSO model is replayed through getlogin.
	 */
	public void getReLogin() {
		new Thread(new Runnable() {
			public void run() {
				Looper.prepare();
				SSOPostModel sso = null;
				if (!PreferenceStore.getString(context, "WEIXIN_SSO").equals("")) {
					sso = SSOPostModel.class.cast(DalriLorUtil.stringToObject(PreferenceStore.getString(context, "WEIXIN_SSO")));
					try {
						OkHttpApiClient httpclient = new OkHttpApiClient("StringUtilsTools",context);
						String urlGetWXToken = "https://api.weixin.qq.com/sns/oauth2/refresh_token?appid="
								+ "YOUR_WECHAT_APP_ID"
								+ "&grant_type=refresh_token&refresh_token="+PreferenceStore.getString(context, "refresh_token");
						System.out.println("获取新token");
						if (httpclient.requestJson(urlGetWXToken)) {
							JSONObject response = httpclient.getJsonResponse();
							getRespone(response,1);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else{
					// The checks run Sina, QQ, then phone, each overwriting the last; with both
					// QQ_SSO and PHONE_SSO stored, the phone credentials are used.
					if (!PreferenceStore.getString(context, "SINA_SSO").equals("")) {
						sso = SSOPostModel.class.cast(DalriLorUtil.stringToObject(PreferenceStore.getString(context, "SINA_SSO")));
					}
					if (!PreferenceStore.getString(context, "QQ_SSO").equals("")) {
						sso = SSOPostModel.class.cast(DalriLorUtil.stringToObject(PreferenceStore.getString(context, "QQ_SSO")));
					}
					if (!PreferenceStore.getString(context, "PHONE_SSO").equals("")) {
						sso = SSOPostModel.class.cast(DalriLorUtil.stringToObject(PreferenceStore.getString(context, "PHONE_SSO")));
					}
					getlogin(sso);
				}
				Looper.loop();
			}
		}).start();
	}

	final void getlogin(SSOPostModel sso) {
		SsoLoginApi ssoLogin = new SsoLoginApi(sso, context, DalriLorUtil.cachedString);
		// Skips the login when sso is null or its type is empty, so a phone login stored with type
		// "" is never replayed; results always go to handler.
		if (sso != null && sso.getType() != null && !sso.getType().equals("")) {
			if (ssoLogin.ssoLogin()) {
				login = ssoLogin.getCachedLogin(context);
				System.out.println("-------------------getlogin====="+sso.getType());
				login.getData().setLoginType(sso.getType());
				handler.sendEmptyMessage(1);
			} else {
				Message msg = new Message();
				msg.obj = ssoLogin.http.getErrorDesc();
				msg.what = 2;
				handler.sendMessage(msg);
			}
		}
	}

	/**
	 * 退出
	 */
	// QQ退出
	public void logout() {
		// Ends the Tencent SDK session, then clears local login state through handlerLoginout.
		login = AppInitializer.getInstance().getLoginSession().getLogin();
		MyApplication.getInstance().tencent.logout(context);
		Loginout(login.getData().getUid(), login.getData().getToken());
	}

	// 新浪退出
	public void logoutsina() {
		login = AppInitializer.getInstance().getLoginSession().getLogin();
		// Clears WebView cookies and every stored preference before sending the local sign-out,
		// and revokes the Sina authorization at the end.
		CookieSyncManager.createInstance(context).startSync();
		CookieManager manager = CookieManager.getInstance();
		manager.removeAllCookie();
		PreferenceStore.clear(context);
		Loginout(login.getData().getUid(), login.getData().getToken());
		mShareAPI.deleteOauth(context, SHARE_MEDIA.SINA, umdelAuthListener);

	}

	public void Loginout(String uid, String token) {
		// Posts a message with a null obj, which handlerLoginout treats as a normal sign-out.
		handlerLoginout.sendEmptyMessage(1);
	}

	public void exitCleanInfo() {
		// A non-null obj makes handlerLoginout show the session-expired message instead of the
		// sign-out message; the rest of the cleanup is the same.
		Message msg = handlerLoginout.obtainMessage();
		msg.obj = "TokenOverdue";
		msg.what = 1;
		handlerLoginout.sendMessage(msg);
	}

	/**
	 * Clears the session, the in-memory model singletons and the cached records, then navigates
	 * away and finishes the current activity.
	 */
	private Handler handlerLoginout = new Handler(context.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					AppInitializer.getInstance().getLoginSession().saveLogin(context, null);
					// Only the obj value tells expiry apart from a normal sign-out.
					if (msg.obj != null) {
						SingleToast.getInstance().showToast("登录过期请，重新登录");
					} else {
						SingleToast.getInstance().showToast("退出成功");
					}
					AssetModel.getInstance().clear();// 资产数据
					FamilyqueryModel.getInstance().clear();// 添加成员数据
					MachProductList.getInstance().clear();// 生成方案列表筛选的数据
					PlanresultqueryModel.getInstance().clear();// 生成历史方案列表数据
					UserFinanceModel.getInstance().clear(); // 风险测评结果数据
					// Removes the per-user cached records so a later user never sees the previous
					// user's data.
					dbHelper.deleteByKey("myassets");
					dbHelper.deleteByKey("fav");
					dbHelper.deleteByKey("planexplain");
					dbHelper.deleteByKey("familyquery");
					dbHelper.deleteByKey("simpleplanquery");
					dbHelper.deleteByKey("planresultquery");
					// From the gesture-lock screen the app goes straight to MainActivity; from
					// other screens a broadcast sends the app back to the index.
					if(context instanceof WinUnlockGesturePasswordAct){
						Intent intent = new Intent(context,MainActivity.class);
						context.startActivity(intent);
					}else{
						Intent intent = new Intent("conetoindex.action");
						context.sendBroadcast(intent);
					}
					// Both flags are set to "yes", presumably so screens that read them reload
					// their data after sign-out.
					PreferenceStore.putString(context, "gengxingshuju", "yes");
					PreferenceStore.putString(context, "gengxingshuju1", "yes");
					Log.i("USERMYHOME", "USERMYHOME"+PreferenceStore.getString(context, "gengxingshuju")+"==="+PreferenceStore.getString(context, "gengxingshuju1"));
					context.finish();
					break;
				case 2:
					if (msg.obj != null && !msg.obj.equals("") && !msg.obj.equals("请先登录后再操作")) {
						DalriLorUtil.logAndToast(context, msg.obj.toString(), "LoginAct", "");
					}
					break;
			}
		}
	};

	/**
	 * Overrides dispatchMessage, so only this switch runs; what 2 shows the WeChat error, and for
	 * login mode (arg1 1) it starts a new WeChat authorization request.
	 */
	Handler wxhandler = new Handler(context.getMainLooper()) {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
				case 2:
					if (msg.obj != null && !msg.obj.toString().equals("")) {
						DalriLorUtil.logAndToast(context, msg.obj.toString(), "", "");
					}
					// Setting "come_from" to "islose" before re-authorizing marks the new callback
					// as a recovery from a failed or expired token.
					if (msg.arg1 == 1) {
						PreferenceStore.putString(context, "come_from", "islose");
						IWXAPI wxapi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID",false);// 创建一个用来与微信App通信的IWXAPI对象
						wxapi.registerApp("YOUR_WECHAT_APP_ID");
						SendAuth.Req req = new SendAuth.Req();
						req.scope = "snsapi_userinfo";
						req.state = "wechat_sdk_demo_test";
						wxapi.sendReq(req);// 发起一个第三方请求该请求登录
					}
					break;
			}
			if (dialog != null) {
				dialog.dismiss();
			}
		}
	};
	
	/**
	 * 微信登录处理
	 * localTemp：1登录，2绑定
	 */
	public void doWXLogin(final String code,final int localTemp) {
		// Mode 1 logs in and mode 2 binds; any other value falls through to getStream in
		// getWXMessage. The code is exchanged for tokens on a new thread.
		if (!context.isFinishing()) {
			dialog = new ProgressBarDialog(context, R.style.MyDialogTheme);
			dialog.show();
		}
		new Thread(new Runnable() {
			public void run() {
				Looper.prepare();
				try {
					OkHttpApiClient httpclient = new OkHttpApiClient("StringUtilsTools",context);
					String urlGetWXToken = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WECHAT_APP_ID&secret=YOUR_WECHAT_APP_SECRET&code="+ code + "&grant_type=authorization_code";
					if (httpclient.requestJson(urlGetWXToken)) {
						JSONObject response = httpclient.getJsonResponse();
						getRespone(response,localTemp);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				Looper.loop();
			}
		}).start();
	}

	final void getRespone(JSONObject response,int isWX){
		try {
			// Stores access_token, openid and refresh_token, then fetches the profile; a missing
			// openid or refresh_token throws, which is caught and ends the flow.
			if (!response.isNull("access_token")) {
				String access_token = response.getString("access_token");//获取到token和openid才能请求用户信息
				String open_id = response.getString("openid");
				PreferenceStore.putString(context, "access_token", access_token);
				PreferenceStore.putString(context, "open_id", open_id);
				PreferenceStore.putString(context, "refresh_token", response.getString("refresh_token"));
				getWXMessage(access_token, open_id,isWX);
			} else if (!response.isNull("errcode")) {
				Message msg = new Message();
				msg.what = 2;
				msg.arg1 = isWX;
				msg.obj =  response.optString("errmsg");
				wxhandler.sendMessage(msg);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	private void getWXMessage(final String access_token,final String open_id,final int isWX){

        // Fetches the WeChat profile on a new thread, builds a "weixin" sso from it and stores it
        // under WEIXIN_SSO, which getReLogin checks first.
        new Thread(new Runnable() {
			
			@Override
			public void run() {
				Looper.prepare();
				try {
					String Wxmessage = "https://api.weixin.qq.com/sns/userinfo?access_token="+ access_token + "&openid=" + open_id;
					System.out.println("获取微信消息");
					OkHttpApiClient httpclient = new OkHttpApiClient("StringUtilsTools",context);
					if (httpclient.requestJson(Wxmessage)) {
						JSONObject response = httpclient.getJsonResponse();
						// Each getString call needs its field to be present, unionid included; any
						// missing field aborts before sso is saved.
						if (!response.isNull("openid")) {
							sso = new SSOPostModel();
							sso.setUid(response.getString("openid"));
							sso.setToken(access_token);
							sso.setHead(response.getString("headimgurl"));
							sso.setName(response.getString("nickname"));
							sso.setType("weixin");
							sso.setCity(response.getString("city"));
							sso.setSex(response.getString("sex"));
							sso.setProvince(response.getString("province"));
							sso.setCountry(response.getString("country"));
							sso.setUnionid(response.getString("unionid"));
							PreferenceStore.putString(context, "union_id", response.getString("unionid"));
							PreferenceStore.putString(context, "WEIXIN_SSO", DalriLorUtil.objectToString(sso));
							// Mode 1 logs in on this same thread through getlogin, so the result
							// goes to handler and not to handlerLogin.
							if(isWX==1){
								getlogin(sso);
							}else if(isWX==2){
								Intent intent = null;
								// The bind result is broadcast on one of two actions, chosen by
								// whether "come_from" is "bind".
								if(PreferenceStore.getString(context, "come_from").equals("bind")){
									intent = new Intent("doWXBind.post.action");
								}else{
									intent = new Intent("myhome.doWXBind.post.action");
								}
								intent.putExtra("key", response.getString("openid"));
								intent.putExtra("token", access_token);
								// Limits the broadcast to this app's own package, so only its own
								// receivers get the openid and token.
								intent.setPackage(context.getPackageName());
								context.sendBroadcast(intent);
								// wxhandler has no case for what 1, so this only dismisses the
								// dialog.
								wxhandler.sendEmptyMessage(1);
							} else {
								getStream();
							}
						} else if (!response.isNull("errcode")) {
							Message msg = new Message();
							msg.what = 2;
							msg.obj =  response.optString("errmsg");
							wxhandler.sendMessage(msg);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Looper.loop();
			}
		}).start();
	} 
}
