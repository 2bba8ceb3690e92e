// Stand-in for MPAndroidChart 2.2.x (com.github.mikephil.charting) AxisBase: grid lines (optionally
// dashed), axis line and grid colour.
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.DashPathEffect;

/**
 * Only stores the grid and axis-line settings; the getters hand them back unchanged.
 */
public abstract class AxisBase extends ComponentBase {
	private boolean drawGridLines = true;
	private DashPathEffect gridDash;
	private boolean drawAxisLine = true;
	private int gridColor = Color.LTGRAY;

	public void setDrawGridLines(boolean enabled) {
		drawGridLines = enabled;
	}

	public void enableGridDashedLine(float lineLength, float spaceLength, float phase) {
		gridDash = new DashPathEffect(new float[] { lineLength, spaceLength }, phase);
	}

	public void setDrawAxisLine(boolean enabled) {
		drawAxisLine = enabled;
	}

	public void setGridColor(int color) {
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
