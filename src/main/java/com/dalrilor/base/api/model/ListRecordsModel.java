/*
 * Shared holder for a list of TransactionrecordsModel entries; getInstance creates the object on
 * its first call, and later calls return that same object.
 */
package com.dalrilor.base.api.model;

import java.util.List;

public class ListRecordsModel {
	private List<TransactionrecordsModel> list;
	private static ListRecordsModel model;
	public static ListRecordsModel getInstance() {
		if(model == null){
			model = new ListRecordsModel();
		}
		return model;
	}
	public List<TransactionrecordsModel> getList() {
		return list;
	}
	public void setList(List<TransactionrecordsModel> list) {
		this.list = list;
	}
	
}
