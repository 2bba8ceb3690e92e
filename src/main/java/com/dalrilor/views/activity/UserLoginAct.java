/*
 * Runs the login screen: account and password login plus QQ, Sina and WEIXIN sign-in through
 * UMShareAPI and StringUtilsTools. Each login button first passes checkJurisdiction. On API 23 and
 * above, that method asks for phone-state and coarse-location permissions with a request code
 * specific to the button. onRequestPermissionsResult maps that code back to the same sign-in
 * method once every permission is granted. Buttons are disabled on click to stop repeated taps,
 * then re-enabled in onResume or, for the password login, after two seconds. The WEIXIN
 * authorization code arrives as a broadcast handled by receiver, and activity results are
 * forwarded to the SSO and share handlers.
 */
package com.dalrilor.views.activity;

import android.Manifest;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrilor.base.utils.DalriLorUtil;
import com.dalrilor.base.utils.PreferenceStore;
import com.dalrilor.base.widget.ProgressBarDialog;
import com.dalrilor.base.widget.SingleToast;
import com.dalrilor.base.widget.VioletTextEdit;
import com.dalrilor.views.R;
import com.dalrilor.views.base.BaseActivityTopBar;
import com.dalrilor.views.utils.AccessTokenKeeper;
import com.dalrilor.views.utils.StringUtilsTools;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

public class UserLoginAct extends BaseActivityTopBar {

	private RelativeLayout mSinaSsoBut, mQQSsoBut,wxSsoBut;
	private SsoHandler mSsoHandler;
	private Oauth2AccessToken mAccessToken;
	private VioletTextEdit mUserName;
	Button mLoginBut;
	private EditText mUserPassword;
	private TextView mAddUserBut;
	private TextView mUnlearnPassword;
	private ProgressBarDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
		
