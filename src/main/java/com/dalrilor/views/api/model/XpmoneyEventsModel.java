/*
 * Holds the experience-money campaign data as strings: an on/off value, a description and start
 * and end values.
 */
package com.dalrilor.views.api.model;

/**
 * The experience-money campaign of the marketing data: its switch, description and period.
 */
public class XpmoneyEventsModel {
	private String switchs;
	private String desc;
	/**
	 * start and end are not parsed here, so any date comparison must parse them first.
	 */
	private String start;
	private String end;

	public String getSwitchs() {
		return switchs;
	}

	public void setSwitchs(String switchs) {
		this.switchs = switchs;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setStart(String start) {
		this.start = start;
	}

	public void setEnd(String end) {
		this.end = end;
	}
}
