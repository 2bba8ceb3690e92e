/*
 * Shares one favourites product list: getInsrance creates the instance on its first call and
 * returns it afterwards, and the list stays null until set.
 */
package com.dalrilor.base.api.model;

import java.util.List;

public class FavoritesModel {
	
	private static FavoritesModel model;
	
	private List<ProductListModel> list;
	
	public static FavoritesModel getInsrance(){
		if(null == model)model = new FavoritesModel();
		return model;
	}
	
	public List<ProductListModel> getList() {
		return list;
	}

	public void setList(List<ProductListModel> list) {
		this.list = list;
	}
}
