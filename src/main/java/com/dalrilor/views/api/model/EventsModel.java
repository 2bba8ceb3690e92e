/*
 * A marketing section with an on/off value, a description and a list of items whose fields are
 * kept as string maps.
 */
package com.dalrilor.views.api.model;

import java.util.HashMap;
import java.util.List;

/**
 * A marketing section: its switch, description and items (each item a map of its string fields).
 */
public class EventsModel {
	/**
	 * The switch is text, so callers compare it against a string value.
	 */
	private String switchs;
	private String desc;
	/**
	 * Each item is a loose key-value map, so a missing key reads as null.
	 */
	private List<HashMap<String, String>> items;

	public String getSwitchs() {
		return switchs;
	}

	public void setSwitchs(String switchs) {
		this.switchs = switchs;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public List<HashMap<String, String>> getItems() {
		return items;
	}

	public void setItems(List<HashMap<String, String>> items) {
		this.items = items;
	}
}
