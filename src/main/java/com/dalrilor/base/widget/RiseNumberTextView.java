/*
 * Animates a TextView's text counting up from zero to a target number, showing two decimals while
 * it runs and the exact input string at the end. withNumber sets the target and starts at once, so
 * setDuration and setOnEnd must be called before it to affect that run. start ignores calls while
 * an animation is running, and the end listener fires on the animator's final frame.
 */
package com.dalrilor.base.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.dalrilor.base.utils.DecimalMathUtils;

import java.text.DecimalFormat;

/**
 * @desc 数据上涨动画
 */
public class RiseNumberTextView extends TextView implements RiseNumberBase{

	public interface EndListener{
		public void onEndFinish();
	}
	private static final int STOPPED = 0;
	private static final int RUNNING = 1;
	/**
	 * Only start and the final animation frame change this state; isRunning reads it so a second
	 * start cannot overlap a running animation.
	 */
	int mPlayingState=STOPPED;
	DecimalFormat decimalFormat=new DecimalFormat("##0.00");
	String accuracynum;
	private float number;
	private float fromNumber;

	private long duration=1000;
	EndListener mEndListener=null;
	public RiseNumberTextView(Context context) {
		super(context);
	}
	public RiseNumberTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public RiseNumberTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public boolean isRunning(){
		return (mPlayingState == RUNNING);
	}

	private void runFloat(){
		ValueAnimator animator=   ValueAnimator.ofFloat(new float[]{fromNumber,number});
		animator.setDuration(duration);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				// The animated float is formatted to two decimals, e.g. 3.5 shows as 3.50.
				setText(decimalFormat.format(Float.parseFloat(animation.getAnimatedValue().toString())));
				// On the final frame the state is reset before the listener runs, so the listener
				// may start a new animation; then the original input string replaces the formatted
				// value.
				if (animation.getAnimatedFraction() >= 1) {
					mPlayingState=STOPPED;
					if(mEndListener!=null){
						mEndListener.onEndFinish();
					}
					setText(accuracynum);
				}
			}
		});
		animator.start();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		decimalFormat=new DecimalFormat("##0.00");
	}

	@Override
	public void start() {
		if (!isRunning()) {
			mPlayingState=RUNNING;
			runFloat();
		}
	}

	@Override
	public RiseNumberTextView withNumber(String numberText) {

		// The animation target is the input rounded to two places, while accuracynum keeps the
		// exact text for the last frame.
		number=(float) DecimalMathUtils.roundToScale(numberText,2);
		accuracynum=numberText;
		fromNumber=0;
		start();
		return RiseNumberTextView.this;
	}

	@Override
	public RiseNumberTextView setDuration( long duration) {
		this.duration=duration;
		return RiseNumberTextView.this;
	}

	@Override
	public void setOnEnd(EndListener callback) {
		mEndListener=callback;
	}
}
