/*
 * Top-level product payload: Gson fills the titles, the full and hot product sets, and three lists
 * of ProductClasses groups from their own keys. Nothing links these lists to each other, and each
 * one is null when its key is absent, so callers check before iterating.
 */
package com.dalrilor.base.model.gson;

import java.io.Serializable;
import java.util.List;

public class ProductData implements Serializable {
	/**
	 * Its two strings share their names with the fixed and floated lists below, but no code here
	 * ties them together.
	 */
	private ProductDataTitles titles;
	private List<ProductDetailsModel> all;
	private ProductDataHot hot;
	private List<ProductClasses> selected;
	private List<ProductClasses> fixed;
	private List<ProductClasses> floated;

	public ProductDataTitles getTitles() {
		return titles;
	}

	public void setTitles(ProductDataTitles titles) {
		this.titles = titles;
	}

	public List<ProductClasses> getSelected() {
		return selected;
	}

	public void setSelected(List<ProductClasses> selected) {
		this.selected = selected;
	}

	public List<ProductClasses> getFixed() {
		return fixed;
	}

	public void setFixed(List<ProductClasses> fixed) {
		this.fixed = fixed;
	}

	public List<ProductClasses> getFloated() {
		return floated;
	}

	public void setFloated(List<ProductClasses> floated) {
		this.floated = floated;
	}

	public List<ProductDetailsModel> getAll() {
		return all;
	}

	public void setAll(List<ProductDetailsModel> all) {
		this.all = all;
	}

	public ProductDataHot getHot() {
		return hot;
	}

	public void setHot(ProductDataHot hot) {
		this.hot = hot;
	}

}
