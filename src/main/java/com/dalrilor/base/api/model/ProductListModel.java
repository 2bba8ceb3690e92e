/*
 * Serializable record of one product with thirteen string fields, each stored and returned
 * unchanged. They cover identity (productcode, productname, fundtype, producttype); trading values
 * such as buytplus, redeemtplus, minamount, fee and zlfee; the cailinitype and cailinilevel pair;
 * earning; and trusteename. MachProductList holds lists of these, and toString prints every field
 * in declaration order.
 */
package com.dalrilor.base.api.model;

import java.io.Serializable;

public class ProductListModel implements Serializable{
	private String fundtype;
	private String productcode;
	private String productname;
	private String buytplus;
	private String redeemtplus;
	private String cailinitype;
	private String cailinilevel;
	/**
	 * Kept as text, so comparing it against an amount needs the caller to parse it first.
	 */
	private String minamount;
	private String zlfee;
	/**
	 * Stored as given, so a value such as "4.5" or "4.5%" stays exactly that. Nothing here parses
	 * or normalises it.
	 */
	private String earning;// 收益率
	private String producttype;
	private String fee;
	private String trusteename;
	
	

	public String getFundtype() {
		return fundtype;
	}

	public void setFundtype(String fundtype) {
		this.fundtype = fundtype;
	}

	public String getProductcode() {
		return productcode;
	}

	public void setProductcode(String productcode) {
		this.productcode = productcode;
	}

	public String getProductname() {
		return productname;
	}

	public void setProductname(String productname) {
		this.productname = productname;
	}

	public String getBuytplus() {
		return buytplus;
	}

	public void setBuytplus(String buytplus) {
		this.buytplus = buytplus;
	}

	public String getRedeemtplus() {
		return redeemtplus;
	}

	public void setRedeemtplus(String redeemtplus) {
		this.redeemtplus = redeemtplus;
	}

	public String getCailinitype() {
		return cailinitype;
	}

	public void setCailinitype(String cailinitype) {
		this.cailinitype = cailinitype;
	}

	public String getCailinilevel() {
		return cailinilevel;
	}

	public void setCailinilevel(String cailinilevel) {
		this.cailinilevel = cailinilevel;
	}

	public String getMinamount() {
		return minamount;
	}

	public void setMinamount(String minamount) {
		this.minamount = minamount;
	}

	public String getZlfee() {
		return zlfee;
	}

	public void setZlfee(String zlfee) {
		this.zlfee = zlfee;
	}

	public String getEarning() {
		return earning;
	}
	public void setEarning(String earning) {
		this.earning = earning;
	}
	public String getProducttype() {
		return producttype;
	}

	public void setProducttype(String producttype) {
		this.producttype = producttype;
	}
	public String getFee() {
		return fee;
	}

	public void setFee(String fee) {
		this.fee = fee;
	}
	public String getTrusteename() {
		return trusteename;
	}

	public void setTrusteename(String trusteename) {
		this.trusteename = trusteename;
	}
	@Override
	public String toString() {
		// String concatenation turns null fields into the text null instead of throwing. The
		// output lists all thirteen fields in declaration order, for example ProductListModel
		// [fundtype=null, productcode=..., ..., trusteename=...].
		return "ProductListModel [fundtype=" + fundtype + ", productcode="
				+ productcode + ", productname=" + productname + ", buytplus="
				+ buytplus + ", redeemtplus=" + redeemtplus + ", cailinitype="
				+ cailinitype + ", cailinilevel=" + cailinilevel
				+ ", minamount=" + minamount + ", zlfee=" + zlfee
				+ ", earning=" + earning + ", producttype=" + producttype
				+ ", fee=" + fee + ", trusteename=" + trusteename + "]";
	}
}
