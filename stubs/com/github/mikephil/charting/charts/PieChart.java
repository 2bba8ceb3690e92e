// Stand-in for MPAndroidChart 2.2.x (com.github.mikephil.charting) PieChart: a View that draws one slice per entry (the touched or highlighted one
// moved out), the values on the slices and an optional hole. It does not rotate by touch.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

/**
 * Holds its settings in fields and draws from them on each drawChart call. That call records the
 * pie's circle, which getHighlightByTouchPoint reads to map a touch to a slice. Each slice sweeps
 * its share of the summed absolute values times 360 degrees, scaled by the animation phase,
 * starting at rotationAngle. For example, values 1 and 3 at phase 1 give sweeps of 90 and 270
 * degrees. A touch on the hole, outside the circle, or before the first draw selects nothing.
 */
public class PieChart extends Chart {
	private PieData data;
	private boolean usePercentValues;
	private boolean drawHole = true;
	private boolean drawSliceText = true;
	private float holeRadius = 50f;
	private float transparentCircleRadius = 55f;
	private int transparentCircleColor = Color.WHITE;
	private float rotationAngle = 270f;
	/** The circle of the last drawing, for touches. */
	private final RectF circle = new RectF();

	public PieChart(Context context) {
		super(context);
	}

	public PieChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PieChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** Values are shown as percentages of the total. */
	public void setUsePercentValues(boolean enabled) {
		usePercentValues = enabled;
	}

	public void setTransparentCircleColor(int color) {
		transparentCircleColor = color;
	}

	/** Hole radius in percent of the pie radius. */
	public void setHoleRadius(float percent) {
		holeRadius = percent;
	}

	/** Transparent circle radius in percent of the pie radius. */
	public void setTransparentCircleRadius(float percent) {
		transparentCircleRadius = percent;
	}

	/** No effect: no centre text is ever set. */
	public void setDrawCenterText(boolean enabled) {
	}

	/** Where the first slice starts, in degrees clockwise from 3 o'clock. */
	public void setRotationAngle(float angle) {
		rotationAngle = angle;
	}

	/** No effect: this chart does not rotate by touch. */
	public void setRotationEnabled(boolean enabled) {
	}

	public void setDrawHoleEnabled(boolean enabled) {
		drawHole = enabled;
	}

	public void setData(PieData data) {
		this.data = data;
		highlight = null;
	}

	public PieData getData() {
		return data;
	}

	/** Writes the x label of each slice under its value. */
	public void setDrawSliceText(boolean enabled) {
		drawSliceText = enabled;
	}

	public boolean isDrawSliceTextEnabled() {
		return drawSliceText;
	}

	/** Grows the slices round the circle. */
	public void animateY(int durationMillis, Easing.EasingOption easing) {
		animatePhase(durationMillis, easing);
	}

	@Override
	protected boolean hasData() {
		return data != null && data.getDataSet() != null && data.getDataSet().getEntries() != null
				&& !data.getDataSet().getEntries().isEmpty();
	}

	@Override
	protected void legendEntries(List<Integer> colors, List<String> labels) {
		List<Entry> entries = data.getDataSet().getEntries();
		for (int i = 0; i < entries.size(); i++) {
			colors.add(data.getDataSet().getColor(i));
			labels.add(xLabel(entries.get(i)));
		}
	}

	@Override
	protected void drawChart(Canvas canvas, RectF area) {
		PieDataSet set = data.getDataSet();
		List<Entry> entries = set.getEntries();
		float shift = dp(set.getSelectionShift());
		float radius = Math.min(area.width(), area.height()) / 2f - shift;
		if (radius <= 0f) {
			circle.setEmpty();
			return;
		}
		circle.set(area.centerX() - radius, area.centerY() - radius, area.centerX() + radius, area.centerY() + radius);
		float total = total();
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		float angle = rotationAngle;
		for (int i = 0; i < entries.size(); i++) {
			Entry e = entries.get(i);
			float sweep = sweep(e, total) * phase;
			RectF box = new RectF(circle);
			if (highlight != null && highlight.getXIndex() == e.getXIndex()) {
				double middle = Math.toRadians(angle + sweep / 2f);
				box.offset((float) Math.cos(middle) * shift, (float) Math.sin(middle) * shift);
			}
			paint.setColor(set.getColor(i));
			float space = Math.min(set.getSliceSpace(), sweep);
			canvas.drawArc(box, angle + space / 2f, sweep - space, true, paint);
			angle += sweep;
		}
		if (drawHole) {
			paint.setColor(transparentCircleColor);
			paint.setAlpha(105);
			canvas.drawCircle(circle.centerX(), circle.centerY(), radius * transparentCircleRadius / 100f, paint);
			paint.setColor(Color.WHITE);
			canvas.drawCircle(circle.centerX(), circle.centerY(), radius * holeRadius / 100f, paint);
		}
		Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
		text.setColor(data.getValueTextColor());
		text.setTextSize(dp(data.getValueTextSize()));
		text.setTextAlign(Paint.Align.CENTER);
		float textRadius = drawHole ? radius * (1f + holeRadius / 100f) / 2f : radius * 0.7f;
		angle = rotationAngle;
		for (Entry e : entries) {
			float sweep = sweep(e, total) * phase;
			double middle = Math.toRadians(angle + sweep / 2f);
			float x = circle.centerX() + (float) Math.cos(middle) * textRadius;
			float y = circle.centerY() + (float) Math.sin(middle) * textRadius;
			float value = usePercentValues ? (total == 0f ? 0f : Math.abs(e.getVal()) / total * 100f) : e.getVal();
			String label = data.getValueFormatter() != null ? data.getValueFormatter().getFormattedValue(value) : String.valueOf(value);
			canvas.drawText(label, x, y, text);
			if (drawSliceText) {
				canvas.drawText(xLabel(e), x, y + text.getFontSpacing(), text);
			}
			angle += sweep;
		}
	}

	@Override
	protected Highlight getHighlightByTouchPoint(float x, float y) {
		if (circle.isEmpty()) {
			return null;
		}
		float radius = circle.width() / 2f;
		double distance = Math.hypot(x - circle.centerX(), y - circle.centerY());
		if (distance > radius || (drawHole && distance < radius * holeRadius / 100f)) {
			return null;
		}
		float angle = (float) Math.toDegrees(Math.atan2(y - circle.centerY(), x - circle.centerX())) - rotationAngle;
		angle = ((angle % 360f) + 360f) % 360f;
		float total = total();
		float start = 0f;
		for (Entry e : data.getDataSet().getEntries()) {
			start += sweep(e, total) * phase;
			if (angle < start) {
				return new Highlight(e.getXIndex(), 0);
			}
		}
		return null;
	}

	@Override
	protected Entry getEntryForHighlight(Highlight h) {
		for (Entry e : data.getDataSet().getEntries()) {
			if (e.getXIndex() == h.getXIndex()) {
				return e;
			}
		}
		return null;
	}

	private float total() {
		float total = 0f;
		for (Entry e : data.getDataSet().getEntries()) {
			total += Math.abs(e.getVal());
		}
		return total;
	}

	private static float sweep(Entry e, float total) {
		return total == 0f ? 0f : Math.abs(e.getVal()) / total * 360f;
	}

	private String xLabel(Entry e) {
		List<String> xVals = data.getXVals();
		return xVals != null && e.getXIndex() >= 0 && e.getXIndex() < xVals.size() ? xVals.get(e.getXIndex()) : "";
	}
}
