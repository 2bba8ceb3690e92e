/*
 * Sets or changes the account password, depending on whether the login model's password flag is
 * "yes". That flag, stored in `isPassWord`, decides the layout in initView, whether the old
 * password is validated, and which doPostChage overload clickOk calls. The top-bar action and the
 * bottom button both lead to clickOk. Each overload runs the API call off the UI thread, sets the
 * flag to "yes" on success and posts 1 or 2 to `handlerBind`. On success the handler saves the
 * login model and replaces the token of each stored SSO record with the new password before
 * finishing.
 */
package com.dalrilor.views.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrilor.base.api.UserPasswordApi;
import com.dalrilor.base.api.model.SSOPostModel;
import com.dalrilor.base.login.AppInitializer;
import com.dalrilor.base.model.gson.LoginModel;
import com.dalrilor.base.utils.DalriLorUtil;
import com.dalrilor.base.utils.PreferenceStore;
import com.dalrilor.base.widget.ProgressBarDialog;
import com.dalrilor.views.R;
import com.dalrilor.views.base.BaseActivityTopBar;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * 修改用户密码 1.判断是否设置密码，如果是设置只显示修改密码 2.如果设置了密码 显示原密码
 */
public class UserChagePassWordAct extends BaseActivityTopBar  {
	EditText mNewPassWord;
	/**
	 * Fixed once in onCreate and never changed afterwards; true selects change mode, false selects
	 * first-time set mode.
	 */
	Boolean isPassWord = false;
	private Button mConfirmBut;
	private EditText mNewPassWordCheck;
	private EditText mHistoryPassWord;
	private final String chage = "修改密码";
	private final String sp = "设置密码";
	LoginModel login;
	private LinearLayout mHistoryLayout;
	private TextView tv_prompt;
	ProgressBarDialog dialog = null;
	/**
	 * Holds the trimmed new password after a success; it becomes the token of each stored SSO
	 * record.
	 */
	String psd = "";
	private View view;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chage_password);
		PushAgent.getInstance(this).onAppStart();
		login = AppInitializer.getInstance().getLoginSession().getLoginModel();
		tv_prompt = (TextView) findViewById(R.id.tv_prompt);
		// Only the exact string "yes" enables change mode; any other value leaves the screen in
		// set mode.
		if (login.getData().getInfo().getPassword().equals("yes")) {
			isPassWord = true;
		}
		initView();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (dialog != null) {
			dialog.dismiss();
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		String pageName = "UserChagePassWordAct";
		MobclickAgent.onPageEnd(pageName); // 统计页面
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		String pageName = "UserChagePassWordAct";
		MobclickAgent.onPageStart(pageName);
		MobclickAgent.onResume(this);
	}
	private void initView() 
	{
		// Both confirm controls go through clickOk, so validation always runs before a request.
		addRightLayoutView(getString(R.string.cp_ok), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickOk();
			}
		});
		view = this.findViewById(R.id.view);
		mHistoryLayout = (LinearLayout) findViewById(R.id.historyLayout);
		mHistoryPassWord = (EditText) findViewById(R.id.historyPassword);
		mNewPassWord = (EditText) findViewById(R.id.userPassword);
		mNewPassWordCheck = (EditText) findViewById(R.id.userCheckPassword);
		mConfirmBut = (Button) findViewById(R.id.next_btn);
		mConfirmBut.setText(this.getString(R.string.confirm_modification));
		mConfirmBut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickOk();
			}
		});
		// Change mode shows the old-password row and the `view` element; set mode hides both, so
		// the old password is neither entered nor sent.
		if (isPassWord) {
			setTitle(chage);
			mNewPassWord.setHint("请输入新的登录密码");
			mHistoryLayout.setVisibility(View.VISIBLE);
			view.setVisibility(View.VISIBLE);
			mConfirmBut.setText(chage);
			tv_prompt.setText("您即将修改密码，请牢记密码");
		} else {
			mNewPassWord.setHint("请设置登录密码");
			setTitle(sp);
			mHistoryLayout.setVisibility(View.GONE);
			view.setVisibility(View.GONE);
			mConfirmBut.setText(sp);
			tv_prompt.setText("您即将设置密码，请牢记密码");
		}
	}
	/**
	 * The dialog appears only after validation passes. Both branches send the type "change"; the
	 * argument count picks either the changePassword overload or the setPassword overload.
	 */
	final void clickOk() {
		if (checkConfirm()) {
			dialog = new ProgressBarDialog(UserChagePassWordAct.this, R.style.MyDialogTheme);
			dialog.show();
			if (isPassWord) {
				doPostChage(login.getData().getUid(), "change", mHistoryPassWord.getText().toString().trim(),
				        mNewPassWord.getText().toString().trim(), login.getData().getToken());
			} else {
				doPostChage(login.getData().getUid(), "change", mNewPassWord.getText().toString().trim(), login
				        .getData().getToken());
			}
		}
	}
	/**
	 * Checks run in order. An old password out of range returns at once. The new password must
	 * then be 6–16 chars after trim, for example "  abc123  " trims to 6 chars and passes. Finally
	 * the confirmation, also trimmed, must equal it. Each error is shown on the field that failed.
	 */
	private Boolean checkConfirm() {
		Boolean src = true;
		if (isPassWord) {
			String mHisPassWord = mHistoryPassWord.getText().toString().trim();
			if (mHisPassWord.length() < 6 || mHisPassWord.length() > 16) {
				mHistoryPassWord.setError("密码必须是6-16位之间 ！不允许有空格");
				return false;
			}
		}
		String mPassWord = mNewPassWord.getText().toString().trim();
		if (mPassWord.length() < 6 || mPassWord.length() > 16) {
			mNewPassWord.setError("密码必须是6-16位之间 ！不允许有空格");
			src = false;
		} else {
			String mPassWordCheck = mNewPassWordCheck.getText().toString().trim();
			if (mPassWord.equals(mPassWordCheck)) {
				src = true;
			} else {
				mNewPassWordCheck.setError("两次密码不相符 ！");
				src = false;
			}
		}
		return src;
	}
	/**
	 * Change path: runs changePassword on a new raw thread with both the old and the new password.
	 */
	private void doPostChage(final String uid, final String type, final String oldValue, final String newValue,
	        final String token) {
		new Thread(new Runnable() {
			public void run() {
				if (new UserPasswordApi(UserChagePassWordAct.this).changePassword(uid, type, oldValue, newValue, token)) {
					// The flag is set before the message is posted, so the model that the handler
					// serializes already records that a password exists.
					login.getData().getInfo().setPassword("yes");
					handlerBind.sendEmptyMessage(1);
				} else {
					handlerBind.sendEmptyMessage(2);
				}
			}
		}).start();
	}
	/**
	 * Set path: runs setPassword on the shared task executor with only the new password.
	 */
	private void doPostChage(final String uid, final String type, final String newValue, final String token) {
		AppInitializer.getInstance().getTaskExecutor().execute(new Runnable() {
			public void run() {
				if (new UserPasswordApi(UserChagePassWordAct.this).setPassword(uid, type, newValue, token)) {
					login.getData().getInfo().setPassword("yes");
					handlerBind.sendEmptyMessage(1);
				} else {
					handlerBind.sendEmptyMessage(2);
				}
			}
		});
	}
	/**
	 * Bound to the main looper at construction, so dismissing the dialog and finishing happen on
	 * the UI thread.
	 */
	Handler handlerBind = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				dialog.dismiss();
				psd = mNewPassWord.getText().toString().trim();
				// The login model is saved first, so the stored response carries the "yes" flag
				// before any SSO record is rewritten.
				PreferenceStore.putString(UserChagePassWordAct.this, "login_response",
				        DalriLorUtil.objectToString(login));
				// 综合登录如果存在就改变密码
				if (!PreferenceStore.getString(UserChagePassWordAct.this, "SINA_SSO").equals("")) {
					// A record is rewritten only when its saved string is non-empty: it is
					// deserialized, its token is replaced with the new password and it is saved
					// under the same key. The QQ and PHONE blocks repeat this.
					SSOPostModel mSinaModle = (SSOPostModel) DalriLorUtil.stringToObject(PreferenceStore.getString(
					        UserChagePassWordAct.this, "SINA_SSO"));
					mSinaModle.setToken(psd);
					PreferenceStore.putString(UserChagePassWordAct.this, "SINA_SSO",
					        DalriLorUtil.objectToString(mSinaModle));
				}
				if (!PreferenceStore.getString(UserChagePassWordAct.this, "QQ_SSO").equals("")) {
					SSOPostModel mSinaModle = (SSOPostModel) DalriLorUtil.stringToObject(PreferenceStore.getString(
					        UserChagePassWordAct.this, "QQ_SSO"));
					mSinaModle.setToken(psd);
					PreferenceStore.putString(UserChagePassWordAct.this, "QQ_SSO",
					        DalriLorUtil.objectToString(mSinaModle));
				}
				System.out.println("------------------phone_login---");
				if (!PreferenceStore.getString(UserChagePassWordAct.this, "PHONE_SSO").equals("")) {
					SSOPostModel mSinaModle = (SSOPostModel) DalriLorUtil.stringToObject(PreferenceStore.getString(
					        UserChagePassWordAct.this, "PHONE_SSO"));
					mSinaModle.setToken(psd);
					PreferenceStore.putString(UserChagePassWordAct.this, "PHONE_SSO",
					        DalriLorUtil.objectToString(mSinaModle));
				}
				// The message follows the mode fixed at onCreate, so a first-time set always
				// reports "设置密码成功".
				if (isPassWord) {
					DalriLorUtil.logAndToast(UserChagePassWordAct.this, "修改密码成功", "UserBindEmailAct", "");
				} else {
					DalriLorUtil.logAndToast(UserChagePassWordAct.this, "设置密码成功", "UserBindEmailAct", "");
				}
				finish();
				break;
			// On failure the screen stays open for a retry, and nothing is saved.
			case 2:
				dialog.dismiss();
				if (isPassWord) {
					DalriLorUtil.logAndToast(UserChagePassWordAct.this, "修改密码失败", "UserChagePassWordAct", "");
				} else {
					DalriLorUtil.logAndToast(UserChagePassWordAct.this, "设置密码失败 ", "UserChagePassWordAct", "");
				}
				break;
			default:
				break;
			}
		}
	};

}
