/*
 * Serializable bean for one product in a list: thirteen String fields, including code, name, fees,
 * earning, minimum amount and trustee, each behind an unchecked getter and setter, plus a toString
 * that prints every field.
 */
package com.dalrilor.views.api.model;

import java.io.Serializable;

public class ProductListModel implements Serializable {

	/**
	 * fundtype and producttype are separate fields; nothing here links them or checks either
	 * value.
	 */
	private String fundtype;
	private String productcode;
	private String productname;
	/**
	 * Held as a String, as is redeemtplus; any arithmetic with it needs parsing by the caller, and
	 * an empty or missing value comes back unchanged.
	 */
	private String buytplus;//购买期（加）
	private String redeemtplus;//赎回期（加）
	private String cailinitype;
	private String cailinilevel;
	/**
	 * minamount, fee, zlfee and earning are all text, so comparing them as Strings orders them by
	 * character rather than by value; for example "100" sorts before "20".
	 */
	private String minamount;
	private String zlfee;
	private String earning;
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
	/**
	 * Fields appear in declaration order, and any that are null print as "null".
	 */
	@Override
	public String toString() {
		return "ProductListModel [fundtype=" + fundtype + ", productcode="
				+ productcode + ", productname=" + productname + ", buytplus="
				+ buytplus + ", redeemtplus=" + redeemtplus + ", cailinitype="
				+ cailinitype + ", cailinilevel=" + cailinilevel
				+ ", minamount=" + minamount + ", zlfee=" + zlfee
				+ ", earning=" + earning + ", producttype=" + producttype
				+ ", fee=" + fee + ", trusteename=" + trusteename + "]";
	}
	
	
	
	
	
}
