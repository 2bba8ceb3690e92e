/*
 * Binds the user's email or changes a bound one. onCreate restores the saved login record,
 * initView picks "bind" or "changebind" from its email status, and the confirm button shows a
 * progress dialog and runs doPostBind on a worker thread. handlerBind, created on the main thread,
 * receives the outcome and dismisses the dialog. It then either closes the screen or shows the
 * server's error text.
 */
package com.dalrilor.views;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalrilor.views.api.UserBindingPost;
import com.dalrilor.views.api.model.LoginResponseModel;
import com.dalrilor.views.utils.AccessSSOKeeper;
import com.dalrilor.views.utils.DalriLorUtil;
import com.dalrilor.base.widget.ProgressBarDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * 邮箱绑定
 * 
 */
public class UserBindEmailAct extends Activity{
	//登录的数据的保存对象
	private LoginResponseModel login;
	//标题
	private TextView mTitleText;
	//邮箱
	private EditText mUserEmail;
	//确认按钮
	private Button mConfirmBut;
	
	private ProgressBarDialog dialog=null;
	
	//修改
	private 	String action="bind";
	/**
	 * Sent as the binding type, where the phone screen sends "mobile" to the same UserBindingPost.
	 */
	private final String BIND_TYPE="email";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bind_email);
		PushAgent.getInstance(this).onAppStart();//开启友盟推送
		// The login record is stored as a serialized string under "login_response" and turned back
		// into a LoginResponseModel. initView reads its email status and the click handler reads
		// its uid and token, so it must be loaded before initView runs.
		login=(LoginResponseModel)DalriLorUtil.stringToObject(AccessSSOKeeper.red(this, "login_response"));
		initView();
	}
	

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("UserBindEmailAct");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();	
		MobclickAgent.onPageStart("UserBindEmailAct");
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		if(dialog!=null){
			dialog.dismiss();
		}
	}
	
	private void initView() {
		findViewById(R.id.logo_title).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		mTitleText=(TextView)findViewById(R.id.titleText);
		// A "verified" email switches action to "changebind" and the title to the change-email
		// text; otherwise action keeps its default "bind".
		if(login.getEmailstatus().equals("verified")){
			action="changebind";
			mTitleText.setText(getResources().getString(R.string.activity_binding_updateemail));
		}else{
			mTitleText.setText("绑定邮箱");
		}
		mUserEmail=(EditText)findViewById(R.id.userEmail);
		
		//确认按钮
		mConfirmBut=(Button)findViewById(R.id.signupBut);
		// No format check is made here: the email text goes straight to doPostBind, and any
		// rejection comes back as the server's error description.
		mConfirmBut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				//1。显示对话框
				dialog=new ProgressBarDialog(UserBindEmailAct.this, R.style.MyDialogTheme);
				dialog.show();
				//2.执行绑定接口
			    doPostBind(login.getUid(),BIND_TYPE,mUserEmail.getText().toString(),action,login.getToken());	
			}
		});
	}
	
	/**
	 * 发送激活邮件
	 */
	private Handler handlerBind=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 1://成功
				dialog.dismiss();
				DalriLorUtil.toastMessage(UserBindEmailAct.this, "邮件已发送成功，请激活", "UserBindEmailAct","");
				finish();
				break;
			case 2://失败
				dialog.dismiss();
				// Empty descriptions and the log-in-first message produce no toast, but the dialog
				// is still dismissed and the screen stays open.
				if ((msg.obj!=null)&&!msg.obj.equals("")&&!msg.obj.equals("请先登录后再操作")){
					DalriLorUtil.toastMessage(UserBindEmailAct.this, msg.obj.toString(),"UserBindEmailAct","");
				}
				break;
			}
		}
	};
	
	private String errorCode="";
	/**
	 * Sends uid, type, email, action and token through UserBindingPost.doPost off the main thread.
	 * On failure it reads the description from the same post object's client before posting what
	 * 2.
	 */
	private void doPostBind(final String uid,final String type ,final String key,final String action,final String session ) {
		new Thread(new Runnable() {
			@Override
			public void run() {			
				UserBindingPost post = new UserBindingPost(UserBindEmailAct.this);
				boolean param= post.doPost(uid, type, key, action, session);
				if(param){
					//发送激活邮件成功
					handlerBind.sendEmptyMessage(1);
				}else{
					Message msg=new Message();
					msg.what=2;
					msg.obj=post.clnHttp.geterror_desc();
					handlerBind.sendMessage(msg);
				}
			}
		}).start();	
	}
	
	
}
