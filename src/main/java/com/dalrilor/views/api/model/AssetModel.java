/*
 * Holds the parsed summary of total assets: figures kept as strings plus a list of per-product
 * rows. One shared instance is created lazily by getInstance and stays until clear drops it.
 * Creation is unsynchronized, so the first getInstance call relies on coming from a single thread.
 */
package com.dalrilor.views.api.model;

import java.util.List;

/**
 * 总资产model
 *
 */
public class AssetModel {
	
	private static AssetModel model;
	
	public static AssetModel getInstance(){
		if(null==model){
			model=new AssetModel();
		}
		return model;
	}
	
	private  String lastdayincome;
	private  String totalincome;
	private  String totalassets;
	private  String valuedate;
	/**
	 * Rows are stored exactly as passed to setList; it is null until then.
	 */
	private List<Asset_listModel> list;

	
	private String onthewayassets;

	/**
	 * 昨日收益
	 * @return
	 */
	public String getLastdayincome() {
		return lastdayincome;
	}
	public void setLastdayincome(String lastdayincome) {
		this.lastdayincome = lastdayincome;
	}
    
	/**
	 * 参考收益
	 * @return
	 */
	public String getTotalincome() {
		return totalincome;
	}
	public void setTotalincome(String totalincome) {
		this.totalincome = totalincome;
	}
     
	/**
	 * 总资产
	 * @return
	 */
	public String getTotalassets() {
		return totalassets;
	}
	public void setTotalassets(String totalassets) {
		this.totalassets = totalassets;
	}
    
	/**
	 * 列表
	 * @return
	 */
	public List<Asset_listModel> getList() {
		return list;
	}
	public void setList(List<Asset_listModel> list) {
		this.list = list;
	}
	/**
	 * 估值日
	 * @return
	 */
	public String getValuedate() {
		return valuedate;
	}
	public void setValuedate(String valuedate) {
		this.valuedate = valuedate;
	}
	/**
	 * 在途资产
	 * @return
	 */
	public String getOnthewayassets() {
		return onthewayassets;
	}

	public void setOnthewayassets(String onthewayassets) {
		this.onthewayassets = onthewayassets;
	}
	
	/**
	 * Only the static reference is dropped. Callers still holding this instance keep its data, and
	 * the next getInstance returns a new, empty object.
	 */
	public void clear() {
		model = null;
	}
	
}
