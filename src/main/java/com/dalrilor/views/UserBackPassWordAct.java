/*
 * Resets a forgotten password by phone in two steps. The send-code button checks the number and
 * calls getMobileverify on a worker thread, which reports to handlerMobileverify. On success that
 * handler starts a second thread that ticks a 60-second countdown on the button through handler.
 * The confirm button runs checkSignup, shows a ProgressBarDialog and calls getPassWord, whose
 * worker thread reports to handlerPassWord; that handler dismisses the dialog and closes the
 * screen on success. The handlers are created as fields while the activity is built on the main
 * thread, so their handleMessage code runs there and can touch views, while the requests run off
 * it.
 */
package com.dalrilor.views;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dalrilor.views.api.UserChagePassWordPost;
import com.dalrilor.views.api.UserSignupPost;
import com.dalrilor.views.api.model.LoginResponseModel;
import com.dalrilor.views.utils.DalriLorUtil;
import com.dalrilor.base.widget.ProgressBarDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * 找回密码
 * 
 */
public class UserBackPassWordAct extends Activity{
	//手机号码
	private EditText mUserPhone;
	//手机验证码
	private EditText mUserCode;
	//发送验证码
	private Button mSendCheckCode;
	//请输入新密码
	private EditText mNewPassWord;
	//请再次输入新密码
	private EditText mNewPassWordCheck;
	//重置密码
	private Button mConfirmBut;
	
	//登录保存的数据
	private LoginResponseModel login;

	/**
	 * Passed as the request type to getMobileverify, together with the phone number and an empty
	 * third argument.
	 */
	private final String TYPE="resetpassword";
	
