// Stand-in for MPAndroidChart 2.2.x (com.github.mikephil.charting) Easing: the easing curves the charts animate with.
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

public class Easing {
	/**
	 * The library's enum has many more curves.
	 */
	public enum EasingOption implements TimeInterpolator {
		EaseInOutQuad {
			@Override
			public float getInterpolation(float t) {
				return t < 0.5f ? 2f * t * t : 1f - (float) Math.pow(-2f * t + 2f, 2) / 2f;
			}
		},
		EaseInOutQuart {
			@Override
			public float getInterpolation(float t) {
				return t < 0.5f ? 8f * t * t * t * t : 1f - (float) Math.pow(-2f * t + 2f, 4) / 2f;
			}
		}
	}
}
