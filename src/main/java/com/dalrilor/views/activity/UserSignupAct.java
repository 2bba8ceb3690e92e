/*
 * Runs a phone-number sign-up screen: the user requests an SMS verification code, enters a
 * password and the code, accepts the terms link and submits. Network calls run on the shared task
 * executor from AppInitializer and report back through Handler messages, where what 1 means
 * success and 2 means failure with the error text in obj. The handlers then update the send
 * button, show toasts or close the screen. The progress dialog made in clicklogin is shared with
 * handlerSignup and onDestroy, which dismiss it.
 */
package com.dalrilor.views.activity;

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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.dalrilor.base.api.ServerDataFetcher;
import com.dalrilor.base.api.SsoLoginApi;
import com.dalrilor.base.api.YiiUserApi;
import com.dalrilor.base.api.model.ConditionsModel;
import com.dalrilor.base.api.model.OnlinehelpModel;
import com.dalrilor.base.api.model.SSOPostModel;
import com.dalrilor.base.login.AppInitializer;
import com.dalrilor.base.model.gson.LoginModel;
import com.dalrilor.base.utils.DalriLorUtil;
import com.dalrilor.base.utils.PreferenceStore;
import com.dalrilor.base.widget.ProgressBarDialog;
import com.dalrilor.base.widget.SingleToast;
import com.dalrilor.base.widget.VioletTextEdit;
import com.dalrilor.views.R;
import com.dalrilor.views.base.BaseActivityTopBar;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public class UserSignupAct extends BaseActivityTopBar {
	/**
	 * TYPE is the purpose value passed to sendVerifyCode; TAG labels every logAndToast call.
	 */
	private final String TAG = "SignupAct", TYPE = "register";
	private EditText mUserPassword,mUserCheckCode;
	VioletTextEdit mUserPhone;
	Button mSendCheckCodeBut;
	private TextView contract1;
	/**
	 * Filled from the matched terms entry in initView and read later by the link's click handler
	 * and by the unchecked-box prompt in checkSignup.
	 */
	String title, content;
	/**
	 * Stays null until the first valid submit, so onDestroy checks it before dismissing.
	 */
	ProgressBarDialog dialog = null;
	private CheckBox checkBox;
	private Button next_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_signup);
		PushAgent.getInstance(UserSignupAct.this).onAppStart();
		initView();
	}

	private void initView() {
		setTitle("用户注册");
		addRightLayoutView(getString(R.string.cp_ok), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clicklogin();
			}
		});
		mUserPhone = (VioletTextEdit) findViewById(R.id.signup_userPhone);
		mUserPassword = (EditText) findViewById(R.id.signup_userPassword);
		mUserCheckCode = (EditText) findViewById(R.id.signup_userCheckCode);
		contract1 = (TextView) findViewById(R.id.signup_contract1);
		contract1.setText("我已阅读并同意");
		String str = "";
		OnlinehelpModel mOnlinehelpModel = OnlinehelpModel.getInstance();
		// When the shared OnlinehelpModel already holds conditions they are used directly;
		// otherwise loadOnlineHelp is called and the singleton is read once more.
		if (mOnlinehelpModel.getConditions() != null) {
			for (int i = 0; i < mOnlinehelpModel.getConditions().size(); i++) {
				// If several conditions carry this name, the last one in the list wins because the
				// loop never breaks.
				if (mOnlinehelpModel.getConditions().get(i).getName()
						.equals("dalrilor")) {
					ConditionsModel condition = mOnlinehelpModel.getConditions()
							.get(i);
					str = "《" + condition.getTitle() + "》";
					title = condition.getTitle();
					content = condition.getContent();
				}
			}
		} else {
			ServerDataFetcher dataFetcher = new ServerDataFetcher(
					UserSignupAct.this);
			dataFetcher.loadOnlineHelp();
			mOnlinehelpModel = OnlinehelpModel.getInstance();
			// If conditions are still null here, str stays empty, title and content stay null, and
			// the span below covers zero characters, so no link appears.
			if (mOnlinehelpModel.getConditions() != null) {
				for (int i = 0; i < mOnlinehelpModel.getConditions().size(); i++) {
					if (mOnlinehelpModel.getConditions().get(i).getName()
							.equals("dalrilor")) {
						ConditionsModel condition = mOnlinehelpModel
								.getConditions().get(i);
						str = "《" + condition.getTitle() + "》";
						title = condition.getTitle();
						content = condition.getContent();
					}
				}
			}
		}
		// The span covers the whole bracketed title, from 0 to str.length(), so tapping anywhere
		// on it opens ConditionsAct with the stored title and text.
		SpannableString spanString = new SpannableString(str);
		spanString.setSpan(new ClickableSpan() {
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setUnderlineText(true);
			}
			@Override
			public void onClick(View widget) {
				Intent intent = new Intent(UserSignupAct.this,
						ConditionsAct.class);
				intent.putExtra("text", content);
				intent.putExtra("title", title);
				startActivity(intent);
			}
		}, 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// A transparent highlight hides the tap highlight on the link, and LinkMovementMethod is
		// required for the ClickableSpan to receive clicks at all.
		contract1.setHighlightColor(Color.TRANSPARENT);
		contract1.append(spanString);
		contract1.setMovementMethod(LinkMovementMethod.getInstance());

		mSendCheckCodeBut = (Button) findViewById(R.id.signup_sendCheckCode);
		mSendCheckCodeBut.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				String mobile = mUserPhone.getEditText();
				// An empty field and a malformed number get different errors, and a request is
				// sent only when isValidPhone accepts the number.
				if (!mobile.equals("")) {
					if (DalriLorUtil.isValidPhone(mobile)) {
						getMobileverify(mobile);
					} else {
						mUserPhone.setError("请输入正确手机号码");
					}
				}else{
					mUserPhone.setError("请输入手机号码");
				}
			}
		});
		next_btn = (Button) findViewById(R.id.next_btn);
		next_btn.setText(getString(R.string.activity_add));
		next_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				clicklogin();
			}
		});
		checkBox = (CheckBox) findViewById(R.id.signup_checkBox);
		checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

			}
		});
	}

	/**
	 * Both the top-bar button and next_btn land here; the dialog is created before the post starts
	 * because handlerSignup dismisses it on either outcome.
	 */
	final void clicklogin() {
		if (checkSignup()) {
			dialog = new ProgressBarDialog(UserSignupAct.this, R.style.MyDialogTheme);
			dialog.show();
			String mobile = mUserPhone.getEditText();
			String pwd = mUserPassword.getText().toString();
			String code = mUserCheckCode.getText().toString();
			doPostSignup(mobile, pwd,code);
		}
	}

	/**
	 * The checks run in a fixed order (phone, password length, code, terms box) and stop at the
	 * first failure, so only one error shows at a time. Password length must be 6 to 16 inclusive,
	 * so 5 or 17 characters are rejected.
	 */
	private Boolean checkSignup() {
		if (!DalriLorUtil.isValidPhone(mUserPhone.getEditText())) {
			mUserPhone.setError("请输入正确的手机号码");
			return false;
		}
		String password = mUserPassword.getText().toString();
		if (password.length() < 6 || password.length() > 16) {
			mUserPassword.setError("密码必须是6-16位之间 ！");
			return false;
		}
		String code = mUserCheckCode.getText().toString();
		if (code.equals("")) {
			mUserCheckCode.setError("请输入验证码 ！");
			return false;
		}
		if(!checkBox.isChecked()){
			// title is null when no matching condition was found, and the concatenated prompt then
			// contains the text null.
			DalriLorUtil.logAndToast(UserSignupAct.this, "请先阅读"+title,TAG, "");
			return false;
		}
		return true;
	}

	final void getMobileverify(final String mobile) {
		AppInitializer.getInstance().getTaskExecutor().execute(new Runnable() {
			@Override
			public void run() {
				YiiUserApi api = new YiiUserApi(UserSignupAct.this);
				// Runs off the UI thread; the outcome is posted as message 1 or as message 2
				// carrying the HTTP error text, so all UI work stays in handlerMobileverify.
				if (api.sendVerifyCode(mobile, TYPE, "")) {
					handlerMobileverify.sendEmptyMessage(1);
				} else {
					Message msg = new Message();
					msg.what = 2;
					msg.obj = api.http.getErrorMessage();
					handlerMobileverify.sendMessage(msg);
				}
			}
		});
	}

	Handler handlerMobileverify = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				DalriLorUtil.logAndToast(UserSignupAct.this, "验证码已发送，请稍后填入验证码",TAG, "");
				// 60 second countdown on the send button
				Thread th = new Thread(new Runnable() {
					@Override
					public void run() {
						// The value is decremented before each send, so after the first second the
						// button reads 59 and after the sixtieth it reads 0. Message 2 then
						// restores the label and enables the button again.
						int i = 60;
						while (i != 0) {
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							i--;
							Message m = new Message();
							m.arg1 = i;
							m.what = 1;
							handler.sendMessage(m);
						}
						if (i == 0) {
							handler.sendEmptyMessage(2);
						}
					}
				});
				th.start();
				break;
			case 2:
				// A null or empty error, or this one particular server message, falls back to the
				// generic network-error toast.
				if (msg.obj != null && !msg.obj.equals("")&&!msg.obj.equals("请先登录后再操作")) {
					DalriLorUtil.logAndToast(UserSignupAct.this, msg.obj.toString(),TAG, "");
					
				}else{
					DalriLorUtil.logAndToast(UserSignupAct.this, "网络异常,请稍候重试!",TAG, "");	

				}
				break;
			}
		}
	};
	/**
	 * Receives the countdown ticks: what 1 disables the button and shows the seconds left in arg1,
	 * and what 2 resets it.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:

				mSendCheckCodeBut.setEnabled(false);
				mSendCheckCodeBut.setText("剩余" + msg.arg1 + "秒");

				break;
			case 2:

				mSendCheckCodeBut.setText("点击发送");
				mSendCheckCodeBut.setEnabled(true);

				break;

			}
		}
	};

	private LoginModel login = null;

	private void doPostSignup(final String mobile, final String password,final String mobileverifycode) {

		AppInitializer.getInstance().getTaskExecutor().execute(new Runnable() {
			@SuppressWarnings({ "unchecked", "rawtypes" })
			@Override
			public void run() {
				// The phone number becomes the uid and the password the token. The model is saved
				// under PHONE_SSO only after register succeeds, so a failed attempt leaves the
				// stored value untouched.
				SSOPostModel ssoPost = new SSOPostModel();
				ssoPost.setUid(mobile);
				ssoPost.setToken(password);
				ssoPost.setHead("");
				ssoPost.setName("");
				ssoPost.setType("phone");
				SsoLoginApi api = new SsoLoginApi(UserSignupAct.this);
				if (api.register(mobile,password,mobileverifycode)) {
					PreferenceStore.putString(UserSignupAct.this,
							"PHONE_SSO",
							DalriLorUtil.objectToString(ssoPost));
					handlerSignup.sendEmptyMessage(1);
				} else {
					Message msg = new Message();
					msg.what = 2;
					msg.obj = api.http.getErrorMessage();
					handlerSignup.sendMessage(msg);
				}
			}
		});
	}

	Handler handlerSignup = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				dialog.dismiss();
				SingleToast.getInstance().showToast("注册成功");
				// Both flags are written as yes right before finish, after the success toast.
				PreferenceStore.putString(UserSignupAct.this, "gengxingshuju1", "yes");
				PreferenceStore.putString(UserSignupAct.this, "gengxingshuju", "yes");
				finish();

				break;
			case 2:
				dialog.dismiss();
				// When the failure message is null or empty, the dialog is dismissed and no toast
				// is shown.
				if (msg.obj != null && !msg.obj.equals("")) {
					DalriLorUtil.logAndToast(UserSignupAct.this, msg.obj.toString(),TAG, "");
				}
				break;
			}
		};
	};

	@Override
	protected void onResume() {
		super.onResume();
		// MobclickAgent session tracking is paired: onResume here and onPause below bracket each
		// visible period of the screen.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing here covers leaving the screen while the sign-up request is still running and
		// the dialog is still showing.
		if (dialog != null)
			dialog.dismiss();
	}
}
