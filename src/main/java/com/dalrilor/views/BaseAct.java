/*
 * Base activity that registers each subclass with MApplication for its lifetime and links
 * screen-off and backgrounding to gesture unlock. A ScreenObserver started in onCreate and stopped
 * in onDestroy calls doSomethingOnScreenOff when the screen turns off. onStop stores false in
 * SharedPreferences once the app leaves the foreground. The next onStart or onResume reads that
 * false, calls verify if isVerify is set, and writes true back.
 */
package com.dalrilor.views;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;

import com.dalrilor.views.utils.AccessSSOKeeper;
import com.dalrilor.views.utils.MApplication;
import com.dalrilor.views.utils.ScreenObserver;

/**
 * 公共基类Activity 同时监听锁屏的广播
 */
public class BaseAct extends FragmentActivity {
	protected BaseAct act = this;
	public MApplication mApplication;
	private ScreenObserver mScreenObserver;
	private String SPNAME = "SPNAME";
	/**
	 * The key is shared by every subclass, so the value one activity writes in onStop is read by
	 * whichever activity starts next.
	 */
	String ISFOREGROUND_KEY = "ISFOREGROUND_KEY";	
	boolean isForeGround = true; 
	//是否需要手势解锁验证
	private boolean isVerify = true;  

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mApplication = (MApplication) getApplication();
		mApplication.addActivity(act);

		mScreenObserver = new ScreenObserver(this);
		mScreenObserver
				.requestScreenStateUpdate(new ScreenObserver.ScreenStateListener() {
					@Override
					public void onScreenStateChange(boolean isScreenOn) {
						if (isScreenOn) {
							doSomethingOnScreenOn();
						} else {
							doSomethingOnScreenOff();
						}
					}
				});
	}

	private void doSomethingOnScreenOn() {
	}

	private void doSomethingOnScreenOff() {
		if (MApplication.getInstance().getLockPatternUtils().savedPatternExists()) {
			// The unlock screen opens only when it is not already showing and the stored
			// sweitch_check value is "true"; it is started from the application context, so
			// FLAG_ACTIVITY_NEW_TASK is set.
			if (!WinUnlockGesturePasswordAct.IS_SHOW&&AccessSSOKeeper.red(this, "sweitch_check").equals("true")) {				
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), WinUnlockGesturePasswordAct.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
		} 
	}

	protected void onStart(){
		super.onStart();
		// onStart writes true before onResume reads, so a return verifies once. With nothing
		// stored the read gives false, so the first start also calls verify.
		isForeGround = getBooleanInfof(act,ISFOREGROUND_KEY);
		
		if(isForeGround==false&&isVerify() ){
			mApplication.verify();
		}
		if(isForeGround==false){
			saveBoolean(act, ISFOREGROUND_KEY, true);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		isForeGround = getBooleanInfof(act,ISFOREGROUND_KEY);
		
		if(isForeGround==false&&isVerify()){
			mApplication.verify();
		}
		if(isForeGround==false){
			saveBoolean(act, ISFOREGROUND_KEY, true);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	
		isForeGround = mApplication.isRunningForeground(act);
		if(isForeGround==false){
			saveBoolean(act,ISFOREGROUND_KEY, isForeGround);
		}
	}
	

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mScreenObserver.stopScreenStateUpdate();
		mApplication.removeActivity(act);
		
	}
	
	// 获取触摸事件
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (MApplication.getInstance().getLockPatternUtils().savedPatternExists()) {
			// Tracked only while a gesture pattern is saved; the event is always passed on to
			// super.
			mApplication.setLastTouchTime();
		}
		
		return super.dispatchTouchEvent(ev);
	}
	
	public boolean isVerify() {
		return isVerify;
	}

	public void setVerify(boolean isVerify) {
		this.isVerify = isVerify;
	}
	
	//读取boolean类型数据
	public  Boolean getBooleanInfof(Context context,String key) {
		SharedPreferences sp=context.getSharedPreferences(SPNAME,Context.MODE_PRIVATE);
		return sp.getBoolean(key, false);

	}
	
	//保存boolean类型数据
	public void saveBoolean(Context context,String key, Boolean value ) {
		SharedPreferences sp = context.getSharedPreferences(SPNAME,Context.MODE_PRIVATE);
		// commit writes synchronously, so the value is saved before this call returns.
		sp.edit().putBoolean(key, value).commit();
	}

}
