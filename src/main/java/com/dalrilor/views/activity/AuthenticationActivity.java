/*
 * Collects the user's name, ID number, phone, bank card and, in some cases, an SMS code, checks
 * them, and stores them in the AppSettings singleton before moving on. If the user is not logged
 * in, onCreate sends them to login and finishes. Otherwise it fills fields from saved
 * account-opening data and the login model. Sending a code runs a network call on a background
 * thread. The result goes to handlerMobileverify, which on success starts a 60-second countdown
 * thread that drives handler to update the send button. A broadcast with action "changepad.action"
 * can replace the phone number at any time.
 */
package com.dalrilor.views.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrilor.base.api.YiiUserApi;
import com.dalrilor.base.api.model.OnlinehelpModel;
import com.dalrilor.base.login.AppInitializer;
import com.dalrilor.base.model.gson.LoginModel;
import com.dalrilor.base.model.gson.OpenSuccessModel;
import com.dalrilor.base.utils.AppSettings;
import com.dalrilor.base.utils.DalriLorUtil;
import com.dalrilor.base.utils.PreferenceStore;
import com.dalrilor.base.widget.ProgressBarDialog;
import com.dalrilor.base.widget.VioletTextEdit;
import com.dalrilor.views.R;
import com.dalrilor.views.api.OpenAccountManager;
import com.dalrilor.views.base.BaseActivityTopBar;
import com.dalrilor.base.utils.ValidationUtils;
import com.dalrilor.views.utils.IDCardUtils;
import com.dalrilor.views.utils.MyAppUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * 用户登录后实名认证
 */
