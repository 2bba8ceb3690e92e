/* Stand-in for NineOldAndroids' ValueAnimator under its obfuscated names (af): wraps android.animation.ValueAnimator.
 * b(float...) = ofFloat, d = setDuration, a(b) = addUpdateListener, u = getAnimatedValue, A = getAnimatedFraction,
 * a() = start; interface b = AnimatorUpdateListener. */
package com.b.a;

import android.animation.ValueAnimator;

public class af {

	public interface b {
		void onAnimationUpdate(af animation);
	}

	private final ValueAnimator animator;

	private af(ValueAnimator animator) {
		this.animator = animator;
	}

	public static af b(float... values) {
		return new af(ValueAnimator.ofFloat(values));
	}

	public af d(long duration) {
		animator.setDuration(duration);
		return this;
	}

	public void a(final b listener) {
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				listener.onAnimationUpdate(af.this);
			}
		});
	}

	public Object u() {
		return animator.getAnimatedValue();
	}

	public float A() {
		return animator.getAnimatedFraction();
	}

	public void a() {
		animator.start();
	}
}