		initView();
		// Must be set before any social button runs doOtherLogin and before onActivityResult
		// forwards results to it.
		mShareAPI = UMShareAPI.get(this);
		IntentFilter filter;
		filter = new IntentFilter("doWXLogin.action");
		// The WeChat code comes from this app's own WXEntryActivity only.
		DalriLorUtil.registerAppReceiver(this, receiver, filter);
	}
	@Override  
	public void onResume() {  
		super.onResume();
		MobclickAgent.onResume(this);
		// Re-enables every button a click disabled; for the three social buttons this is the only
		// place they become clickable again, once the activity comes back to the front.
		mLoginBut.setClickable(true);
		mSinaSsoBut.setClickable(true);
		mQQSsoBut.setClickable(true);
		wxSsoBut.setClickable(true);
		}  

	@Override  
	public void onPause() {  
		super.onPause();
		MobclickAgent.onPause(this);
		} 
	private void initView() {
		setTitle("用户登录");
		
		dialog = new ProgressBarDialog(UserLoginAct.this,R.style.MyDialogTheme);
		
		mAccessToken = AccessTokenKeeper.readAccessToken(this);  
		if (mAccessToken.isSessionValid()) {  
        
		}

		mUserName = (VioletTextEdit) findViewById(R.id.userName);
		mUserPassword = (EditText) findViewById(R.id.userPassword);

		mLoginBut = (Button) findViewById(R.id.loginBut);
		mLoginBut.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if(checkJurisdiction(PHONEPERMISSION)){
					phoneSignIn();
				}	
			}
		});

		mAddUserBut = (TextView) findViewById(R.id.addUserBut);
		mAddUserBut.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent dialogIntent = new Intent(UserLoginAct.this,
						UserSignupAct.class);
				// Both flags are set to "yes" before opening sign-up; the forgotten-password link
				// sets only gengxingshuju.
				PreferenceStore.putString(UserLoginAct.this, "gengxingshuju", "yes");
				PreferenceStore.putString(UserLoginAct.this, "gengxingshuju1", "yes");
				startActivity(dialogIntent);
			}
		});
		mQQSsoBut = (RelativeLayout) findViewById(R.id.qq_layout);
		mQQSsoBut.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(checkJurisdiction(QQPERMISSION)){
					qqSignIn();
				}			
			}

		});

		mSinaSsoBut = (RelativeLayout) findViewById(R.id.weibo_layout);
		mSinaSsoBut.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if(checkJurisdiction(SINAPERMISSION)){
					sinaSignIn();
				}			
			}
		});

		mUnlearnPassword = (TextView) findViewById(R.id.unlearnPassword);
		mUnlearnPassword.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				PreferenceStore.putString(UserLoginAct.this, "gengxingshuju", "yes");
				Intent UserBackPassWordAct = new Intent(UserLoginAct.this,
						UserBackPassWordAct.class);
				startActivity(UserBackPassWordAct);
			}
		});
		
		wxSsoBut = (RelativeLayout) findViewById(R.id.weixin_layout);
		wxSsoBut.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(checkJurisdiction(WEIXINPERMISSION)){
					weiXinSignIn();
				}			
			}

		});
	}
	/**
	 * Request codes passed to requestPermissions so that onRequestPermissionsResult knows which
	 * sign-in to retry; each value must stay distinct from the others.
	 */
	final private int PHONEPERMISSION = 100;
	final private int WEIXINPERMISSION = 200;
	final private int QQPERMISSION = 300;
	final private int SINAPERMISSION = 400;

	/**
	 * The user name is checked before the password, so at most one field shows an error. A
	 * password shorter than 6 characters fails: "abc12" (5) is rejected and "abc123" is accepted.
	 */
	private Boolean cehckLogin(String userName, String userPassword) {
		Boolean checkInfo = true;

		if (userName.equals("")) {
			mUserName.setError("请正确输入用户名");
			checkInfo = false;
		} else if (userPassword.equals("") || userPassword.length() < 6) {
			mUserPassword.setError("请正确输入密码");
			checkInfo = false;
		}

		return checkInfo;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// SSO 授权回调
		if (mSsoHandler != null) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		// Called on every result so UMShareAPI receives the outcome of the authorization screens
		// it launched.
		mShareAPI.onActivityResult(requestCode, resultCode, data);
	}
	private void closeThisActivity(){
		
		// Takes only the top task. When its base and top activity match, this screen is alone in
		// the task, so MainActivity is started before finishing rather than leaving the app with
		// nothing open.
		ActivityManager activtiyManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);

		List<ActivityManager.RunningTaskInfo> runningTaskInfos = activtiyManager
				.getRunningTasks(1);
		if (runningTaskInfos != null) {
			if (runningTaskInfos.get(0).baseActivity
					.equals(runningTaskInfos.get(0).topActivity)) {
				Intent intent = new Intent(UserLoginAct.this,
						MainActivity.class);
				startActivity(intent);
			}
		}
		
		finish();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through closeThisActivity so it gets the same check for returning to
		// MainActivity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closeThisActivity();
		    return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(dialog!=null){
			dialog.dismiss();
		}
		
		// Pairs with the registration in onCreate, so the receiver stays registered for the whole
		// life of the activity, including while sign-in screens are in front.
		unregisterReceiver(receiver);
	}
	
	/**
	 * 接收微信登录返回的授权码
	 */
	BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The "code" extra is handed as is to doWXLogin, with 0 as its second argument.
			String code = intent.getStringExtra("code");
			StringUtilsTools.getInstance(UserLoginAct.this).doWXLogin(code,0);
		}
	};
	
	
	final void phoneSignIn(){
		String userName = mUserName.getEditText();
		String userPassword = mUserPassword.getText().toString().trim();
		if (cehckLogin(userName, userPassword)) {
			mLoginBut.setClickable(false);
			// Re-enables the button after 2000 ms whatever the login outcome; loginBtnHandler does
			// not look at the what value.
			loginBtnHandler.sendEmptyMessageDelayed(1, 2000);
			PreferenceStore.putString(UserLoginAct.this, "gengxingshuju", "yes");
			PreferenceStore.putString(UserLoginAct.this, "gengxingshuju1", "yes");
			StringUtilsTools.getInstance(this).getLogin(userName, userPassword);
		}
		
	}
	
	
	/**
	 * 微信登录
	 */
	final void weiXinSignIn(){
		wxSsoBut.setClickable(false);
		PreferenceStore.putString(UserLoginAct.this, "gengxingshuju", "yes");
		PreferenceStore.putString(UserLoginAct.this, "gengxingshuju1", "yes");
		// Only the WEIXIN flow records come_from; the Sina and QQ flows reset is_bind to false
		// instead.
		PreferenceStore.putString(this, "come_from", "login");
		StringUtilsTools.getInstance(this).doOtherLogin(mShareAPI,
				SHARE_MEDIA.WEIXIN);
			
	}
	
	private UMShareAPI mShareAPI = null;
	/**
	 * 新浪登录
	 */
	final void sinaSignIn(){
		mSinaSsoBut.setClickable(false);
		PreferenceStore.putString(UserLoginAct.this, "gengxingshuju", "yes");
		PreferenceStore.putBoolean(getApplicationContext(), "is_bind", false);
		StringUtilsTools.getInstance(this).doOtherLogin(mShareAPI,
				SHARE_MEDIA.SINA);			
	}
	
	
	/**
	 * QQ登录
	 */
	final void qqSignIn(){
		mQQSsoBut.setClickable(false);
		PreferenceStore.putString(UserLoginAct.this, "gengxingshuju", "yes");
		PreferenceStore.putBoolean(getApplicationContext(), "is_bind", false);
		StringUtilsTools.getInstance(this).doOtherLogin(mShareAPI,
				SHARE_MEDIA.QQ);				
	}
	
	
	/**
	 * 检查登录所需权限，缺少时发起申请
	 */
	final boolean  checkJurisdiction(int jurisdiction){
		
		// Below API 23, permissions are granted at install, so the method returns true and the
		// sign-in goes ahead at once.
		if(Build.VERSION.SDK_INT >= 23){
			List<String> permissionList = new ArrayList<String>();
			int PHONE_STATE = checkSelfPermission(Manifest.permission.READ_PHONE_STATE);  
			int LOCATION =	 checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION); 
			// Only missing permissions are requested. For example, if phone state is granted and
			// location is not, a QQ click requests just ACCESS_COARSE_LOCATION with code 300 and
			// returns false, and qqSignIn then runs from onRequestPermissionsResult.
			if(PHONE_STATE!=PackageManager.PERMISSION_GRANTED||LOCATION !=PackageManager.PERMISSION_GRANTED){
				
				if(PHONE_STATE!=PackageManager.PERMISSION_GRANTED){
					permissionList.add(Manifest.permission.READ_PHONE_STATE);
				}
				if(LOCATION !=PackageManager.PERMISSION_GRANTED){
					permissionList.add(Manifest.permission.ACCESS_COARSE_LOCATION);
				}
				ActivityCompat.requestPermissions(this,permissionList.toArray(new String[permissionList.size()]), jurisdiction);
				SingleToast.getInstance().showToast(getString(R.string.please_get_jurisdiction));	
				return false;
			}
		}
		
		return true;
		
	}
	
	
	 /*** 权限回调判断
     *
     * @param requestCode 我们在发送权限请求时传入的整型参数
     * @param permissions 请求的权限组
     * @param grantResults 请求结果组,我们可以根据结果数组是否是授权状态来做判断进行下一步的操作
     */
	 @Override
	 public void onRequestPermissionsResult(int requestCode , @NonNull String[] permissions , @NonNull int[] grantResults) {
	        int j = grantResults.length;
	        // An empty result array, as when the request is interrupted, leaves the screen
	        // unchanged.
	        if (j > 0) {
	        boolean allPermissionGetted = true;//所有权限都被获取到了吗
			for (int i = 0; i < j; i++) {
				   // One denied permission fails the whole request.
				   if(grantResults[i] != PackageManager.PERMISSION_GRANTED){
					   allPermissionGetted = false;
				   }
			}
			
	        if (allPermissionGetted) {//已经获取到权限
	             // The request code set in checkJurisdiction selects the sign-in to retry; any
	             // other code does nothing.
	             switch (requestCode) {
	             case PHONEPERMISSION:
	            	 phoneSignIn();
	                 break;
	             case WEIXINPERMISSION:
	            	 weiXinSignIn();
	                 break;
	             case QQPERMISSION:
	            	 qqSignIn();
	                 break;
	             case SINAPERMISSION:
	            	 sinaSignIn();
	                 break;
	           }
	        }else{
	         //提示未获取到权限导致相关功能不能使用
	        	Intent intent = new Intent( Settings.ACTION_APPLICATION_DETAILS_SETTINGS);  
	        	// A denial opens this app's page in the system settings, because no login method
	        	// here proceeds without both permissions.
	        	intent.setData(Uri.parse("package:" + getPackageName()));  
	            startActivity(intent);
	            SingleToast.getInstance().showToast(getString(R.string.Not_jurisdiction_pleaseGet));
	        }
	        }
	   }
	   
	    /**
	     * Created with the activity on the main thread; any message it gets, whatever its what
	     * value, makes the password login button clickable again.
	     */
	    Handler loginBtnHandler = new Handler(){  
	        @Override
	        public void handleMessage(Message msg) {  
	            mLoginBut.setClickable(true);
	        }  
	    };
	    
    /**
     * Handles the Sina authorization result. A valid parsed token toasts success; otherwise, if
     * the bundle holds a code, a failure toast shows it. With neither, nothing is shown.
     */
    class AuthListener implements WeiboAuthListener {
    	private final String TAG = "Sina_Login";
		@Override
		public void onComplete(Bundle values) {
			mAccessToken = Oauth2AccessToken.parseAccessToken(values);  
			
            if (mAccessToken.isSessionValid()) {  
            	DalriLorUtil.logAndToast(UserLoginAct.this,"授权成功",TAG,"i");
            } else {  
                String code = values.getString("code");  
                if (!TextUtils.isEmpty(code)) {  
                    String message = "授权失败" + "\nObtained the code: " + code;  
                    DalriLorUtil.logAndToast(UserLoginAct.this,message,TAG,"e");
                }  
            } 	
		}

		@Override
		public void onCancel() {
			DalriLorUtil.logAndToast(UserLoginAct.this,"取消授权",TAG,"i");
		}

		@Override
		public void onWeiboException(WeiboException e) {
			DalriLorUtil.logAndToast(UserLoginAct.this,"Auth exception : " + e.getMessage(),TAG,"e");
		}

	}
    
}