public class AuthenticationActivity extends BaseActivityTopBar {
	/**
	 * Used as the page name in the analytics calls of onResume and onPause.
	 */
	private String TAG = "AuthenticationActivity";
	/**
	 * Set to the current instance in onCreate.
	 */
	public static Activity actity;
	private LoginModel login;
	private EditText et_name;
	private VioletTextEdit et_id_number;
	VioletTextEdit et_phone_number;
	private EditText et_code;
	private VioletTextEdit et_bank_card;
	private Button next_btn;
	private TextView contact;
	private LinearLayout layout_phone;
	/**
	 * True only when the mobile status is "unverified" and the login type is "phone". The phone
	 * and code row is then shown, and clickOk requires a code.
	 */
	private boolean flag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.authentication);
		setTitle("身份验证");
		// Both this top-bar button and next_btn run the same clickOk.
		addRightLayoutView(getString(R.string.cp_ok), new OnClickListener() {
			@Override
			public void onClick(View v) {
				clickOk();
			}
		});
		actity = this;
		// 注册action广播接收者 自己的广播action 每种广播需要不同的action
		IntentFilter intentFilter = new IntentFilter("changepad.action");
		// Registered before the login check, so the unregister in onDestroy still has a matching
		// registration even when onCreate finishes early.
		registerReceiver(broadcastReceiver, intentFilter);
		// 调用统计
		PushAgent.getInstance(this).onAppStart();

		// When not logged in, the rest of setup is skipped; the activity only redirects and
		// finishes.
		if (!AppInitializer.getInstance().getLoginSession()
				.isLoggedIn(this)) {
			MyAppUtils.goUserLogin(this);
			this.finish();
			return;
		}
        // 读取已保存的开户数据，统计已开户的银行卡数
        model = (OpenSuccessModel) DalriLorUtil.stringToObject(PreferenceStore.getString(this, "open_account_data"));
		if (model != null && model.getData() != null && model.getData().getPayments() != null) {
			for (int i = 0; i < model.getData().getPayments().size(); i++) {
				openNum += model.getData().getPayments().get(i).getBankcards().size();
			}
		}
	
		
		et_name = (EditText) findViewById(R.id.et_name);
		et_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId,
			 KeyEvent event) {
			// Returning true consumes Enter key events; other actions return false and get default
			// handling.
			return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
			}
			});
		et_id_number = (VioletTextEdit) findViewById(R.id.et_id_number);
		et_id_number.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
			}
			});
        // Must run after model is loaded and both name fields are found, because it writes into
        // them.
        setDefault();
		et_phone_number = (VioletTextEdit) findViewById(R.id.et_phone_number);
		et_bank_card = (VioletTextEdit) findViewById(R.id.et_bank_card);
		sendCheckCode = (Button) findViewById(R.id.sendCheckCode);
		et_code = (EditText) findViewById(R.id.et_code);
		next_btn = (Button) findViewById(R.id.next_btn);
		next_btn.setText("下一步");
		layout_phone = (LinearLayout) findViewById(R.id.layout_phone);
		 // The login model is read only when a stored login response exists. The saved mobile, if
		 // non-empty, fills the phone field.
		 if(!PreferenceStore.getString(this,"login_response").equals("")){
			 login = AppInitializer.getInstance().getLoginSession().getLoginModel();
			 if(login != null && login.getData().getInfo().getMobile() != null && !login.getData().getInfo().getMobile().equals("")){
				 et_phone_number.setText(login.getData().getInfo().getMobile());
				 et_phone_number.setEnabled(true);
			 }else{
				 et_phone_number.setEnabled(true);
			 }
		 }
		contact = (TextView) findViewById(R.id.contact);
		// This local variable shadows the OpenSuccessModel field and holds the online-help
		// singleton; its tip under key 18 becomes the contact text.
		OnlinehelpModel model = OnlinehelpModel.getInstance();
		if (model.getTips() != null) {
			if(model.getTips().containsKey(18)){
				contact.setText(model
						.getTips().get(18));
			} 
		}
		LoginModel loginModel = AppInitializer.getInstance().getLoginSession()
				.getLoginModel();
		if (loginModel != null) {
			// Picks flag and the phone row's visibility.
			if (loginModel.getData().getInfo().getMobilestatus()
					.equals("unverified")) {
				if("phone".equals(loginModel.getData().getLoginType())){
					flag = true;
					layout_phone.setVisibility(View.VISIBLE);
				}else{
					flag = false;
					layout_phone.setVisibility(View.GONE);
				}
			} else {
				flag = false;
				layout_phone.setVisibility(View.GONE);
			}
		} else {
			flag = false;
			layout_phone.setVisibility(View.GONE);
		}
		next_btn.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				clickOk();
			}
		});

		sendCheckCode.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				// The progress dialog is shown before the request starts and is dismissed by
				// handlerMobileverify when the result arrives.
				if (!et_phone_number.getEditText().equals("")) {
					dialog = new ProgressBarDialog(
							AuthenticationActivity.this,
							R.style.MyDialogTheme);
					dialog.show();
					getcode();
				} else {
					et_phone_number.setError("电话不能为空");
				}
			}
		});
	}

	Button sendCheckCode;
	private int openNum = 0;
	/**
	 * 检验输入是否合法
	 */
	final void clickOk() {
		String name = et_name.getText().toString().trim();
		String id = et_id_number.getEditText();
		String phone = et_phone_number.getEditText();
		String bankcard = et_bank_card.getEditText();
		String code = et_code.getText().toString().trim();
		if (!name.equals("")) {
			if (!id.equals("")) {
				if (!phone.equals("")) {
					if (!bankcard.equals("")) {
						if (IDCardUtils.validateCard(id)) {
							if (ValidationUtils.isValidBankCard(bankcard)) {
									if(flag){
										if(!code.equals("")){
											AppSettings appSettings = AppSettings
													.getInstance();
											appSettings.setValue1(name);
											appSettings.setValue2(id);
											appSettings.setValue3(phone);
											appSettings.setValue4(ValidationUtils
													.removeSpaces(bankcard));
											appSettings.setValue7(code);
											// With existing cards, values 5 and 6 are cleared and
											// OpenAccountManager takes over; the password screen
											// is not opened.
											if (openNum > 0) {
												appSettings.setValue5("");
												appSettings.setValue6("");
												OpenAccountManager oam = new OpenAccountManager(this);
												oam.startOpenAccount();
												return;
											}
											startActivity(new Intent(
													AuthenticationActivity.this,
													Trading_psd_settingsActivity.class));
										}else{
											et_code.setError("请填写验证码");
										}
										
									}else{
										AppSettings appSettings = AppSettings
												.getInstance();
										appSettings.setValue1(name);
										appSettings.setValue2(id);
										appSettings.setValue3(phone);
										appSettings.setValue4(ValidationUtils
												.removeSpaces(bankcard));
										if (openNum > 0) {
											appSettings.setValue5("");
											appSettings.setValue6("");
											OpenAccountManager oam = new OpenAccountManager(this);
											oam.startOpenAccount();
											return;
										}
										startActivity(new Intent(
												AuthenticationActivity.this,
												Trading_psd_settingsActivity.class));
									}
								
							} else {
								et_bank_card.setError("银行卡号错误");
							}

						} else {
							et_id_number.setError("您输入的身份证号不合法");
						}
					} else {
						et_bank_card.setError("银行卡号不能为空");
					}

				} else {
					et_phone_number.setError("手机号码不能为空");
				}
			} else {
				et_id_number.setError("身份证号不能为空");
			}
		} else {
			et_name.setError("姓名不能为空");
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);// 统计页面
		MobclickAgent.onResume(this);
	}

	ProgressBarDialog dialog;
	/**
	 * Created on the main thread with no explicit Looper, so its messages run on the UI thread
	 * where dialog and toasts may be used.
	 */
	Handler handlerMobileverify = new Handler() {
		public void handleMessage(final Message msg) {
			switch (msg.what) {
				case 1:
					dialog.dismiss();
					DalriLorUtil.logAndToast(
							AuthenticationActivity.this,
							"验证码已发送，请稍后填入验证码", "SignupAct", "");
					// Counts from 60 down, sleeping one second per step. It posts the remaining
					// seconds (59 down to 0) as what 1, then what 2 to reset the button.
					new Thread(new Runnable() // 倒数秒数
							{
								public void run() {
									int i = 60;
									while (i != 0) {
										try {
											Thread.sleep(1000);
										} catch (InterruptedException e) {
											e.printStackTrace();
										}
										i--;
										Message msg = new Message();
										msg.arg1 = i;
										msg.what = 1;
										handler.sendMessage(msg);
									}
									if (i == 0) {
										handler.sendEmptyMessage(2);
									}
								}
							}).start();
					break;
				case 2:
					dialog.dismiss();
					// A server message is shown unless it is null, empty, or the login-required
					// text; those cases show a generic network-error toast instead.
					if (msg.obj != null && !msg.obj.equals("")&& !msg.obj.equals("请先登录后再操作")) {
						DalriLorUtil
								.logAndToast(
										AuthenticationActivity.this,
										msg.obj.toString(), "SignupAct", "");
					} else {
						DalriLorUtil
								.logAndToast(AuthenticationActivity.this,
										"网络异常,请稍后重试!", "SignupAct", "");
					}
					break;
				default:
					break;
			}
		};
	};

	/**
	 * Applies countdown updates from the timer thread on the UI thread. Message 1 disables the
	 * button and shows the seconds left; message 2 restores it.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				sendCheckCode.setEnabled(false);
				sendCheckCode.setText("剩余" + msg.arg1 + "秒");
				break;
			case 2:
				sendCheckCode.setText("点击发送");
				sendCheckCode.setEnabled(true);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Replaces the phone field with the broadcast's "phone" extra and enables it.
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// 获取接受过来的值
			String text = intent.getStringExtra("phone");
			// 把值设置给手机号输入框
			et_phone_number.setText(text);
			et_phone_number.setEnabled(true);
		}

	};

	 private OpenSuccessModel model;
	    /**
	     * 设置默认数据，进入此页面
	     */
	    private void setDefault() {
        	// Non-empty saved name and ID are filled in and made non-focusable, so the user cannot
        	// edit them here.
        	if (model != null) {
                String idname = model.getData().getIdname(); //姓名
                String idcard = model.getData().getIdcard(); //证件号码
                if (idname != null  && !"".equals(idname)) {
                	et_name.setText(idname);
                	et_name.setFocusable(false);
                }
                if (idcard != null  && !"".equals(idcard)) {
                	et_id_number.setText(idcard);
                	et_id_number.setFocusable(false);
                }
            }
	    }
	    
	/**
	 * The network call runs off the UI thread. It reports what 1 on success, or what 2 with the
	 * HTTP layer's message on failure, to handlerMobileverify.
	 */
	final void getcode() {
		new Thread(new Runnable() {
			public void run() {
				YiiUserApi user = new YiiUserApi(
						AuthenticationActivity.this);
				if (user.sendVerifyCode(
						et_phone_number.getEditText(), "register", "zhonglu")) {
					handlerMobileverify.sendEmptyMessage(1);
				} else {
					Message msg = new Message();
					msg.what = 2;
					msg.obj = user.http.getMessage();
					handlerMobileverify.sendMessage(msg);
				}
			}
		}).start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate; the dialog is dismissed so it does not outlive
		// the activity.
		unregisterReceiver(broadcastReceiver);
		 if (dialog != null) {
		    	dialog.dismiss();
		    }
	}
	 
}
