/*
 * Unlock screen that checks a drawn gesture against the app's lock manager. A correct pattern
 * stores the current time under "last_gesture_time", finishes the screen, and clears the lock when
 * "sweitch_check" reads "false". Wrong patterns of four or more cells count toward five tries; the
 * fifth starts, after 2 seconds, a 30-second countdown with the pattern view disabled. The static
 * IS_SHOW and UserMyHomeAct.ifback flags are shared with other screens: ifback decides whether the
 * back arrow and back key may close this screen. onResume sends the user to the create screen when
 * the switch is "true" but no pattern is saved.
 */
package com.dalrilor.views.activity;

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

import com.dalrilor.base.login.AppInitializer;
import com.dalrilor.base.model.gson.LoginModel;
import com.dalrilor.base.utils.PreferenceStore;
import com.dalrilor.views.R;
import com.dalrilor.views.service.MyApplication;
import com.dalrilor.views.utils.StringUtilsTools;
import com.dalrilor.views.widget.LockPatternView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.List;

/**
 * 手势密码 解锁界面
 */
public class WinUnlockGesturePasswordAct extends Activity {

	private Toast mToast;

	/**
	 * Set true in onCreate and false in onDestroy, so other code can tell whether this screen
	 * currently exists.
	 */
	public static boolean IS_SHOW = false;

	private ImageView back;

	public static boolean IS_OPEN_LOGIN = false;

	LockPatternView mLockPatternView;

	Animation mShakeAnim;

	/**
	 * Counts only wrong patterns of at least four cells; it goes back to zero only when the
	 * lockout countdown finishes.
	 */
	int mFailedPatternAttemptsSinceLastTimeout = 0;

	/**
	 * Kept so onDestroy can cancel a countdown that is still running.
	 */
	CountDownTimer mCountdownTimer = null;

