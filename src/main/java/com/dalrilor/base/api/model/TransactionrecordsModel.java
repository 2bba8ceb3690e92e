/*
 * Adds an expiredtime string, settable only, to the fields inherited from ProductDetailsModel.
 */
package com.dalrilor.base.api.model;

import com.dalrilor.base.model.gson.ProductDetailsModel;

/**
 * 交易记录 (trade/record) 一项：产品字段与交易字段同 ProductDetailsModel，另有到期时间
 */
public class TransactionrecordsModel extends ProductDetailsModel {
	private String expiredtime;

	public void setExpiredtime(String expiredtime) {
		this.expiredtime = expiredtime;
	}
}
