// Stand-in for MPAndroidChart 2.2.x (com.github.mikephil.charting) LineDataSet, obfuscated setters: the entries of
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

	/** setColor. */
	public void g(int color) {
		this.color = color;
	}

	/** setLineWidth. */
	public void f(float width) {
		lineWidth = width;
	}

	/** setCircleRadius. */
	public void b(float radius) {
		circleRadius = radius;
	}

	/** setDrawCircleHole. */
	public void g(boolean enabled) {
		drawCircleHole = enabled;
	}

	/** setValueTextSize. */
	public void c(float size) {
		valueTextSize = size;
	}

	/** setDrawFilled. */
	public void h(boolean filled) {
		drawFilled = filled;
	}

	/** setDrawValues. */
	public void d(boolean enabled) {
		drawValues = enabled;
	}

	/** setDrawCircles. */
	public void b(boolean enabled) {
		drawCircles = enabled;
	}

	/** setFillColor. */
	public void l(int color) {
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
