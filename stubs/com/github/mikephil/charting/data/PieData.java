// Stand-in for MPAndroidChart 2.2.x (com.github.mikephil.charting) PieData, obfuscated setters: slice labels, the
// data set and how the values are written on the slices.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import com.github.mikephil.charting.e.h;

import java.util.List;

public class PieData {
	private final List<String> xVals;
	private final PieDataSet dataSet;
	private h valueFormatter;
	private float valueTextSize = 9f;
	private int valueTextColor = Color.BLACK;

	public PieData(List<String> xVals, PieDataSet dataSet) {
		this.xVals = xVals;
		this.dataSet = dataSet;
	}

	public void setValueFormatter(h formatter) {
		valueFormatter = formatter;
	}

	/** setValueTextSize. */
	public void b(float size) {
		valueTextSize = size;
	}

	/** setValueTextColor. */
	public void d(int color) {
		valueTextColor = color;
	}

	public List<String> getXVals() {
		return xVals;
	}

	public PieDataSet getDataSet() {
		return dataSet;
	}

	public h getValueFormatter() {
		return valueFormatter;
	}

	public float getValueTextSize() {
		return valueTextSize;
	}

	public int getValueTextColor() {
		return valueTextColor;
	}
}
