/*
 * A hot category with a title, a description, its own action list and a list of HotChildItem
 * products.
 */
package com.dalrilor.base.model.gson;

import java.io.Serializable;
import java.util.List;

/**
 * 热门分类 (trade/list data.hot)
 */
public class HotItem implements Serializable {

	private String title;
	private String desc;
	/**
	 * The category's own actions live in this singular-named field, separate from each product's
	 * actions.
	 */
	private List<MarketingItemActionsModel> action;
	private List<HotChildItem> list;

	public String getTitle() {
		return title;
	}

	public String getDesc() {
		return desc;
	}

	public List<MarketingItemActionsModel> getAction() {
		return action;
	}

	public List<HotChildItem> getList() {
		return list;
	}

}
