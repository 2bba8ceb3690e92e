/*
 * Lets a signed-in user bind a mobile number to the account, or replace an already verified one,
 * using an SMS verification code. onCreate loads the cached login and the "ismyhome" extra, then
 * initView picks the "bind" or "changebind" action from the stored mobile status. Requests run on
 * plain background threads (getMobileverify, doPostBind) and report back through Handlers, with
 * message code 1 for success and 2 for failure. The shared ProgressBarDialog is shown before each
 * request and dismissed by the handler that receives the result.
 */
package com.dalrilor.views.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dalrilor.base.login.AppInitializer;
import com.dalrilor.base.api.UserBindingApi;
import com.dalrilor.base.api.YiiUserApi;
import com.dalrilor.base.model.gson.LoginModel;
import com.dalrilor.base.utils.DalriLorUtil;
import com.dalrilor.base.widget.ProgressBarDialog;
import com.dalrilor.base.widget.VioletTextEdit;
import com.dalrilor.views.R;
import com.dalrilor.views.base.BaseActivityTopBar;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public class UserBindPhoneAct extends BaseActivityTopBar {
	private final   String BIND_TYPE = "mobile";    
	private final   String TYPE = "bind"; 
    /**
     * Starts as "bind" and becomes "changebind" in initView when the stored mobile status is
     * "verified"; this value is sent to the server in clickOk.
     */
    private String action =TYPE;
    VioletTextEdit mEditPhone;
    private EditText mEditVerificationCode;
    Button mVerificationCodeBut;
  
    String phone;
    LoginModel login;
    private Button next_btn;
    /**
     * Defaults to true when the launching intent has no "ismyhome" extra, and in that case
     * handlerBind skips the broadcast step.
     */
    boolean ismyhome;
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_phone);
		 PushAgent.getInstance(this).onAppStart();
		 login=	AppInitializer.getInstance().getLoginSession().getLogin();
		ismyhome=getIntent().getBooleanExtra("ismyhome", true);
		initView();
	}
	@Override
	protected void onPause() {
		super.onPause();
		 MobclickAgent.onPageEnd("UserBindPhoneAct");
		//友盟统计  
		 MobclickAgent.onPause(this);
	}
	@Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("UserBindPhoneAct"); 
        MobclickAgent.onResume(this);
    }
	private void initView() {
		// A null login also falls through to the plain bind title.
		if(login!=null&&login.getData().getInfo().getMobilestatus()!=null&&login.getData().getInfo().getMobilestatus().equals("verified")){
			action="changebind";
			setTitle(getResources().getString(R.string.activity_binding_updatephone));
		}else{
			setTitle("绑定手机");
		}
			// The top-bar button and next_btn both lead to clickOk, so both run the same
			// validation.
			addRightLayoutView(getString(R.string.cp_ok),new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					clickOk();
				}
			});
		mEditPhone = (VioletTextEdit) this.findViewById(R.id.userPhone);
		mEditVerificationCode=(EditText) this.findViewById(R.id.userCheckCode);
		mVerificationCodeBut = (Button) this.findViewById(R.id.sendCheckCode);

		mVerificationCodeBut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The number is checked before the dialog is created, so an invalid number shows
				// only a field error.
				if(DalriLorUtil.isValidPhone(mEditPhone.getEditText())){
					dialog = new ProgressBarDialog(
							UserBindPhoneAct.this,
							R.style.MyDialogTheme);
					dialog.show();
					getMobileverify(mEditPhone.getEditText());
				}else{
					mEditPhone.setError("请输入正确手机号码");
				}
			}
		});
		next_btn=(Button) findViewById(R.id.next_btn);
		next_btn.setText("确认");
		next_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				clickOk();
			}
		});
	}

	/**
	 * phone is stored in a field because handlerBind later puts it in the "changepad.action"
	 * broadcast.
	 */
	final void clickOk(){
		if (checkConfirm()) {
			dialog = new ProgressBarDialog(this,
					R.style.MyDialogTheme);
			dialog.show();
			phone =mEditPhone.getEditText();
			doPostBind(login.getData().getUid(),BIND_TYPE, phone, action, login.getData().getToken(), mEditVerificationCode.getText().toString());
		}
	}
	
	/**
	 * Only the first problem found is reported: a bad phone number hides any check on the code,
	 * and the code is only tested for being empty.
	 */
	private Boolean checkConfirm(){
		Boolean ok=true;
		if(!DalriLorUtil.isValidPhone(mEditPhone.getEditText())){
			ok=false;
			mEditPhone.setError("请输入正确的手机号码");
		}else if (mEditVerificationCode.getText().toString().equals("")) {
				mEditVerificationCode.setError("请输入验证码 ！");
				ok = false;
			}
		return ok;
	}

	/**
	 * A single reference shared by the send and bind flows; each click replaces it, and whichever
	 * handler runs next dismisses it.
	 */
	ProgressBarDialog dialog=null;
	 /**
	  * Receives the result of getMobileverify: 1 means the code was sent and starts the resend
	  * countdown, 2 carries the server message.
	  */
	 Handler handlerMobileverify = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					dialog.dismiss();
					DalriLorUtil.logAndToast(UserBindPhoneAct.this, "验证码已发送，请稍后填入验证码","UserBindingAct", "");
					// 60 秒倒计时，每秒刷新一次发送按钮
					new Thread(new Runnable() {
						@Override
						public void run() {
							// Each pass sleeps about one second and then posts the decremented
							// count, so the button shows 59, 58 … 0 seconds, after which message 2
							// re-enables it.
							int count = 60;
							while (count != 0) {
								try {
									Thread.sleep(1000);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
								count--;
								Message msg_time = new Message();
								msg_time.arg1 = count;
								msg_time.what = 1;
								handler.sendMessage(msg_time);
							}
							if (count == 0) {
								handler.sendEmptyMessage(2);
							}
						}
					}).start();
					break;
				case 2:
					dialog.dismiss();
					// A missing or empty server message, or the login-prompt text, is replaced by
					// a generic network-error toast.
					if (msg.obj != null && (!(msg.obj.equals(""))) && (!(msg.obj.equals("请先登录后再操作")))) {
						DalriLorUtil.logAndToast(UserBindPhoneAct.this,msg.obj.toString(), "UserBindingAct", "");
					} else {
						DalriLorUtil.logAndToast(UserBindPhoneAct.this, "网络异常,请稍候重试!", "UserBindPhoneAct","");
					}
					break;
				}
			}
		};

		/**
		 * Runs on the main thread so the countdown thread can update the button: what 1 disables
		 * it and shows arg1 seconds left, what 2 restores the send label.
		 */
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					mVerificationCodeBut.setEnabled(false);
					mVerificationCodeBut.setText("剩余" + msg.arg1 + "秒");
					break;
				case 2:
					mVerificationCodeBut.setText("点击发送");
					mVerificationCodeBut.setEnabled(true);
					break;
				}
			}
		};

		final   void getMobileverify(final String mobile){
			new Thread(new Runnable() {
				@Override
				public void run() {
					YiiUserApi yii=new YiiUserApi(UserBindPhoneAct.this);
					// The verify purpose is always "bind", including when action is "changebind";
					// on failure the server message is read from yii.http.
					if(yii.sendVerifyCode(mobile, "bind","")){
						handlerMobileverify.sendEmptyMessage(1);
					}else{
						Message msg = new Message();
						msg.obj =yii.http.getMessage();
						msg.what=2;
						handlerMobileverify.sendMessage(msg);
					}
				}
			}).start();
		}
		
			
			  /**
			   * Case 1 saves the login that doPostBind already updated. When the screen was not
			   * opened from home, it also broadcasts the new phone and closes the trading-password
			   * settings activity before finishing this one.
			   */
			  Handler handlerBind=new Handler(){
					@Override
					public void handleMessage(Message msg) {
						switch (msg.what) {
						case 1:
							dialog.dismiss();
							AppInitializer.getInstance().getLoginSession().saveLogin(UserBindPhoneAct.this, login);
							DalriLorUtil.logAndToast(UserBindPhoneAct.this, "绑定手机成功", "UserBindPhoneAct", "");
							if(!ismyhome){
								Intent pushintent = new Intent("changepad.action");
								pushintent.putExtra("phone", phone);
								sendBroadcast(pushintent);
								Trading_psd_settingsActivity.actity.finish();
							}
							finish();
							break;
						case 2:
						dialog.dismiss();
							// Failures with no usable message show no toast and leave the screen
							// open.
							if (msg.obj != null&& (!(msg.obj.equals("")))&&(!(msg.obj.equals("请先登录后再操作")))) {
								DalriLorUtil
										.logAndToast(UserBindPhoneAct.this, msg.obj.toString(), "UserBindPhoneAct",
												"");
							}
						default:
							break;
						}

					};
				};
			private void doPostBind(final String uid,final String type,final String key,final String action,final String session,final String mobileverifycode) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						UserBindingApi binding=new UserBindingApi(UserBindPhoneAct.this);
						if(binding.bindPhone(uid, type, key, action, session,mobileverifycode,"")){
							// The cached login is updated on the worker thread before message 1 is
							// posted, so saveLogin in handlerBind stores the new number and the
							// verified status.
							login.getData().getInfo().setMobile(key);
							login.getData().getInfo().setMobilestatus("verified");
							handlerBind.sendEmptyMessage(1);
						}else{
							Message msg = new Message();
							msg.what= 2;
							msg.obj=binding.http.getMessage();
							handlerBind.sendMessage(msg);
						}
						
					}
				}).start();
			}
			@Override
			protected void onDestroy() {
				super.onDestroy();
				// Dismissing here keeps a dialog that is still showing from outliving the
				// activity.
				if (null != dialog) {
					dialog.dismiss();
				}
			}
		
}
