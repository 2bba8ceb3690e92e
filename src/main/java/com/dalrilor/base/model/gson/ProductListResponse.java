/*
 * The product-list reply: the shared status block plus the product data, each exposed through a
 * getter.
 */
package com.dalrilor.base.model.gson;

import java.io.Serializable;

/**
 * trade/list 的响应
 */
public class ProductListResponse implements Serializable {

	private StatusModel.Status status;
	private ProductData data;

	public StatusModel.Status getStatus() {
		return status;
	}

	public ProductData getData() {
		return data;
	}

}
