/*
 * Holds one question in q and its answer in a, both plain strings.
 */
package com.dalrilor.base.api.model;

import java.io.Serializable;

/**
 * 常见问题的一问一答
 */
public class Help_Content implements Serializable {

	private String q;
	private String a;

	public String getQ() {
		return q;
	}

	public void setQ(String q) {
		this.q = q;
	}

	public String getA() {
		return a;
	}

	public void setA(String a) {
		this.a = a;
	}

}
