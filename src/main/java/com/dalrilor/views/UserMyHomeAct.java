/*
 * Activity for the signed-in user's account page. It loads a serialized LoginResponseModel and the
 * stored QQ, Weibo and WeChat SSO models from AccessSSOKeeper, fills labels for login type, phone,
 * email, WeChat, login password and bank-card count, and sends row taps to other screens. WeChat
 * binding runs as a chain: a row tap starts WeChat authorization, a broadcast brings back the
 * code, a second broadcast carries the token into doPostBind, and a worker thread posts the
 * request. The result goes to handlerBind1, which triggers a profile refresh whose handler saves
 * login_response and calls update(). The shared TYPE field decides whether each post binds or
 * unbinds.
 */
package com.dalrilor.views;

import android.app.Activity;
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

import com.dalrilor.views.api.UserBindingPost;
import com.dalrilor.views.api.UserSignupPost;
import com.dalrilor.views.api.model.LoginResponseModel;
import com.dalrilor.views.api.model.SSOPostModel;
import com.dalrilor.views.utils.AccessSSOKeeper;
import com.dalrilor.views.utils.DalriLorUtil;
import com.dalrilor.views.utils.MApplication;
import com.dalrilor.views.utils.OpensuccessDataModel;
import com.dalrilor.views.utils.SystemConfig;
import com.dalrilor.base.widget.ProgressBarDialog;
import com.dalrilor.base.widget.SwitchButton;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public class UserMyHomeAct extends Activity {
	private TextView mUserName, mUserPhone, mUserEmail, mUserPhonCheck,
			mUserEmailCheck, userWeixin, userWeixins, card_account, mLoginType,
			mPassWordText;
	private Button mExitLoginBut;
	private LinearLayout mRuserNameLayout, mRuserPhoneLayout,
			mRuserEmailLayout, mPassWordLayout, rBankcard, rTransactionpsd,
			rTransactionresetpsd, rWeixin;
	/**
	 * Current profile shared by every handler. It is read from storage in initData, re-read by the
	 * "updata.myhome.info" receiver and by onResume when null, and replaced from a worker thread
	 * by the one-argument doPostBind.
	 */
	private LoginResponseModel login = null;
	/**
	 * Each SSO model is deserialized only when its stored string is non-empty, so any of them can
	 * stay null; initView and update read only the one matching the login type.
	 */
	private SSOPostModel sinaSso = null;
	private SSOPostModel qqSso = null;
	private SSOPostModel wxSso = null;	
	private SSOPostModel sso = null;
	private SwitchButton mSwitchBut;
	private Tencent mTencent;// qq
	private ProgressBarDialog dialog = null;
	/**
	 * Set by AuthListener.onComplete from the Weibo authorization bundle.
	 */
	private Oauth2AccessToken mAccessToken;// sina
	private SsoHandler mSsoHandler;
	private WeiboAuth mWeiboAuth;

	/**
	 * Action sent with every UserBindingPost request and used to pick the success toast. It is
	 * "bind" when the profile has an empty WeChat id and "unbind" otherwise, recomputed in
	 * initView and update.
	 */
	private String TYPE = "unbind";
	/**
	 * Static, so it outlives this instance. This class only ever sets it to true, just before
	 * opening the gesture screen when the switch is turned off with a saved pattern; while it is
	 * true, turning the switch on neither opens that screen nor writes the preference.
	 */
	public static boolean ifback;
	BroadcastReceiver myhomebroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only replaces the field; the labels do not change until update() runs.
			login = (LoginResponseModel) DalriLorUtil
					.stringToObject(AccessSSOKeeper.red(UserMyHomeAct.this,
							"login_response"));
		}
	};
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			OpensuccessDataModel modell = (OpensuccessDataModel) DalriLorUtil
					.stringToObject(AccessSSOKeeper.red(UserMyHomeAct.this,
							"open_account_data"));
			if (modell != null) {
				if (modell.getModel() != null) {

					// Card count shown with the suffix "张", e.g. a model list of 2 entries
					// displays "2张". A null model or list leaves the label unchanged.
					int much = modell.getModel().size();
					if (card_account != null) {
						card_account
								.setText(new StringBuilder().append(much)
										.append("张").toString());
					}
				}
			}
		}
	};
	BroadcastReceiver bindbroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// 获取到微信授权码后
			String code = intent.getStringExtra("code");
			// Receives the WeChat authorization code and passes it, with the value 2, to
			// StringUtilsTools.doWXLogin.
			StringUtilsTools.getinstance(UserMyHomeAct.this).doWXLogin(code, 2);

		}
	};
	BroadcastReceiver postbroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {			
			// The token and the "key" extra (used as the openid) are posted with the profile's uid
			// and session token and an empty password. The action comes from whatever TYPE holds
			// at the time.
			String token = intent.getStringExtra("token");
			String openid = intent.getStringExtra("key");
			doPostBind(login.getUid(), "weixin", openid, login.getToken(),
					token, "");
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userpage);
		PushAgent.getInstance(this).onAppStart();
		// initData must run before initView, because initView reads login and the SSO models to
		// fill its labels.
		initData();
		initView();		
		// The receivers are registered after initView, so card_account already exists when an
		// account-data broadcast arrives.
		IntentFilter intent = new IntentFilter(
				"updateaccountdata.action");
		registerAppReceiver(broadcastReceiver, intent);
		IntentFilter intent1 = new IntentFilter(
				"updata.myhome.info");
		registerAppReceiver(myhomebroadcastReceiver, intent1);
		IntentFilter intent2 = new IntentFilter(
				"myhome.doWXBind.action");
		registerAppReceiver(bindbroadcastReceiver, intent2);
		IntentFilter intent3 = new IntentFilter(
				"myhome.doWXBind.post.action");
		registerAppReceiver(postbroadcastReceiver, intent3);

	}

	private void registerAppReceiver(BroadcastReceiver receiver,
			IntentFilter filter) {
		DalriLorUtil.registerAppReceiver(this, receiver, filter);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Paired with onPageStart in onResume so that analytics measures time spent on this page.
		MobclickAgent.onPageEnd("UserMyHomeAct");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("UserMyHomeAct");
		MobclickAgent.onResume(this);
		// Re-read only when null, so a profile already refreshed in memory is kept.
		if (login == null) {
			login = (LoginResponseModel) DalriLorUtil
					.stringToObject(AccessSSOKeeper.red(UserMyHomeAct.this,
							"login_response"));
		}
		if (login != null && login.getLoginType() != null) {
			// Every resume with a known login type refetches the profile; on success handlerBind
			// saves it and calls update().
			doPostBind(login.getLoginType());
		}
		// The switch state mirrors the stored "sweitch_check" preference, which is "true" only
		// after the on-path of the switch listener.
		mSwitchBut.setChecked(AccessSSOKeeper.red(this,
				"sweitch_check").equals("true"));
		// Same card-count display as the account-data receiver, so the count is correct even when
		// no broadcast arrived while paused.
		OpensuccessDataModel modell = (OpensuccessDataModel) DalriLorUtil
				.stringToObject(AccessSSOKeeper.red(UserMyHomeAct.this,
						"open_account_data"));
		if (modell != null) {
			if (modell.getModel() != null) {
				int much = modell.getModel().size();
				if (card_account != null) {
					card_account.setText(new StringBuilder().append(much)
							.append("张").toString());
				}

			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Hands the activity result to the Weibo SSO handler so its authorization flow can finish;
		// it is skipped while no handler is set.
		if (mSsoHandler != null) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/**
	 * Re-syncs the switch with the stored preference for callers outside this class.
	 */
	public void invisibleOnScreen() {
		mSwitchBut.setChecked(AccessSSOKeeper.red(this,
				"sweitch_check").equals("true"));
	}

	private void initView() {
		findViewById(R.id.logo_title).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						UserMyHomeAct.this.finish();
					}
				});

		mRuserNameLayout = (LinearLayout) findViewById(R.id.rUserName);
		mUserName = (TextView) findViewById(R.id.userName);
		mLoginType = (TextView) findViewById(R.id.loginType);
		mUserPhone = (TextView) findViewById(R.id.userPhone);
		mUserPhonCheck = (TextView) findViewById(R.id.userPhoncheck);
		mUserEmail = (TextView) findViewById(R.id.userEmail);
		mUserEmailCheck = (TextView) findViewById(R.id.userEmails);
		mPassWordText = (TextView) findViewById(R.id.passWordText);
		rWeixin = (LinearLayout) findViewById(R.id.rWeixin);
		userWeixin = (TextView) findViewById(R.id.userWeixin);
		userWeixins = (TextView) findViewById(R.id.userWeixins);
		rWeixin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checked in order: a non-empty mobile with password "yes" always opens
				// UserBindWeiXinAct, even when WeChat is already bound, and passes the row's
				// current text as the title. Otherwise a bound WeChat id asks whether to unbind,
				// and otherwise WeChat authorization starts.
				if (login.getMobile() != null
						&& !login.getMobile().equals("")
						&& login.getPassword() != null
						&& login.getPassword().equals("yes")) {
					Intent intent = new Intent(UserMyHomeAct.this,
							UserBindWeiXinAct.class);
					String money = (String) userWeixin.getText().toString()
							.trim();
					intent.putExtra("title", money);
					startActivity(intent);

				}  else if (login.getWeixin()!=null&&!login.getWeixin().equals("")) {
					

					AlertDialog.Builder builder = new AlertDialog.Builder(
							UserMyHomeAct.this);
					builder.setMessage("是否要取消微信绑定？");
					builder.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialogInterface, int i) {

								}
							});
					builder.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										DialogInterface dialogInterface, int i) {
									// 取消绑定微信号
									dobind();

								}
							});
					builder.create().show();
				} else {
					// Records in storage that this authorization was started from this page before
					// the request is sent.
					AccessSSOKeeper.write(UserMyHomeAct.this,
							"come_from", "myhome.bind");
					// 微信授权
					IWXAPI api = WXAPIFactory.createWXAPI(UserMyHomeAct.this,
							"YOUR_WECHAT_APP_ID", false);
					api.registerApp("YOUR_WECHAT_APP_ID");
					SendAuth.Req req = new SendAuth.Req();
					// The snsapi_userinfo scope asks WeChat for the user's profile; the state
					// string is sent back unchanged with the response.
					req.scope = "snsapi_userinfo";
					req.state = "wechat_sdk_demo_test";
					api.sendReq(req);
				}
			}
		});
		// With no stored profile only "未登录" is shown, but the rows below still get their click
		// listeners.
		if (login != null) {
			if (login.getLoginType() != null) {
				mLoginType.setVisibility(View.VISIBLE);
				if (login.getLoginType().equals("qq")) {
					mUserName.setText(qqSso.getName().equals("") ? "QQ"
							: qqSso.getName());
					mLoginType.setText("QQ");
				} else if (login.getLoginType().equals("sinaweibo")) {
					mUserName.setText(sinaSso.getName().equals("") ? "微博"
							: sinaSso.getName());
					mLoginType.setText("微博");
				} else if (login.getLoginType().equals("weixin")) {
					mLoginType.setText("微信");
					mUserName.setText(wxSso.getName().equals("") ? "微信"
							: wxSso.getName());
				} else if (login.getLoginType().equals("email")) {
					mUserName.setText(login.getEmail());
					mLoginType.setText("邮箱");
				} else if (login.getLoginType().equals("phone")) {
					String phone = login.getMobile();
					if (!phone.equals("")) {
						// Masks the number, keeping the first 3 and last 4 digits, e.g.
						// "13812345678" becomes "138****5678". An empty mobile leaves both labels
						// unset.
						mUserName
								.setText(phone.substring(0, 3)
										+ "****"
										+ phone.substring(phone.length() - 4,
												phone.length()));
						mLoginType.setText("手机号");
					}
				} else {
					mUserName.setText(login.getUsername());
					mLoginType.setText("账号");
				}
			}
			mUserPhone.setText(login.getMobile().equals("") ? "绑定手机号"
					: "手机号修改");
			userWeixin.setText(login.getWeixin().equals("") ? "绑定微信" : "绑定微信");
			// An empty WeChat id means the next post binds; otherwise it unbinds.
			if(login.getWeixin().equals("")){
				TYPE = "bind";
			}else{
				TYPE = "unbind";
			}
			userWeixins.setText(login.getWeixinnickname().equals("") ? "未绑定"
					: login.getWeixinnickname());
			String phone = login.getMobile();
			// An "unverified" mobile status shows "未绑定"; any other status shows the masked number,
			// using the same 3+4 rule as above.
			mUserPhonCheck.setText(login.getMobilestatus().equals("unverified") ? "未绑定"
					: phone.substring(0, 3)
							+ "****"
							+ phone.substring(phone.length() - 4,
									phone.length()));
			mUserEmail.setText(login.getEmail().equals("") ? "绑定邮箱" : "邮箱修改");
			mUserEmailCheck.setText(login.getEmailstatus()
					.equals("unverified") ? "未绑定" : login.getEmail());

			if (login.getPassword().equals("yes")) {
				mPassWordText.setText("登录密码修改");
			} else {
				mPassWordText.setText("设置登录密码");
			}

			// Removes any click handler from the user-name row unless the username contains "CLN".
			if (!login.getUsername().contains("CLN")) {
				mRuserNameLayout.setOnClickListener(null);
			}
		} else {
			mUserName.setText("未登录");
		}

		mRuserPhoneLayout = (LinearLayout) findViewById(R.id.rPhone);
		mRuserPhoneLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UserMyHomeAct.this,
						UserBindPhoneAct.class);
				intent.putExtra("ismyhome", true);
				startActivity(intent);
			}
		});

		mRuserEmailLayout = (LinearLayout) findViewById(R.id.rEmail);
		mRuserEmailLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UserMyHomeAct.this,
						UserBindEmailAct.class);
				startActivity(intent);
			}
		});

		mPassWordLayout = (LinearLayout) findViewById(R.id.rpassword);
		mPassWordLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(UserMyHomeAct.this,
						UserChagePassWordAct.class);
				startActivity(intent);
			}
		});
		rBankcard = (LinearLayout) findViewById(R.id.rBankcard);
		rBankcard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The bank-card and both transaction-password rows open only when
				// "open_account_statue" is stored as "true"; otherwise dialogshow offers to open
				// an account.
				if ((AccessSSOKeeper.red(UserMyHomeAct.this,
						"open_account_statue") != null)
						&& AccessSSOKeeper.red(UserMyHomeAct.this,
								"open_account_statue").equals(
								"true")) {
					Intent bank = new Intent(UserMyHomeAct.this,
							My_Bank_CardActivity.class);
					startActivity(bank);
				} else {
					dialogshow();
				}
			}
		});
		card_account = (TextView) findViewById(R.id.card_account);
		rTransactionpsd = (LinearLayout) findViewById(R.id.rTransactionpsd);
		rTransactionpsd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ((AccessSSOKeeper.red(UserMyHomeAct.this,
						"open_account_statue") != null)
						&& AccessSSOKeeper.red(UserMyHomeAct.this,
								"open_account_statue").equals(
								"true")) {
					Intent intent = new Intent(UserMyHomeAct.this,
							ModifythetransactionAct.class);
					startActivity(intent);
				} else {
					dialogshow();
				}
			}
		});

		rTransactionresetpsd = (LinearLayout) findViewById(R.id.rTransactionresetpsd);
		rTransactionresetpsd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if ((AccessSSOKeeper.red(UserMyHomeAct.this,
						"open_account_statue") != null)
						&& AccessSSOKeeper.red(UserMyHomeAct.this,
								"open_account_statue").equals(
								"true")) {
					Intent intent = new Intent(UserMyHomeAct.this,
							ModifythetransactionAct.class);
					// The same activity serves both rows; this extra tells it the reset flow was
					// chosen instead of modify.
					intent.putExtra("isreset", true);
					startActivity(intent);
				} else {
					dialogshow();
				}
			}
		});
		mExitLoginBut = (Button) findViewById(R.id.exitLoginBut);
		mExitLoginBut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Logs out only when the network is available and a login type is set. QQ and
				// Weibo use their own logout calls; every other type (account, phone, email,
				// WeChat) calls Loginout with the uid and session token.
				if (MApplication.getInstance().isNetworkAvailable(
						UserMyHomeAct.this)) {
					if (login.getLoginType() != null) {
						if (login.getLoginType().equals("qq")) {
							StringUtilsTools.getinstance(UserMyHomeAct.this)
									.logout();// 退出qq登录
						} else if (login.getLoginType().equals("sinaweibo")) {
							StringUtilsTools.getinstance(UserMyHomeAct.this)
									.logoutsina();// 退出sina登陆
						} else {
							StringUtilsTools.getinstance(UserMyHomeAct.this)
									.Loginout(login.getUid(), login.getToken());// 用户名登陆
																				// 手机登陆
																				// 邮箱登陆
																				// 微信登陆
						}
					}
				} else {
					DalriLorUtil.toastMessage(UserMyHomeAct.this, "暂时没有可用的网络",
							"", "");
				}
			}
		});
		mSwitchBut = (SwitchButton) findViewById(R.id.mSwitchBut);
		mSwitchBut
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {// 滑动状态监听

							@Override
							public void onCheckedChanged(
									CompoundButton buttonView,
									boolean isChecked) {
								// Turning on opens the gesture screen and stores "true" unless
								// ifback is set. Turning off opens the gesture screen only when a
								// pattern is saved, marking ifback first, and always stores
								// "false".
								if (isChecked) {
									if (!UserMyHomeAct.ifback) {
										Intent intent = new Intent(
												UserMyHomeAct.this,
												WinUnlockGesturePasswordAct.class);
										startActivity(intent);
										AccessSSOKeeper
												.write(UserMyHomeAct.this,
														"sweitch_check",
														"true");
									}
								} else {
									if (MApplication.getInstance()
											.getLockPatternUtils()
											.savedPatternExists()) {

										UserMyHomeAct.ifback = true;
										Intent intent = new Intent(
												UserMyHomeAct.this,
												WinUnlockGesturePasswordAct.class);
										startActivity(intent);
									}
									AccessSSOKeeper.write(UserMyHomeAct.this,
											"sweitch_check",
											"false");									
								}
							}
						});
	}

	/**
	 * 取消微信绑定
	 */
	private void dobind() {
		// Uses the token from the stored WeChat SSO when present, else an empty string. The local
		// wxSso shadows the field and does not update it.
		String token = "";
		if (!AccessSSOKeeper.red(UserMyHomeAct.this,
				"WEIXIN_SSO").equals("")) {
			SSOPostModel wxSso = (SSOPostModel) DalriLorUtil
					.stringToObject(AccessSSOKeeper.red(UserMyHomeAct.this,
							"WEIXIN_SSO"));
			token = wxSso.getToken();
		}
		// Posts only when the profile has a WeChat id, which is sent as the key with the current
		// TYPE.
		if (login.getWeixin() != null && !login.getWeixin().equals("")) {
			doPostBind(login.getUid(), "weixin", login.getWeixin(),
					login.getToken(), token, "");
		}
	}

	// 微信绑定_取消注销
	private void doPostBind(final String uid, final String type,
			final String key, final String session, final String verifycode,
			final String password) {
		// The network post runs on a worker thread; results reach the UI through handlerBind1,
		// because views may only be touched on the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				UserBindingPost bindingpost = new UserBindingPost(
						UserMyHomeAct.this);
				if (bindingpost.doPost(uid, type, key, TYPE, session,
						verifycode, password)) {
					String Resurt;
					if(TYPE.equals("bind")){
						Resurt = "绑定成功";
					}else{
						Resurt = "取消绑定成功";
					}					
					Message msg = new Message();
					msg.what = 1;
					msg.obj = Resurt;
					handlerBind1.sendMessage(msg);
				} else {
					// Error code "1130" restarts WeChat authorization straight from the worker
					// thread and sends no message. Any other failure sends message 2 with the
					// server's error description.
					if (bindingpost.clnHttp.geterror_code().equals("1130")) {
						AccessSSOKeeper.write(UserMyHomeAct.this,
								"come_from", "myhome.bind");
						// 重新请求微信授权
						IWXAPI api = WXAPIFactory.createWXAPI(
								UserMyHomeAct.this, "YOUR_WECHAT_APP_ID",
								false);
						api.registerApp("YOUR_WECHAT_APP_ID");
						SendAuth.Req req = new SendAuth.Req();
						req.scope = "snsapi_userinfo";
						req.state = "wechat_sdk_demo_test";
						api.sendReq(req);
					} else {
						Message msg = new Message();
						msg.what = 2;
						msg.obj = bindingpost.clnHttp.geterror_desc();
						handlerBind1.sendMessage(msg);
					}
				}
			}
		}).start();
	}

	private Handler handlerBind1 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message 1 shows the success text and then refetches the profile, so the labels and
			// TYPE reflect the new binding. Message 2 shows the error unless it is empty or equals
			// "请先登录后再操作".
			switch (msg.what) {
			case 1:
				String responce = "";
				if (msg.obj != null && !msg.obj.equals("")) {
					responce = msg.obj.toString();
					DalriLorUtil.toastMessage(UserMyHomeAct.this, responce,
							"UserBindEmailAct", "");
				}
				doPostBind(login.getLoginType());
				break;
			case 2:
				if (msg.obj != null
						&& !msg.obj.equals("")
						&& !msg.obj.equals("请先登录后再操作")) {
					DalriLorUtil.toastMessage(UserMyHomeAct.this,
							msg.obj.toString(), "UserBindEmailAct", "");
				}
				break;

			}
		}
	};

	/**
	 * 初始化数据
	 */
	private void initData() {

		login = (LoginResponseModel) DalriLorUtil.stringToObject(AccessSSOKeeper
				.red(this, "login_response"));

		// Each SSO key is deserialized only when its stored string is non-empty.
		if (!AccessSSOKeeper.red(this, "SINA_SSO").equals("")) {
			sinaSso = (SSOPostModel) DalriLorUtil.stringToObject(AccessSSOKeeper
					.red(this, "SINA_SSO"));// sina
		}
		if (!AccessSSOKeeper.red(this, "QQ_SSO").equals("")) {
			qqSso = (SSOPostModel) DalriLorUtil.stringToObject(AccessSSOKeeper
					.red(this, "QQ_SSO"));
		}
		if(!AccessSSOKeeper.red(this, "WEIXIN_SSO").equals("")){
			wxSso = (SSOPostModel) DalriLorUtil.stringToObject(AccessSSOKeeper
					.red(this, "WEIXIN_SSO"));// 微信sso			
		}
		// qq登录
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);

		// sina登陆
		mWeiboAuth = new WeiboAuth(this, SystemConfig.instance().getValue(
				"sina_app_key"), "https://api.weibo.com/oauth2/default.html",
				"email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");

	}

	private void dialogshow() {
		// Asks whether to open an account; "是" starts AuthenticationActivity and "否" only closes
		// the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(UserMyHomeAct.this);
		builder.setMessage("您未开户，是否要开户");
		builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {

			}
		});
		builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				Intent buy = new Intent(UserMyHomeAct.this,
						AuthenticationActivity.class);
				startActivity(buy);
			}
		});
		builder.create().show();
	}

	/**
	 * 更新
	 */
	private void update() {
		// Re-reads the profile from storage; handlerBind saves it just before calling this method,
		// so the labels below show the fetched data.
		login = (LoginResponseModel) DalriLorUtil.stringToObject(AccessSSOKeeper
				.red(this, "login_response"));
		mUserPhone.setText(login.getMobile().equals("") ? "绑定手机号"
				: "手机号修改");
		String phone1 = login.getMobile();
		mUserPhonCheck
				.setText(login.getMobilestatus().equals("unverified") ? "未绑定"
						: phone1.substring(0, 3)
								+ "****"
								+ phone1.substring(phone1.length() - 4,
										phone1.length()));

		mUserEmail.setText(login.getEmail().equals("") ? "绑定邮箱" : "邮箱修改");
		mUserEmailCheck.setText(login.getEmailstatus()
				.equals("unverified") ? "未绑定" : login.getEmail());
		userWeixin.setText(login.getWeixin().equals("") ? "绑定微信" : "绑定微信");
		// TYPE is recomputed here, so after a bind or unbind refresh the next post uses the
		// opposite action.
		if(login.getWeixin().equals("")){
			TYPE="bind";
		}else{
			TYPE="unbind";
		}
		userWeixins.setText(login.getWeixinnickname().equals("") ? "未绑定"
				: login.getWeixinnickname());
		if (login.getPassword().equals("yes")) {
			mPassWordText.setText("登录密码修改");
		} else {
			mPassWordText.setText("设置登录密码");
		}
		if (!login.getUsername().contains("CLN")) {
			mRuserNameLayout.setOnClickListener(null);
		}

		// Same login-type display as initView, but without the null-profile branch, so this method
		// expects a stored profile.
		if (login.getLoginType() != null) {
			mLoginType.setVisibility(View.VISIBLE);
			if (login.getLoginType().equals("qq")) {
				mUserName.setText(qqSso.getName().equals("") ? "QQ" : qqSso
						.getName());
				mLoginType.setText("QQ");
			} else if (login.getLoginType().equals("sinaweibo")) {
				mUserName.setText(sinaSso.getName().equals("") ? "微博" : sinaSso
						.getName());
				mLoginType.setText("微博");
			} else if (login.getLoginType().equals("weixin")) {
				mLoginType.setText("微信");
				mUserName.setText(wxSso.getName().equals("") ? "微信" : wxSso.getName());
			} else if (login.getLoginType().equals("email")) {
				mUserName.setText(login.getEmail());
				mLoginType.setText("邮箱");
			} else if (login.getLoginType().equals("phone")) {
				String phone = login.getMobile();
				if (!phone.equals("")) {
					mUserName.setText(phone.substring(0, 3)
							+ "****"
							+ phone.substring(phone.length() - 4,
									phone.length()));
					mLoginType.setText("手机号");
				}
			} else {
				mUserName.setText(login.getUsername());
				mLoginType.setText("账号");
			}
		}
	}

	private void doPostBind(final String type) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Fetches the user's profile. On success the response built for the given login
				// type replaces login from the worker thread and message 1 is sent; on failure
				// message 2 carries the error description.
				UserSignupPost usersignup = new UserSignupPost(
						UserMyHomeAct.this);
				if (usersignup.doPostusermessage()) {
					login = usersignup.getUsermessageResponse(type);
					handlerBind.sendEmptyMessage(1);
				} else {
					Message msg = new Message();
					msg.obj = usersignup.clnHttp.geterror_desc();
					msg.what = 2;
					handlerBind.sendMessage(msg);
				}
			}
		}).start();
	}

	// 刷新用户信息
	private Handler handlerBind = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Message 1 first saves the refreshed profile under login_response, because update()
			// reads it back from storage. Message 2 shows the error unless it is empty or the
			// "login first" text.
			switch (msg.what) {
			case 1:
				AccessSSOKeeper.write(UserMyHomeAct.this,
						"login_response",
						DalriLorUtil.objectToString(login));
				update();
				break;
			case 2:
				if (msg.obj != null
						&& !msg.obj.equals("")
						&& !msg.obj.equals("请先登录后再操作")) {
					DalriLorUtil.toastMessage(UserMyHomeAct.this,
							msg.obj.toString(), "UserBindPhoneAct", "");
				}
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases all four receivers registered in onCreate, then dismisses the progress dialog
		// if one was set.
		unregisterReceiver(bindbroadcastReceiver);
		unregisterReceiver(postbroadcastReceiver);
		unregisterReceiver(broadcastReceiver);
		unregisterReceiver(myhomebroadcastReceiver);
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/**
	 * Weibo authorization callback. A valid session shows a toast and loads the Weibo user through
	 * StringUtilsTools. An invalid one shows a failure toast with the returned code appended, but
	 * only when a code is present.
	 */
	class AuthListener implements WeiboAuthListener {
		private final String TAG = "Sina_Login";

		@Override
		public void onComplete(Bundle values) {
			mAccessToken = Oauth2AccessToken.parseAccessToken(values);
			// Without a valid session nothing else happens, so no Weibo user is loaded.
			if (mAccessToken.isSessionValid()) {
				DalriLorUtil.toastMessage(UserMyHomeAct.this, "授权成功", TAG, "i");
				StringUtilsTools.getinstance(UserMyHomeAct.this).getSinaUser(
						mAccessToken);
			} else {
				String code = values.getString("code");
				String message = "授权失败";
				if (!TextUtils.isEmpty(code)) {
					message = message + "\nObtained the code: " + code;
					DalriLorUtil.toastMessage(UserMyHomeAct.this, message, TAG,
							"e");
				}
			}
		}

		@Override
		public void onCancel() {
			DalriLorUtil.toastMessage(UserMyHomeAct.this, "取消授权", TAG, "i");
		}

		@Override
		public void onWeiboException(WeiboException e) {
			DalriLorUtil.toastMessage(UserMyHomeAct.this,
					"Auth exception : " + e.getMessage(), TAG, "e");
		}
	}
}
