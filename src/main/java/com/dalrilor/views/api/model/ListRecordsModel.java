/*
 * Lazily created shared holder for the user's transaction records. getInstance always returns the
 * same object, and nothing here clears it.
 */
package com.dalrilor.views.api.model;

import java.util.List;

/**
 * 我的交易记录
 *
 */
public class ListRecordsModel {
	
	private static ListRecordsModel model;
	
	public static ListRecordsModel getInstance(){
		if(null==model){
			model=new ListRecordsModel();
		}
		return model;
	}

	private List<TransactionrecordsModel> list;

	public List<TransactionrecordsModel> getList() {
		return list;
	}

	public void setList(List<TransactionrecordsModel> list) {
		this.list = list;
	}
	
	
	
}
