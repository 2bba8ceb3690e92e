/*
 * Collects the user's verification code, sends it with the "id" extra to
 * OpenAccountManager.bindBankCard on a background thread, and hands the outcome back to the UI
 * thread through handler as a message whose what is 1, 2 or 3. The "isadd" extra picks the success
 * and failure paths. On a parsed success it saves the result to preferences, broadcasts an update,
 * and then shows a dialog or opens AccountsuccessfullyActivity. The progress dialog is created in
 * openaccout and dismissed by whichever runs first, the handler or onDestroy.
 */
package com.dalrilor.views.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dalrilor.base.utils.DalriLorUtil;
import com.dalrilor.base.utils.PreferenceStore;
import com.dalrilor.base.widget.ProgressBarDialog;
import com.dalrilor.base.widget.SingleToast;
import com.dalrilor.views.R;
import com.dalrilor.views.api.OpenAccountManager;
import com.dalrilor.views.base.BaseActivityTopBar;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/*
 *调开通账户接口
 *输入验证码界面
 */
public class EnterverifycodeAct extends BaseActivityTopBar {
	private Button next_btn;
	EditText userCheckCode;
	String id = "";
	boolean isadd;
	ProgressBarDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.enterverifycode);
		PushAgent.getInstance(this).onAppStart();
		setTitle("银行卡绑定确认");
		if (getIntent().hasExtra("id")) {
			id = getIntent().getStringExtra("id");
		}
		isadd = getIntent().getBooleanExtra("isadd", false);
		next_btn = (Button) findViewById(R.id.next_btn);
		next_btn.setText(getString(R.string.cp_ok));
		userCheckCode = (EditText) findViewById(R.id.userCheckCode);
		next_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String code = userCheckCode.getText().toString().trim();
				// An empty code and an empty id each show their own toast, so openaccout runs only
				// when both are non-empty.
				if (!code.equals("")) {
					if (!id.equals("")) {
						openaccout(code, id);
					} else {
						SingleToast.getInstance().showToast("流水号为空");
					}
				} else {
					SingleToast.getInstance().showToast("请输入验证码");
				}
			}

		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("EnterverifycodeAct");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("EnterverifycodeAct");
		MobclickAgent.onResume(this);
	}

	/**
	 * 调开通账户接口
	 * 
	 * @param code 验证码
	 * @param id 流水号
	 */
	final void openaccout(final String code, final String id) {
		// The dialog is skipped while the activity is finishing, so the handler and onDestroy
		// null-check it before dismissing.
		if (!isFinishing()) {
			dialog = new ProgressBarDialog(this, R.style.MyDialogTheme);
			dialog.show();
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Prepares a Looper only when this worker thread has none, so a Handler can be
				// bound to it further down.
				if (Looper.myLooper() == null) {
					Looper.prepare();
				}
				OpenAccountManager service = new OpenAccountManager(
						EnterverifycodeAct.this);
				if (service.bindBankCard(id, code)) {
					// Status 1 sends what 1 with the parsed result, and status 0 sends what 3 with
					// the server message. Any other status posts nothing, so the progress dialog
					// stays until onDestroy.
					int resultCode = service.httpClient.getStatus();
					if (resultCode == 1) {
						Message message = new Message();
						message.obj = service.parseOpenAccountResult();
						message.what = 1;
						handler.sendMessage(message);
					} else if (resultCode == 0) {
						Message message = new Message();
						message.what = 3;
						message.obj = service.httpClient.getMessage();
						handler.sendMessage(message);
					}

				} else {
					// A false return from bindBankCard becomes what 2, carrying the HTTP client's
					// message.
					Message message = new Message();
					message.what = 2;
					message.obj = service.httpClient.getMessage();
					handler.sendMessage(message);
				}
				// Posts a quit before entering the loop, so Looper.loop handles anything already
				// queued, reaches the quit, returns, and the thread ends.
				final Looper looper = Looper.myLooper();
				new Handler(looper).post(new Runnable() {

					@Override
					public void run() {
						looper.quit();
					}
				});
				Looper.loop();
			}

		}).start();
	}

	/**
	 * Built with the no-arg constructor while the activity is constructed on the main thread, so
	 * messages run on the UI thread. Overriding dispatchMessage routes every message through this
	 * code.
	 */
	Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			// Every outcome dismisses the progress dialog first.
			if (dialog != null) {
				dialog.dismiss();
			}
			switch (msg.what) {
			case 1:
				// Both branches store the result serialized under "open_account_data" and
				// broadcast "updateaccountdata.action". isadd then shows a confirmation dialog,
				// while the other branch opens AccountsuccessfullyActivity with status 1.
				if (isadd) {
					PreferenceStore.putString(EnterverifycodeAct.this,
							"open_account_data",
							DalriLorUtil.objectToString(msg.obj));

					Intent intent = new Intent("updateaccountdata.action");
					sendBroadcast(intent);
					// 绑定成功，提示用户查看银行卡
					AlertDialog.Builder builder = new AlertDialog.Builder(
							EnterverifycodeAct.this);
					builder.setMessage("添加成功，请查看");
					builder.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {
									// 关闭之前的添加银行卡页面
									finish();
									// Closes this screen and the screen held in the static
									// AddBankCardAct.activity before opening the card list.
									AddBankCardAct.activity.finish();
									// 打开银行卡列表页面
									Intent intent = new Intent(
											EnterverifycodeAct.this,
											My_Bank_CardActivity.class);
									startActivity(intent);
								}
							});
					builder.create().show();
				} else {

					PreferenceStore.putString(EnterverifycodeAct.this,
							"open_account_data",
							DalriLorUtil.objectToString(msg.obj));

					Intent intent = new Intent("updateaccountdata.action");
					sendBroadcast(intent);

					Intent ins = new Intent(EnterverifycodeAct.this,
							AccountsuccessfullyActivity.class);
					ins.putExtra("status", 1);
					startActivity(ins);
				}

				break;
			case 2:
				// The text is shown only when it is non-null, non-empty and not the login-required
				// message. equals compares the Object against each String.
				if (msg.obj != null && !msg.obj.equals("")
						&& !msg.obj.equals("请先登录后再操作")) {
					DalriLorUtil.logAndToast(EnterverifycodeAct.this, msg.obj
							.toString(), "EnterverifycodeAct", "");
				}
				break;
			case 3:
				// With isadd the server message is only toasted. Otherwise
				// AccountsuccessfullyActivity opens with status 0, the id and the trimmed code,
				// plus the message as "model" when one exists.
				if (isadd) {
					if (msg.obj != null && !msg.obj.equals("")
							&& !msg.obj.equals("请先登录后再操作")) {
						DalriLorUtil.logAndToast(EnterverifycodeAct.this, msg.obj
								.toString(), "EnterverifycodeAct", "");
					}
				} else {
					Intent in = new Intent(EnterverifycodeAct.this,
							AccountsuccessfullyActivity.class);
					in.putExtra("status", 0);
					in.putExtra("id", id);
					in.putExtra("code", userCheckCode.getText().toString()
							.trim());
					if (msg.obj != null) {
						in.putExtra("model", msg.obj.toString());
					}
					startActivity(in);
				}

				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses a dialog still showing when the screen closes before a result arrives.
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
