package com.dalrilor.base.model.gson;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;

/**
 * Every field carries Column with a key equal to its own name, and only pc also carries Id.
 * Renaming a field does not change these annotation strings.
 */
public class ProductsDataModel implements Serializable {
	@Column(column = "pc")
	@Id(column = "pc")
	private String pc;
	@Column(column = "st")
	private String st;
	@Column(column = "pn")
	private String pn;
	@Column(column = "qp")
	private String qp;
	@Column(column = "jp")
	private String jp;
	@Column(column = "nn")
	private String nn;
	@Column(column = "na")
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
