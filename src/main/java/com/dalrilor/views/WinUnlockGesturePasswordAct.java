/*
 * Unlocks the app with a drawn gesture pattern and limits wrong attempts. The LockPatternView
 * reports each finished pattern to mChooseNewLockPatternListener, which checks it against the
 * saved pattern; a match finishes the activity. A wrong pattern of four or more cells counts as a
 * failure, and the drawing is either cleared after 2 seconds or, after five counted failures,
 * attemptLockout disables input for about 30 seconds. The "forget" link logs out according to the
 * login type and clears the stored lock. The stored "sweitch_check" value and UserMyHomeAct.ifback
 * decide whether Back or the back icon may leave, and onResume redirects to pattern creation when
 * none is saved.
 */
package com.dalrilor.views;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrilor.views.api.model.LoginResponseModel;
import com.dalrilor.views.utils.AccessSSOKeeper;
import com.dalrilor.views.utils.DalriLorUtil;
import com.dalrilor.views.utils.MApplication;
import com.dalrilor.views.widget.LockPatternView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.List;

public class WinUnlockGesturePasswordAct extends Activity {
	/**
	 * Set true in onCreate and false in onDestroy, so it reports whether this screen currently
	 * exists.
	 */
	public static boolean IS_SHOW = false;
	/**
	 * Set true when "forget" is tapped; nothing in this class resets it.
	 */
	public static boolean IS_OPEN_LOGIN = false;
	/** 解锁界面的头部文字 */
	private TextView mHeadTextView;
	/** 解锁界面的view */
	private LockPatternView mLockPatternView;
	/** 一个用于手势解锁密码错误的抖动动画 */
	private Animation mShakeAnim;
	/** 绘制解锁九宫格失败的次数 */
	private int mFailedPatternAttemptsSinceLastTimeout = 0;
	/** 手势错误次数控制的倒计时器 */
	private CountDownTimer mCountdownTimer = null;
	/** 用于一个延迟的任务 */
	private Handler mHandler = new Handler();
	/** 清除Pattern的Runnable */
	private Runnable mClearPatternRunnable = new Runnable() {
		// Posted 2 s after a wrong pattern, and removed when a new pattern starts or the pattern
		// is cleared, so a fresh drawing is not wiped.
		public void run() {
			mLockPatternView.clearPattern();
		}
	};
	/** toast */
	private Toast mToast;
	private ImageView back;

	/**
	 * UI组件改变按钮初始化的Listener
	 */
	protected LockPatternView.OnPatternListener mChooseNewLockPatternListener = new LockPatternView.OnPatternListener() {
		public void onPatternStart() {
			// 移除 清除锁定存在的runnable, 如果存在的话
			mLockPatternView.removeCallbacks(mClearPatternRunnable);
			patternInProgress();
		}

		public void onPatternCleared() {
			mLockPatternView.removeCallbacks(mClearPatternRunnable);
		}

		public void onPatternDetected(final List<LockPatternView.Cell> pattern) {
			if(pattern!=null){
				// 检测Pattern
				if (MApplication.getInstance().getLockPatternUtils()
						.checkPattern(pattern)) {

					// Pattern输入正确
					mLockPatternView
							.setDisplayMode(LockPatternView.DisplayMode.Correct);
					UserMyHomeAct.ifback = false;
					showToast("解锁成功");
					WinUnlockGesturePasswordAct.this.finish();
					// After a successful unlock, a stored "sweitch_check" of "false" also removes
					// the saved lock.
					if (AccessSSOKeeper.red(WinUnlockGesturePasswordAct.this, "sweitch_check").equals(
							"false")) {
						MApplication.getInstance().getLockPatternUtils().clearLock();
					}

				} else {
					// Pattern输入错误
					mLockPatternView
							.setDisplayMode(LockPatternView.DisplayMode.Wrong);
					// Patterns shorter than four cells only get a toast and are not counted as
					// failures.
					if (pattern.size() >= 4) {
						mFailedPatternAttemptsSinceLastTimeout++;
						// Remaining tries are 5 minus the count; for example, the third counted
						// failure shows 2. At the fifth, retry is 0 and the 30-second toast is
						// added.
						int retry = 5 - mFailedPatternAttemptsSinceLastTimeout;
						if (retry >= 0) {
							if (retry == 0)
								showToast("您已5次输错密码，请30秒后再试");
							mHeadTextView.setText("密码错误，还可以再输入" + retry + "次");
							mHeadTextView.startAnimation(mShakeAnim);

						}
					} else {
						showToast("输入长度不够，请重试");
					}
					// At five or more counted failures, the lockout starts after 2 s instead of
					// the usual clear.
					if (mFailedPatternAttemptsSinceLastTimeout >= 5) {
						mHandler.postDelayed(attemptLockout, 2000);
					} else {
						mLockPatternView.postDelayed(
								mClearPatternRunnable, 2000);
					}
				}
			}

		}

		/**
		 * 锁定的时候的状态
		 */
		private void patternInProgress() {

		}

		@Override
		public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {

		}
	};

	/**
	 * 显示提示Toast
	 * 
	 * @param message
	 */
	private void showToast(CharSequence message) {
		// Reuses a single centred Toast and only changes its text after the first call.
		if (null == mToast) {
			mToast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
			mToast.setGravity(Gravity.CENTER, 0, 0);
		} else {
			mToast.setText(message);
		}

		mToast.show();
	}

