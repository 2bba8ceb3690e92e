/*
 * Holds one shared list of PortalModel items in a single lazily created instance; the list is null
 * until setList runs.
 */
package com.dalrilor.base.api.model;

import java.util.List;

public class IndextopImageModel {
	
	private static IndextopImageModel model;
	private List<PortalModel> list;
	
	public static IndextopImageModel getInstance(){
		if(null == model)model = new IndextopImageModel();
		return model;
	}
	
	public List<PortalModel> getList() {
		return list;
	}
	public void setList(List<PortalModel> list) {
		this.list = list;
	}

}