	 /**
	  * A new dialog is created on each confirm click that passes validation. handlerPassWord
	  * dismisses it, and onDestroy dismisses it only if one was ever made.
	  */
	 private ProgressBarDialog dialog=null;
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_backpassword);
		PushAgent.getInstance(this).onAppStart();//开启友盟推送
		initView();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Paired with onPageStart in onResume and uses the same page name.
		MobclickAgent.onPageEnd("UserBackPassWordAct");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();	
		MobclickAgent.onPageStart("UserBackPassWordAct");
		MobclickAgent.onResume(this);
	}
	
	private void initView() {
		
		findViewById(R.id.logo_title).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		mUserPhone = (EditText) findViewById(R.id.userPhone);
		mUserCode=(EditText) findViewById(R.id.userCheckCode);
		mNewPassWord=(EditText)findViewById(R.id.userPassword);
		mNewPassWordCheck=(EditText)findViewById(R.id.userCheckPassword);
		
		mSendCheckCode =(Button)findViewById(R.id.sendCheckCode);
		mSendCheckCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Only the phone format is checked before a code is requested; the code and
				// password fields are not needed until confirm.
				if(DalriLorUtil.isPhoneNum(mUserPhone.getText().toString())){
					getMobileverify(mUserPhone.getText().toString());
				}else{
					mUserPhone.setError("请输入手机号码");
				}
			}
		});
		
		//重置密码
		mConfirmBut=(Button)findViewById(R.id.signupBut);
		mConfirmBut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// checkSignup runs before the dialog is created, so a rejected form shows no
				// dialog and sends no request.
				if (checkSignup()) {
					//1。显示对话框
					dialog=new ProgressBarDialog(UserBackPassWordAct.this, R.style.MyDialogTheme);
					// getPassWord gets the literal type "mobile", then the new password, the phone
					// and the code, in the same order as doPostBackPassWord's parameters.
					dialog.show();
					//2.执行找回密码接口
					getPassWord("mobile",mNewPassWord.getText().toString(),mUserPhone.getText().toString(), mUserCode.getText().toString());
				}
			}
		});
	}
	//验证数据合法性
	private Boolean checkSignup() {
		// The checks run in order (phone, code, password length, confirmation) and return at the
		// first failure, so only one field shows an error. For example, a bad phone with an empty
		// code flags only the phone.
		Boolean dataAvailable = true;
		String phoneStr=mUserPhone.getText().toString();
		if (!DalriLorUtil.isPhoneNum(phoneStr)) {
			dataAvailable = false;
			mUserPhone.setError("请输入正确的手机号码");
			return dataAvailable;
		}
		//验证码验证
		if (mUserCode.getText().toString().equals("")) {
			dataAvailable = false;
			mUserCode.setError("请输入验证码 ！");
			return dataAvailable;
		}
		//密码验证
		String userPasswordStr=mNewPassWord.getText().toString();
		// Lengths from 6 to 16 inclusive pass: a 5-character password fails, a 16-character one
		// passes and a 17-character one fails.
		if (userPasswordStr.length()<6 || userPasswordStr.length()>16) {
			dataAvailable = false;
			mNewPassWord.setError("密码必须是6-16位之间 ！");
			return dataAvailable;
		}
		//两次密码是否符合
		String userCheckPasswordStr=mNewPassWordCheck.getText().toString();
		// This is an exact, case-sensitive comparison, and it is reached only after the first
		// password has passed the length rule.
		if (!userPasswordStr.equals(userCheckPasswordStr)) {
			dataAvailable = false;
			mNewPassWordCheck.setError("两次密码不相符 ！");
			return dataAvailable;
		}
		return dataAvailable;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// dialog stays null until a confirm click passes validation, so the null check is needed.
		if(dialog!=null){
			dialog.dismiss();
		}
	}
	
	/**
	 * Drives the send-code button during the countdown: what 1 disables it and shows the seconds
	 * left from arg1, and what 2 restores the label and enables it again.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 1:
				mSendCheckCode.setEnabled(false);
				mSendCheckCode.setText("剩余"+msg.arg1+"秒");
				break;
			case 2:
				mSendCheckCode.setText("点击发送");
				mSendCheckCode.setEnabled(true);
				break;						
			}
		}
	};
	
	/**
	 * 获得手机验证码
	 */
	private Handler handlerMobileverify =new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 1:
				//发送成功
				DalriLorUtil.toastMessage(UserBackPassWordAct.this, "验证码已发送，请稍后填入验证码", "UserBackPassWordAct","");
				//将发送按钮变成不可用
				new Thread(new Runnable() {
					@Override
					public void run() {
						// Each loop sleeps one second, then decrements before posting. The first
						// message therefore shows 59 after one second and the last shows 0 after
						// sixty seconds. An interrupt only cuts that wait short; the count still
						// goes down.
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
						// The loop ends only when length reaches 0, so this test always passes and
						// the button is reset.
						if(length==0){
							handler.sendEmptyMessage(2);
						}
					}
				}).start(); 
				break;
			case 2:
				// The server's error description is shown as a toast only when it is present and
				// non-empty.
				if ((msg.obj!=null)&&!msg.obj.equals("")){
					DalriLorUtil.toastMessage(UserBackPassWordAct.this, msg.obj.toString(),"UserBackPassWordAct","");
				}
				break;
			}
		};
	};
	
	/**
	 * 发送获取手机短信
	 * @param mobile 手机
	 */
	private void getMobileverify(final String mobile ) {
		new Thread(new Runnable() {
			@Override
			public void run() {			
				// Runs off the main thread and hands the outcome back through handlerMobileverify:
				// what 1 for success, what 2 carrying the error description.
				UserSignupPost post = new UserSignupPost(UserBackPassWordAct.this);
				boolean param = post.getMobileverify(mobile, TYPE,"");
				if(param){
					handlerMobileverify.sendEmptyMessage(1);
				}else{
					Message msg=new Message();
					// The description is read from the same post object after the failed call, so
					// it belongs to this request.
					msg.obj=post.clnHttp.geterror_desc();
					msg.what=2;
					handlerMobileverify.sendMessage(msg);
				}
			}
		}).start();	
	}
	
	/**
	 * 忘记密码
	 */
	private Handler handlerPassWord=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 1:
				// dialog was shown in the confirm click before getPassWord started, so it is set
				// when this handler runs.
				dialog.dismiss();
				DalriLorUtil.toastMessage(UserBackPassWordAct.this, "找回密码成功", "UserBackPassWordAct","");
				// Success closes the screen. Failure (what 2) keeps it open with the entered
				// values so the user can try again.
				finish();
				break;
			case 2:
				dialog.dismiss();
				DalriLorUtil.toastMessage(UserBackPassWordAct.this, "请求失败,请重试", "UserBackPassWordAct","");
				break;
			}
		}
	};
	
	
	/**
	 * Starts the reset request on a worker thread and reports only success (what 1) or failure
	 * (what 2) to handlerPassWord. No server error text is passed on, so every failure shows the
	 * same toast.
	 */
	private void getPassWord(final String type,final String newvalue ,final String mobile,final String mobileverifycode ) {
		new Thread(new Runnable() {
			@Override
			public void run() {			
				UserChagePassWordPost post = new UserChagePassWordPost(UserBackPassWordAct.this);
				boolean param=post.doPostBackPassWord(type, newvalue, mobile, mobileverifycode);
				if(param){
					handlerPassWord.sendEmptyMessage(1);
				}else{
					handlerPassWord.sendEmptyMessage(2);
				}
			}
		}).start();	
	}
	
}
