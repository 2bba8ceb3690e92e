/*
 * Sets a login password for an account that has none, or changes an existing one. The mode comes
 * from the saved login response: a password value of "yes" shows the old-password row and sends
 * both old and new values; otherwise only the new value is sent. checkConfirm gates the request,
 * one of two doPostChage overloads runs it on a worker thread, and handlerBind finishes on the UI
 * thread. There it saves the updated login and rewrites the stored SSO tokens.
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

import com.dalrilor.views.api.UserChagePassWordPost;
import com.dalrilor.views.api.model.LoginResponseModel;
import com.dalrilor.views.api.model.SSOPostModel;
import com.dalrilor.views.utils.AccessSSOKeeper;
import com.dalrilor.views.utils.DalriLorUtil;
import com.dalrilor.base.widget.ProgressBarDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * 修改密码页面
 *
 */
public class UserChagePassWordAct extends Activity {
	
	
	private LoginResponseModel login;
	private Button mConfirmBut;
	private LinearLayout mHistoryLayout;
	private EditText mHistoryPassWord;
	private EditText mNewPassWord;
	private EditText mNewPassWordCheck;
	private TextView mTitleText;
	/**
	 * True when the saved login reports an existing password. It decides the layout texts, whether
	 * the old password is validated, which overload is called and which result messages are shown.
	 */
	private Boolean isPassWord=false;
	private TextView tv_prompt;
	private final String chage="修改密码";
	private final String sp="设置密码";
	private ProgressBarDialog dialog=null;
	private View view;
	/**
	 * Set only on success, to the trimmed new password that is copied into the stored SSO entries.
	 */
	private String psd="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_chage_password);
		
        PushAgent.getInstance(this).onAppStart();
	    
		login=(LoginResponseModel)DalriLorUtil.stringToObject(AccessSSOKeeper.red(this, "login_response"));
		tv_prompt=(TextView)findViewById(R.id.tv_prompt);
	
