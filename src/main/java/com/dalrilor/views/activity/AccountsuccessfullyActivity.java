/*
 * Shows the outcome of an account-opening attempt and fills in the holder's name, ID card, phone
 * and bank card. onCreate reads the intent extras and picks a path. Response code "0000" starts a
 * background query. Status 1 replays the model saved in preferences under "open_account_data".
 * Anything else shows the failure view. Query results reach the UI through handlerquery, which
 * runs on the main thread. The next button's action depends on the same respCode and status pair.
 * handler and openaccout relaunch this activity with a new status extra, so each outcome is
 * rendered by a fresh instance.
 */
package com.dalrilor.views.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrilor.base.model.gson.OpenSuccessModel;
import com.dalrilor.base.utils.AppSettings;
import com.dalrilor.base.utils.DalriLorUtil;
import com.dalrilor.base.utils.PreferenceStore;
import com.dalrilor.base.widget.ProgressBarDialog;
import com.dalrilor.views.R;
import com.dalrilor.views.api.OpenAccountManager;
import com.dalrilor.views.base.BaseActivityTopBar;
import com.dalrilor.views.service.MyApplication;
import com.dalrilor.views.utils.DalriLorError;
import com.hxcr.chinapay.a.a_2;
import com.hxcr.chinapay.a.b;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * 开户结果界面
 * 
 */
