/*
 * Plain holder that groups product details into two lists, fund and cp, read and replaced through
 * accessors; each list stays null until its setter runs.
 */
package com.dalrilor.base.model.gson;

import java.util.List;

public class InventoryDataModel {
	/**
	 * 基金
	 */
	private List<ProductDetailsModel> fund;
	/**
	 * 财理产品/理财计划
	 */
	private List<ProductDetailsModel> cp;

	public List<ProductDetailsModel> getFund() {
		return fund;
	}

	public void setFund(List<ProductDetailsModel> fund) {
		this.fund = fund;
	}

	public List<ProductDetailsModel> getCp() {
		return cp;
	}

	public void setCp(List<ProductDetailsModel> cp) {
		this.cp = cp;
	}

}
