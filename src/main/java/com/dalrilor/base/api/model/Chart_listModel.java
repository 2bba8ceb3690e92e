/*
 * One chart point with time, value, net worth and daily rate, all as strings that callers parse
 * before plotting. It is Serializable so that ChartModel's lists of points serialize with it.
 */
package com.dalrilor.base.api.model;

import java.io.Serializable;

/**
 * 走势图上的一个点
 */
public class Chart_listModel implements Serializable {

	private String time;
	private String value;
	private String netWorth;
	private String dayRate;

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getNetWorth() {
		return netWorth;
	}

	public void setNetWorth(String netWorth) {
		this.netWorth = netWorth;
	}

	public String getDayRate() {
		return dayRate;
	}

	public void setDayRate(String dayRate) {
		this.dayRate = dayRate;
	}

}
