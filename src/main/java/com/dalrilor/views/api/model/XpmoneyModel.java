/*
 * Plain bean holding six String values: a total and an available amount, a start and an end time,
 * and the yestodayincome and totalincome figures, each behind an unchecked getter and setter.
 */
package com.dalrilor.views.api.model;

public class XpmoneyModel {
	
	private String totalamount;
	private String availableamount;
	/**
	 * Times are stored as text with no format enforced, so comparing starttime with endtime needs
	 * parsing by the caller.
	 */
	private String starttime;
	private String endtime;
	private String yestodayincome;
	private String totalincome;
	
	public String getTotalamount() {
		return totalamount;
	}
	public void setTotalamount(String totalamount) {
		this.totalamount = totalamount;
	}
	public String getAvailableamount() {
		return availableamount;
	}
	public void setAvailableamount(String availableamount) {
		this.availableamount = availableamount;
	}
	public String getStarttime() {
		return starttime;
	}
	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}
	public String getEndtime() {
		return endtime;
	}
	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}
	public String getYestodayincome() {
		return yestodayincome;
	}
	public void setYestodayincome(String yestodayincome) {
		this.yestodayincome = yestodayincome;
	}
	public String getTotalincome() {
		return totalincome;
	}
	public void setTotalincome(String totalincome) {
		this.totalincome = totalincome;
	}
	
}
