// Stand-in for MPAndroidChart 2.2.x (com.github.mikephil.charting) LineDataSet: the entries of
// one line and how LineChart draws it (sizes in dp).
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet implements ILineDataSet {
	private final List<Entry> entries;
	private final String label;
	private int color = Color.rgb(140, 234, 255);
	private float lineWidth = 1f;
	private boolean drawCircles = true;
	private float circleRadius = 4f;
	private boolean drawCircleHole = true;
	private boolean drawValues = true;
	private float valueTextSize = 9f;
	private boolean drawFilled;
	private int fillColor = Color.rgb(140, 234, 255);
	private Drawable fillDrawable;

	public LineDataSet(List<Entry> yVals, String label) {
		this.entries = yVals;
		this.label = label;
	}

	public void setColor(int color) {
		this.color = color;
	}

	public void setLineWidth(float width) {
		// Stores the width as given; MPAndroidChart limits it to 0.2-10 and turns it into pixels.
		lineWidth = width;
	}

	public void setCircleRadius(float radius) {
		circleRadius = radius;
	}

	public void setDrawCircleHole(boolean enabled) {
		drawCircleHole = enabled;
	}

	public void setValueTextSize(float size) {
		// Kept in dp here; the library converts it to pixels.
		valueTextSize = size;
	}

	public void setDrawFilled(boolean filled) {
		drawFilled = filled;
	}

	public void setDrawValues(boolean enabled) {
		drawValues = enabled;
	}

	public void setDrawCircles(boolean enabled) {
		drawCircles = enabled;
	}

	public void setFillColor(int color) {
		fillColor = color;
		fillDrawable = null;
	}

	public void setFillDrawable(Drawable drawable) {
		fillDrawable = drawable;
	}

	public List<Entry> getEntries() {
		return entries;
	}

	public String getLabel() {
		return label;
	}

	public int getColor() {
		return color;
	}

	public float getLineWidth() {
		return lineWidth;
	}

	public boolean isDrawCirclesEnabled() {
		return drawCircles;
	}

	public float getCircleRadius() {
		return circleRadius;
	}

	public boolean isDrawCircleHoleEnabled() {
		return drawCircleHole;
	}

	public boolean isDrawValuesEnabled() {
		return drawValues;
	}

	public float getValueTextSize() {
		return valueTextSize;
	}

	public boolean isDrawFilledEnabled() {
		return drawFilled;
	}

	public int getFillColor() {
		return fillColor;
	}

	public Drawable getFillDrawable() {
		return fillDrawable;
	}
}
