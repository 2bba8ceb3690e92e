/*
 * Binds the user's phone number or changes a bound one, in two steps that share one dialog field.
 * The send-code button checks the number, shows a dialog and requests a code. On success,
 * handlerMobileverify starts a 60-second countdown on the button through handler. The confirm
 * button runs checkConfirm, keeps the trimmed phone and calls doPostBind, whose worker thread
 * updates the in-memory login record before posting to handlerBind. handlerBind saves that record
 * and, when the screen was not opened from the my page, broadcasts the new number and also
 * finishes the trading-password settings screen.
 */
package com.dalrilor.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalrilor.views.api.UserBindingPost;
import com.dalrilor.views.api.UserSignupPost;
import com.dalrilor.views.api.model.LoginResponseModel;
import com.dalrilor.views.utils.AccessSSOKeeper;
import com.dalrilor.views.utils.DalriLorUtil;
import com.dalrilor.base.widget.ProgressBarDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * 绑定手机
 * 
 */
public class UserBindPhoneAct extends Activity{
	//手机号码
	private EditText mEditPhone;
	//验证码
	private EditText mEditVerificationCode;
	//获取验证码
	private Button mVerificationCodeBut;
	//确认
	private Button mConfirmBut;
	//登录保存的基本数据
	private LoginResponseModel login;
	//对话框
    private ProgressBarDialog dialog=null;
    
    /**
     * Binding type for doPostBind; TYPE below is the type sent with the code request.
     */
    private final String BIND_TYPE="mobile";
    private final String TYPE="bind";
    
    //标题
	private TextView mTitleText;
	/**
	 * Defaults to "bind"; initView switches it to "changebind" when the saved mobile status is
	 * "verified".
	 */
	private 	String action="bind";
	
