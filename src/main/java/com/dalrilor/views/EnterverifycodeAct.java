/*
 * Collects a verification code and submits it with the serial id from the launching Intent, to
 * finish an account-opening or card-adding request. The call runs on a worker thread that reports
 * to a main-thread Handler. On success the returned data is stored under "open_account_data" and
 * "updateaccountdata.action" is broadcast. The "isadd" extra then chooses between a confirmation
 * dialog and AccountsuccessfullyActivity. A progress dialog spans the request.
 */
package com.dalrilor.views;

import android.app.Activity;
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
import android.widget.ImageView;
import android.widget.Toast;

import com.dalrilor.views.api.OpenAccountPost;
import com.dalrilor.views.utils.AccessSSOKeeper;
import com.dalrilor.views.utils.DalriLorUtil;
import com.dalrilor.views.utils.OpensuccessDataModel;
import com.dalrilor.base.widget.ProgressBarDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public class EnterverifycodeAct extends Activity {
	private ImageView logo_title;
	private Button next;
	private EditText userCheckCode;
	/**
	 * Defaults to the empty string, so the equals check in the click handler works when no "id"
	 * extra was sent.
	 */
	private String id = "";
	private boolean isadd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.enterverifycode);
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
		if (getIntent().hasExtra("id")) {
			id = getIntent().getStringExtra("id");
		}
		isadd = getIntent().getBooleanExtra("isadd", false);
		logo_title = (ImageView) findViewById(R.id.logo_title);
		logo_title.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		next = (Button) findViewById(R.id.next);
		userCheckCode = (EditText) findViewById(R.id.userCheckCode);
		next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Validation order: an empty trimmed code is rejected first, then an empty id. The
				// request starts only when both are non-empty.
				String code = userCheckCode.getText().toString().trim();
				if (!code.equals("")) {
					if (!id.equals("")) {
						openaccout(code, id);
					} else {
						Toast.makeText(getApplicationContext(), "流水号为空",
								Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(getApplicationContext(), "请输入验证码",
							Toast.LENGTH_LONG).show();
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
	private ProgressBarDialog dialog;

	private void openaccout(final String code, final String id) {
		// The dialog is skipped if the activity is already finishing, because showing a window for
		// a finishing activity can fail.
		if (!isFinishing()) {
			dialog = new ProgressBarDialog(this, R.style.MyDialogTheme);
			dialog.show();
		}
		new Thread(new Runnable() {
			public void run() {
				Looper.prepare();
				OpenAccountPost openAccount = new OpenAccountPost(
						EnterverifycodeAct.this);

				boolean isPost = openAccount.dopostopenaccount2(id, code);
				// isPost false means the request itself failed (what 2). When it succeeded, status
				// 1 sends the data model (what 1) and status 0 sends the server's error text (what
				// 3). Other status values send no message.
				if (isPost) {
					OpensuccessDataModel dataModel = openAccount
							.getOpensucessData();
					int status = openAccount.clnHttp.getStatus();
					if (status == 1) {
						Message msg = new Message();
						msg.obj = dataModel;
						msg.what = 1;
						handler.sendMessage(msg);
					} else if (status == 0) {
						Message msg = new Message();
						msg.what = 3;
						msg.obj= openAccount.clnHttp.geterror_desc();
						handler.sendMessage(msg);
					}
				} else {
					Message msg = new Message();
					msg.what = 2;
					msg.obj = openAccount.clnHttp.geterror_desc();
					System.out
							.println("-----------geterror_desc--------------"
									+ openAccount.clnHttp.geterror_desc());
					handler.sendMessage(msg);
				}
				// Posts a quit to this worker's Looper and then loops, so messages already queued
				// on it are processed before the thread ends.
				new Handler().post(new Runnable() {
					public void run() {
						Looper.myLooper().quit();
					}
				});
				Looper.loop();
			}
		}).start();

	}

	private Handler handler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {
			// Dismissed before any branch, so the spinner closes for every message type.
			if (dialog != null) {
				dialog.dismiss();
			}
			switch (msg.what) {
			case 1:
				if (isadd) {
					// The data model is stored as a string via objectToString, and the broadcast
					// lets registered receivers reload it.
					AccessSSOKeeper.write(EnterverifycodeAct.this, "open_account_data",DalriLorUtil.objectToString(msg.obj));
					Intent sen = new Intent("updateaccountdata.action");
					sendBroadcast(sen);
					AlertDialog.Builder builder = new AlertDialog.Builder(EnterverifycodeAct.this);
					builder.setMessage("添加成功，请查看");
					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
							// Relies on AddBankCardAct.activity holding a live reference when
							// isadd is true, so the verification and card-adding screens close
							// together.
							AddBankCardAct.activity.finish();
						}
					});
					builder.create().show();
				} else {
					AccessSSOKeeper.write(EnterverifycodeAct.this, "open_account_data",DalriLorUtil.objectToString(msg.obj));
					Intent sen = new Intent("updateaccountdata.action");
					sendBroadcast(sen);
					Intent intent = new Intent(EnterverifycodeAct.this,
					AccountsuccessfullyActivity.class);
					intent.putExtra("status", 1);
					startActivity(intent);
				}
				break;
			case 2:
				if (msg.obj != null && !msg.obj.equals("") && !msg.obj.equals("请先登录后再操作")) {
					DalriLorUtil.toastMessage(EnterverifycodeAct.this, msg.obj
							.toString(),"EnterverifycodeAct","");
				}
				break;
			case 3:
				if (isadd) {	
					if (msg.obj != null && !msg.obj.equals("") && !msg.obj.equals("请先登录后再操作")) {
						DalriLorUtil.toastMessage(EnterverifycodeAct.this, msg.obj
								.toString(),"EnterverifycodeAct","");
					}	
				}else {
					// Outside the add flow, a status-0 reply still opens the result screen with
					// status 0. It carries the id, the entered code and the error text as "model".
					Intent intent = new Intent(EnterverifycodeAct.this,
							AccountsuccessfullyActivity.class);
					intent.putExtra("status", 0);	
					intent.putExtra("id", id);
					intent.putExtra("code", userCheckCode.getText().toString().trim());
					if (msg.obj!=null) {
						intent.putExtra("model", msg.obj.toString());
					}
					
					startActivity(intent);
				}
				
				break;

			default:
				break;
			}
		}

	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps a dialog that is still showing from outliving the destroyed
		// activity's window.
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
