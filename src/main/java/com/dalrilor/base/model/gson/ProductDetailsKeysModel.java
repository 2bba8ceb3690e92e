/*
 * One key point of a product: a description, its value and an extra note, all read-only strings.
 */
package com.dalrilor.base.model.gson;

import java.io.Serializable;

/**
 * 产品要点 (keys 一项)
 */
public class ProductDetailsKeysModel implements Serializable {

	private String desc;
	private String value;
	private String extra;

	public String getDesc() {
		return desc;
	}

	public String getValue() {
		return value;
	}

	public String getExtra() {
		return extra;
	}

}