	//是否由我的页面进入
	private boolean ismyhome;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_phone);
		PushAgent.getInstance(this).onAppStart();//开启友盟推送
		//获得登录保存的基本信息
		login=(LoginResponseModel)DalriLorUtil.stringToObject(AccessSSOKeeper.red(this, "login_response"));
		// Defaults to true when the extra is missing, so only callers that pass false get the
		// broadcast and the closing of the settings screen after binding.
		ismyhome=getIntent().getBooleanExtra("ismyhome",true);
		initView();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("UserBindPhoneAct");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();	
		MobclickAgent.onPageStart("UserBindPhoneAct");
		MobclickAgent.onResume(this);
	}
	private void initView() {
		
		findViewById(R.id.logo_title).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		mTitleText=(TextView)findViewById(R.id.titleText);
		// There is no else branch, so an unverified phone keeps the title from the layout.
		if(login.getMobilestatus().equals("verified")){
			action="changebind";
			mTitleText.setText(getResources().getString(R.string.activity_binding_updatephone));
		}
		
		mEditPhone = (EditText)findViewById(R.id.userPhone);
		mEditVerificationCode = (EditText)findViewById(R.id.userCheckCode);
		mVerificationCodeBut = (Button)findViewById(R.id.sendCheckCode);
		mVerificationCodeBut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Here the dialog is shown before the code is requested, so handlerMobileverify
				// dismisses it in both outcomes.
				if (DalriLorUtil.isPhoneNum(mEditPhone.getText().toString())) {
					//显示对话框
					dialog = new ProgressBarDialog(UserBindPhoneAct.this,R.style.MyDialogTheme);
					dialog.show();
					getMobileverify(mEditPhone.getText().toString());
				}else{
					mEditPhone.setError("请输入正确手机号码");
				}
			}
		});
		
		mConfirmBut=(Button)findViewById(R.id.signupBut);
		mConfirmBut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// checkConfirm checks the phone format and then that the code is non-empty,
				// returning at the first failure.
				if (checkConfirm()) {
					//显示对话框
					dialog = new ProgressBarDialog(UserBindPhoneAct.this,R.style.MyDialogTheme);
					dialog.show();
					//保存手机号码
					phone=mEditPhone.getText().toString().trim();
					//提交绑定
					doPostBind(login.getUid(),BIND_TYPE,phone,action,login.getToken(), mEditVerificationCode.getText().toString());
				}
			}
		});
	}
	/**
	 * Trimmed number captured at confirm time. handlerBind broadcasts it, and doPostBind receives
	 * it as key and stores it as the new mobile.
	 */
	private String phone;
	//验证数据合法性
	private Boolean checkConfirm() {
		Boolean dataAvailable = true;
		// This local phone shadows the field of the same name, so validation leaves the field
		// unchanged.
		String phone=mEditPhone.getText().toString();
		if (!DalriLorUtil.isPhoneNum(phone)) {
			dataAvailable = false;
			mEditPhone.setError("请输入正确的手机号码");
			return dataAvailable;
		}
		
		//验证码验证
		if (mEditVerificationCode.getText().toString().equals("")) {
			dataAvailable = false;
			mEditVerificationCode.setError("请输入验证码 ！");
			return dataAvailable;
		}
		return dataAvailable;
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// dialog stays null until one of the two buttons shows it.
		if(dialog!=null){
			dialog.dismiss();
		}
	}
	
	/**
	 * 获得手机验证码
	 */
	private Handler handlerMobileverify =new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 1:
				dialog.dismiss();
				//发送成功
				DalriLorUtil.toastMessage(UserBindPhoneAct.this, "验证码已发送，请稍后填入验证码", "UserBindingAct","");
				//将发送按钮变成不可用
				new Thread(new Runnable() {
					@Override
					public void run() {
						// Sleeps one second, then decrements and posts, so the button reads 59
						// after the first second and 0 after sixty. After that, what 2 restores
						// the send label.
						int length=60;
						while(length!=0){
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							length--;
							Message message=new Message();
							message.arg1=length;
							message.what=1;
							handler.sendMessage(message);
						}
						if(length==0){
							handler.sendEmptyMessage(2);
						}
					}
				}).start(); 
				break;
			case 2:
				dialog.dismiss();
				// The log-in-first text and empty descriptions are not shown as toasts, though the
				// dialog is still dismissed.
				if ((msg.obj!=null)&&!msg.obj.equals("")&&!msg.obj.equals("请先登录后再操作")){
					DalriLorUtil.toastMessage(UserBindPhoneAct.this, msg.obj.toString(),"UserBindingAct","");
				}
				break;
			}
		};
	};
	/**
	 * Countdown display: what 1 disables the button and shows the seconds left from arg1, and what
	 * 2 enables it again.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 1:
				mVerificationCodeBut.setEnabled(false);
				mVerificationCodeBut.setText("剩余"+msg.arg1+"秒");
				break;
			case 2:
				mVerificationCodeBut.setText("点击发送");
				mVerificationCodeBut.setEnabled(true);
				break;
			}
		}
	};
	/**
	 * 发送获取手机短信
	 * @param mobile 手机
	 */
	private void getMobileverify(final String mobile ) {
		new Thread(new Runnable() {
			@Override
			public void run() {			
				UserSignupPost post = new UserSignupPost(UserBindPhoneAct.this);
				// TYPE ("bind") is passed as the request type. The result goes to
				// handlerMobileverify, with the error description attached on failure.
				boolean param = post.getMobileverify(mobile, TYPE,"");
				if(param){
					handlerMobileverify.sendEmptyMessage(1);
				}else{
					Message msg=new Message();
					msg.obj=post.clnHttp.geterror_desc();
					msg.what=2;
					handlerMobileverify.sendMessage(msg);
				}
			}
		}).start();	
	}
	
	private Handler handlerBind=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 1://绑定成功
				dialog.dismiss();
				// The worker thread has already set the new mobile and "verified" status on login,
				// so the serialized copy written under "login_response" includes them.
				AccessSSOKeeper.write(UserBindPhoneAct.this,"login_response", DalriLorUtil.objectToString(login));
				DalriLorUtil.toastMessage(UserBindPhoneAct.this, "绑定手机成功", "UserBindPhoneAct","");
				if(!ismyhome){
				//不是由我的页面进入时，广播新手机号并关闭交易密码设置页
				Intent intentBroadCast = new Intent("changepad.action");
				intentBroadCast.putExtra("phone", phone);
				sendBroadcast(intentBroadCast);
				// Closes the trading-password settings screen through its static actity reference
				// before this screen finishes.
				Trading_psd_settingsActivity.actity.finish();
				}
				finish();
				break;
			case 2://绑定失败
				dialog.dismiss();
				if ((msg.obj!=null)&&!msg.obj.equals("")&&!msg.obj.equals("请先登录后再操作")){
					DalriLorUtil.toastMessage(UserBindPhoneAct.this, msg.obj.toString(),"UserBindPhoneAct","");
				}
				break;
			}
		}
	};
	
	/**
	 * 绑定
	 */
	private void doPostBind(final String uid,final String type ,final String key,final String action,final String session,final String mobileverifycode ) {
		new Thread(new Runnable() {
			@Override
			public void run() {			
				UserBindingPost post = new UserBindingPost(UserBindPhoneAct.this);
				// This is the seven-argument doPost, which also carries the SMS code plus an empty
				// final argument.
				boolean param= post.doPost(uid, type, key, action, session, mobileverifycode, "");
				if(param){
					// The in-memory record is updated before the success message is sent so that
					// handlerBind can save it; on failure login is left unchanged.
					login.setMobile(key);
					login.setMobilestatus("verified");
					handlerBind.sendEmptyMessage(1);
				}else{
					Message msg=new Message();
					msg.what=2;
					msg.obj=post.clnHttp.geterror_desc();
					handlerBind.sendMessage(msg);
				}
			}
		}).start();	
	}
	
}
