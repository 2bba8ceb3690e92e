/*
 * The application object: onCreate builds the shared helpers and the static instance, activities
 * register in a list so closeActivities can finish them, and resetLockTimer restarts a single
 * Timer whose task leads to handleTimerTick, which shows the unlock screen only when the app is in
 * front and a gesture is set and switched on. Location results fill the province, city and
 * district preferences.
 */
package com.dalrilor.views.service;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.dalrilor.base.net.cache.DalrilorDbManager;
import com.dalrilor.base.utils.PreferenceStore;
import com.dalrilor.base.utils.io.AssetReader;
import com.dalrilor.base.widget.SingleToast;
import com.dalrilor.views.DalrilorDaoSession;
import com.dalrilor.views.activity.WinUnlockGesturePasswordAct;
import com.dalrilor.views.utils.LockPatternUtils;
import com.dalrilor.views.utils.MyAppUtils;
import com.tencent.tauth.Tencent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * 应用：保存打开的界面、手势锁计时、网络判断和第三方客户端
 */
public class MyApplication extends Application {

	/** 手势锁：无操作多久后锁屏 */
	private static final long LOCK_DELAY = 5 * 60 * 1000;

	/**
	 * Set in onCreate, so getInstance returns null before the application has been created.
	 */
	private static MyApplication instance;

	// 用来记录用户所有能操作的界面
	public List<Activity> activities = new ArrayList<Activity>();
	public Tencent tencent;
	public LocationClient locationClient;
	Handler timerHandler;
	private Timer timer;
	private LockPatternUtils lockPatternUtils;

	public static MyApplication getInstance() {
		return instance;
	}

	public static DalrilorDaoSession getDaoSession(Context context) {
		return DalrilorDbManager.getDaoSession(context);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned first so the helpers built below can already reach getInstance.
		instance = this;
		SingleToast.getInstance().init(this);
		// PreferenceStore must be ready before anything reads preferences, including the location
		// callback and showGestureLock.
		PreferenceStore.init(this);
		lockPatternUtils = new LockPatternUtils(this);
		tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
		locationClient = new LocationClient(getApplicationContext());
		// Only registration happens here; locationClient.start is left to callers.
		locationClient.registerLocationListener(new MyLocationListener());
		timerHandler = new ApplicationHandler(this);
		// Umeng Push推送配置
		PushAgent.getInstance(this).enable();
	}

	public void addActivity(Activity activity) {
		activities.add(activity);
	}

	public void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/** 关闭除当前界面以外的所有界面 */
	public void closeActivities(Activity current) {
		// The loop walks a copy because it removes from activities, and finish may also lead to
		// removeActivity; changing the list being iterated would throw
		// ConcurrentModificationException.
		for (Activity activity : new ArrayList<Activity>(activities)) {
			// Identity comparison, so only the exact current instance survives.
			if (activity != current) {
				activity.finish();
				activities.remove(activity);
			}
		}
	}

	public LockPatternUtils getLockPatternUtils() {
		return lockPatternUtils;
	}

	/**
	 * getLockPatternUtils, getLockManager and getGestureManager all return the same object.
	 */
	public LockPatternUtils getLockManager() {
		return lockPatternUtils;
	}

	public LockPatternUtils getGestureManager() {
		return lockPatternUtils;
	}

	/** 从后台回到前台（BaseAct.onStart）：距上次解锁满 5 分钟才打开解锁界面 */
	public void startGestureLock() {
		MyAppUtils.isStartGesture(this);
	}

	/** 已设手势密码、开关打开且解锁界面未显示时，打开解锁界面 */
	void showGestureLock() {
		// All three must hold: a saved pattern exists, the preference sweitch_check holds the
		// literal "true", and the unlock screen's IS_SHOW flag says it is not already open.
		if (lockPatternUtils.savedPatternExists()
				&& "true".equals(PreferenceStore.getString(this, "sweitch_check"))
				&& !WinUnlockGesturePasswordAct.IS_SHOW) {
			Intent intent = new Intent(this, WinUnlockGesturePasswordAct.class);
			// Starting an activity from the application context requires FLAG_ACTIVITY_NEW_TASK,
			// otherwise startActivity throws.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	}

	/** 触摸后重新计时，LOCK_DELAY 内无操作则锁屏 */
	public void resetLockTimer() {
		// Cancelling the old timer keeps at most one pending lock, so every touch restarts the
		// full 300000 ms countdown.
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		// The Timer runs its task on its own background thread.
		timer.schedule(new SendMessageTask(this), LOCK_DELAY);
	}

	void handleTimerTick() {
		// A tick while the app is in the background shows nothing.
		if (isAppForeground(this)) {
			showGestureLock();
		}
	}

	public boolean isAppForeground(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		// getRunningAppProcesses can return null, which counts as not in the foreground.
		if (processes == null) {
			return false;
		}
		for (ActivityManager.RunningAppProcessInfo process : processes) {
			// The process is matched by its name equal to the package name, so only the main
			// process counts, and the first match decides.
			if (process.processName.equals(context.getPackageName())) {
				return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
			}
		}
		return false;
	}

	public boolean isNetworkAvailable(Context context) {
		return AssetReader.isNetworkAvailable(context);
	}

	public boolean isNetworkConnected(Context context) {
		// isNetworkConnected and isNetworkReady are other names for isNetworkAvailable.
		return isNetworkAvailable(context);
	}

	public boolean isNetworkReady(Context context) {
		return isNetworkAvailable(context);
	}

	public String getFromAssets(String fileName) {
		return AssetReader.readAsset(this, fileName);
	}

	/** 定位回调：省、市、区齐全时存下（提交家庭资料时作居住地发送），并停止定位 */
	class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			String province = location.getProvince();
			String city = location.getCity();
			String district = location.getDistrict();
			// A partial result is not saved and the client keeps running until a fix with all
			// three parts arrives.
			if (province != null && city != null && district != null) {
				PreferenceStore.putString(MyApplication.this, "province", province);
				PreferenceStore.putString(MyApplication.this, "city", city);
				PreferenceStore.putString(MyApplication.this, "district", district);
				locationClient.stop();// 定位成功，停止
			}
		}
	}
}