public class AccountsuccessfullyActivity extends BaseActivityTopBar {
	String TAG = "AccountsuccessfullyActivity";
	ImageView iv_succorfail;
	TextView tv_succorfail;
	TextView tv_explain;
	TextView tv_name;
	TextView tv_id_card;
	TextView tv_phone;
	TextView tv_bank_name;
	TextView tv_bank_num;
	Button next_btn;
	/**
	 * Starts empty, so the equals("0000") checks below have a value to compare when no "respCode"
	 * extra or b.a() result has set it.
	 */
	String respCode = "";
	// 标识开卡成功失败标志 0是失败 1是成功 -1默认
	int status;
	// 错误信息
	private String error = "";
	/**
	 * Forwarded unchanged in the case 3 relaunch intent, together with code.
	 */
	String id = "";
	// 验证码
	String code = "";
	OpenSuccessModel model;
	ProgressBarDialog dialog;
	private RelativeLayout re_bank_name;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.accountsuccessfully);
		PushAgent.getInstance(this).onAppStart();
		setTitle(getString(R.string.account_results));
		// Closes activities through MyApplication, starts MainActivity with
		// FLAG_ACTIVITY_NEW_TASK, then finishes this screen.
		addRightLayoutView(R.drawable.delete_red, new View.OnClickListener() {
			public void onClick(View v) {
				MyApplication application = MyApplication.getInstance();
				/**
				 * 关闭当前部分Activity
				 */
				application.closeActivities(AccountsuccessfullyActivity.this);
				Intent intent = new Intent(AccountsuccessfullyActivity.this,
						MainActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				AccountsuccessfullyActivity.this.finish();
			}
		});
		// 0000为成功其余为失败
		if (getIntent().hasExtra("respCode")) {
			respCode = getIntent().getStringExtra("respCode");
		}
		status = getIntent().getIntExtra("status", -1);
		if (getIntent().hasExtra("model")) {
			error = getIntent().getStringExtra("model");
		}
		if (getIntent().hasExtra("id")) {
			id = getIntent().getStringExtra("id");
		}
		if (getIntent().hasExtra("code")) {
			code = getIntent().getStringExtra("code");
		}
		// Views must be bound before the branch below, because setFailue writes to them
		// immediately.
		iv_succorfail = (ImageView) findViewById(R.id.iv_succorfail);
		tv_succorfail = (TextView) findViewById(R.id.tv_succorfail);
		tv_explain = (TextView) findViewById(R.id.tv_explain);
		re_bank_name = (RelativeLayout) findViewById(R.id.re_bank_name);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_id_card = (TextView) findViewById(R.id.tv_id_card);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_bank_name = (TextView) findViewById(R.id.tv_bank_name);
		tv_bank_num = (TextView) findViewById(R.id.tv_bank_num);
		next_btn = (Button) findViewById(R.id.next_btn);
		next_btn.setText(getString(R.string.cp_ok));
		if (respCode.equals("0000")) {
			re_bank_name.setVisibility(View.VISIBLE);
			doQuery();
		} else if (status == 1) {
			// The saved model is posted to handlerquery, which renders msg.obj. The message is
			// queued from the main thread, so it is handled only after onCreate returns.
			model = (OpenSuccessModel) DalriLorUtil
					.stringToObject(PreferenceStore.getString(
							AccountsuccessfullyActivity.this,
							"open_account_data"));
			Message mess = new Message();
			mess.what = 1;
			mess.obj = model;

			handlerquery.sendMessage(mess);
			// Announces that account data changed; doQuery sends the same action after it saves
			// fresh data.
			Intent broad = new Intent("updateaccountdata.action");
			sendBroadcast(broad);
		} else {
			setFailue();
		}
		next_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Example: status 0 finishes. respCode "1234" with status -1 restarts the
				// account-opening flow. respCode "0000" or status 1 opens My_Bank_CardActivity.
				if (!respCode.equals("0000") && status != 1) {
					// 失败
					if (status == 0) {
						AccountsuccessfullyActivity.this.finish();
					} else {
						new OpenAccountManager(AccountsuccessfullyActivity.this)
								.startOpenAccount();
					}
				} else {
					AccountsuccessfullyActivity.this.finish();
					Intent intent = new Intent(AccountsuccessfullyActivity.this,
							My_Bank_CardActivity.class);
					startActivity(intent);

				}
			}
		});
	}

	/**
	 * Overrides dispatchMessage, so every message lands here and the dialog is dismissed after
	 * each one. Case 1 saves msg.obj as "open_account_data" and relaunches with status 1, which
	 * renders it from preferences. Case 3 relaunches with status 0, passing id, code and the error
	 * text as "model".
	 */
	Handler handler = new Handler() {

		public void dispatchMessage(Message msg) {
			switch (msg.what) {

			case 1:
				// 保存开户数据
				PreferenceStore.putString(AccountsuccessfullyActivity.this,
						"open_account_data", DalriLorUtil.objectToString(msg.obj));
				Intent intent = new Intent(AccountsuccessfullyActivity.this,
						AccountsuccessfullyActivity.class);
				intent.putExtra("status", 1);
				startActivity(intent);
				break;
			case 2:
				// An error is shown only when it is non-null, non-empty and not the please-log-in
				// message.
				if (msg.obj != null && !msg.obj.equals("")&& !msg.obj.equals(getString(R.string.please_log_in_before_the_operation))) {
					String err = msg.obj.toString();
					DalriLorUtil.logAndToast(AccountsuccessfullyActivity.this, err,
							"EnterverifycodeAct", "");
				}
				break;
			// 3为开卡失败
			case 3:
				Intent intent1 = new Intent(AccountsuccessfullyActivity.this,
						AccountsuccessfullyActivity.class);
				intent1.putExtra("status", 0);
				intent1.putExtra("id", id);
				intent1.putExtra("code", code);
				if (msg.obj != null) {
					intent1.putExtra("model", msg.obj.toString());
				}
				startActivity(intent1);
				break;
			default:
				break;
			}
			if (dialog != null) {
				dialog.dismiss();
			}
		}

	};

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("AccountsuccessfullyActivity");
		MobclickAgent.onPause(this);
	}

	/**
	 * Created on the main thread with the no-argument constructor, so it uses the main looper.
	 * Messages from doQuery's worker thread therefore update views on the UI thread.
	 */
	Handler handlerquery = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				// The model field is refreshed from preferences, but the views below read msg.obj.
				model = (OpenSuccessModel) DalriLorUtil
						.stringToObject(PreferenceStore.getString(
								AccountsuccessfullyActivity.this,
								"open_account_data"));
				OpenSuccessModel openSuccessModel = (OpenSuccessModel) msg.obj;
				iv_succorfail
						.setBackgroundResource(R.drawable.open_sucess_iv);
				tv_succorfail.setTextColor(Color.parseColor("#32b16c"));
				tv_succorfail.setText(getString(R.string.account_success));
				tv_explain.setText("");
				tv_name.setText(openSuccessModel.getData().getIdname());
				tv_id_card.setText(openSuccessModel.getData().getIdcard());
				// Uses the first payment whose paytype is "0" and only its first bank card. If no
				// payment matches, the phone and bank fields keep their previous text.
				for (int i = 0; i < openSuccessModel.getData().getPayments()
						.size(); i++) {
					if ("0".equals(openSuccessModel.getData().getPayments()
							.get(i).getPaytype())) {
						tv_phone.setText(openSuccessModel.getData()
								.getPayments().get(i).getBankcards().get(0)
								.getMobile());
						tv_bank_num.setText(openSuccessModel.getData()
								.getPayments().get(i).getBankcards().get(0)
								.getBankcardno());
						tv_bank_name.setText(openSuccessModel.getData()
								.getPayments().get(i).getBankcards().get(0)
								.getBankname());
						next_btn.setText(getString(R.string.cp_ok));
						break;
					}
				}
				break;
			case 2:
				if (msg.obj != null && !msg.obj.equals("")&& !msg.obj.equals(getString(R.string.please_log_in_before_the_operation))) {
					String err = msg.obj.toString();
					DalriLorUtil.logAndToast(AccountsuccessfullyActivity.this, err,
							TAG, "");
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 查询开户信息
	 */
	private void doQuery() {
		// The network call runs on a new thread. On success, the model is saved and broadcast
		// before the render message is sent. On failure, the error goes to handlerquery and
		// "open_account_statue" is set to "false".
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Gives this worker thread a looper; the new Handler() below would throw without
				// one.
				Looper.prepare();
				OpenAccountManager openAccountManager = new OpenAccountManager(
						AccountsuccessfullyActivity.this);
				if (openAccountManager.queryOpenAccount()) {
					OpenSuccessModel s = openAccountManager.getOpenSuccessModel();
					PreferenceStore.putString(
							AccountsuccessfullyActivity.this,
							"open_account_data",
							DalriLorUtil.objectToString(s));
					Intent broad = new Intent("updateaccountdata.action");
					sendBroadcast(broad);
					Message mess = new Message();
					mess.what = 1;
					mess.obj = s;
					handlerquery.sendMessage(mess);
				} else {
					Message mess = new Message();
					mess.what = 2;
					mess.obj = openAccountManager.httpClient.getErrorMessage();
					handlerquery.sendMessage(mess);
					PreferenceStore.putString(
							AccountsuccessfullyActivity.this,
							"open_account_statue", "false");
				}
				// The quit is queued on this thread's own looper, so Looper.loop below processes
				// it and returns, and the thread then ends.
				new Handler().post(new Runnable() {
					@Override
					public void run() {
						Looper.myLooper().quit();
					}
				});
				Looper.loop();
			}
		}).start();
	}

	/**
	 * 补签约
	 */
	private void openaccout(final String code, final String id) {
		// Sends 1 when the server reports one card, 3 when it reports zero, and 2 when the call
		// fails. Any other card count sends no message, so the dialog stays open.
		new Thread(new Runnable() {

			@Override
			public void run() {
				Looper.prepare();
				// The dialog is created and shown on this worker thread, using the looper prepared
				// above.
				if (!isFinishing()) {
					dialog = new ProgressBarDialog(
							AccountsuccessfullyActivity.this,
							R.style.MyDialogTheme);
					dialog.show();
				}
				OpenAccountManager openAccountManager = new OpenAccountManager(
						AccountsuccessfullyActivity.this);
				if (openAccountManager.openAccount(id, code)) {
					OpenSuccessModel model = openAccountManager.getOpenSuccessModel();
					int cardCount = openAccountManager.httpClient.getCardCount();
					if (cardCount == 1) {
						Message mes = new Message();
						mes.obj = model;
						mes.what = 1;
						handler.sendMessage(mes);
						// 开户失败通知
					} else if (cardCount == 0) {
						Message mes = new Message();
						mes.what = 3;
						mes.obj = openAccountManager.httpClient.getErrorMessage();
						handler.sendMessage(mes);
					}
				} else {
					Message mes = new Message();
					mes.what = 2;
					mes.obj = openAccountManager.httpClient.getErrorMessage();
					handler.sendMessage(mes);

				}
				Looper.loop();
			}
		}).start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses a dialog still showing when the activity is destroyed, since handler only
		// dismisses it when a message arrives.
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("AccountsuccessfullyActivity");
		MobclickAgent.onResume(this);
		// When b.a() returns non-empty text, characters at indexes 10 to 13 replace respCode and
		// take the same branch as onCreate. substring(10, 14) needs at least 14 characters.
		if (b.a() != null && !b.a().equals("")) {
			respCode = b.a()
					.substring(10, 14);
			if (respCode.equals("0000")) {
				re_bank_name.setVisibility(View.VISIBLE);
				doQuery();
			} else {
				setFailue();
			}
		}
		a_2.a();
	}

	/**
	 * 开户失败
	 */
	private void setFailue() {
		// Hides the bank name row, then shows the failure image, a red title and the failure
		// reason.
		re_bank_name.setVisibility(View.GONE);
		iv_succorfail.setBackgroundResource(R.drawable.open_failure_iv);
		tv_succorfail.setTextColor(Color.parseColor("#e33a3a"));
		tv_succorfail.setText(getString(R.string.account_opening));
		// Status 0 shows the error text passed in the intent. Otherwise the text is looked up by
		// respCode in DalriLorError.DALRILOR_ERROR.
		if (status == 0) { // 如果status为0就显示他自己的错误信息
			tv_explain.setText(getString(R.string.cause_of_failure)+"："+error);
		} else {
			tv_explain.setText(getString(R.string.cause_of_failure)+"："
					+ DalriLorError.DALRILOR_ERROR.get(respCode));
		}
		// On failure, the fields are filled from AppSettings rather than from a server model.
		AppSettings appSettings=AppSettings.getInstance();
		tv_name.setText(appSettings.getName());
		tv_id_card.setText(appSettings.getIdCard());
		tv_phone.setText(appSettings.getPhone());
		tv_bank_num.setText(appSettings.getBankCardNo());
		// The button becomes a retry button; its click then finishes the screen for status 0, or
		// else restarts account opening.
		next_btn.setText(getString(R.string.lockpattern_retry_button_text));
		// Records "false" under "open_account_statue", the same key doQuery writes when its query
		// fails.
		PreferenceStore.putString(this, "open_account_statue", "false");
	}
}
