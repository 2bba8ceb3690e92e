/*
 * Lazily created shared holder for a product list. The list field is named model, and clear drops
 * the shared reference so the next getInstance starts empty.
 */
package com.dalrilor.views.api.model;

import java.util.List;

/**
 * 产品列表
 *
 */
public class IndexProductList {
	
	private static IndexProductList list;
	
	public static IndexProductList getInstance(){
		if(null==list){
			list=new IndexProductList();
		}
		return list;
	}
	
	private List<ProductListModel> model;

	public List<ProductListModel> getModel() {
		return model;
	}

	public void setModel(List<ProductListModel> model) {
		this.model = model;
	}
	
	public void clear() {
		list = null;
	}
}
