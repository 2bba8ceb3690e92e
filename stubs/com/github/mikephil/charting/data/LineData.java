// Stand-in for MPAndroidChart 2.2.x (com.github.mikephil.charting) LineData: x labels plus the line data sets.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineData {
	private final List<String> xVals;
	private final List<ILineDataSet> dataSets;

	/**
	 * There is no check here, unlike the library, that entries fit the x labels.
	 */
	public LineData(List<String> xVals, List<ILineDataSet> dataSets) {
		this.xVals = xVals;
		this.dataSets = dataSets;
	}

	public List<String> getXVals() {
		return xVals;
	}

	public List<ILineDataSet> getDataSets() {
		return dataSets;
	}
}
