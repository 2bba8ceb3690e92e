/*
 * Verifies the phone number held in the shared OpenaccountModel singleton by requesting an SMS
 * code, then submits the entered code through OpenAccountPost to open the account. The code
 * request runs on a worker thread that reports to handlerMobileverify. On success a second thread
 * counts down 60 seconds and posts each remaining second to handler, which keeps the send button
 * disabled and showing the countdown until it is re-enabled. On resume, a non-empty payment result
 * opens AccountsuccessfullyActivity with a response code cut from that result.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrilor.views.api.OpenAccountPost;
import com.dalrilor.views.api.UserSignupPost;
import com.dalrilor.views.utils.DalriLorUtil;
import com.dalrilor.views.utils.OpenaccountModel;
import com.dalrilor.base.widget.ProgressBarDialog;
import com.hxcr.chinapay.util.CPGlobaInfo;
import com.hxcr.chinapay.util.Utils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public class MobileverificationActivity extends Activity {

	private Button sendCheckCode;
	private Button btn_commit;
	private EditText et_code;
	private ImageView back;
	private TextView tv_phone;
	private OpenaccountModel model;
	private ProgressBarDialog dialog;
	/**
	 * Receives the outcome of getcode: what 1 means the code was sent, what 2 carries the server's
	 * error description in obj.
	 */
	private Handler handlerMobileverify = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 1:
				dialog.dismiss();
				DalriLorUtil.toastMessage(
						MobileverificationActivity.this,
						"验证码已发送，请稍后填入验证码", "SignupAct", "");

				// With t starting at 60, each pass sleeps one second and then posts the
				// decremented value, so the button shows 59, 58 and so on down to 0, after which
				// what 2 restores it.
				new Thread(new Runnable() {
					int t = 60;

					@Override
					public void run() {
						while (t != 0) {
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							t--;
							Message m = new Message();
							m.arg1 = t;
							m.what = 1;
							handler.sendMessage(m);
						}
						if (t == 0) {
							handler.sendEmptyMessage(2);
						}

					}
				}).start();

				break;
			case 2:
				dialog.dismiss();
				// No toast appears when the description is null, empty or the login-required text;
				// any other description is shown.
				if (!(msg.obj == null || msg.obj.equals(""))
						&& !msg.obj.equals("请先登录后再操作"))
					DalriLorUtil.toastMessage(
							MobileverificationActivity.this,
							msg.obj.toString(), "SignupAct", "");
				break;
			}
		}
	};

	/**
	 * Runs on the main thread, so it may change the send button that the countdown thread cannot
	 * touch directly.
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mobileverification);
		
		PushAgent.getInstance(this).onAppStart();
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		sendCheckCode = (Button) findViewById(R.id.sendCheckCode);
		et_code = (EditText) findViewById(R.id.et_code);
		btn_commit = (Button) findViewById(R.id.btn_commit);
		back = (ImageView) findViewById(R.id.back);
		model = OpenaccountModel.getInstance();
		tv_phone.setText(model.getPhone());
		init();

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MobileverificationActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (dialog != null)
			dialog.dismiss();
	}

	private void init() {

		sendCheckCode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String phone = tv_phone.getText().toString().trim();
				// The dialog is kept in a field so handlerMobileverify and onDestroy can dismiss
				// it; each tap creates a new one.
				dialog = new ProgressBarDialog(
						MobileverificationActivity.this,
						R.style.MyDialogTheme);
				dialog.show();
				// The phone comes from the label filled from the model in onCreate, so it is empty
				// only when the model holds no phone.
				if (!phone.equals("")) {

					getcode();
				} else {
					dialog.dismiss();
					tv_phone.setError("电话不能为空");
				}
			}
		});

		btn_commit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String code = et_code.getText().toString().trim();
				if (!code.equals("")) {
					// openaccount() takes no arguments, so the code reaches the request only
					// through the shared model.
					model.setCode(code);
					OpenAccountPost ivp = new OpenAccountPost(
							MobileverificationActivity.this);
					ivp.openaccount();
				} else {
					et_code.setError("请填写验证码");
				}
			}
		});

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	private void getcode() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				UserSignupPost ivp = new UserSignupPost(
						MobileverificationActivity.this);
				// The last two arguments are fixed for every request, and the boolean result
				// chooses between what 1 and what 2.
				if (ivp.getMobileverify(model.getPhone(), "register",
						"zhonglu"))
					handlerMobileverify.sendEmptyMessage(1);
				else {
					Message m = new Message();
					m.what = 2;
					// After a failed request the error description is read from the post object's
					// HTTP client.
					m.obj = ivp.clnHttp.geterror_desc();
					handlerMobileverify.sendMessage(m);
				}

			}
		}).start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MobileverificationActivity");
		MobclickAgent.onResume(this);
		if (Utils.getPayResult() != null
				&& !Utils.getPayResult().equals("")) {
			// Characters 10 to 13 are taken, so the result must be at least 14 characters long or
			// substring throws.
			String tradeid = Utils.getPayResult().substring(10, 14);
			String respcode = Utils.getPayResult().substring(10, 14);
			Intent intent = new Intent(MobileverificationActivity.this,
					AccountsuccessfullyActivity.class);
			intent.putExtra("respCode", respcode);
			startActivity(intent);
		}
			
		// Runs on every resume, after the payment result has been checked.
		CPGlobaInfo.init();
	}

}
