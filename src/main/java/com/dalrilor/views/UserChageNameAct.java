/*
 * Lets the user change the account's username. onCreate loads the saved login response, and the
 * confirm button validates the new name and starts doPost on a worker thread. The handler receives
 * 1 or 2 back on the UI thread. On success it writes the new name into the login object and saves
 * it again under "login_response", so later reads of that key see the new name.
 */
package com.dalrilor.views;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dalrilor.views.api.UserChageNamePost;
import com.dalrilor.views.api.model.LoginResponseModel;
import com.dalrilor.views.utils.AccessSSOKeeper;
import com.dalrilor.views.utils.DalriLorUtil;
import com.dalrilor.base.widget.ProgressBarDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public class UserChageNameAct extends Activity {
	private EditText mNewName;
	private Button mConfirm;
	private final String TYPE="username";
	private LoginResponseModel login;
	private Context mContext;
	private ProgressBarDialog dialog=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The application context is used only to read the stored login; dialogs and toasts use
		// the activity itself.
		mContext=getApplicationContext();
		setContentView(R.layout.activity_update_name);
		

	    PushAgent.getInstance(this).onAppStart();
		login=(LoginResponseModel)DalriLorUtil.stringToObject(AccessSSOKeeper.red(mContext, "login_response"));
		
		initView();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(dialog!=null){
    		dialog.dismiss();
    	}
	};
	@Override
	protected void onPause() {
		super.onPause();
	    // Page tracking is paired: onResume starts the "UserChageNameAct" page and onPause ends
	    // it.
	    MobclickAgent.onPageEnd("UserChageNameAct");
		MobclickAgent.onPause(this);
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("UserChageNameAct");
		MobclickAgent.onResume(this);			
	}

	private void initView(){
		findViewById(R.id.logo_title).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		mNewName=(EditText)findViewById(R.id.userName);
		mConfirm=(Button)findViewById(R.id.signupBut);
		mConfirm.setOnClickListener( new View.OnClickListener(){
			
			@Override
			public void onClick(View arg0) {
				// Names shorter than 6 characters are rejected: "abcde" (5) gets the field error,
				// while "abcdef" is posted. The progress dialog is shown right after the thread
				// starts and is dismissed in both handler cases.
				if(!mNewName.getText().toString().equals("")&&mNewName.getText().toString().length()>=6){
                    doPost(login.getUid(), TYPE, mNewName.getText().toString(), login.getToken());
					dialog=new ProgressBarDialog(UserChageNameAct.this,R.style.MyDialogTheme);
					dialog.show();
				}else{
					mNewName.setError("请正确填写用户名，不能小于6个字符!");
				}
				
				
			}
		});
	}
	/**
	 * 请求修改用户名
	 * @param uid
	 * @param type
	 * @param newvalue
	 * @param token
	 */
	private void doPost(final String uid,final String type,final String newvalue,final String token){
		new  Thread(new Runnable() {	
			@Override
			public void run() {
				UserChageNamePost post = new UserChageNamePost(UserChageNameAct.this);
				if(post.doPost(uid, type, newvalue, token)){
					handler.sendEmptyMessage(1);
				}else{
					handler.sendEmptyMessage(2);
				}
	
			}
		}).start();
	}
	/**
	 * 处理请求结果，成功后保存并关闭页面
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 1:
				// The name is read from the field again here, so the saved value is whatever the
				// field holds when the result arrives.
				login.setUsername(mNewName.getText().toString());
				AccessSSOKeeper.write(UserChageNameAct.this,"login_response",DalriLorUtil.objectToString(login));
				dialog.dismiss();
				DalriLorUtil.toastMessage(UserChageNameAct.this,"设置成功", "UserChageNameAct", "");
				finish();
				break;
				
			case 2:
				dialog.dismiss();
				DalriLorUtil.toastMessage(UserChageNameAct.this,"设置失败，请重试", "UserChageNameAct", "");
				break;
			}
		}
	};

}
