/*
 * One product in a hot category: code, product name and an action list, all exposed only through
 * getters.
 */
package com.dalrilor.base.model.gson;

import java.io.Serializable;
import java.util.List;

/**
 * 热门分类中的一个产品
 */
public class HotChildItem implements Serializable {

	private String code;
	private String productname;
	private List<MarketingItemActionsModel> actions;

	public String getCode() {
		return code;
	}

	public String getProductname() {
		return productname;
	}

	public List<MarketingItemActionsModel> getActions() {
		return actions;
	}

}
