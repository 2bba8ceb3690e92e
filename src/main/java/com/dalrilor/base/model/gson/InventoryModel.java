/*
 * Wraps the response's data object, which stays null unless it was filled.
 */
package com.dalrilor.base.model.gson;

/**
 * trade/recordv2 的响应
 */
public class InventoryModel {

	private InventoryDataModel data;

	public InventoryDataModel getData() {
		return data;
	}

}
