/*
 * Holds asset center summary figures as strings and a list of Asset_listModel detail rows in one
 * lazily created static instance, which clear resets.
 */
package com.dalrilor.base.api.model;

import java.util.List;

/**
 * 资产中心页面信息
 * 
 *
 */
public class AssetModel {
	
	/**
	 * Null until the first getInstance call, and null again after clear.
	 */
	private static AssetModel model;
	
	/**
	 * Creates the instance on first call and keeps returning that same one until clear resets the
	 * reference.
	 */
	public static AssetModel getInstance() {
		if ( model == null ) {
			model = new AssetModel();
		}
		return model;
	}
	
    private String lastdayincome;                        //上日收益
    private String totalincome;                          //累计收益
    private String totalassets;                          //资产总额
    private String valuedate;                            //资产估值日期(方便理解，前台需拼上文字：资产(中文字：年月日才对得上)
    private String onthewayassets;                       //在途资产
    /**
     * Stored and returned by reference, not copied.
     */
    private List<Asset_listModel> list;            //资产明细
	public String getLastdayincome() {
		return lastdayincome;
	}
	public void setLastdayincome(String lastdayincome) {
		this.lastdayincome = lastdayincome;
	}
	public String getTotalincome() {
		return totalincome;
	}
	public void setTotalincome(String totalincome) {
		this.totalincome = totalincome;
	}
	public String getTotalassets() {
		return totalassets;
	}
	public void setTotalassets(String totalassets) {
		this.totalassets = totalassets;
	}
	public List<Asset_listModel> getList() {
		return list;
	}
	public void setList(List<Asset_listModel> list) {
		this.list = list;
	}
	public String getValuedate() {
		return valuedate;
	}
	public void setValuedate(String valuedate) {
		this.valuedate = valuedate;
	}
	public String getOnthewayassets() {
		return onthewayassets;
	}
	public void setOnthewayassets(String onthewayassets) {
		this.onthewayassets = onthewayassets;
	}

	/*
	 * 清理数据
	 */
	public void clear() {
		// Drops only the static reference: the current object keeps its values, and the next
		// getInstance builds a new model with every field null.
		model = null;
	}
	
	@Override
	public String toString() {
		return "AssetModel [lastdayincome=" + lastdayincome + ", totalincome="
				+ totalincome + ", totalassets=" + totalassets + ", valuedate="
				+ valuedate + ", onthewayassets=" + onthewayassets + ", list="
				+ list + "]";
	}
}
