/*
 * Holds the on/off switch of a marketing campaign together with its start and end strings. All
 * three are read-only and arrive through deserialization.
 */
package com.dalrilor.base.model.gson;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 营销活动开关; switch 为 on/off
 */
public class MarketingBaseModel implements Serializable {

	/**
	 * The JSON key is switch, which is a Java keyword, so the annotation maps that key onto the
	 * field switchs.
	 */
	@SerializedName("switch")
	private String switchs;
	private String start;
	private String end;

	public String getSwitchs() {
		return switchs;
	}

	public String getStart() {
		return start;
	}

	public String getEnd() {
		return end;
	}

}
