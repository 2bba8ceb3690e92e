/*
 * Shared holder for a list of ProductListModel entries, created by getInstance on first use.
 */
package com.dalrilor.base.api.model;

import java.util.List;

public class MachProductList {
	private List<ProductListModel> model;
	private static MachProductList list;

	public static MachProductList getInstance() {
		if(list == null){
			list = new MachProductList();
		}
		return list;
	}
	public List<ProductListModel> getModel() {
		return model;
	}
	public void setModel(List<ProductListModel> model) {
		this.model = model;
	}

	/**
	 * Nulls the static reference, so the next getInstance builds a new object whose model list is
	 * null; references already obtained keep the old list.
	 */
	public void clear(){
		this.list = null;
	}
}
