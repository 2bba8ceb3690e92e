/*
 * Shows the signed-in user's account page: login name and type, phone, email, password and WeChat
 * binding state, plus rows that open the screens that edit each of them. onCreate loads the login
 * session and stored SSO profiles, binds the views and registers three broadcast receivers. Each
 * onResume reloads the session, redraws through upData and, when a login type is known, refreshes
 * the profile from the server with doPostBindInfo. WeChat binding runs in steps: the row starts
 * WeChat authorization or confirms an unbind, one broadcast hands the code to StringUtilsTools,
 * and a second broadcast posts the bind through doPostBind. Network work runs on the shared task
 * executor and reports back through two Handlers.
 */
package com.dalrilor.views.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrilor.base.api.UserBindingApi;
import com.dalrilor.base.api.YiiUserApi;
import com.dalrilor.base.api.model.SSOPostModel;
import com.dalrilor.base.login.AppInitializer;
import com.dalrilor.base.model.gson.LoginModel;
import com.dalrilor.base.model.gson.OpenSuccessModel;
import com.dalrilor.base.utils.DalriLorUtil;
import com.dalrilor.base.utils.PreferenceStore;
import com.dalrilor.base.widget.ProgressBarDialog;
import com.dalrilor.base.widget.SwitchButton;
import com.dalrilor.views.R;
import com.dalrilor.views.base.BaseActivityTopBar;
import com.dalrilor.views.service.MyApplication;
import com.dalrilor.views.utils.StringUtilsTools;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public class UserMyHomeAct extends BaseActivityTopBar {
	private LinearLayout mRuserNameLayout, mRuserPhoneLayout, mRuserEmailLayout, mPassWordLayout, rBankcard,rTransactionpsd,rTransactionresetpsd,rWeixin, mRuserQQLayout, mRuserSinaLayout;
	private SsoHandler mSsoHandler;
	private Tencent mTencent;
	private SwitchButton mSwitchBut;
	private TextView mUserName, mLoginType, mUserPhone, mUserPhonCheck, mUserEmail, mUserEmailCheck, mPassWordText, 
					card_account ; 
	private TextView mUserSina, mUserSinaCheck, mUserQQCheck, mUserQQ;
	/**
	 * Static, so it is shared by every instance. It is set when the lock switch is turned off
	 * while a gesture pattern exists, and while it is true, turning the switch on does nothing.
	 * Nothing in this class sets it back to false.
	 */
	public static boolean ifback = false;

	private Button next_btn;
	private Oauth2AccessToken mAccessToken;
	/**
	 * Snapshot of the session login; null means no user is logged in. It is replaced in onResume,
	 * by the refresh broadcast, and by doPostBindInfo after a successful fetch.
	 */
	LoginModel login = null;
	/**
	 * The SSO profiles are parsed from preferences once in initData and stay null when their
	 * preference string is empty.
	 */
	private SSOPostModel sinaSso = null;
	private SSOPostModel qqSso = null;
	private SSOPostModel wxSso = null;
	private SSOPostModel sso = null;
	private ProgressBarDialog dialog = null;
	
	
	TextView userWeixin,userWeixins;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userpage);
		PushAgent.getInstance(this).onAppStart();
		initData();
		initView();

		// This receiver is registered directly, the other two through
		// DalriLorUtil.registerAppReceiver; onDestroy unregisters all three with
		// unregisterReceiver.
		IntentFilter	myhomefilter = new IntentFilter("updata.myhome.info");
					this.registerReceiver(myhomebroadcastReceiver,
					myhomefilter);
				
		IntentFilter	filter = new IntentFilter("myhome.doWXBind.action");
						DalriLorUtil.registerAppReceiver(this, bindbroadcastReceiver,
						filter);
		
		IntentFilter	filter1 = new IntentFilter("myhome.doWXBind.post.action");
						DalriLorUtil.registerAppReceiver(this, postbroadcastReceiver,
						filter1);
		
	}
	
	BroadcastReceiver  myhomebroadcastReceiver =	new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			
			// This only swaps the field and does not redraw; the screen reflects the new login on
			// the next upData call, for example in onResume.
			login = AppInitializer.getInstance().getLoginSession().getLogin();
			
		}
	};
	

	/**
	 *	微信绑定 第二步 提交描述
	 */
	
	BroadcastReceiver  bindbroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The WeChat authorization code from the broadcast is passed on with the argument 2.
			String serves = intent.getStringExtra("code");
			StringUtilsTools.getInstance(UserMyHomeAct.this).doWXLogin(serves, 2);
		}
	};
	

	/**
	 *	微信绑定 第三步 提交描述
	 */

	BroadcastReceiver  postbroadcastReceiver =	new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {

			String token = intent.getStringExtra("token");
			String key = intent.getStringExtra("key");
			// This combines the current login's uid and session token with the key and token
			// carried by the broadcast. The password is empty, and the field TYPE decides between
			// bind and unbind.
			doPostBind(login.getData().getUid(), "weixin", key,login.getData().getToken(),token,"");
		}
	};
	protected void onPause(){
		super.onPause();
		MobclickAgent.onPageEnd("UserMyHomeAct"); 
		MobclickAgent.onPause(this);
	}
	
	/**
	 * Resyncs the switch with the stored preference. Only the exact string "true" reads as on, so
	 * an empty or missing value shows the switch off.
	 */
	public void invisibleOnScreen() {
		mSwitchBut.setChecked((PreferenceStore.getString(this, "sweitch_check")
				.equals("true") ? true : false));
		
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The Weibo SSO result is forwarded only when an SSO handler has been set.
		if (mSsoHandler != null) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
	
	@SuppressWarnings("deprecation")
	private void initView() {
		setTitle("个人中心");
		mRuserNameLayout = (LinearLayout) this.findViewById(R.id.rUserName);
		mUserName = (TextView) findViewById(R.id.userName);
		mLoginType = (TextView) findViewById(R.id.loginType);
		mUserPhone = (TextView) this.findViewById(R.id.userPhone);
		mUserPhonCheck = (TextView) findViewById(R.id.userPhoncheck);
		mUserEmail = (TextView) this.findViewById(R.id.userEmail);
		mUserEmailCheck = (TextView) findViewById(R.id.userEmails);
		mPassWordText = (TextView) this.findViewById(R.id.passWordText);
		rWeixin=(LinearLayout)this.findViewById(R.id.rWeixin);
		userWeixin=(TextView)this.findViewById(R.id.userWeixin);
		userWeixins=(TextView)this.findViewById(R.id.userWeixins);
		
		rWeixin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Clicks are ignored when there is no session.
				if(login==null){
					return;
				}
				// Users with a non-empty mobile and a password flag of "yes" go to
				// UserBindWeiXinAct, with the row's text as the title. Otherwise a bound WeChat id
				// leads to an unbind confirmation, and no WeChat id starts a new WeChat
				// authorization request.
				if(login.getData().getInfo().getMobile()!=null&&!login.getData().getInfo().getMobile().equals("")
						&&login.getData().getInfo().getPassword()!=null&&login.getData().getInfo().getPassword().equals("yes")){
						Intent Intent = new Intent(
								UserMyHomeAct.this,UserBindWeiXinAct.class);
						Intent.putExtra("title", userWeixin.getText().toString().trim());
						startActivity(Intent);
					}else{
						
						if(login.getData().getInfo().getWeixin()!=null&&!login.getData().getInfo().getWeixin().equals("")){
							AlertDialog.Builder builder = new AlertDialog.Builder(UserMyHomeAct.this);
							builder.setMessage("是否要取消微信绑定？");
							builder.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,
															int which) {
										}
									});
							builder.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,
															int which) {
											dobind();
										}
									});
							builder.create().show();
					}else{
						PreferenceStore.putString(UserMyHomeAct.this,"come_from","myhome.bind");
						IWXAPI api = WXAPIFactory.createWXAPI(UserMyHomeAct.this, "YOUR_WECHAT_APP_ID", false);
						api.registerApp("YOUR_WECHAT_APP_ID");
						
						// WeChat returns the state string unchanged with its authorization
						// response; the scope asks for user info access.
						SendAuth.Req req = new SendAuth.Req();
						req.scope = "snsapi_userinfo";
						req.state = "wechat_sdk_demo_test";
						api.sendReq(req);
					}
						
						
					}
				
				
			}
		});
		
		// This has to run after the views it writes (name, type, phone, email, password and WeChat
		// text) are bound above. The rows bound below it are not touched by upData.
		upData();
		mRuserPhoneLayout = (LinearLayout) findViewById(R.id.rPhone);
		mRuserPhoneLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent Intent = new Intent(
						UserMyHomeAct.this, UserBindPhoneAct.class);
				// The ismyhome extra tells UserBindPhoneAct it was opened from this page.
				Intent.putExtra("ismyhome", true);
				startActivity(Intent);
			}
		});
		mRuserEmailLayout = (LinearLayout) findViewById(R.id.rEmail);
		mRuserEmailLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent Intent = new Intent(
						UserMyHomeAct.this, UserBindEmailAct.class);
				startActivity(Intent);
			}
		});
		mPassWordLayout = (LinearLayout) findViewById(R.id.rpassword);
		mPassWordLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent Intent = new Intent(
						UserMyHomeAct.this,
						UserChagePassWordAct.class);
				startActivity(Intent);
			}
		});

		rBankcard = (LinearLayout) findViewById(R.id.rBankcard);
		rBankcard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent Intent = new Intent(
						UserMyHomeAct.this,
						My_Bank_CardActivity.class);
				startActivity(Intent);
			}
		});
		
		card_account = (TextView) findViewById(R.id.card_account);

		rTransactionpsd = (LinearLayout) this
				.findViewById(R.id.rTransactionpsd);
		rTransactionpsd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent Intent = new Intent(UserMyHomeAct.this,
						ModifythetransactionAct.class);
				startActivity(Intent);
			}
		});
		rTransactionresetpsd = (LinearLayout) this
				.findViewById(R.id.rTransactionresetpsd);
		rTransactionresetpsd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent Intent = new Intent(UserMyHomeAct.this,
						ModifythetransactionAct.class);
				// Both transaction rows open the same activity; the isreset extra marks the reset
				// case.
				Intent.putExtra("isreset", true);
				startActivity(Intent);
			}
		});
		next_btn = (Button) this.findViewById(R.id.next_btn);
		next_btn.setText(getString(R.string.exit_login));
		next_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StringUtilsTools.getInstance(UserMyHomeAct.this).exitLogin(UserMyHomeAct.this);
			}
		});

		// The switch's listener is attached in onResume, not here.
		mSwitchBut = (SwitchButton) findViewById(R.id.mSwitchBut);
		
	}
	
	/**
	 * Picks the display name by login type. For qq, sinaweibo and weixin it uses the stored SSO
	 * name, falling back to the platform name when that name is empty. For email it shows the
	 * address, for phone a masked number, and for any other type the username. Binding labels are
	 * then filled from the login info.
	 */
	final void upData() {
		if (this.login != null) {
			if (this.login.getData().getLoginType() != null) {
				mLoginType.setVisibility(View.VISIBLE);
				if (this.login.getData().getLoginType().equals("qq")) {
					mUserName.setText(qqSso.getName().equals("")?"QQ":qqSso.getName());
					mLoginType.setText("QQ");
				} else if (this.login.getData().getLoginType().equals("sinaweibo")) {
					mUserName.setText(sinaSso.getName().equals("")?"微博":sinaSso.getName());
					mLoginType.setText("微博");
				}  else if (this.login.getData().getLoginType().equals("weixin")) {
					mLoginType.setText("微信");
					mUserName.setText(wxSso.getName().equals("")?"微信":wxSso.getName());
					
				}  else if (this.login.getData().getLoginType().equals("email")) {
					mUserName.setText(this.login.getData().getInfo().getEmail());
					mLoginType.setText("邮箱");
				}else if (this.login.getData().getLoginType().equals("phone")) {
					String num = this.login.getData().getInfo().getMobile();
					if (!num.equals("")) {
						// This masks the middle of the number, for example "12345678901" becomes
						// "123****8901".
						mUserName.setText(num.substring(0, 3) + "****"
								+ num.substring(num.length() - 4, num.length()));
						mLoginType.setText("手机号");
					} 
				} else {
					mUserName.setText(this.login.getData().getInfo().getUsername());
					mLoginType.setText("账号");
				}
			}
			mUserPhone.setText((this.login.getData().getInfo().getMobile().equals("")) ? "绑定手机号"
					: "手机号修改");
			userWeixin.setText(login.getData().getInfo().getWeixin().equals("")?"绑定微信":"绑定微信");
			// An empty WeChat id means the next doPostBind binds; otherwise it unbinds. doPostBind
			// reads this field for the request and for its success text.
			TYPE = login.getData().getInfo().getWeixin().equals("")?"bind":"unbind";
			userWeixins.setText(login.getData().getInfo().getWeixinnickname().equals("")?"未绑定":login.getData().getInfo().getWeixinnickname());
					
			String num = this.login.getData().getInfo().getMobile();
			if (!TextUtils.isEmpty(num)) {
				// A mobile status of "unverified" shows as unbound; any other status shows the
				// masked number.
				mUserPhonCheck.setText((this.login
						.getData().getInfo().getMobilestatus()
						.equals("unverified") ? "未绑定" :
							(num.substring(0, 3) + "****"
								+ num.substring(num.length() - 4, num.length()))
							));
			}

			mUserEmail.setText((this.login.getData().getInfo().getEmail().equals("")) ? "绑定邮箱"
					: "邮箱修改");
			mUserEmailCheck.setText((this.login
					.getData().getInfo().getEmailstatus()
					.equals("unverified")) ? "未绑定" : this.login.getData()
					.getInfo().getEmail());

			if (this.login.getData().getInfo().getPassword().equals("yes")) {
				mPassWordText.setText("登录密码修改");
			} else {
				mPassWordText.setText("设置登录密码");
			}
			
			// This clears any click listener on the name row unless the username contains "CLN".
			if(!login.getData().getInfo().getUsername().contains("CLN")) {
					mRuserNameLayout.setOnClickListener(null);
			}
			
		} else {
			mUserName.setText("未登录");
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("UserMyHomeAct"); 
		MobclickAgent.onResume(this);
		login = AppInitializer.getInstance().getLoginSession().getLogin();
		upData();
		
		// On the first resume no listener is attached yet, so restoring the stored state here does
		// not trigger MyChecked.
		mSwitchBut.setChecked((PreferenceStore.getString(this, "sweitch_check")
				.equals("true") ? true : false));
		mSwitchBut.setOnCheckedChangeListener(new MyChecked());
		
		// The bank cards are summed across all payments in the stored open-account data. For
		// example, payments holding 0 and 1 cards give 1, so the rows stay visible. A total of 0
		// hides both transaction password rows, and nothing here shows them again.
		OpenSuccessModel cardmodel=(OpenSuccessModel) DalriLorUtil
						.stringToObject(PreferenceStore.getString(this,
						"open_account_data"));
			if(cardmodel!=null&&cardmodel.getData().getPayments()!=null){
					int card = 0;
					for(int k=0;k<cardmodel.getData().getPayments().size();k++){
					card=card+cardmodel.getData().getPayments().get(k).getBankcards().size();
					}
					if(card==0){
						rTransactionpsd.setVisibility(View.GONE);
						rTransactionresetpsd.setVisibility(View.GONE);
					}
			}
			
		// The server refresh runs only for a logged-in session that has a login type.
		if(this.login!=null&&login.getData().getLoginType()!=null){
			doPostBindInfo();
		}
	}
	
	/**
	 * Weibo authorization callback. A valid token only produces a success toast. An invalid
	 * session toasts the returned code when one is present, and a cancel or an exception is logged
	 * and toasted.
	 */
	class AuthListener implements WeiboAuthListener {
	private final String TAG = "Sina_Login";

	@Override
	public void onComplete(Bundle values) {
	// 从 Bundle 中解析 Token
	mAccessToken = Oauth2AccessToken.parseAccessToken(values);
	if (mAccessToken.isSessionValid()) {
		DalriLorUtil.logAndToast(UserMyHomeAct.this, "授权成功",
				TAG, "i");
	} else {
		String code = values.getString("code");
		if (!TextUtils.isEmpty(code)) {
			String message = "授权失败\nObtained the code: " + code;
			DalriLorUtil.logAndToast(UserMyHomeAct.this, message,
					TAG, "e");
		}
	}
	}

	@Override
	public void onCancel() {
	DalriLorUtil.logAndToast(UserMyHomeAct.this, "取消授权",
			TAG, "i");
	}

	@Override
	public void onWeiboException(WeiboException e) {
	DalriLorUtil.logAndToast(UserMyHomeAct.this,
			"Auth exception : " + e.getMessage() + "", TAG, "e");
	}

	}
	/**
	 * Unregisters the three receivers that onCreate registered.
	 */
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(bindbroadcastReceiver);			
		unregisterReceiver(postbroadcastReceiver);				
		unregisterReceiver( myhomebroadcastReceiver );
		
		if (this.dialog!=null)
		{
			this.dialog.dismiss();
		}
	}
	
	String TYPE = "unbind";
	/**
	 * Unbinds the current WeChat account. The verify code is the token from the stored WEIXIN_SSO
	 * profile, or empty when that preference is empty. The post is sent only when a WeChat id is
	 * bound, and that id is used as the key.
	 */
	final void dobind(){
		String	return_token = "";
		if(!PreferenceStore.getString(this, "WEIXIN_SSO").equals(""))
		{
			return_token = ((SSOPostModel) DalriLorUtil.stringToObject(PreferenceStore.getString(this, "WEIXIN_SSO"))).getToken();
		}
		if(this.login.getData().getInfo().getWeixin()!=null && !this.login.getData().getInfo().getWeixin().equals("")){
		doPostBind(this.login.getData().getUid(), "weixin", this.login.getData().getInfo().getWeixin(),
				login.getData().getToken(),return_token,"");
		}
		
	}
	
	/**
	 * Runs bindPhone on the task executor, using TYPE as the action. Success sends message 1 with
	 * "bind succeeded" or "unbind succeeded" text. Error code "1130" restarts WeChat authorization
	 * from the worker thread and sends no message. Any other failure sends message 2 with the
	 * server's error message.
	 */
	final void doPostBind(final String uid,final String type,final String key,final String session,final String verifycode,final String password){
		AppInitializer.getInstance().getTaskExecutor().execute(new Runnable() {
			@Override
			public void run() {
				UserBindingApi userBindingApi = new UserBindingApi(UserMyHomeAct.this);

				if(userBindingApi.bindPhone(uid,type,key,TYPE,session,verifycode,password)){
					String url =  TYPE.equals("bind")?"绑定成功":"取消绑定成功";
					Message message = new Message();
					message.what = 1;
					message.obj =url;
					handlerBind1.sendMessage(message);
				} else{
					if(userBindingApi.http.getErrorCode().equals("1130")){
						PreferenceStore.putString(UserMyHomeAct.this,"come_from","myhome.bind");
						IWXAPI api = WXAPIFactory.createWXAPI(UserMyHomeAct.this, "YOUR_WECHAT_APP_ID", false);
						api.registerApp("YOUR_WECHAT_APP_ID");
						
						SendAuth.Req req = new SendAuth.Req();
						req.scope = "snsapi_userinfo";
						req.state = "wechat_sdk_demo_test";
						api.sendReq(req);
					}else{
					Message message = new Message();
					message.what = 2;
					message.obj =userBindingApi.http.getErrorMessage();
					handlerBind1.sendMessage(message);
					}
				}
			}
		});
	}
	
	/**
	 * This is created with the no-argument Handler constructor on the activity's thread, so
	 * messages from the worker thread are handled there. Case 1 toasts the result text and then
	 * refetches the user info so the labels update.
	 */
	Handler handlerBind1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what)
			{
			case 1:
                if(msg.obj!=null&&!msg.obj.equals(""))
                {
                    DalriLorUtil.logAndToast(UserMyHomeAct.this, msg.obj.toString(), "UserBindEmailAct", "");
                }
                doPostBindInfo();
				break;
			case 2:
			// Empty messages and the "please log in first" message are not shown.
			if(msg.obj!=null&&!msg.obj.equals("")&&!msg.obj.equals("请先登录后再操作"))
			{
			    DalriLorUtil.logAndToast(UserMyHomeAct.this, msg.obj.toString(),"UserBindEmailAct", "");
			}
			break;
			}
			
	}
	};
	/**
	 * This runs before initView, because upData needs login and the SSO profiles in place. It is
	 * called only from onCreate, so the SSO profiles are not reloaded on resume.
	 */
	private void initData() {
	this.login = AppInitializer.getInstance().getLoginSession().getLogin();
	if (!PreferenceStore.getString(this, "SINA_SSO").equals("")) {
		sinaSso=(SSOPostModel) DalriLorUtil.stringToObject(PreferenceStore.getString(this, "SINA_SSO"));
	}
	if (!PreferenceStore.getString(this, "QQ_SSO").equals("")) {
		qqSso=(SSOPostModel) DalriLorUtil.stringToObject(PreferenceStore.getString(this, "QQ_SSO"));
	}
	if (!PreferenceStore.getString(this, "WEIXIN_SSO").equals("")) {
		wxSso=(SSOPostModel) DalriLorUtil.stringToObject(PreferenceStore.getString(this, "WEIXIN_SSO"));
	}
	mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
	
	}
	
	/**
	 * Asks whether to open an account; "yes" starts AuthenticationActivity and "no" only closes
	 * the dialog.
	 */
	private void dialogshow(){
		AlertDialog.Builder builder = new AlertDialog.Builder(UserMyHomeAct.this);
		builder.setMessage("您尚未开户，是否开户？");
		builder.setNegativeButton("否",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
										int which) {
					}
				});
		builder.setPositiveButton("是",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
										int which) {

							Intent intent = new Intent(
									UserMyHomeAct.this,AuthenticationActivity.class);
							startActivity(intent);
				}
				});
		builder.create().show();
				
				
	}
	/**
	 * Fetches fresh user info on the task executor. The result is adopted only if the session
	 * still has a login when the fetch returns. If the session was cleared in the meantime, no
	 * message is sent and the field keeps its old value. A failure sends message 2 with the error
	 * text.
	 */
	final void doPostBindInfo(){
	AppInitializer.getInstance().getTaskExecutor().execute(new Runnable() {
		@Override
		public void run() {
			YiiUserApi yiiUserApi = new YiiUserApi(UserMyHomeAct.this);
			if (yiiUserApi.fetchUserInfo(login)) {
				if(AppInitializer.getInstance().getLoginSession().getLogin()!=null){
					login = yiiUserApi.getCachedLogin();
					handlerBind.sendEmptyMessage(1);
				}
			} else {
				Message message = new Message();
				message.obj = yiiUserApi.http.getErrorMessage();
				message.what = 2;
				handlerBind.sendMessage(message);
			}
		}
	});
}

	Handler  handlerBind = new Handler() {
		@Override
		public void handleMessage(Message msg) {
					
			switch (msg.what){
				case 1:
					// The refreshed login is saved to the session before the page redraws from it.
					AppInitializer.getInstance().getLoginSession()
					.saveLogin(UserMyHomeAct.this,login);
					upData();
					
				break;	
				
				case 2:
					if(msg.obj!=null&&!msg.obj.equals("")&&!msg.obj.equals("请先登录后再操作"))
					{
					    DalriLorUtil.logAndToast(UserMyHomeAct.this, msg.obj.toString(),
					    		"UserBindPhoneAct", "");
					}
				break;	
		
			
			}
		}
	};

	
	/**
	 * Turning the switch on opens the gesture setup screen and stores "true", unless ifback is
	 * set, in which case nothing happens and the preference is left unchanged. Turning it off
	 * always stores "false". If a pattern is saved, it first sets ifback and opens the same
	 * gesture screen.
	 */
	public class MyChecked implements CompoundButton.OnCheckedChangeListener{


		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

			
			if (isChecked) {
				if(!ifback){
					Intent mIntGesturePassWord = new Intent(
							UserMyHomeAct.this,
							WinUnlockGesturePasswordAct.class);
							startActivity(mIntGesturePassWord);
							PreferenceStore.putString(UserMyHomeAct.this,
									"sweitch_check", "true");
				}
			} else {
				if (MyApplication.getInstance().getLockPatternUtils().savedPatternExists()){
					ifback = true;
					Intent mIntGesturePassWord =new Intent(UserMyHomeAct.this,WinUnlockGesturePasswordAct.class);
					startActivity(mIntGesturePassWord);
				}
				PreferenceStore.putString(UserMyHomeAct.this,"sweitch_check", "false");
			}
			
		}
	
	}
	
}
