// Stand-in for MPAndroidChart 2.2.x (com.github.mikephil.charting) ColorTemplate: the holo blue.
package com.github.mikephil.charting.utils;

import android.graphics.Color;

public class ColorTemplate {
	public static int getHoloBlue() {
		return Color.rgb(51, 181, 229);
	}
}