	Handler mHandler = new Handler();

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("WinUnlockGesturePasswordAct");
		MobclickAgent.onPause(this);
	}

	TextView mHeadTextView;
	/**
	 * Posted 2 seconds after a wrong attempt and removed when a new drawing starts or the pattern
	 * is cleared, so a pending clear cannot erase a fresh drawing.
	 */
	Runnable mClearPatternRunnable = new Runnable() {
		public void run() {
			mLockPatternView.clearPattern();
		}
	};
	protected LockPatternView.OnPatternListener mChooseNewLockPatternListener = new LockPatternView.OnPatternListener() {

		@Override
		public void onPatternStart() {

			mLockPatternView.removeCallbacks(mClearPatternRunnable);
			patternInProgress();

		}

		@Override
		public void onPatternCleared() {
			mLockPatternView.removeCallbacks(mClearPatternRunnable);
		}

		@Override
		public void onPatternDetected(List<LockPatternView.Cell> pattern) {
			if (pattern == null) {

				return;
			}

			if (MyApplication.getInstance().getLockManager()
					.checkPattern(pattern)) {
				{
					mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Correct);
					// The unlock time is stored as a millisecond string.
					long last_time = System.currentTimeMillis();
					PreferenceStore.putString(MyApplication.getInstance(),
							"last_gesture_time", last_time + "");
					UserMyHomeAct.ifback = false;
					showToast("解锁成功");
					WinUnlockGesturePasswordAct.this.finish();
					// The lock is cleared only after finishing, and only when the stored switch
					// value is "false".
					if(PreferenceStore.getString(WinUnlockGesturePasswordAct.this, "sweitch_check").equals("false")){
						MyApplication.getInstance().getLockManager().clearLock();
					}
					
				} 

			} else {
				mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
				// Patterns shorter than four cells only show a length warning and do not use up a
				// try.
				if (pattern.size() >= 4) {
					mFailedPatternAttemptsSinceLastTimeout++;
					// Example: after the third counted failure retry is 5 - 3 = 2; on the fifth it
					// is 0, which also shows the 30-second toast. A negative retry leaves the
					// header text unchanged.
					int retry = 5
							- mFailedPatternAttemptsSinceLastTimeout;
					if (retry >= 0) {
						if (retry == 0)
						{showToast("您已5次输错密码，请30秒后再试");}

						mHeadTextView.setText("密码错误，还可以再输入" + retry + "次");
						mHeadTextView.startAnimation(mShakeAnim);

					}
				} else {
					showToast("输入长度不够，请重试");
				}

				// At five failures the wrong pattern stays on screen until the lockout runs 2
				// seconds later, instead of being cleared.
				if (mFailedPatternAttemptsSinceLastTimeout >= 5) {
					mHandler.postDelayed(attemptLockout, 2000);
				} else {
					mLockPatternView.postDelayed(mClearPatternRunnable, 2000);
				}
			}
		}

		@Override
		public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {

		}

		private void patternInProgress() {

		}
	};
	Runnable attemptLockout = new Runnable() {

		@Override
		public void run() {
			mLockPatternView.clearPattern();

			mLockPatternView.setEnabled(false);

			// Tick math: the first tick sees about 30001 ms, giving 30 - 1 = 29 seconds. At 1500
			// ms it gives 1 - 1 = 0, which restores the prompt in white.
			mCountdownTimer = new CountDownTimer(
					30001L, 1000) {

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
					mLockPatternView.setEnabled(true);
					// Resetting here gives the user a full five tries again after the lockout.
					mFailedPatternAttemptsSinceLastTimeout = 0;
				}
			}.start();
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// The back key closes the screen only when a pattern is saved and ifback is set. It
			// then marks the switch "true" and returns false; otherwise the key is consumed.
			if (MyApplication.getInstance().getLockManager()
					.savedPatternExists() && UserMyHomeAct.ifback) {
				PreferenceStore.putString(WinUnlockGesturePasswordAct.this, "sweitch_check", "true");
				UserMyHomeAct.ifback = true;
				WinUnlockGesturePasswordAct.this.finish();
				return false;
			} else {
				return true;
			}
		}
		// Every other key is reported as handled as well.
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gesturepassword_unlock);
		PushAgent.getInstance(this).onAppStart();
		WinUnlockGesturePasswordAct.IS_SHOW = true;
		mLockPatternView = (LockPatternView) this
				.findViewById(R.id.gesturepwd_unlock_lockview);
		mLockPatternView
				.setOnPatternListener(mChooseNewLockPatternListener);
		mLockPatternView.setTactileFeedbackEnabled(true);

		mHeadTextView = (TextView) findViewById(R.id.gesturepwd_unlock_text);

		mShakeAnim = AnimationUtils.loadAnimation(this, R.anim.shake_x);
		// Forgot-pattern link. With no usable login type it logs out through the session and
		// finishes. Otherwise it picks the logout for "qq", "sinaweibo", or uid and token. Both
		// paths then drop ifback and clear the lock.
		findViewById(R.id.gesturepwd_unlock_forget).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				LoginModel model = AppInitializer.getInstance()
						.getLoginSession().getLoginModel();
				try {

					if (model == null || model.getData() == null || model.getData().getLoginType() == null) {
						AppInitializer.getInstance().getLoginSession()
								.logout(WinUnlockGesturePasswordAct.this, null);
						WinUnlockGesturePasswordAct.this.finish();
					}
				} catch (Exception e) {
				}

				if (model != null && model.getData() != null
						&& model.getData().getLoginType() != null) {
					if (model.getData().getLoginType().equals("qq")) {
						StringUtilsTools.getInstance(
								WinUnlockGesturePasswordAct.this).logout();
					} else if (model.getData().getLoginType()
							.equals("sinaweibo")) {
						StringUtilsTools.getInstance(
								WinUnlockGesturePasswordAct.this).logoutsina();
					}else{
						StringUtilsTools.getInstance(
                                WinUnlockGesturePasswordAct.this).Loginout(model.getData()
                                        .getUid(), model.getData().getToken());
					}
					
				}

				UserMyHomeAct.ifback = false;
				MyApplication.getInstance().getLockManager().clearLock();

			}
		});
		back = (ImageView) findViewById(R.id.back);
		// The back arrow is shown only if ifback was already true when the screen was created.
		if (UserMyHomeAct.ifback) {
			back.setVisibility(View.VISIBLE);
		} else {
			back.setVisibility(View.GONE);
		}

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Matches the back-key path but skips the saved-pattern check.
				PreferenceStore.putString(WinUnlockGesturePasswordAct.this, "sweitch_check", "true");
				UserMyHomeAct.ifback = true;
				WinUnlockGesturePasswordAct.this.finish();

			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("WinUnlockGesturePasswordAct");
		MobclickAgent.onResume(this);
		// With the switch "true" but no saved pattern, the lock is reset and the create-pattern
		// screen replaces this one.
		if(PreferenceStore.getString(WinUnlockGesturePasswordAct.this, "sweitch_check").equals("true")){
			if (!MyApplication.getInstance().getLockManager().savedPatternExists()) {
				MyApplication.getInstance().getLockManager().clearLock();
				Intent intent = new Intent(WinUnlockGesturePasswordAct.this,
						WinCreateGesturePasswordAct.class);
				startActivity(intent);
				UserMyHomeAct.ifback = false;
				WinUnlockGesturePasswordAct.this.finish();
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		WinUnlockGesturePasswordAct.IS_SHOW = false;
		// Cancelling stops ticks from updating views after the screen is gone.
		if (mCountdownTimer != null) {
			mCountdownTimer.cancel();
		}
	}

	final void showToast(CharSequence message) {
		// One Toast is reused, so a new message replaces the text on screen instead of queueing
		// another toast.
		if (null == mToast) {
			mToast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
			mToast.setGravity(Gravity.CENTER, 0, 0);
		} else {
			mToast.setText(message);
		}
		mToast.show();
	}

}
