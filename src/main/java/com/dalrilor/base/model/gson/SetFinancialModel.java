/*
 * Wraps the data part of the product detail reply in a single read-only field.
 */
package com.dalrilor.base.model.gson;

/**
 * 集合理财产品详情 (trade/view) 的响应
 */
public class SetFinancialModel {

	private SetFinancialDataModel data;

	public SetFinancialDataModel getData() {
		return data;
	}

}
