/*
 * Lazily created shared holder for the favorites list of ProductListModel entries. getInsrance
 * returns that same instance each time, and there is no way here to reset it.
 */
package com.dalrilor.views.api.model;

import java.util.List;

/**
 * 收藏列表
 *
 */
public class FavoritesModel {
	
	private static FavoritesModel model;
	
	public static FavoritesModel getInsrance(){
		if(null==model){
			
			model=new FavoritesModel();
			
		}
		return model;
	}

	private List<ProductListModel> list;

	public List<ProductListModel> getList() {
		return list;
	}

	public void setList(List<ProductListModel> list) {
		this.list = list;
	}

}