		if(login.getPassword().equals("yes")){
			isPassWord=true;
		}
		initView();
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
	    MobclickAgent.onPageEnd("UserChagePassWordAct");
		MobclickAgent.onPause(this);
		
	}
	private void initView(){
		findViewById(R.id.logo_title).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		view=(View)findViewById(R.id.view); 
		mHistoryLayout=(LinearLayout)findViewById(R.id.historyLayout);
		mTitleText=(TextView)findViewById(R.id.titleText);
		mHistoryPassWord=(EditText)findViewById(R.id.historyPassword);
		mNewPassWord=(EditText)findViewById(R.id.userPassword);
		mNewPassWordCheck=(EditText)findViewById(R.id.userCheckPassword);
		mConfirmBut=(Button)findViewById(R.id.signupBut);
		
		mConfirmBut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				if(checkConfirm()){
					dialog=new ProgressBarDialog(UserChagePassWordAct.this,R.style.MyDialogTheme);
				    dialog.show();
					// Both overloads send type "change"; they differ only in whether the old
					// password is included.
					if(isPassWord){
					doPostChage(login.getUid(), "change",mHistoryPassWord.getText().toString(), mNewPassWord.getText().toString(), login.getToken());
					}
					else{
						doPostChage(login.getUid(), "change", mNewPassWord.getText().toString(), login.getToken());
					}
					
				}
				
			}
		});
		
		// The old-password row and the separate view are visible only when isPassWord is true.
		if(isPassWord){
			mTitleText.setText("修改密码");
			mNewPassWord.setHint("请输入新的登录密码");
			mHistoryLayout.setVisibility(View.VISIBLE);
			view.setVisibility(View.VISIBLE);
			mConfirmBut.setText("修改密码");
			tv_prompt.setText("您即将修改密码，请牢记密码");
		}else{
			mNewPassWord.setHint("请设置登录密码");
			mTitleText.setText("设置密码");
			mHistoryLayout.setVisibility(View.GONE);
			view.setVisibility(View.GONE);
			mConfirmBut.setText("设置密码"); 
			tv_prompt.setText("您即将设置密码，请牢记密码");
		}
	}
	
	/**
	 * 判断输入
	 * @return
	 */
	private Boolean checkConfirm(){
		Boolean result = true;
		// The old password is checked first and returns at once, so new-password errors appear
		// only after it is within range.
		if(isPassWord){
			String historyStr=mHistoryPassWord.getText().toString();
			if (historyStr.length() < 6 || historyStr.length() > 16) {
				mHistoryPassWord.setError("密码必须是6-16位之间 ！");
				return false;
			}
		}
		// Lengths 6 to 16 inclusive pass. A 5- or 17-character new password fails here and the
		// confirmation is not compared; a 10-character one must then equal the confirmation field
		// exactly.
		String userPasswordStr = mNewPassWord.getText().toString();
		if (userPasswordStr.length() < 6 || userPasswordStr.length() > 16) {
			mNewPassWord.setError("密码必须是6-16位之间 ！");
			result = false;
		} else {
			String userCheckPasswordStr = mNewPassWordCheck.getText().toString();
			if (!userPasswordStr.equals(userCheckPasswordStr) ) {
				mNewPassWordCheck.setError("两次密码不相符 ！");
				result = false;
			}
		}
		return result;
	}
	
	/**
	 * 请求修改
	 */
	private void doPostChage(final String uid,final String type,final String newvalue,final String token){
		
		new  Thread(new Runnable() {
			@Override
			public void run() {
				// Set mode: sends only the new password.
				UserChagePassWordPost post = new UserChagePassWordPost(UserChagePassWordAct.this);
				if(post.doPost(uid, type, newvalue, token)){
					// Marked on the worker thread before message 1 is sent, so the handler's save
					// already stores "yes".
					login.setPassword("yes");
					handlerBind.sendEmptyMessage(1);
				}else{
					handlerBind.sendEmptyMessage(2);
				}
	
			}
		}).start();
	}
	/**
	 * Change mode: sends the old password before the new one.
	 */
	private void doPostChage(final String uid,final String type,final String oldvalue,final String newvalue,final String token){
		
		new  Thread(new Runnable() {
			@Override
			public void run() {
				UserChagePassWordPost post = new UserChagePassWordPost(UserChagePassWordAct.this);
				if(post.doPost(uid, type, oldvalue,newvalue, token)){
					login.setPassword("yes");
					handlerBind.sendEmptyMessage(1);
				}else{
					handlerBind.sendEmptyMessage(2);
				}
	
			}
		}).start();
	}
	
	/**
	 * 处理修改结果
	 */
	private Handler handlerBind = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 1:
				dialog.dismiss();
			     // The trimmed new password replaces the token in each stored SSO entry that
			     // exists; keys whose stored value is empty are skipped.
			     psd=mNewPassWord.getText().toString().trim();
					// Saves the login whose password is now "yes", so the next visit opens in
					// change mode.
					AccessSSOKeeper.write(UserChagePassWordAct.this,"login_response",DalriLorUtil.objectToString(login));
					if(!AccessSSOKeeper.red(UserChagePassWordAct.this, "SINA_SSO").equals("")){
						SSOPostModel model = (SSOPostModel) DalriLorUtil.stringToObject(AccessSSOKeeper.red(UserChagePassWordAct.this, "SINA_SSO"));
						model.setToken(psd);
						AccessSSOKeeper.write(UserChagePassWordAct.this, "SINA_SSO", DalriLorUtil.objectToString(model));	
					}
					
					if(!AccessSSOKeeper.red(UserChagePassWordAct.this, "QQ_SSO").equals("")){
						SSOPostModel model = (SSOPostModel) DalriLorUtil.stringToObject(AccessSSOKeeper.red(UserChagePassWordAct.this, "QQ_SSO"));
						model.setToken(psd);
						AccessSSOKeeper.write(UserChagePassWordAct.this, "QQ_SSO", DalriLorUtil.objectToString(model));	
					}
					
					if(!AccessSSOKeeper.red(UserChagePassWordAct.this, "PHONE_SSO").equals("")){
						SSOPostModel model = (SSOPostModel) DalriLorUtil.stringToObject(AccessSSOKeeper.red(UserChagePassWordAct.this, "PHONE_SSO"));
						model.setToken(psd);
						AccessSSOKeeper.write(UserChagePassWordAct.this, "PHONE_SSO", DalriLorUtil.objectToString(model));	
					}
				// isPassWord still holds the mode from onCreate, so the toast reports either a
				// change or a first setting.
				if(isPassWord){
					DalriLorUtil.toastMessage(UserChagePassWordAct.this, "修改密码成功", "UserBindEmailAct","");
				}
				else{
					DalriLorUtil.toastMessage(UserChagePassWordAct.this, "设置密码成功", "UserBindEmailAct","");	
				}
				finish();
				break;					
			// On failure nothing stored is touched and the page stays open for another try.
			case 2:
				dialog.dismiss();
				if(isPassWord){
				DalriLorUtil.toastMessage(UserChagePassWordAct.this, "修改密码失败","UserChagePassWordAct", "");
				}
				else{
					DalriLorUtil.toastMessage(UserChagePassWordAct.this, "设置密码失败 ", "UserChagePassWordAct", "");	
				}
				break;
			}
		}
		
	};
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses a dialog that is still showing if the page closes before the result arrives.
		if(dialog!=null){
    		dialog.dismiss();
    	}
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("UserChagePassWordAct");
		MobclickAgent.onResume(this);
	}
	
}
