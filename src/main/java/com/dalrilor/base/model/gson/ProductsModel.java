/*
 * Holds the product search results. Unlike most models here, this class is not Serializable.
 */
package com.dalrilor.base.model.gson;

import java.util.List;

/**
 * misc/search type=search_stocknfund 的响应
 */
public class ProductsModel {

	private List<ProductsDataModel> data;

	public List<ProductsDataModel> getData() {
		return data;
	}

}
