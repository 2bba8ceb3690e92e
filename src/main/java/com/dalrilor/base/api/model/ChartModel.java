/*
 * Holds chart data: the full point list, three shorter range lists of Chart_listModel points, and
 * style, min and max as strings.
 */
package com.dalrilor.base.api.model;

import java.io.Serializable;
import java.util.List;

/**
 * 净值/价值走势图 (trade/valuechart); list 为全部点, list1m/3m/6m 为近 1/3/6 个月
 */
public class ChartModel implements Serializable {

	/**
	 * The range lists are stored independently of this full list, and nothing here keeps them
	 * consistent with it.
	 */
	private List<Chart_listModel> list;
	private List<Chart_listModel> list1m;
	private List<Chart_listModel> list3m;
	private List<Chart_listModel> list6m;
	private String style;
	/**
	 * min and max can only be set and stay strings; nothing checks that min is below max.
	 */
	private String min;
	private String max;

	public List<Chart_listModel> getList() {
		return list;
	}

	public void setList(List<Chart_listModel> list) {
		this.list = list;
	}

	public List<Chart_listModel> getList1m() {
		return list1m;
	}

	public void setList1m(List<Chart_listModel> list1m) {
		this.list1m = list1m;
	}

	public List<Chart_listModel> getList3m() {
		return list3m;
	}

	public void setList3m(List<Chart_listModel> list3m) {
		this.list3m = list3m;
	}

	public List<Chart_listModel> getList6m() {
		return list6m;
	}

	public void setList6m(List<Chart_listModel> list6m) {
		this.list6m = list6m;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public void setMin(String min) {
		this.min = min;
	}

	public void setMax(String max) {
		this.max = max;
	}

}
