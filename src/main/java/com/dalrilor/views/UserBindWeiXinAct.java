/*
 * Lets a logged-in user bind or unbind a WeChat account after entering their login password.
 * onCreate loads the cached login response and picks bind or unbind mode from whether its weixin
 * value is empty. It also registers two receivers. Binding without a stored key sends a WeChat
 * authorization request, and the code that comes back on "doWXBind.action" is handed to
 * StringUtilsTools. A token and key received on "doWXBind.post.action" then trigger doPostBind.
 * doPostBind calls the server on a background thread and reports through handlerBind, which saves
 * the updated login response and closes the screen on success.
 */
package com.dalrilor.views;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrilor.views.api.UserBindingPost;
import com.dalrilor.views.api.model.LoginResponseModel;
import com.dalrilor.views.api.model.SSOPostModel;
import com.dalrilor.views.utils.AccessSSOKeeper;
import com.dalrilor.views.utils.DalriLorUtil;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class UserBindWeiXinAct extends Activity{
	private final String BIND_TYPE = "weixin";
	private LinearLayout userpsd ;
	private  Button signupBut;
	private EditText userPsd;
	private LoginResponseModel login;
	/**
	 * psd is captured when the button is clicked and reused later by the post receiver; token
	 * holds the saved WeChat SSO token, and stays empty if none was stored.
	 */
	String psd="",token="";
	private ImageView logo_title ;
	/**
	 * TYPE is sent to the server as the operation and also chooses the success message; it is set
	 * only in onCreate.
	 */
	private String TYPE= "unbind", title;
	 private TextView titleText	;
	@Override
	protected void onCreate (Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bindweixin);
		title=getIntent().getStringExtra("title");
		// login is updated in place after a successful call and written back under the same key in
		// handlerBind.
		login = (LoginResponseModel) DalriLorUtil.stringToObject(AccessSSOKeeper.red(this,"login_response"));
		IntentFilter filter = new IntentFilter("doWXBind.action");
		DalriLorUtil.registerAppReceiver(this, broadcastReceiver, filter);
		IntentFilter filter1 = new IntentFilter("doWXBind.post.action");
		DalriLorUtil.registerAppReceiver(this, postbroadcastReceiver, filter1);
		
		titleText	=(TextView)findViewById(R.id.titleText);
		titleText.setText(title);
		signupBut  = (Button) findViewById(R.id.signupBut);
		userPsd=(EditText) findViewById(R.id.userPsd);
		userpsd=(LinearLayout) findViewById(R.id.userpsd);
		
		logo_title=(ImageView)findViewById(R.id.logo_title);
		logo_title.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		// An empty weixin value means no account is bound, so the screen offers binding; otherwise
		// it offers unbinding.
		if( login.getWeixin().equals("")){
			TYPE="bind";
		}else{
			TYPE="unbind";
		}
		signupBut.setText(login.getWeixin().equals("") ? "绑定微信" : "取消绑定");
		
		signupBut.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				psd=userPsd.getText().toString().trim();
				// The text is trimmed, so whitespace-only input counts as empty and marks the
				// field with an error instead of calling dobind.
				if(!psd.equals("")){
					dobind();
				}else{
					userPsd.setError("请先输入登录密码");
				}
				
			}
		});
		
	}
	/**
	 * With a stored weixin key it posts straight away using the saved SSO token; with none it
	 * records come_from as bind and starts WeChat authorization, which continues through the two
	 * receivers.
	 */
	private void dobind(){

		// The SSO record is read only when one was saved; otherwise token keeps its current value,
		// initially empty.
		if(!AccessSSOKeeper.red(this, "WEIXIN_SSO").equals("")){
			SSOPostModel wxSso = (SSOPostModel) DalriLorUtil.stringToObject(AccessSSOKeeper.red(this, "WEIXIN_SSO"));
			token = wxSso.getToken();
		}
		/**
		 * 未绑定微信时，跳转到微信授权页面
		 */
		if(login.getWeixin() !=null && !login.getWeixin().equals("")){	
			doPostBind(login.getUid(), this.BIND_TYPE,login.getWeixin(), login.getToken(), token ,psd);
		}else{
			AccessSSOKeeper.write(UserBindWeiXinAct.this, "come_from", "bind");
			IWXAPI api = WXAPIFactory.createWXAPI(UserBindWeiXinAct.this, "YOUR_WEIXIN_APP_ID", false);
			api.registerApp("YOUR_WEIXIN_APP_ID");
			SendAuth.Req req = new SendAuth.Req();
			req.scope = "snsapi_userinfo";
			req.state = "wechat_sdk_demo_test";
			api.sendReq(req);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both receivers registered in onCreate are released here so they stop receiving once the
		// screen is gone.
		this.unregisterReceiver(this.broadcastReceiver);
		this.unregisterReceiver(this.postbroadcastReceiver);
	}
	
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context arg0, Intent arg1) {
			// Arrives after a WeChat authorization started by dobind or by the 1130 error path.
			String code = arg1.getStringExtra("code");
			StringUtilsTools.getinstance(UserBindWeiXinAct.this).doWXLogin(code,2);
		};
	};

	BroadcastReceiver postbroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context arg0, Intent arg1) {
			String token = arg1.getStringExtra("token");
			String key = arg1.getStringExtra("key");
			// Uses the key from the broadcast because in bind mode no key is stored yet; psd is
			// the password entered before authorization began.
			doPostBind(login.getUid(), BIND_TYPE,key, login.getToken(), token ,psd);
		};
	};
	/**
	 * The request runs off the main thread, and results go through handlerBind so that toasts and
	 * finish run on the main thread; on success login's weixin becomes key for bind or empty for
	 * unbind.
	 */
	private void doPostBind(final String uid,final String type,final String key,final String session,final String verifycode,final String password){
		
		new  Thread(new Runnable() {
			
			@Override
			public void run() {
				UserBindingPost post = new UserBindingPost(UserBindWeiXinAct.this);
				if(post.doPost(uid, type, key, TYPE, session, verifycode, password)){
					String str = "";
					if(TYPE.equals("bind")){
						str = "绑定成功";
					}else{
						str = "取消绑定成功";
					}
					login.setWeixin(TYPE.equals("bind") ? key : "");
					Message bindMessage = new Message();
					bindMessage.what = 1;
					bindMessage.obj = str;
					handlerBind.sendMessage(bindMessage);
				}else{
					// Error code 1130 restarts WeChat authorization instead of showing an error,
					// and the flow resumes through the receivers.
					if(post.clnHttp.geterror_code().equals("1130")){
						AccessSSOKeeper.write(UserBindWeiXinAct.this, "come_from", "bind");
						IWXAPI api = WXAPIFactory.createWXAPI(UserBindWeiXinAct.this, "YOUR_WEIXIN_APP_ID", false);
						api.registerApp("YOUR_WEIXIN_APP_ID");
						SendAuth.Req req = new SendAuth.Req();
						req.scope = "snsapi_userinfo";
						req.state = "wechat_sdk_demo_test";
						api.sendReq(req);
					}else{
						Message bindMessage = new Message();
						bindMessage.what = 2;
						bindMessage.obj = post.clnHttp.geterror_desc();
						handlerBind.sendMessage(bindMessage);
					}
				}
			}
		}).start();
	}
	
	private Handler handlerBind = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 1:
				// Persisting login lets later reads of "login_response" see the new weixin value.
				AccessSSOKeeper.write(UserBindWeiXinAct.this, "login_response", DalriLorUtil.objectToString(login));
				if(msg.obj != null && !msg.obj.equals("")){
					DalriLorUtil.toastMessage(UserBindWeiXinAct.this, msg.obj.toString(), "UserBindEmailAct","");
					
				}
				finish();
				break;
				
			case 2:
				// Failure text is toasted unless it is empty or equals one specific message, and
				// the screen stays open so the user can retry.
				if(msg.obj != null && !msg.obj.equals("") && !msg.obj.equals("请先登录后再操作")){
					DalriLorUtil.toastMessage(UserBindWeiXinAct.this, msg.obj.toString(), "UserBindEmailAct","");
					
				}
				break;
			}
		}
		
	};

}
