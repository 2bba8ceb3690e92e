package com.dalrilor.base.api.model;

/**
 * 交易记录 (trade/record) 一项
 */
public class TransactionrecordsModel {

	private String productname;
	private String productcode;
	private String units;
	private String amount;
	private String tradetime;
	private String tradetype;
	private String status;
	private String paymethod;
	private String tradeno;
	private String tradefee;
	private String confirmtime;
	private String think_confirmdate;
	private String red_account_time;
	private String producttype;
	private String expiredtime;

	public String getProductname() {
		return productname;
	}

	public void setProductname(String productname) {
		this.productname = productname;
	}

	public String getProductcode() {
		return productcode;
	}

	public void setProductcode(String productcode) {
		this.productcode = productcode;
	}

	public String getUnits() {
		return units;
	}

	public void setUnits(String units) {
		this.units = units;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getTradetime() {
		return tradetime;
	}

	public void setTradetime(String tradetime) {
		this.tradetime = tradetime;
	}

	public String getTradetype() {
		return tradetype;
	}

	public void setTradetype(String tradetype) {
		this.tradetype = tradetype;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getPaymethod() {
		return paymethod;
	}

	public void setPaymethod(String paymethod) {
		this.paymethod = paymethod;
	}

	public String getTradeno() {
		return tradeno;
	}

	public void setTradeno(String tradeno) {
		this.tradeno = tradeno;
	}

	public String getTradefee() {
		return tradefee;
	}

	public void setTradefee(String tradefee) {
		this.tradefee = tradefee;
	}

	public String getConfirmtime() {
		return confirmtime;
	}

	public void setConfirmtime(String confirmtime) {
		this.confirmtime = confirmtime;
	}

	public String getThink_confirmdate() {
		return think_confirmdate;
	}

	public void setThink_confirmdate(String think_confirmdate) {
		this.think_confirmdate = think_confirmdate;
	}

	public String getRed_account_time() {
		return red_account_time;
	}

	public void setRed_account_time(String red_account_time) {
		this.red_account_time = red_account_time;
	}

	public void setProducttype(String producttype) {
		this.producttype = producttype;
	}

	public void setExpiredtime(String expiredtime) {
		this.expiredtime = expiredtime;
	}

}
