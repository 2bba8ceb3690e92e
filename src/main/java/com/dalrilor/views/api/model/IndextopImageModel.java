/*
 * Lazily created shared holder for the list of PortalModel entries behind the scrolling images at
 * the top of the first screen. It has no reset method.
 */
package com.dalrilor.views.api.model;

import java.util.List;

/**
 * 首屏上方滚动图片
 *
 */
public class IndextopImageModel {
	
    
	private static IndextopImageModel model;
	
	public static IndextopImageModel getInstance(){
		if(null==model){
			model=new IndextopImageModel();
		}
		return model;
	}
	
	private List<PortalModel> list;

	public List<PortalModel> getList() {
		return list;
	}
	public void setList(List<PortalModel> list) {
		this.list = list;
	}

}
