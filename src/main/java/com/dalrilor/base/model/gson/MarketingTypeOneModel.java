/*
 * Groups marketing entries under one group-level switch. That switch is separate from each item's
 * own switch field, which is read on its own.
 */
package com.dalrilor.base.model.gson;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MarketingTypeOneModel implements Serializable {

	/**
	 * Maps the JSON key switch, which is reserved in Java, onto the field switchs.
	 */
	@SerializedName("switch")
	private String switchs;
	private List<MarketingTypeOneItemModel> items;

	public String getSwitchs() {
		return switchs;
	}

	public List<MarketingTypeOneItemModel> getItems() {
		return items;
	}

}
