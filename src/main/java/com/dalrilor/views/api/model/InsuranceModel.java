/*
 * Serializable holder for one insurance entry: a type, a line value and a fee, all kept as
 * strings.
 */
package com.dalrilor.views.api.model;

import java.io.Serializable;

/**
 * 保险
 *
 */
public class InsuranceModel implements Serializable {
	
	
	private String mitype;//保险类型
	/**
	 * line has no comment of its own and is stored as received.
	 */
	private String line;
	private String fee;//保险费用
	
	public String getMitype() {
		return mitype;
	}
	public void setMitype(String mitype) {
		this.mitype = mitype;
	}
	public String getLine() {
		return line;
	}
	public void setLine(String line) {
		this.line = line;
	}
	public String getFee() {
		return fee;
	}
	public void setFee(String fee) {
		this.fee = fee;
	}
	/**
	 * Includes all three fields, so it prints null for any field that was never set.
	 */
	@Override
	public String toString() {
		return "InsuranceModel [mitype=" + mitype + ", line=" + line + ", fee=" + fee + "]";
	}

}
