/*
 * Runs a login screen that offers phone-and-password sign-in, third-party sign-in through QQ, Sina
 * Weibo and WeChat, and links to signup, password recovery and a gesture-unlock screen. Password
 * login checks the trimmed fields with cehckLogin and only then hands them to StringUtilsTools.
 * Weibo sign-in creates an SsoHandler on click, and onActivityResult forwards the result to it,
 * which drives AuthListener. A valid token is saved and passed on to getSinaUser. WeChat sign-in
 * sends a SendAuth request, and the returned code arrives later as a "doWXLogin.action" broadcast,
 * which the receiver registered in onCreate passes to doWXLogin.
 */
package com.dalrilor.views;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalrilor.views.utils.AccessSSOKeeper;
import com.dalrilor.views.utils.AccessTokenKeeper;
import com.dalrilor.views.utils.DalriLorUtil;
import com.dalrilor.views.utils.SystemConfig;
import com.dalrilor.base.widget.ProgressBarDialog;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public class UserLoginAct extends Activity {
	
	private EditText mUserName, mUserPassword;
	private Button mLoginBut;
	private TextView mAddUserBut,mUnlearnPassword;
	private Button mQQSsoBut,mSinaSsoBut, wxSsoBut;
	private ProgressBarDialog dialog;
	
	private WeiboAuth mWeiboAuth;
	/** 认证后的信息，如 AccessToken */
	private Oauth2AccessToken mAccessToken;
	
	private SsoHandler mSsoHandler;
	private IWXAPI api;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		PushAgent.getInstance(this).onAppStart();
		
		initView();
		
		//注册广播接收,接受微信登陆code
		IntentFilter filter = new IntentFilter("doWXLogin.action");
		// The WeChat code comes from this app's own WXEntryActivity only.
		DalriLorUtil.registerAppReceiver(this, receiver, filter);
	}
	
	@Override
	public void onResume(){
		super.onResume();
		// Uses the same page name as onPageEnd in onPause, so Umeng can pair the start and end
		// events for this page.
		MobclickAgent.onPageStart("UserLoginAct"); //统计页面
	    MobclickAgent.onResume(this);
	}
	@Override
	public void onPause(){
		super.onPause();
		MobclickAgent.onPageEnd("UserLoginAct"); 
	    MobclickAgent.onPause(this);
	}
	
	private void initView() {
		//微博 授权类，提供 SSO 和 Web 授权方式
		mWeiboAuth = new WeiboAuth(this, SystemConfig.instance().getValue("sina_app_key"), "https://api.weibo.com/oauth2/default.html", "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
		//微博 Token，保存了用户的授权信息如： Token、uid 等
        mAccessToken = AccessTokenKeeper.readAccessToken(this);
        mAccessToken.isSessionValid();
		
		mUserName = (EditText) findViewById(R.id.userName);
		mUserName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					// Returning true consumes the hardware Enter key in the username field.
					// Soft-keyboard actions usually arrive with a null event, so they return false
					// and get the default handling.
					if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
						return true;
					} else {
						return false;
					}
				}
		});
		
		mUserPassword = (EditText) findViewById(R.id.userPassword);
		mLoginBut = (Button) findViewById(R.id.loginBut);
		mLoginBut.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				// Because of the trim, input of only spaces becomes empty and fails the empty
				// check in cehckLogin.
				String phone = mUserName.getText().toString().trim();
				String password = mUserPassword.getText().toString().trim();
				
				if (cehckLogin(phone,password)) {
					StringUtilsTools.getinstance(UserLoginAct.this).getLogin(phone,password);
				}								
								
			}

		});
		
		mAddUserBut = (TextView) findViewById(R.id.addUserBut);
		mAddUserBut.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(UserLoginAct.this,UserSignupAct.class);
				startActivity(intent);
				// Finishing here means pressing back on the signup screen does not return to this
				// login screen.
				finish();
			}
		});
		
		// qq授权登录

		mQQSsoBut = (Button) findViewById(R.id.qqSsoBut);
		mQQSsoBut.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Clears the stored is_bind flag before the QQ flow starts, so later code reads it
				// as false for this sign-in.
				AccessSSOKeeper.writeboolean(getApplicationContext(), "is_bind", false);
				StringUtilsTools.getinstance(UserLoginAct.this).doQQLogin();
			}
		});
		
		
		// sina授权登录
		mSinaSsoBut = (Button) findViewById(R.id.sinaSsoBut);
		mSinaSsoBut.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				AccessSSOKeeper.writeboolean(getApplicationContext(), "is_bind", false);
				// A new handler is built on each click and kept in a field so onActivityResult can
				// forward the SSO result to it. Until the first click the field is null and
				// results are not forwarded.
				mSsoHandler = new SsoHandler(UserLoginAct.this,mWeiboAuth);
		        mSsoHandler.authorize(new AuthListener());
			}
		});
		

		mUnlearnPassword = (TextView) findViewById(R.id.unlearnPassword);
		mUnlearnPassword.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(UserLoginAct.this,UserBackPassWordAct.class);
				startActivity(intent);				
			}
		});

		findViewById(R.id.logo_title).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The static flag is cleared before the gesture screen opens, so a later tap does
				// not open it again. In both cases this activity finishes.
				if (WinUnlockGesturePasswordAct.IS_OPEN_LOGIN) {
					WinUnlockGesturePasswordAct.IS_OPEN_LOGIN= false;
					Intent inten = new Intent();
					inten.setClass(UserLoginAct.this, WinUnlockGesturePasswordAct.class);
					startActivity(inten);
				}
				finish();
			}
		});
		
        // 微信登录授权
		wxSsoBut =	(Button) findViewById(R.id.wxSsoBut);
		api = WXAPIFactory.createWXAPI(UserLoginAct.this, "YOUR_WX_APP_ID", false);  
		// The same app id is passed to createWXAPI and registerApp, so requests and responses
		// belong to one registration.
		api.registerApp("YOUR_WX_APP_ID");
		boolean sIsWXAppInstalledAndSupported = api.isWXAppInstalled()
                && api.isWXAppSupportAPI();
		// Hides the button unless WeChat is installed and supports the API, so a user cannot send
		// a request that WeChat cannot handle.
		if (sIsWXAppInstalledAndSupported) {
			wxSsoBut.setVisibility(View.VISIBLE);
		}else{
			wxSsoBut.setVisibility(View.GONE);
		}
		wxSsoBut.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Stores come_from as "login" before the request is sent, so it is already saved
				// when the WeChat response is handled.
				AccessSSOKeeper.write(UserLoginAct.this, "come_from", "login");
				SendAuth.Req req = new SendAuth.Req();  
		        req.scope = "snsapi_userinfo";  
		        req.state = "wechat_sdk_demo_test";  
		        api.sendReq(req);  
			}
		});
		
	}
	

	/**
	 * Stops at the first failing rule and sets an error on that field. For example, the password
	 * "abc12" has length 5, so it fails the check for under 6 characters and the method returns
	 * false. An empty password and a short one get the same message.
	 */
	private Boolean cehckLogin(String phone, String password) {

			if (phone.equals("")) {
				mUserName.setError("\u8bf7\u6b63\u786e\u8f93\u5165\u7528\u6237\u540d");
				return false;
			}

			if (password.equals("")) {
				mUserPassword.setError("\u8bf7\u6b63\u786e\u8f93\u5165\u5bc6\u7801");
				return false;
			} else if (password.length() < 6) {
				mUserPassword.setError("\u8bf7\u6b63\u786e\u8f93\u5165\u5bc6\u7801");
				return false;
			}
			return true;
		}
	
	/**
	 * Built as a field initializer, so it already exists when onCreate registers it. The code
	 * extra is null if the sender left it out, and it is passed on as-is with 0 as the second
	 * argument.
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context arg0, Intent arg1) {
			String code = arg1.getStringExtra("code");
			
			StringUtilsTools.getinstance(UserLoginAct.this).doWXLogin(code,0);
			
			
		}
	};
	
	
    /**
     * 微博认证授权回调类。
     * SSO 授权时，在 onActivityResult 中调用 mSsoHandler.authorizeCallBack 后，
     * 该回调才会被执行。
     */
    class AuthListener implements WeiboAuthListener {
        private final String TAG = "Sina_Login";
        
		@Override
        public void onComplete(Bundle values) {
            // 从 Bundle 中解析 Token
            mAccessToken = Oauth2AccessToken.parseAccessToken(values);
            // A valid session shows a toast, saves the token and then asks for the Weibo user.
            if (mAccessToken.isSessionValid()) {
                DalriLorUtil.toastMessage(UserLoginAct.this,
                        "\u6388\u6743\u6210\u529f", TAG, "i");
                // 保存 Token
                AccessTokenKeeper.writeAccessToken(UserLoginAct.this, mAccessToken);
                StringUtilsTools.getinstance(UserLoginAct.this).getSinaUser(mAccessToken);
                
            } else {
                String code = values.getString("code");
                String message = "\u6388\u6743\u5931\u8d25";
                // When the session is invalid and the Bundle has no code, no toast is shown, so
                // that failure gives the user no feedback.
                if (!TextUtils.isEmpty(code)) {
                    message = message + "\nObtained the code: " + code;
                    DalriLorUtil.toastMessage(UserLoginAct.this,
                            message, TAG, "e");
                }
            }
        }

        @Override
        public void onCancel() {
            DalriLorUtil.toastMessage(UserLoginAct.this,
                    "\u53d6\u6d88\u6388\u6743", TAG, "i");
        }

        @Override
        public void onWeiboException(WeiboException e) {
            DalriLorUtil.toastMessage(UserLoginAct.this,
                    "Auth exception : " + e.getMessage(), TAG, "e");
        }
    }
    
    /**
     * 当 SSO 授权 Activity 退出时，该函数被调用。
     * 
     * @see {@link Activity#onActivityResult}
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // SSO 授权回调
        if (mSsoHandler != null) {
            // Every activity result is forwarded whatever its requestCode, and the handler's
            // authorizeCallBack receives all of them.
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
	protected void onDestroy() {
		super.onDestroy();
			// The dialog is dismissed only if it was ever assigned.
			if (dialog != null) {
				dialog.dismiss();
		}
		// Removes the receiver that onCreate registered, so no WeChat code broadcast reaches this
		// activity after it is destroyed.
		unregisterReceiver(receiver);
	}
}
