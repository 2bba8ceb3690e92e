// Stand-in for MPAndroidChart 2.2.x (com.github.mikephil.charting) LineChart: a View that draws each data set as a line (optionally filled, with circles and values) over the y axis
// grid and the x labels, and the MarkerView at the touched value. It neither scrolls nor zooms.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineChart extends Chart {
	private static final int Y_LABELS = 6;

	private final XAxis xAxis = new XAxis();
	private final YAxis axisLeft = new YAxis();
	private final YAxis axisRight = new YAxis();
	private LineData data;
	private MarkerView marker;
	private boolean drawGridBackground = true;
	/** Mapping of the last drawing, for touches. */
	private final RectF content = new RectF();
	private float yMin, yMax;

	public LineChart(Context context) {
		super(context);
	}

	public LineChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LineChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setDrawGridBackground(boolean enabled) {
		drawGridBackground = enabled;
	}

	/** No effect: this chart does not drag. */
	public void setDragEnabled(boolean enabled) {
	}

	/** No effect: this chart does not zoom. */
	public void setScaleEnabled(boolean enabled) {
	}

	/** No effect: this chart does not zoom. */
	public void setPinchZoom(boolean enabled) {
	}

	public void setMarkerView(MarkerView v) {
		marker = v;
	}

	public XAxis getXAxis() {
		return xAxis;
	}

	public YAxis getAxisLeft() {
		return axisLeft;
	}

	public YAxis getAxisRight() {
		return axisRight;
	}

	public LineData getData() {
		return data;
	}

	public void setData(LineData data) {
		this.data = data;
		highlight = null;
	}

	/** Reveals the points from left to right. */
	public void animateX(int durationMillis, Easing.EasingOption easing) {
		animatePhase(durationMillis, easing);
	}

	@Override
	protected boolean hasData() {
		if (data == null || data.getDataSets() == null) {
			return false;
		}
		for (ILineDataSet set : data.getDataSets()) {
			if (set.getEntries() != null && !set.getEntries().isEmpty()) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected void legendEntries(List<Integer> colors, List<String> labels) {
		for (ILineDataSet set : data.getDataSets()) {
			colors.add(set.getColor());
			labels.add(set.getLabel());
		}
	}

	@Override
	protected void drawChart(Canvas canvas, RectF area) {
		Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
		text.setColor(Color.DKGRAY);
		text.setTextSize(dp(10f));
		// value range with 10% room above and below
		float min = Float.MAX_VALUE, max = -Float.MAX_VALUE;
		for (ILineDataSet set : data.getDataSets()) {
			for (Entry e : set.getEntries()) {
				min = Math.min(min, e.getVal());
				max = Math.max(max, e.getVal());
			}
		}
		if (min == max) {
			min -= 1f;
			max += 1f;
		}
		float room = (max - min) * 0.1f;
		yMin = min - room;
		yMax = max + room;
		// y labels and x labels take their room from the area
		String[] yLabels = new String[Y_LABELS];
		// The labels here are six evenly split values, whereas MPAndroidChart rounds the step to a
		// round number and puts the labels on its multiples.
		float step = (yMax - yMin) / (Y_LABELS - 1);
		int digits = step >= 10f ? 0 : (int) Math.ceil(-Math.log10(step)) + 1;
		float labelWidth = 0f;
		for (int i = 0; i < Y_LABELS; i++) {
			yLabels[i] = String.format("%." + digits + "f", yMin + i * step);
			labelWidth = Math.max(labelWidth, text.measureText(yLabels[i]) + dp(4f));
		}
		if (axisLeft.isEnabled()) {
			area.left += labelWidth;
		}
		if (axisRight.isEnabled()) {
			area.right -= labelWidth;
		}
		if (xAxis.isEnabled()) {
			if (xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) {
				area.bottom -= text.getFontSpacing();
			} else {
				area.top += text.getFontSpacing();
			}
		}
		content.set(area);
		if (drawGridBackground) {
			Paint background = new Paint();
			background.setColor(Color.rgb(240, 240, 240));
			canvas.drawRect(area, background);
		}
		drawYAxis(canvas, axisLeft, yLabels, text, area.left, area.left - dp(2f), Paint.Align.RIGHT);
		drawYAxis(canvas, axisRight, yLabels, text, area.right, area.right + dp(2f), Paint.Align.LEFT);
		drawXAxis(canvas, text);
		for (ILineDataSet set : data.getDataSets()) {
			drawDataSet(canvas, set);
		}
		drawHighlight(canvas);
	}

	private void drawYAxis(Canvas canvas, YAxis axis, String[] labels, Paint text, float axisX, float labelX, Paint.Align align) {
		if (!axis.isEnabled()) {
			return;
		}
		Paint grid = gridPaint(axis);
		text.setTextAlign(align);
		for (int i = 0; i < labels.length; i++) {
			float y = yPixel(yMin + i * (yMax - yMin) / (labels.length - 1));
			canvas.drawText(labels[i], labelX, y - (text.ascent() + text.descent()) / 2f, text);
			if (axis.isDrawGridLinesEnabled()) {
				Path line = new Path();
				line.moveTo(content.left, y);
				line.lineTo(content.right, y);
				canvas.drawPath(line, grid);
			}
		}
		if (axis.isDrawAxisLineEnabled()) {
			canvas.drawLine(axisX, content.top, axisX, content.bottom, axisLinePaint());
		}
	}

	private void drawXAxis(Canvas canvas, Paint text) {
		List<String> xVals = data.getXVals();
		if (!xAxis.isEnabled() || xVals == null || xVals.isEmpty()) {
			return;
		}
		boolean bottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
		float widest = 0f;
		for (String label : xVals) {
			widest = Math.max(widest, text.measureText(label == null ? "" : label) + dp(4f));
		}
		int every = Math.max(1, (int) Math.ceil(widest * xVals.size() / Math.max(1f, content.width())));
		text.setTextAlign(Paint.Align.CENTER);
		Paint grid = gridPaint(xAxis);
		for (int i = 0; i < xVals.size(); i += every) {
			float x = xPixel(i);
			float y = bottom ? content.bottom - text.ascent() : content.top - text.descent();
			canvas.drawText(xVals.get(i) == null ? "" : xVals.get(i), x, y, text);
			if (xAxis.isDrawGridLinesEnabled()) {
				Path line = new Path();
				line.moveTo(x, content.top);
				line.lineTo(x, content.bottom);
				canvas.drawPath(line, grid);
			}
		}
		if (xAxis.isDrawAxisLineEnabled()) {
			float y = bottom ? content.bottom : content.top;
			canvas.drawLine(content.left, y, content.right, y, axisLinePaint());
		}
	}

	private void drawDataSet(Canvas canvas, ILineDataSet set) {
		List<Entry> entries = set.getEntries();
		int visible = (int) Math.ceil(entries.size() * phase);
		if (visible == 0) {
			return;
		}
		Path line = new Path();
		for (int i = 0; i < visible; i++) {
			Entry e = entries.get(i);
			if (i == 0) {
				line.moveTo(xPixel(e.getXIndex()), yPixel(e.getVal()));
			} else {
				line.lineTo(xPixel(e.getXIndex()), yPixel(e.getVal()));
			}
		}
		if (set.isDrawFilledEnabled() && visible > 1) {
			Path fill = new Path(line);
			fill.lineTo(xPixel(entries.get(visible - 1).getXIndex()), content.bottom);
			fill.lineTo(xPixel(entries.get(0).getXIndex()), content.bottom);
			fill.close();
			Drawable drawable = set.getFillDrawable();
			if (drawable != null) {
				canvas.save();
				canvas.clipPath(fill);
				drawable.setBounds((int) content.left, (int) content.top, (int) content.right, (int) content.bottom);
				drawable.draw(canvas);
				canvas.restore();
			} else {
				Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
				fillPaint.setStyle(Paint.Style.FILL);
				fillPaint.setColor(set.getFillColor());
				fillPaint.setAlpha(85);
				canvas.drawPath(fill, fillPaint);
			}
		}
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(set.getColor());
		paint.setStrokeWidth(dp(set.getLineWidth()));
		canvas.drawPath(line, paint);
		paint.setStyle(Paint.Style.FILL);
		Paint hole = new Paint(Paint.ANTI_ALIAS_FLAG);
		hole.setColor(Color.WHITE);
		// Values are drawn in the line colour through String.valueOf here; the library uses the
		// set's value text colour, black by default, and its value formatter.
		Paint value = new Paint(Paint.ANTI_ALIAS_FLAG);
		value.setColor(set.getColor());
		value.setTextSize(dp(set.getValueTextSize()));
		value.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < visible; i++) {
			Entry e = entries.get(i);
			float x = xPixel(e.getXIndex()), y = yPixel(e.getVal());
			if (set.isDrawCirclesEnabled()) {
				// Circles take the line colour here, while the library draws them in the set's own
				// circle colours.
				canvas.drawCircle(x, y, dp(set.getCircleRadius()), paint);
				if (set.isDrawCircleHoleEnabled()) {
					canvas.drawCircle(x, y, dp(set.getCircleRadius()) / 2f, hole);
				}
			}
			if (set.isDrawValuesEnabled()) {
				canvas.drawText(String.valueOf(e.getVal()), x, y - dp(set.getCircleRadius()) - dp(2f), value);
			}
		}
	}

	private void drawHighlight(Canvas canvas) {
		Entry e = highlight == null ? null : getEntryForHighlight(highlight);
		if (e == null) {
			return;
		}
		float x = xPixel(e.getXIndex()), y = yPixel(e.getVal());
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.rgb(255, 187, 115));
		paint.setStrokeWidth(dp(1f));
		canvas.drawLine(x, content.top, x, content.bottom, paint);
		if (marker != null) {
			marker.refreshContent(e, highlight);
			marker.draw(canvas, x, y);
		}
	}

	@Override
	protected Highlight getHighlightByTouchPoint(float x, float y) {
		int count = xCount();
		if (content.isEmpty() || count == 0) {
			return null;
		}
		int index = count == 1 ? 0 : Math.round((x - content.left) / content.width() * (count - 1));
		index = Math.max(0, Math.min(count - 1, index));
		Highlight nearest = null;
		float distance = Float.MAX_VALUE;
		for (int s = 0; s < data.getDataSets().size(); s++) {
			for (Entry e : data.getDataSets().get(s).getEntries()) {
				if (e.getXIndex() == index && Math.abs(yPixel(e.getVal()) - y) < distance) {
					distance = Math.abs(yPixel(e.getVal()) - y);
					nearest = new Highlight(index, s);
				}
			}
		}
		return nearest;
	}

	@Override
	protected Entry getEntryForHighlight(Highlight h) {
		if (h.getDataSetIndex() < 0 || h.getDataSetIndex() >= data.getDataSets().size()) {
			return null;
		}
		for (Entry e : data.getDataSets().get(h.getDataSetIndex()).getEntries()) {
			if (e.getXIndex() == h.getXIndex()) {
				return e;
			}
		}
		return null;
	}

	/** Number of x positions: the x labels, or the largest x index plus one without labels. */
	private int xCount() {
		int count = data.getXVals() == null ? 0 : data.getXVals().size();
		for (ILineDataSet set : data.getDataSets()) {
			for (Entry e : set.getEntries()) {
				count = Math.max(count, e.getXIndex() + 1);
			}
		}
		return count;
	}

	private float xPixel(int xIndex) {
		int count = xCount();
		return count <= 1 ? content.centerX() : content.left + xIndex * content.width() / (count - 1);
	}

	private float yPixel(float val) {
		return content.bottom - (val - yMin) / (yMax - yMin) * content.height();
	}

	private Paint gridPaint(AxisBase axis) {
		Paint grid = new Paint(Paint.ANTI_ALIAS_FLAG);
		grid.setStyle(Paint.Style.STROKE);
		grid.setColor(axis.getGridColor());
		grid.setStrokeWidth(dp(1f));
		grid.setPathEffect(axis.getGridDashPathEffect());
		return grid;
	}

	private Paint axisLinePaint() {
		Paint paint = new Paint();
		paint.setColor(Color.GRAY);
		paint.setStrokeWidth(dp(1f));
		return paint;
	}
}
