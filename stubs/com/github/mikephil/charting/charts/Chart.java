// Stand-in for MPAndroidChart 2.2.x (com.github.mikephil.charting) Chart: the View base of LineChart and PieChart.
// Draws the legend and description around what the subclass draws, animates a 0..1 phase, and on touch highlights
// the value under the finger and tells the OnChartValueSelectedListener.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.ArrayList;
import java.util.List;

public abstract class Chart extends View {
	/**
	 * Empty by default here, while MPAndroidChart shows "Description" until setDescription is
	 * called.
	 */
	private String description = "";
	private String noDataTextDescription;
	private boolean touchEnabled = true;
	private final Legend legend = new Legend();
	private OnChartValueSelectedListener selectionListener;
	/** The highlighted value, or null. */
	protected Highlight highlight;
	/** Animation progress, 0 to 1: LineChart reveals points with it, PieChart grows the slices. */
	protected float phase = 1f;

	public Chart(Context context) {
		super(context);
	}

	public Chart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Chart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setDescription(String desc) {
		description = desc;
	}

	/** The text shown while there is no data. */
	public void setNoDataTextDescription(String text) {
		noDataTextDescription = text;
	}

	public void setTouchEnabled(boolean enabled) {
		touchEnabled = enabled;
	}

	public Legend getLegend() {
		return legend;
	}

	public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
		selectionListener = l;
	}

	/** Highlights the first of highs; null or empty clears the highlight. */
	public void highlightValues(Highlight[] highs) {
		// Only the first is kept here; MPAndroidChart highlights every value in the array.
		highlight = highs == null || highs.length == 0 ? null : highs[0];
		invalidate();
	}

	protected abstract boolean hasData();

	/** Adds one colour and label per legend entry. */
	protected abstract void legendEntries(List<Integer> colors, List<String> labels);

	/** Draws the data into area (view coordinates, legend and padding already taken off). */
	protected abstract void drawChart(Canvas canvas, RectF area);

	/** The value at a point of the last drawing, or null. */
	protected abstract Highlight getHighlightByTouchPoint(float x, float y);

	protected abstract Entry getEntryForHighlight(Highlight h);

	protected float dp(float value) {
		return value * getResources().getDisplayMetrics().density;
	}

	/** Runs phase from 0 to 1 over durationMillis with the easing curve. */
	protected void animatePhase(int durationMillis, Easing.EasingOption easing) {
		ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
		animator.setDuration(durationMillis);
		animator.setInterpolator(easing);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				phase = (Float) animation.getAnimatedValue();
				invalidate();
			}
		});
		phase = 0f;
		animator.start();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
		text.setColor(Color.DKGRAY);
		text.setTextSize(dp(10f));
		if (!hasData()) {
			// Only this text is drawn here, and nothing at all when it is null; MPAndroidChart
			// also draws its own no-data text above it.
			if (noDataTextDescription != null) {
				text.setTextAlign(Paint.Align.CENTER);
				canvas.drawText(noDataTextDescription, getWidth() / 2f, getHeight() / 2f, text);
			}
			return;
		}
		RectF area = new RectF(getPaddingLeft() + dp(5f), getPaddingTop() + dp(5f),
				getWidth() - getPaddingRight() - dp(5f), getHeight() - getPaddingBottom() - dp(5f));
		List<Integer> colors = new ArrayList<Integer>();
		List<String> labels = new ArrayList<String>();
		legendEntries(colors, labels);
		float legendHeight = legend.draw(canvas, area.left, area.right, area.bottom, getResources().getDisplayMetrics().density,
				colors, labels);
		if (legendHeight > 0f) {
			area.bottom -= legendHeight + dp(5f);
		}
		drawChart(canvas, area);
		if (description != null && description.length() > 0) {
			text.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText(description, area.right, area.bottom - text.descent(), text);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!touchEnabled || !hasData()) {
			return super.onTouchEvent(event);
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				highlight = getHighlightByTouchPoint(event.getX(), event.getY());
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
				highlight = getHighlightByTouchPoint(event.getX(), event.getY());
				invalidate();
				if (selectionListener != null) {
					Entry e = highlight == null ? null : getEntryForHighlight(highlight);
					if (e == null) {
						selectionListener.onNothingSelected();
					} else {
						selectionListener.onValueSelected(e, highlight.getDataSetIndex(), highlight);
					}
				}
				break;
			default:
				break;
		}
		return true;
	}
}
