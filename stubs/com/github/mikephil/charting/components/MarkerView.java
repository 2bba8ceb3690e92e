// Stand-in for MPAndroidChart 2.2.x (com.github.mikephil.charting) MarkerView: a layout drawn by LineChart at the
// touched value. Subclasses fill it in refreshContent and may move it with the offsets.
package com.github.mikephil.charting.components;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * Not abstract in this stub, and refreshContent and both offsets have bodies; in MPAndroidChart
 * 2.2.x those three methods are abstract.
 */
public class MarkerView extends RelativeLayout {
	public MarkerView(Context context, int layoutResource) {
		super(context);
		LayoutInflater.from(context).inflate(layoutResource, this);
	}

	/** Called with the selected entry before each draw. */
	public void refreshContent(Entry e, Highlight highlight) {
	}

	/** Horizontal offset from the value's position; default centres the marker. */
	public int getXOffset(float xpos) {
		return -(getWidth() / 2);
	}

	/** Vertical offset from the value's position; default puts the marker above it. */
	public int getYOffset(float ypos) {
		return -getHeight();
	}

	/** Measures and lays out the marker, then draws it at the value's position plus the offsets. */
	public void draw(Canvas canvas, float posx, float posy) {
		measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
		float x = posx + getXOffset(posx), y = posy + getYOffset(posy);
		canvas.save();
		canvas.translate(x, y);
		draw(canvas);
		canvas.restore();
	}
}
