/*
 * Collects an SMS verification code for the phone number stored in AppSettings and starts account
 * opening with it. Tapping send shows a progress dialog and calls getcode, whose worker thread
 * asks YiiUserApi for a code and reports through handlerMobileverify: what 1 starts a 60-second
 * countdown thread, what 2 shows the server error. The countdown posts to handler, which keeps the
 * send button disabled with the seconds left, then re-enables it. The commit button stores the
 * typed code in AppSettings before OpenAccountManager starts.
 */
package com.dalrilor.views.activity;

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

import com.dalrilor.base.api.YiiUserApi;
import com.dalrilor.base.utils.AppSettings;
import com.dalrilor.base.utils.DalriLorUtil;
import com.dalrilor.base.widget.ProgressBarDialog;
import com.dalrilor.views.R;
import com.dalrilor.views.api.OpenAccountManager;
import com.hxcr.chinapay.a.a_2;
import com.hxcr.chinapay.a.b;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public class MobileverificationActivity extends Activity {

	TextView tv_phone;
	Button sendCheckCode;
	EditText et_code;
	AppSettings model;
	private Button btn_commit;
	private ImageView back;
	ProgressBarDialog dialog;
	/**
	 * A Handler built with no Looper binds to the creating thread, here the main thread, so worker
	 * threads use it to touch the dialog and show toasts.
	 */
	Handler handlerMobileverify=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				dialog.dismiss();
				DalriLorUtil.logAndToast(MobileverificationActivity.this, "验证码已发送，请稍后填入验证码", "SignupAct", "");
				new Thread(new Runnable() {
					@Override
					public void run() {

						// Example: after the first one-second sleep time is 59 and the button
						// reads "剩余59秒"; after 60 sleeps a tick with arg1 0 is sent, then what 2
						// restores the button.
						int time = 60;
						while (time != 0) {
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							time--;
							Message msg = new Message();
							msg.arg1 = time;
							msg.what = 1;
							handler.sendMessage(msg);

						}

						if (time == 0) {
							handler.sendEmptyMessage(2);
						}
					}
				}).start();
				break;
			case 2:
				dialog.dismiss();
				// Empty errors and the login prompt message are not toasted, though the dialog is
				// still dismissed.
				if (msg.obj!=null&&!msg.obj.equals("")&&!msg.obj.equals("请先登录后再操作")) {
					DalriLorUtil.logAndToast(MobileverificationActivity.this, msg.obj.toString(), "SignupAct", "");
				}
				break;

			default:
				break;
			}
		}
	};
	
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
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
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mobileverification);
		// 统计应用启动数据   
		PushAgent.getInstance(this).onAppStart();
		tv_phone=(TextView) findViewById(R.id.tv_phone);
		sendCheckCode=(Button) findViewById(R.id.sendCheckCode);
		et_code=(EditText) findViewById(R.id.et_code);
		btn_commit=(Button) findViewById(R.id.btn_commit);
		back=(ImageView) findViewById(R.id.back);
		model=AppSettings.getInstance();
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
		// The dialog exists only after a send tap, hence the null check; dismissing here keeps it
		// from outliving the activity window.
		if (dialog!=null) {
			dialog.dismiss();
		}
	}
	private void init(){
		sendCheckCode.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String str_phone=tv_phone.getText().toString().trim();
				// The dialog is shown before the empty-phone check, so that branch must dismiss it
				// again.
				dialog = new ProgressBarDialog(MobileverificationActivity.this, R.style.MyDialogTheme);
				dialog.show();
				if (!str_phone.equals("")) {
					getcode();
				}else {
					dialog.dismiss();
					tv_phone.setError("电话不能为空");
				}
			}
		});
		btn_commit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String str_code= et_code.getText().toString().trim();
				if (!str_code.equals("")) {
					// The code reaches account opening only through the AppSettings singleton;
					// startOpenAccount is not passed it.
					model.setVerifyCode(str_code);
					new OpenAccountManager(MobileverificationActivity.this).startOpenAccount();
				}else
					et_code.setError("请填写验证码");
			}
		});
		
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		
	}
	/**
	 * 获取验证码
	 */
	final void getcode(){
		new Thread(new Runnable() {

			@Override
			public void run() {
				YiiUserApi api=new YiiUserApi(MobileverificationActivity.this);
				// On failure the error text from api.http is carried to the handler in msg.obj.
				if(api.sendVerifyCode(model.getPhone(), "register", "zhonglu")){
					handlerMobileverify.sendEmptyMessage(1);
				}else{
					Message msg=new Message();
					msg.what=2;
					msg.obj=api.http.getErrorMessage();
					handlerMobileverify.sendMessage(msg);
				}
				
			}
		}).start();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("MobileverificationActivity");
		MobclickAgent.onResume(this);
		// When b.a() returns a non-empty string, its four characters at indices 10 to 13 are sent
		// as respCode to AccountsuccessfullyActivity; a_2.a() then runs on every resume.
		if(b.a()!=null&&!b.a().equals("")){
			 String respCode=b.a().substring(10, 14).toString();

		     Intent in=new Intent(this, AccountsuccessfullyActivity.class);
		     in.putExtra("respCode", respCode);
		     startActivity(in);
		}
		a_2.a();
	}
}
