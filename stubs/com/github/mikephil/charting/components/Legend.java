// Stand-in for MPAndroidChart 2.2.x (com.github.mikephil.charting) Legend: a row of colour forms
// and labels drawn below the chart (sizes in dp).
package com.github.mikephil.charting.components;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

public class Legend extends ComponentBase {
	public enum LegendForm {
		SQUARE, LINE
	}

	/**
	 * The library also has right-of-chart, above-chart and other positions; here only these two
	 * exist and both draw below the chart.
	 */
	public enum LegendPosition {
		BELOW_CHART_LEFT, BELOW_CHART_CENTER
	}

	private LegendForm form = LegendForm.SQUARE;
	private LegendPosition position = LegendPosition.BELOW_CHART_LEFT;
	private float formSize = 8f;
	private float xEntrySpace = 6f;
	private float yEntrySpace = 0f;
	private float formToTextSpace = 5f;
	private float textSize = 10f;
	private boolean wordWrap;

	public void setForm(LegendForm form) {
		this.form = form;
	}

	public void setPosition(LegendPosition position) {
		this.position = position;
	}

	public void setFormSize(float size) {
		formSize = size;
	}

	public void setXEntrySpace(float space) {
		xEntrySpace = space;
	}

	public void setYEntrySpace(float space) {
		yEntrySpace = space;
	}

	public void setFormToTextSpace(float space) {
		formToTextSpace = space;
	}

	public void setTextSize(float size) {
		textSize = size;
	}

	public void setWordWrapEnabled(boolean enabled) {
		wordWrap = enabled;
	}

	/**
	 * Draws the entries in lines ending at bottom, between left and right, and returns the height used (0 when
	 * disabled).
	 */
	public float draw(Canvas canvas, float left, float right, float bottom, float density, List<Integer> colors, List<String> labels) {
		if (!isEnabled() || labels.isEmpty()) {
			return 0f;
		}
		Paint text = new Paint(Paint.ANTI_ALIAS_FLAG);
		text.setColor(Color.BLACK);
		text.setTextSize(textSize * density);
		Paint formPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		formPaint.setStrokeWidth(3f * density);
		float form = formSize * density, gap = formToTextSpace * density, space = xEntrySpace * density;
		float lineHeight = Math.max(form, text.getFontSpacing());
		// split the entries into lines
		List<int[]> lines = new ArrayList<int[]>();
		List<Float> widths = new ArrayList<Float>();
		int start = 0;
		float width = 0f;
		for (int i = 0; i < labels.size(); i++) {
			float w = form + gap + text.measureText(labels.get(i) == null ? "" : labels.get(i));
			if (wordWrap && i > start && width + space + w > right - left) {
				lines.add(new int[] { start, i });
				widths.add(width);
				start = i;
				width = 0f;
			}
			width += (i > start ? space : 0f) + w;
		}
		lines.add(new int[] { start, labels.size() });
		widths.add(width);
		float height = lines.size() * lineHeight + (lines.size() - 1) * yEntrySpace * density;
		float top = bottom - height;
		for (int n = 0; n < lines.size(); n++) {
			float x = position == LegendPosition.BELOW_CHART_CENTER ? left + (right - left - widths.get(n)) / 2f : left;
			float centerY = top + n * (lineHeight + yEntrySpace * density) + lineHeight / 2f;
			for (int i = lines.get(n)[0]; i < lines.get(n)[1]; i++) {
				formPaint.setColor(colors.get(i));
				if (this.form == LegendForm.LINE) {
					canvas.drawLine(x, centerY, x + form, centerY, formPaint);
				} else {
					canvas.drawRect(x, centerY - form / 2f, x + form, centerY + form / 2f, formPaint);
				}
				x += form + gap;
				String label = labels.get(i) == null ? "" : labels.get(i);
				canvas.drawText(label, x, centerY - (text.ascent() + text.descent()) / 2f, text);
				x += text.measureText(label) + space;
			}
		}
		return height;
	}
}
