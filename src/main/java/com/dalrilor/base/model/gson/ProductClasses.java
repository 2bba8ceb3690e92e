/*
 * Carries one product group read from JSON: four text fields and its list of ProductDetailsModel
 * entries, each filled from the key that matches the field name.
 */
package com.dalrilor.base.model.gson;

import java.io.Serializable;
import java.util.List;

public class ProductClasses implements Serializable {
	private String catname;
	private String catdesc;
	private String info;
	private String go;
	/**
	 * Stays null when the JSON has no list key, and getList returns this same instance rather than
	 * a copy.
	 */
	private List<ProductDetailsModel> list;

	public String getCatname() {
		return catname;
	}

	public void setCatname(String catname) {
		this.catname = catname;
	}

	public String getCatdesc() {
		return catdesc;
	}

	public void setCatdesc(String catdesc) {
		this.catdesc = catdesc;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getGo() {
		return go;
	}

	public void setGo(String go) {
		this.go = go;
	}

	public List<ProductDetailsModel> getList() {
		return list;
	}

	public void setList(List<ProductDetailsModel> list) {
		this.list = list;
	}

}