	Runnable attemptLockout = new Runnable() {
		@Override
		public void run() {
			mLockPatternView.clearPattern();
			mLockPatternView.setEnabled(false);
			// With 30001 ms and 1000 ms ticks, the first tick sees about 30001 ms, and 30 - 1
			// shows 29. The count falls from there; when it reaches 0, the header returns to the
			// draw prompt in white.
			mCountdownTimer = new CountDownTimer(
					30001, 1000) {

				@Override
				public void onTick(long millisUntilFinished) {
					int secondsRemaining = (int) (millisUntilFinished / 1000) - 1;
					if (secondsRemaining > 0) {
						mHeadTextView.setText(secondsRemaining + " 秒后重试");
					} else {
						mHeadTextView.setText("请绘制手势密码");
						mHeadTextView.setTextColor(Color.WHITE);
					}
				}

				@Override
				public void onFinish() {
					// Re-enabling input and resetting the count gives five new counted tries.
					mLockPatternView.setEnabled(true);
					mFailedPatternAttemptsSinceLastTimeout = 0;
				}
			}.start();
		}
	};

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("WinUnlockGesturePasswordAct");
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gesturepassword_unlock);
		PushAgent.getInstance(this).onAppStart();
		IS_SHOW = true;
		// 初始化界面组件
		mLockPatternView = (LockPatternView) findViewById(R.id.gesturepwd_unlock_lockview);
		mLockPatternView.setOnPatternListener(mChooseNewLockPatternListener);
		mLockPatternView.setTactileFeedbackEnabled(true);
		mHeadTextView = (TextView) findViewById(R.id.gesturepwd_unlock_text);
		mShakeAnim = AnimationUtils.loadAnimation(this, R.anim.shake_x);
		findViewById(R.id.gesturepwd_unlock_forget).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						IS_OPEN_LOGIN = true;
						// The login is read at click time. A "qq" or "sinaweibo" type picks the
						// matching logout, and any other type logs out with uid and token; with no
						// type, only the lock is cleared. Offline, nothing is cleared and only a
						// toast is shown.
						LoginResponseModel login = (LoginResponseModel) DalriLorUtil
								.stringToObject(AccessSSOKeeper.red(
										WinUnlockGesturePasswordAct.this,
										"login_response"));
						if (MApplication.getInstance().isNetworkAvailable(
								WinUnlockGesturePasswordAct.this)) {
							if (login.getLoginType() != null) {
								if (login.getLoginType().equals("qq")) {
									StringUtilsTools.getinstance(
											WinUnlockGesturePasswordAct.this)
											.logout();
								} else if (login.getLoginType().equals(
										"sinaweibo")) {
									StringUtilsTools.getinstance(
											WinUnlockGesturePasswordAct.this)
											.logoutsina();
								} else {
									StringUtilsTools.getinstance(
											WinUnlockGesturePasswordAct.this)
											.Loginout(login.getUid(),
													login.getToken());
								}
							}
							MApplication.getInstance().getLockPatternUtils()
									.clearLock();

						} else {
							DalriLorUtil.toastMessage(
									WinUnlockGesturePasswordAct.this,
									"暂时没有可用的网络", "", "");
						}
					}
				});

		back = (ImageView) findViewById(R.id.back);
		// The back icon is shown only when UserMyHomeAct.ifback is already set.
		if (UserMyHomeAct.ifback) {
			back.setVisibility(View.VISIBLE);
		} else {
			back.setVisibility(View.GONE);
		}
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Leaving this way marks "sweitch_check" as "true" and sets ifback before
				// finishing.
				AccessSSOKeeper.write(WinUnlockGesturePasswordAct.this, "sweitch_check", "true");
				UserMyHomeAct.ifback = true;
				WinUnlockGesturePasswordAct.this.finish();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes only when a saved pattern exists and ifback is set; every other key, and
		// Back in any other case, returns true, so the event is consumed.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& MApplication.getInstance().getLockPatternUtils()
						.savedPatternExists() && UserMyHomeAct.ifback) // 监控/拦截/屏蔽返回键
		{
			AccessSSOKeeper.write(WinUnlockGesturePasswordAct.this, "sweitch_check", "true");
			UserMyHomeAct.ifback = true;
			finish();
			return false;
		}
		return true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("WinUnlockGesturePasswordAct");
		MobclickAgent.onResume(this);

		// A "true" check with no saved pattern clears the lock, opens WinCreateGesturePasswordAct,
		// resets ifback and finishes this screen.
		if (AccessSSOKeeper.red(this, "sweitch_check").equals("true")
				&& !MApplication.getInstance().getLockPatternUtils()
						.savedPatternExists()) {
			MApplication.getInstance().getLockPatternUtils().clearLock();
			Intent intentIntoMessage = new Intent(this,
					WinCreateGesturePasswordAct.class);
			startActivity(intentIntoMessage);
			UserMyHomeAct.ifback = false;
			this.finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		IS_SHOW = false;
		// Cancelling stops the lockout timer from updating views after the activity is destroyed.
		if (mCountdownTimer != null)
			mCountdownTimer.cancel();
	}
}
