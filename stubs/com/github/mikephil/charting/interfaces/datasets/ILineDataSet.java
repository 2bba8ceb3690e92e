// Stand-in for MPAndroidChart 2.2.x (com.github.mikephil.charting) ILineDataSet: what LineChart reads to draw a line.
package com.github.mikephil.charting.interfaces.datasets;

import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.data.Entry;

import java.util.List;

public interface ILineDataSet {
	List<Entry> getEntries();

	String getLabel();

	int getColor();

	float getLineWidth();

	boolean isDrawCirclesEnabled();

	float getCircleRadius();

	boolean isDrawCircleHoleEnabled();

	boolean isDrawValuesEnabled();

	float getValueTextSize();

	boolean isDrawFilledEnabled();

	int getFillColor();

	Drawable getFillDrawable();
}
