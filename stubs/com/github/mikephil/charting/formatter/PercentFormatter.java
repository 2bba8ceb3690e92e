// Stand-in for MPAndroidChart 2.2.x (com.github.mikephil.charting) PercentFormatter: writes a percentage.
package com.github.mikephil.charting.formatter;

import java.text.DecimalFormat;

public class PercentFormatter {
	/**
	 * No thousands grouping, unlike the library's pattern.
	 */
	private final DecimalFormat format = new DecimalFormat("0.0");

	/** value is already a percentage (0-100). */
	public String getFormattedValue(float value) {
		return format.format(value) + " %";
	}
}
