// Stand-in for MPAndroidChart 2.2.x (com.github.mikephil.charting) AxisBase, obfuscated setters: grid lines (optionally
// dashed), axis line and grid colour.
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.DashPathEffect;

public abstract class AxisBase extends ComponentBase {
	private boolean drawGridLines = true;
	private DashPathEffect gridDash;
	private boolean drawAxisLine = true;
	private int gridColor = Color.LTGRAY;

	/** setDrawGridLines. */
	public void a(boolean enabled) {
		drawGridLines = enabled;
	}

	/** enableGridDashedLine(lineLength, spaceLength, phase). */
	public void a(float lineLength, float spaceLength, float phase) {
		gridDash = new DashPathEffect(new float[] { lineLength, spaceLength }, phase);
	}

	/** setDrawAxisLine. */
	public void b(boolean enabled) {
		drawAxisLine = enabled;
	}

	/** setGridColor. */
	public void c(int color) {
		gridColor = color;
	}

	public boolean isDrawGridLinesEnabled() {
		return drawGridLines;
	}

	public DashPathEffect getGridDashPathEffect() {
		return gridDash;
	}

	public boolean isDrawAxisLineEnabled() {
		return drawAxisLine;
	}

	public int getGridColor() {
		return gridColor;
	}
}
