/*
 * Gesture setup in two rounds: LockPatternView reports each finished pattern to the listener,
 * which stores the first pattern, asks for it again, and on a match saves it through the
 * application's LockPatternUtils and records the time. Errors go through showWrong, which posts
 * mClearPatternRunnable; starting or clearing a pattern cancels that post. mFirstPattern is the
 * only state between rounds.
 */
package com.dalrilor.views.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrilor.base.utils.PreferenceStore;
import com.dalrilor.views.R;
import com.dalrilor.views.service.MyApplication;
import com.dalrilor.views.widget.LockPatternView;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * 手势密码 设置界面：绘制两次相同的手势后保存
 */
public class WinCreateGesturePasswordAct extends Activity {

	/** 手势至少连接的点数，与解锁界面一致 */
	private static final int MIN_CELLS = 4;

	LockPatternView mLockPatternView;

	TextView mHeadTextView;

	/** 第一次绘制的手势，为 null 时等待第一次绘制 */
	List<LockPatternView.Cell> mFirstPattern;

	/**
	 * Posted on the lock view by showWrong so a wrong pattern stays visible for a moment before it
	 * is wiped.
	 */
	Runnable mClearPatternRunnable = new Runnable() {
		public void run() {
			mLockPatternView.clearPattern();
		}
	};

	protected LockPatternView.OnPatternListener mChooseNewLockPatternListener = new LockPatternView.OnPatternListener() {

		@Override
		public void onPatternStart() {
			// Cancels a pending clear so a pattern the user starts within the two seconds is not
			// wiped mid-draw.
			mLockPatternView.removeCallbacks(mClearPatternRunnable);
		}

		@Override
		public void onPatternCleared() {
			mLockPatternView.removeCallbacks(mClearPatternRunnable);
		}

		@Override
		public void onPatternCellAdded(List<LockPatternView.Cell> pattern) {

		}

		@Override
		public void onPatternDetected(List<LockPatternView.Cell> pattern) {
			if (pattern == null) {
				return;
			}
			// With MIN_CELLS at 4, a three-dot pattern is rejected here and mFirstPattern is left
			// as it was, so a short try in the second round keeps the first pattern.
			if (pattern.size() < MIN_CELLS) {
				showWrong("至少连接" + MIN_CELLS + "个点，请重新绘制");
			} else if (mFirstPattern == null) {
				mFirstPattern = pattern;
				// The first pattern is kept by reference after the view is cleared; the comparison
				// below relies on it still holding the cells.
				mLockPatternView.clearPattern();
				mHeadTextView.setText("请再次绘制手势密码");
			} else if (mFirstPattern.equals(pattern)) {
				mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Correct);
				MyApplication.getInstance().getLockPatternUtils().saveLockPattern(pattern);
				// The time is stored as a decimal string of milliseconds since the epoch.
				PreferenceStore.putString(MyApplication.getInstance(),
						"last_gesture_time", System.currentTimeMillis() + "");
				showToast("手势密码设置成功");
				finish();
			} else {
				// A mismatch drops the first pattern, so the user starts again from round one.
				mFirstPattern = null;
				showWrong("与上次绘制不一致，请重新绘制");
			}
		}
	};

	/**
	 * 显示错误手势，2 秒后清除
	 */
	final void showWrong(String text) {
		mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
		mHeadTextView.setText(text);
		// The clear runs after 2000 ms on the view's thread unless onPatternStart or
		// onPatternCleared removes it first.
		mLockPatternView.postDelayed(mClearPatternRunnable, 2000);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gesturepassword_create);
		mLockPatternView = (LockPatternView) findViewById(R.id.gesturepwd_create_lockview);
		mLockPatternView.setOnPatternListener(mChooseNewLockPatternListener);
		// The listener is attached before the header view is looked up, which is safe because
		// callbacks only arrive after a touch.
		mLockPatternView.setTactileFeedbackEnabled(true);
		mHeadTextView = (TextView) findViewById(R.id.gesturepwd_create_text);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("WinCreateGesturePasswordAct");
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("WinCreateGesturePasswordAct");
		MobclickAgent.onPause(this);
	}

	final void showToast(CharSequence message) {
		Toast toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
}
