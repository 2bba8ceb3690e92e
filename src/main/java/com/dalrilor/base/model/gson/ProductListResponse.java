package com.dalrilor.base.model.gson;

/**
 * trade/list 的响应
 */
public class ProductListResponse {

	private StatusModel.Status status;
	private ProductData data;

	public StatusModel.Status getStatus() {
		return status;
	}

	public ProductData getData() {
		return data;
	}

}
