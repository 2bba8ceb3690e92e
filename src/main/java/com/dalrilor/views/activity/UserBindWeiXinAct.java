/*
 * Binds or unbinds a WeChat account for the signed-in user after the login password is entered.
 * onCreate registers two receivers: "doWXBind.action" passes a WeChat auth code to
 * StringUtilsTools.doWXLogin with mode 2, and "doWXBind.post.action" passes a token and key that
 * start doPostBind. TYPE is "bind" when the account has no stored weixin value and "unbind"
 * otherwise. For bind, dobind starts WeChat authorization; for unbind, it posts straight to the
 * server. Results come back to handlerBind on the main thread.
 */
package com.dalrilor.views.activity;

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
import android.widget.LinearLayout;

import com.dalrilor.base.login.AppInitializer;
import com.dalrilor.base.api.UserBindingApi;
import com.dalrilor.base.api.model.SSOPostModel;
import com.dalrilor.base.model.gson.LoginModel;
import com.dalrilor.base.utils.DalriLorUtil;
import com.dalrilor.base.utils.PreferenceStore;
import com.dalrilor.views.R;
import com.dalrilor.views.base.BaseActivityTopBar;
import com.dalrilor.views.utils.StringUtilsTools;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.UMShareAPI;

public class UserBindWeiXinAct extends BaseActivityTopBar {
	private final  String BIND_TYPE = "weixin";
	private LinearLayout userpsd;
	private Button signupBut;
	EditText userPsd;
	/**
	 * Captured when the button is clicked and read later by postbroadcastReceiver, so the
	 * post-authorization bind uses the password entered before authorization.
	 */
	String psd="";
	/**
	 * Stays empty unless dobind finds a saved "WEIXIN_SSO" entry.
	 */
	String token="";
	LoginModel login;
	/**
	 * The initial value is always overwritten in onCreate from the stored weixin field.
	 */
	String TYPE="unbind";
	private String title;
	/**
	 * Needs the activity results forwarded to it, which onActivityResult does.
	 */
	private UMShareAPI mShareAPI = null;
	@Override
	protected void onCreate(Bundle savedInstanceBundle) {
		super.onCreate(savedInstanceBundle);
		setContentView(R.layout.bindweixin);
		title=getIntent().getStringExtra("title");
		mShareAPI = UMShareAPI.get(this);
		login=	AppInitializer.getInstance().getLoginSession().getLogin();
		IntentFilter intenfilter = new IntentFilter("doWXBind.action");  
		registerAppReceiver(broadcastReceiver, intenfilter); 
		IntentFilter postintenfilter = new IntentFilter("doWXBind.post.action");  
		registerAppReceiver(postbroadcastReceiver, postintenfilter); 
		
		setTitle(title);
		signupBut = (Button) this.findViewById(R.id.next_btn);
		userPsd = (EditText) this.findViewById(R.id.userPsd);
		userpsd = (LinearLayout) this.findViewById(R.id.userpsd);
		
		if(login.getData().getInfo().getWeixin()==null||login.getData().getInfo().getWeixin().equals("")){
			TYPE="bind"; 
		}else{
			TYPE="unbind"; 
		}
		signupBut.setText(TYPE.equals("bind")?"绑定微信":"取消绑定");
		signupBut.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The password is trimmed, so input made only of spaces counts as empty and blocks
				// the request.
				psd=userPsd.getText().toString().trim();
				if (!psd.equals("")) {
					dobind();
				}else{
					userPsd.setError("请先输入登录密码");
				}
			}
		});
	}
	
	private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter) {
		DalriLorUtil.registerAppReceiver(this, receiver, filter);
	}
	
	BroadcastReceiver broadcastReceiver=new BroadcastReceiver(){
		@Override
		public void onReceive(Context arg0, Intent arg1) {
			String codes= arg1.getStringExtra("code");
			StringUtilsTools.getInstance(UserBindWeiXinAct.this).doWXLogin(codes,2);
		}
	};
	
	BroadcastReceiver postbroadcastReceiver=new BroadcastReceiver(){
		@Override
		public void onReceive(Context arg0, Intent arg1) {
			// The key from this broadcast becomes the value to bind, while the login's own token
			// is sent as the session.
			String token=  arg1.getStringExtra("token");
			String key=  arg1.getStringExtra("key");
			doPostBind(login.getData().getUid(),BIND_TYPE, key,login.getData().getToken(), token,psd);
		}
	}; 
	 /**
	  * Case 1 shows the bind or unbind success text and closes the screen; case 2 shows a filtered
	  * server message and leaves it open.
	  */
	 Handler handlerBind=new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					if(msg.obj!=null&&(!msg.obj.equals(""))){
					DalriLorUtil.logAndToast(UserBindWeiXinAct.this, msg.obj.toString(), "UserBindEmailAct", "");
					}
					finish();
					break;
				case 2:
					if (msg.obj != null&& (!(msg.obj.equals("")))&&(!(msg.obj.equals("请先登录后再操作")))) {
						DalriLorUtil
								.logAndToast(UserBindWeiXinAct.this, msg.obj.toString(), "UserBindEmailAct",
										"");
					}
					break;
				}
			};
		};
		
	final void dobind(){
		// The stored SSO token is used only when the preference is non-empty; otherwise the
		// previous token value is kept.
		if( !PreferenceStore.getString(UserBindWeiXinAct.this, "WEIXIN_SSO").equals("")){
			token=((SSOPostModel)DalriLorUtil.stringToObject(PreferenceStore.getString(UserBindWeiXinAct.this, "WEIXIN_SSO"))).getToken();
		}
		if(login.getData().getInfo().getWeixin()==null||login.getData().getInfo().getWeixin().equals("")){
			// 尚未绑定微信，先发起微信授权
			PreferenceStore.putString(UserBindWeiXinAct.this, "come_from", "bind");
			IWXAPI msgApi = WXAPIFactory.createWXAPI(UserBindWeiXinAct.this, "YOUR_WEIXIN_APP_ID", false);
					msgApi.registerApp("YOUR_WEIXIN_APP_ID");
					SendAuth.Req req = new SendAuth.Req();
					req.scope = "snsapi_userinfo";
					req.state = "wechat_sdk_demo_test";
					msgApi.sendReq(req);
					
		}else{
			// For unbind, the weixin value already on the account is sent as the key.
			doPostBind(login.getData().getUid(), BIND_TYPE, login.getData().getInfo().getWeixin(),login.getData().getToken(), token,psd);
		}
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(broadcastReceiver);
		unregisterReceiver(postbroadcastReceiver);
	}
	
	/**
	 * Runs on the shared task executor. The parameter named mobile carries the WeChat key, and
	 * TYPE is sent as the action.
	 */
	final void doPostBind(final String uid,final String type,final String mobile,final String session,final String token,final String psd) {
		AppInitializer.getInstance().getTaskExecutor().execute(new Runnable() {
			@Override
			public void run() {
				UserBindingApi binding=new UserBindingApi(UserBindWeiXinAct.this);
				if(binding.bindPhone(uid, type,mobile, TYPE, session,token,psd)){
					String obj=TYPE.equals("bind")?"绑定成功":"取消绑定成功";
					Message msg = new Message();
					msg.what=1;
					msg.obj=obj;
					handlerBind.sendMessage(msg);
					
				}else{
					// Server code "1130" starts a new WeChat authorization from this worker thread
					// instead of reporting an error, so the bind is retried through the broadcast
					// flow.
					if (binding.http.getCode().equals("1130")) {
						PreferenceStore.putString(UserBindWeiXinAct.this, "come_from", "bind");
						IWXAPI msgApi = WXAPIFactory.createWXAPI(UserBindWeiXinAct.this, "YOUR_WEIXIN_APP_ID", false);
								msgApi.registerApp("YOUR_WEIXIN_APP_ID");
								SendAuth.Req req = new SendAuth.Req();
								req.scope = "snsapi_userinfo";
								req.state = "wechat_sdk_demo_test";
								msgApi.sendReq(req);
					}else{
					Message msg = new Message();
					msg.what= 2;
					msg.obj=binding.http.getMessage();
					handlerBind.sendMessage(msg);
					}
				}
				
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards the result so the share SDK can finish any flow it started from this activity.
		mShareAPI.onActivityResult(requestCode, resultCode, data);
	}
	
	
}
