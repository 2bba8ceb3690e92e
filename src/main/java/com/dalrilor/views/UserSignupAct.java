/*
 * Runs the phone signup screen. The phone, password, confirmation and SMS code fields are checked
 * in a fixed order, and the terms box must be ticked. Each network call runs on its own worker
 * thread and reports back through a Handler, so the UI is only changed on the main thread. The
 * code request starts a 60-second countdown on the send button. A successful signup stores the
 * login response, phone and password through AccessSSOKeeper and closes the screen. The terms link
 * text and the page it opens come from the OnlinehelpModel condition named "dalrilor".
 */
package com.dalrilor.views;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.dalrilor.views.api.UserSSOLoginPost;
import com.dalrilor.views.api.UserSignupPost;
import com.dalrilor.views.api.model.ConditionsModel;
import com.dalrilor.views.api.model.LoginResponseModel;
import com.dalrilor.views.api.model.OnlinehelpModel;
import com.dalrilor.views.api.model.SSOPostModel;
import com.dalrilor.views.utils.AccessSSOKeeper;
import com.dalrilor.views.utils.DalriLorUtil;
import com.dalrilor.base.widget.ProgressBarDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public class UserSignupAct extends Activity {
	
	private final String TAG = "SignupAct";
	
	/**
	 * Sent as the type argument of getMobileverify to tag the code request.
	 */
	private final String TYPE = "register";
	
	private EditText mUserPhone;
	
	private EditText mUserPassword;
	
	private EditText mUserCheckPassword;
	
	private EditText mUserCheckCode;
	
	private Button mSendCheckCodeBut;
	
	private Button mSignupBut;
	
	private CheckBox checkBox;
	
	private TextView addUserBut;
	
	private TextView contract1;
	
	/**
	 * The content and title stay null when no condition named "dalrilor" exists. title is also
	 * used in the unticked-checkbox toast.
	 */
	private String content;
	
	private String title;
	
	/**
	 * A new dialog is made on each valid signup tap. It is dismissed by handlerSignup on either
	 * result, or in onDestroy.
	 */
	private ProgressBarDialog dialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_signup);
		PushAgent.getInstance(this).onAppStart();
		initView();
	}
	
	private void initView() {
		
		findViewById(R.id.logo_title).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		mUserPhone = (EditText)findViewById(R.id.userPhone);
		mUserPassword = (EditText)findViewById(R.id.userPassword);
		mUserCheckPassword = (EditText)findViewById(R.id.userCheckPassword);
		mUserCheckCode = (EditText)findViewById(R.id.userCheckCode);
		addUserBut = (TextView)findViewById(R.id.addUserBut);
		contract1 = (TextView)findViewById(R.id.contract1);
		// Stays empty when no condition matches, so the clickable span covers zero characters and
		// only the prefix text shows.
		String name = "";
		contract1.setText("我已阅读并同意");
		OnlinehelpModel model = OnlinehelpModel.getInstance();
		if (model.getConditions() != null) {
			// The loop has no break, so if several entries are named "dalrilor", the last one sets
			// name, title and content.
			for (int i = 0; i < model.getConditions().size(); i++) {
				if (model.getConditions().get(i).getName().equals("dalrilor")) {
					ConditionsModel con = model.getConditions().get(i);
					name = "《"+con.getTitle()+"》";
					title = con.getTitle();
					content = con.getContent();
				}
			}
		}
		SpannableString spStr = new SpannableString(name);
		spStr.setSpan(new ClickableSpan(){
			@Override  
            public void updateDrawState(TextPaint ds) {    
                super.updateDrawState(ds);  
                ds.setUnderlineText(true); //显示下划线
            } 
	        @Override  
	        public void onClick(View widget) {  
	        	Intent intent = new Intent(UserSignupAct.this,ConditionsAct.class);
	        	intent.putExtra("text", content);
	        	intent.putExtra("title", title);
	        	startActivity(intent);
	        }  
	    }, 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); 
		contract1.setHighlightColor(Color.TRANSPARENT); // 点击时不显示高亮背景
		contract1.append(spStr);
		// ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
		contract1.setMovementMethod(LinkMovementMethod.getInstance());
		addUserBut.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Finishing after starting the login screen keeps Back from returning to signup.
				Intent intent = new Intent(UserSignupAct.this, UserLoginAct.class);
				startActivity(intent);
				finish();
			}
		});
		mSendCheckCodeBut = (Button)findViewById(R.id.sendCheckCode);
		mSendCheckCodeBut.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String phone = mUserPhone.getText().toString();
				// Empty input gets its own message before the format check runs.
				if (!phone.equals("")) {
					if (DalriLorUtil.isPhoneNum(phone)) {
						getMobileverify(phone);
					}else{
						mUserPhone.setError("请输入正确手机号码");
					}
				} else {
					mUserPhone.setError("请输入手机号码");
				}
			}
		});
		
		mSignupBut = (Button)findViewById(R.id.signupBut);
		mSignupBut.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (checkSignup()) {
					// The progress dialog is shown before the worker thread starts, and only
					// handlerSignup dismisses it.
					dialog = new ProgressBarDialog(UserSignupAct.this,R.style.MyDialogTheme);
					dialog.show();
					doPostSignup(mUserPhone.getText().toString(),mUserPassword.getText().toString(),mUserCheckCode.getText().toString());
				}
			}
		});
		
		checkBox = (CheckBox)findViewById(R.id.checkBox);
		// The checkbox state is read only when checkSignup runs.
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (dialog != null) {
			dialog.dismiss();
		}
	}
	
	
	/**
	 * Stops at the first failing rule, so only one error is shown at a time. For example, a
	 * 5-character password sets the password error, and the confirmation, code and checkbox are
	 * not checked. Accepted lengths run from 6 to 16 inclusive.
	 */
	private Boolean checkSignup() {
		Boolean b = true;
		String phoneStr = mUserPhone.getText().toString();
		if (!DalriLorUtil.isPhoneNum(phoneStr)) {
			mUserPhone.setError("请输入正确的手机号码");
			b = false;
		}else{
			String userPasswordStr = mUserPassword.getText().toString();
			if (userPasswordStr.length() < 6 || userPasswordStr.length() > 16) {
				mUserPassword.setError("密码必须是6-16位之间 ！");
				b = false;
			}else{
				String userCheckPasswordStr = mUserCheckPassword.getText().toString();
				if (!userPasswordStr.equals(userCheckPasswordStr)) {
					mUserCheckPassword.setError("两次密码不相符 ！");
					b = false;
				}else{
					if (mUserCheckCode.getText().toString().equals("")) {
						mUserCheckCode.setError("请输入验证码 ！");
						b = false;
					}else{
						if (!checkBox.isChecked()) {
							DalriLorUtil.toastMessage(UserSignupAct.this, "请先阅读"+title, TAG, "");
							b = false;
						}
					}
				}
			}
		}
		return b;
	}
	
	/**
	 * Drives the send button countdown. what=1 disables it and shows arg1 seconds left; what=2
	 * restores the label and enables it.
	 */
	private Handler handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				mSendCheckCodeBut.setEnabled(false);
				mSendCheckCodeBut.setText("剩余"+msg.arg1+"秒");
				break;
			case 2:
				mSendCheckCodeBut.setText("点击发送");
				mSendCheckCodeBut.setEnabled(true);
				break;
			}
		}
	};
	
	/**
	 * Created on the main thread, so its handleMessage runs there even though getMobileverify
	 * posts from a worker.
	 */
	private Handler handlerMobileverify = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 1:
				DalriLorUtil.toastMessage(UserSignupAct.this, "验证码已发送，请稍后填入验证码", TAG, "");
				// 60秒倒计时，每秒刷新发送按钮
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						// Each pass sleeps about a second, then sends the decremented count, so
						// the button shows 59 down to 0. After the loop it is re-enabled.
						int length = 60;
						while (length != 0) {
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							length --;
							Message msg = new Message();
							msg.arg1 = length;
							msg.what = 1;
							handler.sendMessage(msg);
						}
						if (length == 0) {
							handler.sendEmptyMessage(2);
						}
					}
				}).start();
				break;
			case 2:
				// Shows the server's error text unless it is null, empty, or the "please log in
				// first" message.
				if (null != msg.obj && !msg.obj.equals("")
						&& !msg.obj.equals("请先登录后再操作")) {
					DalriLorUtil.toastMessage(UserSignupAct.this, msg.obj.toString(), TAG, "");
				}
				break;
			}
		}
	};
	
	/**
	 * The request runs off the main thread. Success sends what=1 and starts the countdown; failure
	 * sends what=2 with the error description taken from the post's HTTP client.
	 */
	private void getMobileverify(final String mobile) {
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				UserSignupPost post = new UserSignupPost(UserSignupAct.this);
				if (post.getMobileverify(mobile,TYPE,"")) {
					handlerMobileverify.sendEmptyMessage(1);
				}else{
					Message msg = new Message();
					msg.what = 2;
					msg.obj = post.clnHttp.geterror_desc();
					handlerMobileverify.sendMessage(msg);
				}
			}
		}).start();
	}
	
	/**
	 * Set by the signup worker thread before it sends what=1, then read by handlerSignup on the
	 * main thread.
	 */
	private LoginResponseModel login = null;
	
	private Handler handlerSignup = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 1:
				dialog.dismiss();
				// The login response is stored serialized to a string under "login_response".
				// Phone and password are trimmed before they are stored.
				AccessSSOKeeper.write(UserSignupAct.this, "login_response",
						DalriLorUtil.objectToString(login));
				AccessSSOKeeper.write(getApplication(),"user_phone",mUserPhone.getText().toString().trim());
				AccessSSOKeeper.write(getApplication(),"user_password",mUserPassword.getText().toString().trim());
				finish();
				break;
			case 2:
				dialog.dismiss();
				if (null != msg.obj && !msg.obj.equals("")) {
					DalriLorUtil.toastMessage(UserSignupAct.this, msg.obj.toString(), TAG, "");
				}
				break;
			}
		}
	
	};
	
	/**
	 * Builds an SSO record with the phone as uid, the password as token and the type "phone". It
	 * is saved under "PHONE_SSO" only when the post succeeds. The same type is copied onto the
	 * login response.
	 */
	private void doPostSignup(final String mobile,final String password,final String mobileverifycode) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				SSOPostModel sso = new SSOPostModel();
				sso.setUid(mobile);
				sso.setToken(password);
				sso.setHead("");
				sso.setName("");
				sso.setType("phone");
				UserSSOLoginPost post = new UserSSOLoginPost(UserSignupAct.this);
				if (post.doPost(mobile, password, mobileverifycode)) {
					AccessSSOKeeper.write(UserSignupAct.this, "PHONE_SSO",DalriLorUtil.objectToString(sso));
					login = post.getLoginResponse();
					login.setLoginType(sso.getType());
					handlerSignup.sendEmptyMessage(1);
				} else{
					Message msg = new Message();
					msg.what = 2;
					msg.obj = post.clnHttp.geterror_desc();
					handlerSignup.sendMessage(msg);
				}
			}
		}).start();
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// The analytics page start here is paired with the page end in onPause.
		MobclickAgent.onPageStart("UserSignupAct");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("UserSignupAct");
		MobclickAgent.onPause(this);
	}
}
