// Stand-in for MPAndroidChart 2.2.x (com.github.mikephil.charting), obfuscated formatter e.h: writes a percentage.
package com.github.mikephil.charting.e;

import java.text.DecimalFormat;

public class h {
	private final DecimalFormat format = new DecimalFormat("0.0");

	/** value is already a percentage (0-100). */
	public String a(float value) {
		return format.format(value) + " %";
	}
}
