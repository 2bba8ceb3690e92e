/*
 * Lazily created shared holder for a product list. clear drops the static reference, so the next
 * getInstance call returns a new, empty holder.
 */
package com.dalrilor.views.api.model;

import java.util.List;

/**
 * 产品列表
 *
 */
public class MachProductList {
	
	private static MachProductList list;
	
	public static MachProductList getInstance(){
		if(null==list){
			list=new MachProductList();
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
