// Stand-in for MPAndroidChart 2.2.x (com.github.mikephil.charting) PieDataSet: the slice values,
// their colours, the gap between slices and how far a selected slice moves out (dp).
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.Collections;
import java.util.List;

public class PieDataSet {
	private final List<Entry> entries;
	private List<Integer> colors = Collections.singletonList(Color.rgb(140, 234, 255));
	private float sliceSpace;
	private float selectionShift = 18f;

	public PieDataSet(List<Entry> yVals, String label) {
		// label is dropped here; the library keeps it as the data set's label.
		this.entries = yVals;
	}

	/** Degrees left empty between slices here. */
	public void setSliceSpace(float space) {
		// There is no limit here; the library clamps it to 0-20.
		sliceSpace = space;
	}

	public void setSelectionShift(float shift) {
		selectionShift = shift;
	}

	public void setColors(List<Integer> colors) {
		this.colors = colors;
	}

	public List<Entry> getEntries() {
		return entries;
	}

	/** The colour of slice index, repeating the list. */
	public int getColor(int index) {
		return colors.get(index % colors.size());
	}

	public float getSliceSpace() {
		return sliceSpace;
	}

	public float getSelectionShift() {
		return selectionShift;
	}
}
