/*
 * Wraps the data part of the marketing search response in a single read-only field.
 */
package com.dalrilor.base.model.gson;

import java.io.Serializable;

/**
 * misc/search type=marketing 的响应
 */
public class MarketingModel implements Serializable {

	private MarketingDataModel data;

	public MarketingDataModel getData() {
		return data;
	}

}
