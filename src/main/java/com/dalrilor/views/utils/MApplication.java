/*
 * Sets up process-wide services at startup and exposes the application through getInstance once
 * onCreate has run. It also runs an idle gesture-lock check. setLastTouchTime starts or restarts a
 * repeating five-minute timer whose task posts to a main-thread handler. verify then opens the
 * unlock screen when the app is in front, a login response is stored, the unlock screen isn't
 * already showing and the check switch is on. Other members track open activities so they can be
 * finished together, report connectivity, and store the province, city and district from location
 * callbacks.
 */
package com.dalrilor.views.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.GeofenceClient;
import com.baidu.location.LocationClient;
import com.dalrilor.views.Abnormal.CrashHandler;
import com.dalrilor.views.activity.WinUnlockGesturePasswordAct;
import com.dalrilor.views.db.SqliteHandler;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MApplication extends Application {

	public LocationClient mLocationClient;
	public MyLocationListener mMyLocationListener;
	public Vibrator mVibrator;
	public GeofenceClient mGeofenceClient;
	private static MApplication mInstance;

	/**
	 * Null until onCreate runs.
	 */
	public static MApplication getInstance() {
		return mInstance;
	}

	public Tencent mTencent;

	/**
	 * Reads an asset as text by joining its lines with the line breaks dropped, so lines "a" and
	 * "b" give "ab"; any failure returns an empty string.
	 */
	public String getFromAssets(String fileName) {
		try {
			InputStreamReader inputReader = new InputStreamReader(
					getResources().getAssets().open(fileName));
			BufferedReader bufReader = new BufferedReader(inputReader);
			String line = "";
			String Result = "";
			while ((line = bufReader.readLine()) != null)
				Result += line;
			return Result;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	@Override
	public void onCreate() {
		super.onCreate();
		mInstance = this;
		final SqliteHandler sh = SqliteHandler.getTnstantiation(this);
		// Creates the key/value table before any later code reads or writes it.
		sh.initCommonTables();
		mLockPatternUtils = new LockPatternUtils(this);
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);

		 CrashHandler crashHandler = CrashHandler.getInstance();
	     crashHandler.init(getApplicationContext());

			mLocationClient = new LocationClient(getApplicationContext());
			mMyLocationListener = new MyLocationListener();
			mLocationClient.registerLocationListener(mMyLocationListener);
			mGeofenceClient = new GeofenceClient(getApplicationContext());
			mVibrator =(Vibrator)getApplicationContext().getSystemService(Context.VIBRATOR_SERVICE);

			// Umeng Push推送配置
			 mPushAgent = PushAgent.getInstance(this);		
			 //调试时将对应的debug修改为true,项目正式上线时,要改为false,清理缓存后,发布程序要改为false
			 mPushAgent.setDebugMode(false);
	}

	public LockPatternUtils getLockPatternUtils() {
		return mLockPatternUtils;
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	long lastTimeMillis = 0;

	public void setLastTouchTime() {
		long cur = System.currentTimeMillis();
		// lastTimeMillis is written only on the first call. Touches within five minutes of that
		// first touch restart the countdown, and later touches do not; for example, touches at 1
		// and 4 minutes restart it, but a touch at 6 minutes does nothing.
		if (lastTimeMillis == 0) {
			lastTimeMillis = cur;
			startVerify();
		} else {
			if ((cur - lastTimeMillis) < (5 * 60 * 1000)) {
				stopVerify();
				startVerify();
			}
		}

	}

	private static Timer timer;
	private static TimerTask timerTask;

	/**
	 * Timer tasks run on a background thread; posting here moves verify onto the main thread,
	 * where the handler was created.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			verify();
		}
	};

	public void verify() {
		boolean isTopRunning = isRunningForeground(getApplicationContext());
		if (isTopRunning
				&& !AccessSSOKeeper.red(getApplicationContext(),
						"login_response").equals("")
				&& !WinUnlockGesturePasswordAct.IS_SHOW
				&& AccessSSOKeeper.red(this, "sweitch_check").equals("true")) {

			LockPatternUtils mLockPatternUtils = MApplication.getInstance()
					.getLockPatternUtils();

			// Both branches start the unlock screen the same way, whether or not a pattern is
			// saved.
			if (mLockPatternUtils.savedPatternExists()) {
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(),
						WinUnlockGesturePasswordAct.class);
				// NEW_TASK is required because the activity is started from the application, not
				// from an activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			} else {
				Intent intent = new Intent(getApplicationContext(),
						WinUnlockGesturePasswordAct.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}

		}
	}

	public void startVerify() {
		if (timer == null) {
			timer = new Timer();
		}
		if (timerTask == null) {
			timerTask = new TimerTask() {
				public void run() {
					mHandler.sendEmptyMessage(0x0);
				}
			};
		}

		// isRunning stops the same task from being scheduled twice, which Timer rejects. The first
		// check runs five minutes after scheduling and then repeats every five minutes.
		if (!isRunning) {
			timer.schedule(timerTask, 5 * 60 * 1000, 5 * 60 * 1000);
			isRunning = true;
		}
	}

	public void stopVerify() {
		// A cancelled Timer or TimerTask can't be scheduled again, so both are set to null here
		// for startVerify to recreate.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
		isRunning = false;
	}

	/**
	 * Static like timer and timerTask, so the schedule state is shared across the process.
	 */
	private static boolean isRunning = false;

	public boolean isRunningForeground(Context context) {
		ActivityManager am = (ActivityManager) context
				.getSystemService("activity");
		// Looks at the top activity of the most recent task; get(0) throws if the list is empty.
		ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
		String currentPackageName = cn.getPackageName();
		if (!TextUtils.isEmpty(currentPackageName)
				&& currentPackageName.equals(getPackageName())) {
			return true;
		}

		return false;
	}

	// 用来记录用户所有能操作的界面
	public List<Activity> runingActivities = new ArrayList<Activity>();
	private LockPatternUtils mLockPatternUtils;
	private PushAgent mPushAgent;

	public void addActivity(Activity activity) {
		runingActivities.add(activity);
	}

	public void removeActivity(Activity activity) {
		runingActivities.remove(activity);
	}

	// 程序完全退出时，清除所有Activity
	public void exitAllActivity(Context context) {
		if (null != runingActivities) {
			// After an item is removed, i-- keeps the index on the element that shifted into this
			// slot, so every tracked activity is finished.
			for (int i = 0; i < runingActivities.size(); i++) {
				Activity item = runingActivities.get(i);
				item.finish();
				runingActivities.remove(item);
				i--;
			}
		}
		MobclickAgent.onKillProcess(getApplicationContext());
		stopVerify();

		// Ends the process after reporting the kill to analytics and stopping the lock timer.
		System.exit(0);
	}

	// 清除除当前Activity以外的所有Activity
	public void clearAllActivity(Activity context) {
		for (int i = 0; i < runingActivities.size(); i++) {
			Activity item = runingActivities.get(i);
			// Compares by simple class name, so any other instance of the caller's own activity
			// class is kept as well.
			if (!context.getClass().getSimpleName()
					.equals(item.getClass().getSimpleName())) {
				System.out.println("----------------item======");
				item.finish();
				runingActivities.remove(item);
				i--;

			}

		}
	}

	// 判断网络是否可用
	public boolean isNetworkAvailable(Context context) {

		ConnectivityManager mgr = (ConnectivityManager) context
				.getSystemService(Activity.CONNECTIVITY_SERVICE);

		NetworkInfo[] info = mgr.getAllNetworkInfo();

		// Returns true as soon as any network reports CONNECTED; a null array counts as offline.
		if (null != info) {
			for (int i = 0; i < info.length; i++) {

				if (info[i].getState() == NetworkInfo.State.CONNECTED) {
					return true;
				}
			}
		}
		return false;

	}

	/**
	 * 实现定位回调监听
	 */
	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			System.out
					.println("---------------onReceiveLocation-----------------");

			String province = location.getProvince();
			String city = location.getCity();
			String district = location.getDistrict();
			
			// A result is stored only when all three fields are present, and only then are
			// location updates stopped; partial results keep the client running.
			if(province!=null&&city!=null&&district!=null){
				AccessSSOKeeper.write(getApplicationContext(), "province", province);	
				AccessSSOKeeper.write(getApplicationContext(), "city", city);		
				AccessSSOKeeper.write(getApplicationContext(), "district", district);
				
				System.out.println("-------getProvince===="+province);
				System.out.println("-------getCity===="+city);
				System.out.println("-------getDistrict===="+district);
	
				mLocationClient.stop();//定位成功，停止
			}
			
		}

	}

}
