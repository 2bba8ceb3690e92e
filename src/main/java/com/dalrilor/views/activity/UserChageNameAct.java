/*
 * Lets the signed-in user pick a new username. The confirm click checks the input length, shows a
 * progress dialog and calls the rename API on a worker thread. The thread reports back through
 * `handler` with what 1 for success or 2 for failure. On success, `handler` writes the new name
 * into the `login` model, saves the serialized model under "login_response" and closes the screen.
 * `login` is read once in onCreate and is shared by the click listener and the handler.
 */
package com.dalrilor.views.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dalrilor.base.api.UserChangeNameApi;
import com.dalrilor.base.login.AppInitializer;
import com.dalrilor.base.model.gson.LoginModel;
import com.dalrilor.base.utils.DalriLorUtil;
import com.dalrilor.base.utils.PreferenceStore;
import com.dalrilor.base.widget.ProgressBarDialog;
import com.dalrilor.views.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * 修改用户名
 */
public class UserChageNameAct extends Activity {
	private Context mContext;
	EditText mNewName;
	private Button mConfirm;
	LoginModel login;
	/**
	 * Sent as the type argument of every rename request.
	 */
	private final String TYPE = "username";
	/**
	 * A new dialog is created for each accepted confirm; `handler` dismisses it, and onDestroy
	 * dismisses it if the screen closes first.
	 */
	ProgressBarDialog dialog = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this.getApplicationContext();
		setContentView(R.layout.activity_update_name);
		PushAgent.getInstance(this).onAppStart();
		// Must run before initView, because the confirm listener reads uid and token from this
		// model.
		login = AppInitializer.getInstance().getLoginSession().getLoginModel();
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
		String pageName = "UserChageNameAct";
		MobclickAgent.onPageEnd(pageName); // 统计页面
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		String pageName = "UserChageNameAct";
		MobclickAgent.onPageStart(pageName);
		MobclickAgent.onResume(this);
	}
	private void initView() {
		findViewById(R.id.logo_title).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		mNewName = (EditText) findViewById(R.id.userName);
		mConfirm = (Button) findViewById(R.id.signupBut);
		mConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// For example, "abcde" (5 chars) is rejected with an inline error, and "abcdef" (6
				// chars) is accepted.
				if (mNewName.getText().toString().equals("") || mNewName.getText().toString().length() < 6) {
					mNewName.setError("请正确填写用户名，不能小于6个字符!");
				} else {
					// The request starts before the dialog is created. This still works because
					// `handler` runs on the main thread only after this click handler returns, so
					// `dialog` is assigned before it is dismissed.
					doPost(login.getData().getUid(), TYPE, mNewName.getText().toString(), login.getData().getToken());
					dialog = new ProgressBarDialog(UserChageNameAct.this, R.style.MyDialogTheme);
					dialog.show();
				}
			}
		});
	}
	/**
	 * Keeps the blocking API call off the UI thread and turns its boolean result into message 1 or
	 * 2 for `handler`.
	 */
	final void doPost(final String uid, final String type, final String newValue, final String token) {
		new Thread(new Runnable() {
			public void run() {
				if (new UserChangeNameApi(UserChageNameAct.this).changeUserName(uid, type, newValue, token)) {
					handler.sendEmptyMessage(1);
				} else {
					handler.sendEmptyMessage(2);
				}
			}
		}).start();
	}
	/**
	 * Created with the no-argument constructor during activity construction, so it is bound to the
	 * main looper and its cases may touch views and the dialog.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Updates the cached model in place and then saves the whole serialized model, so
				// the stored login response holds the new name.
				login.getData().getInfo().setUsername(mNewName.getText().toString());
				PreferenceStore.putString(UserChageNameAct.this, "login_response",
				        DalriLorUtil.objectToString(login));
				dialog.dismiss();
				DalriLorUtil.logAndToast(UserChageNameAct.this, "设置成功", "UserChageNameAct", "");
				finish();
				break;
			case 2:
				dialog.dismiss();
				DalriLorUtil.logAndToast(UserChageNameAct.this, "设置失败，请重试", "UserChageNameAct", "");
				break;
			default:
				break;
			}
		}
	};
}
