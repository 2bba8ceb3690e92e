/*
 * Two plain strings, read by Gson from the "fixed" and "floated" keys, each left null if its key
 * is missing.
 */
package com.dalrilor.base.model.gson;

import java.io.Serializable;

public class ProductDataTitles implements Serializable {
	private String fixed;
	private String floated;

	public String getFixed() {
		return fixed;
	}

	public void setFixed(String fixed) {
		this.fixed = fixed;
	}

	public String getFloated() {
		return floated;
	}

	public void setFloated(String floated) {
		this.floated = floated;
	}

}
