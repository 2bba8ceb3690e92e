// Stand-in for MPAndroidChart 2.2.x (com.github.mikephil.charting) ChartTouchListener: only its ChartGesture enum is used.
package com.github.mikephil.charting.listener;

public abstract class ChartTouchListener {
	/**
	 * The library has more gestures.
	 */
	public enum ChartGesture {
		NONE, DRAG, SINGLE_TAP
	}
}
