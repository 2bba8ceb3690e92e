/*
 * Serializable record of three strings, mitype, line and fee, each stored and returned unchanged;
 * MembersModel keeps a list of these as its insurance field.
 */
package com.dalrilor.base.api.model;

import java.io.Serializable;

public class InsuranceModel implements Serializable {
	private String mitype;
	private String line;
	private String fee;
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
	
}
