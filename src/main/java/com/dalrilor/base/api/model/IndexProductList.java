/*
 * Shares one product list in a lazily created static instance; clear drops it, so the next
 * getInstance returns a new holder with a null list.
 */
package com.dalrilor.base.api.model;

import java.util.List;

public class IndexProductList {
	
	private static IndexProductList list;
	
	private List<ProductListModel> model;

	public static IndexProductList getInstance(){
		if(null==list)list=new IndexProductList();
		return list;
	}
	
	public List<ProductListModel> getModel() {
		return model;
	}

	public void setModel(List<ProductListModel> model) {
		this.model = model;
	}
	
	public void clear(){
		list=null;
	}
}
