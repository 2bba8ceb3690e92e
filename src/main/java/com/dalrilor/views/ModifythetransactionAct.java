/*
 * Lets the user either change or reset a trading password, depending on the boolean intent extra
 * "isreset". onCreate loads the stored login response, and initView wires the fields and shows the
 * rows for the chosen mode. The confirm button first runs checkConfirm, then calls one of two
 * doPostChage overloads on a worker thread, and handlerBind reports the result on the main thread.
 * The send-code button calls getcode, whose success message in handlerMobileverify starts a
 * 60-second countdown thread that drives handler to relabel the button.
 */
package com.dalrilor.views;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrilor.views.api.ModifythetransactionPost;
import com.dalrilor.views.api.UserSignupPost;
import com.dalrilor.views.api.model.LoginResponseModel;
import com.dalrilor.views.utils.AccessSSOKeeper;
import com.dalrilor.views.utils.DalriLorUtil;
import com.dalrilor.views.utils.OpenaccountModel;
import com.dalrilor.base.widget.ProgressBarDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public class ModifythetransactionAct extends Activity {
	private EditText mHistoryPassWord;
	private EditText mNewPassWord;
	private EditText mNewPassWordCheck;
	private Button mConfirmBut;
	private LinearLayout mHistoryLayout, layout_code,layout_idcard;
	private EditText et_phone_number, et_code,et_id_number;
	private View view;

	private Button sendCheckCode;
	private TextView mTitleText, tv_prompt;

	/**
	 * Set from the "isreset" extra, defaulting to false (change mode); it picks the visible rows,
	 * the validation branch in checkConfirm and which doPostChage overload is called.
	 */
	private boolean isreset;
	/**
	 * Deserialized from the stored "login_response" string; it supplies the uid and token for both
	 * requests and the mobile number shown in the phone field.
	 */
	private LoginResponseModel login;
	private final String chage="交易密码修改";
	private final String sp="交易密码重置";

	/**
	 * Shared singleton that receives the new password once a change or reset succeeds.
	 */
	private OpenaccountModel model;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modifythetransaction);

		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();

		login=(LoginResponseModel) DalriLorUtil.stringToObject(AccessSSOKeeper.red(this, "login_response"));
		
		model = OpenaccountModel.getInstance();
		view = findViewById(R.id.view);
		// A missing extra means change mode, so the old-password row is shown.
		isreset = getIntent().getBooleanExtra("isreset", false);
		tv_prompt=(TextView)findViewById(R.id.tv_prompt);
		 // Must run after view and tv_prompt are assigned, because initView sets their visibility
		 // and text.
		 initView();
	}
	
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ModifythetransactionAct");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ModifythetransactionAct");
		MobclickAgent.onPause(this);
	}

	private void initView() {
        findViewById(R.id.logo_title).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
		
		layout_idcard=(LinearLayout)findViewById(R.id.layout_idcard);
		et_id_number=(EditText)findViewById(R.id.et_id_number);
		
		
		et_phone_number=(EditText)findViewById(R.id.et_phone_number);
		// When a login response is stored, the phone field is filled from it and locked, so the
		// code is requested for that account's number.
		if (!AccessSSOKeeper.red(this, "login_response").equals(""))
        {
        	login=(LoginResponseModel) DalriLorUtil.stringToObject(AccessSSOKeeper.red(this, "login_response"));
        	et_phone_number.setText(login.getMobile());
        	et_phone_number.setEnabled(false);
        }
		
		layout_code = (LinearLayout) findViewById(R.id.layout_code);
		et_code=(EditText)findViewById(R.id.et_code);
		
		sendCheckCode = (Button) findViewById(R.id.sendCheckCode);
		sendCheckCode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The text is trimmed first, so a phone field holding only spaces counts as empty
				// and shows the error instead of sending.
				if (!et_phone_number.getText().toString().trim().equals(""))
                {
					getcode();
                }
				else
                {
					et_phone_number.setError("电话不能为空");
                }
			}
		});

		mHistoryLayout = (LinearLayout) findViewById(R.id.historyLayout);
		mTitleText = (TextView) findViewById(R.id.titleText);
		mHistoryPassWord = (EditText) findViewById(R.id.historyPassword);
		mNewPassWord = (EditText) findViewById(R.id.userPassword);
		mNewPassWordCheck = (EditText) findViewById(R.id.userCheckPassword);
		mConfirmBut = (Button) findViewById(R.id.signupBut);
		mConfirmBut.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// checkConfirm marks the first bad field and returns false, so no request is sent
				// until every check passes.
				if (checkConfirm())
				{
					if(!isreset)
					{
						// Change mode sends the old and new passwords as oldvalue and newvalue,
						// with type "updatepassword".
						doPostChage(login.getUid(), "updatepassword", mHistoryPassWord.getText().toString(), mNewPassWord.getText().toString(), login.getToken());
					}
					else{
						// Reset mode uses the seven-argument overload, which sends the new
						// password with the trimmed ID number, phone and verification code instead
						// of an old password.
						doPostChage(login.getUid(), "resetpassword", mNewPassWord.getText().toString(), et_id_number.getText().toString().trim(),et_phone_number.getText().toString().trim(),et_code.getText().toString().trim(), login.getToken());
					}
				}
			}
		});

		// Change mode hides the ID-card and code rows and shows the old-password row; reset mode
		// does the opposite.
		if (!isreset) {
			layout_idcard.setVisibility(View.GONE);
			layout_code.setVisibility(View.GONE);
			mTitleText.setText("交易密码修改");
			mHistoryLayout.setVisibility(View.VISIBLE);
			view.setVisibility(View.VISIBLE);
			mConfirmBut.setText("交易密码修改");
			tv_prompt.setText("您即将修改交易密码，请牢记交易密码");
		} else {
			layout_idcard.setVisibility(View.VISIBLE);
			layout_code.setVisibility(View.VISIBLE);
			view.setVisibility(View.GONE);
			mTitleText.setText("交易密码重置");
			mHistoryLayout.setVisibility(View.GONE);
			mConfirmBut.setText("交易密码重置");
			tv_prompt.setText("您即将重置交易密码，请牢记交易密码");
		}
	}
	
	/** 重发验证码获取 */
	private void getcode() {
		// The network call runs off the main thread; its result goes through handlerMobileverify
		// because views may only be touched on the main thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				UserSignupPost post = new UserSignupPost(ModifythetransactionAct.this);
				if (post.getMobileverify(
						et_phone_number.getText().toString().trim(),
						"resetpassword", "zhonglu")) {
					handlerMobileverify.sendEmptyMessage(1);
				} else {
					Message msg = new Message();
					msg.what = 2;
					// The server's error description travels in msg.obj, so the handler can show
					// it as a toast.
					msg.obj = post.clnHttp.geterror_desc();
					handlerMobileverify.sendMessage(msg);
				}
			}
		}).start();
	}
	
	/**
	 * What 1 (code sent) starts the countdown thread; what 2 (failure) shows the server text.
	 */
	private Handler handlerMobileverify = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				DalriLorUtil.toastMessage(ModifythetransactionAct.this,
						"验证码已发送，请稍后填入验证码", "ModifythetransactionAct", "");
				// 60秒倒计时，每秒刷新一次发送按钮
				new Thread(new Runnable() {

					@Override
					public void run() {
						// Each second the count drops and is posted to handler: the first message
						// carries 59 and the last carries 0, so the button reads "剩余59秒" down to
						// "剩余0秒". After that, message 2 restores the button.
						int i = 60;
						while (i != 0) {
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							i--;
							Message message = new Message();
							message.arg1 = i;
							message.what = 1;
							handler.sendMessage(message);
						}
						if (i == 0) {
							handler.sendEmptyMessage(2);
						}
					}
				}).start();
				break;
			case 2:
				// Empty error texts and the "log in first" message are not shown as toasts.
				if (msg.obj != null && !msg.obj.equals("")
						&& !msg.obj.equals("请先登录后再操作")) {
					DalriLorUtil.toastMessage(ModifythetransactionAct.this,
							msg.obj.toString(), "ModifythetransactionAct", "");
				}
				break;
			}
		}
	};
	/**
	 * Runs on the main thread: what 1 disables the send button and shows the remaining seconds,
	 * and what 2 re-enables it with its original label.
	 */
	private Handler handler = new Handler() {
		@Override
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
			}
		}
	};

	/**
	 * Checks run in a fixed order and stop at the first failure. In change mode an old password of
	 * "12345" (5 characters) fails before the new password is looked at. In reset mode the ID
	 * number is checked for empty and then by IDCardUtils.validateCard, and after that the code is
	 * checked for empty.
	 */
	private Boolean checkConfirm() {
		if(!isreset)
		{
			String historyStr = mHistoryPassWord.getText().toString();
			if(historyStr.length()<6||historyStr.length()>16)
			{
				mHistoryPassWord.setError("密码必须是6-16位之间 ！");
				return false;
			}
		}
		else{
			String id_number=et_id_number.getText().toString().trim();
			String code=et_code.getText().toString().trim();
			if(id_number.equals(""))
			{
				et_id_number.setError("身份证号不能为空");
				return false;
			}
			else if(!IDCardUtils.validateCard(id_number))
			{
				et_id_number.setError("您输入的身份证号不合法");
				return false;
			}
			else if(code.equals(""))
			{
				et_code.setError("验证码不能为空");
				return false;
			}
		}
		// Length is counted without trimming and must be 6 to 16 inclusive: "abc123" (6) passes,
		// and a 17-character entry is rejected.
		String userPasswordStr = mNewPassWord.getText().toString();
		if (userPasswordStr.length()<6||userPasswordStr.length()>16) {
			mNewPassWord.setError("密码必须是6-16位之间 ！");
			return false;
		}

		String userCheckPasswordStr = mNewPassWordCheck.getText().toString();

		// The confirmation must match exactly, spaces included.
		if (!userPasswordStr.equals(userCheckPasswordStr)) {
			mNewPassWordCheck.setError("两次密码不相符 ！");
			return false;
		}
		return true;
	}
	private ProgressBarDialog dialog=null;
	
	private String psd="";
	/**
	 * Receives the result of either doPostChage overload. On success (what 1) it shows a
	 * mode-specific toast, closes the screen and stores the trimmed new password in model.
	 */
	private Handler handlerBind = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					psd=mNewPassWord.getText().toString().trim();
					if(!isreset)
					{
						DalriLorUtil.toastMessage(ModifythetransactionAct.this, "交易密码修改成功",
								"UserBindEmailAct", "");
					}
					else{
						DalriLorUtil.toastMessage(ModifythetransactionAct.this, sp+"成功",
							"UserBindEmailAct", "");
					}
					finish();
					// finish() only schedules the activity to close, so this line still runs and
					// saves the password.
					model.setPsd(mNewPassWord.getText().toString().trim());
					break;
				case 2:
					// Uses the same filter as the code request: empty texts and the login prompt
					// are dropped.
					if (msg.obj != null && !msg.obj.equals("") && !msg.obj.equals("请先登录后再操作")) {
						DalriLorUtil.toastMessage(ModifythetransactionAct.this, msg.obj.toString(),
					 		"UserChagePassWordAct", "");
					}
					break;
			}
		}
	};

	/**
	 * Reset request, passing the ID card number, phone and verification code along with the new
	 * password.
	 */
	private void doPostChage(final String uid, final String type, final String newvalue, final String id_card, final String phone, final String code,
							 final String token) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				ModifythetransactionPost post = new ModifythetransactionPost(ModifythetransactionAct.this);
				// Success posts what 1 and failure posts what 2 with the error description, the
				// same protocol as getcode.
				if (post.doPost(uid,type,newvalue,id_card,phone,code,token)) {
					handlerBind.sendEmptyMessage(1);
				} else {
					Message msg = new Message();
					msg.what = 2;
					msg.obj = post.clnHttp.geterror_desc();
					handlerBind.sendMessage(msg);
				}
			}
		}).start();
	}

	
	/**
	 * Change request, passing the old and new password values.
	 */
	private void doPostChage(final String uid, final String type, final String oldvalue, final String newvalue,
							 final String token) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 入参：uid、type、oldvalue、newvalue、token
				ModifythetransactionPost post = new ModifythetransactionPost(ModifythetransactionAct.this);
				if (post.doPost(uid,type,oldvalue,newvalue,token)) {
					handlerBind.sendEmptyMessage(1);
				} else {
					Message msg = new Message();
					msg.what = 2;
					msg.obj = post.clnHttp.geterror_desc();
					handlerBind.sendMessage(msg);
				}
			}
		}).start();
	}
	
}
