/*
 * One ranking entry with a display name, stock code, ranking id and two further string values,
 * key1 and key2, each with a getter and setter.
 */
package com.dalrilor.base.api.model;

/**
 * 发现页排行榜 (find.top.lists 一项)
 */
public class IndexPkModel {

	private String name;
	private String stockcode;
	private String pkid;
	private String key1;
	private String key2;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStockcode() {
		return stockcode;
	}

	public void setStockcode(String stockcode) {
		this.stockcode = stockcode;
	}

	public String getPkid() {
		return pkid;
	}

	public void setPkid(String pkid) {
		this.pkid = pkid;
	}

	public String getKey1() {
		return key1;
	}

	public void setKey1(String key1) {
		this.key1 = key1;
	}

	public String getKey2() {
		return key2;
	}

	public void setKey2(String key2) {
		this.key2 = key2;
	}

}
