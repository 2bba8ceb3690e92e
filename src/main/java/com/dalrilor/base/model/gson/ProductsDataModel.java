package com.dalrilor.base.model.gson;

import com.lidroid.xutils.c.a.b;
import com.lidroid.xutils.c.a.e;

import java.io.Serializable;

/**
 * Every field carries b with a key equal to its own name, and only pc also carries e. Renaming a
 * field does not change these annotation strings.
 */
public class ProductsDataModel implements Serializable {
	@b(a = "pc")
	@e(a = "pc")
	private String pc;
	@b(a = "st")
	private String st;
	@b(a = "pn")
	private String pn;
	@b(a = "qp")
	private String qp;
	@b(a = "jp")
	private String jp;
	@b(a = "nn")
	private String nn;
	@b(a = "na")
	private String na;

	public String getPc() {
		return pc;
	}

	public void setPc(String pc) {
		this.pc = pc;
	}

	public String getSt() {
		return st;
	}

	public void setSt(String st) {
		this.st = st;
	}

	public String getPn() {
		return pn;
	}

	public void setPn(String pn) {
		this.pn = pn;
	}

	public String getQp() {
		return qp;
	}

	public void setQp(String qp) {
		this.qp = qp;
	}

	public String getJp() {
		return jp;
	}

	public void setJp(String jp) {
		this.jp = jp;
	}

	public String getNn() {
		return nn;
	}

	public void setNn(String nn) {
		this.nn = nn;
	}

	public String getNa() {
		return na;
	}

	public void setNa(String na) {
		this.na = na;
	}

}
