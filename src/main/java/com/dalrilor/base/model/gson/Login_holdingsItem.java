/*
 * Serializable, cloneable record for one holding inside a Login_accountsItem: product identity,
 * purchase and period dates, rates, income and unit figures, all kept as strings, plus a nested
 * Login_claimsdetails, flat claimsdetails_desc and claimsdetails_url strings, and a detail list of
 * SetFinancialDataDetailModel. The class only stores what its setters receive: it converts no
 * value, computes no total and checks no relation between fields, so each parse, sum or comparison
 * belongs to the caller.
 */
package com.dalrilor.base.model.gson;

import java.io.Serializable;
import java.util.List;

public class Login_holdingsItem implements Serializable,Cloneable {
	// HpName
	private String hpname;
	// ProductCode
	private String productcode;
	// ProductType
	private String producttype;

	/**
	 * Date kept as raw text with no format imposed, so comparing two dates as strings is correct
	 * only when every value shares one zero-padded layout.
	 */
	private String buydate;

	/**
	 * Amount kept as text: compare it only after parsing, because as strings "9.00" sorts after
	 * "100.00".
	 */
	private String cost;

	private String hpid;

	/**
	 * eachincome, eachasset and producttotalincome are separate text figures; none is summed or
	 * derived from another here.
	 */
	private String eachincome;

	private String enddate;

	private String dayrate;

	private String startdate;

	/**
	 * Neither days nor surplusdays is derived from startdate or enddate here; the setters store
	 * whatever they receive, so the four values can disagree.
	 */
	private String days;

	private String surplusdays;

	private String endvalue;

	private String producttotalincome;

	private String period;

	private String perioddata;

	/**
	 * yearrate and yearratedata are independent fields; setting one leaves the other unchanged.
	 */
	private String yearrate;

	// 七日年化收益率
	private String yearratedata;

	private String eachasset;

	private String moreinfo;

	/**
	 * units and availableunits are stored separately, and nothing here keeps availableunits at or
	 * below units.
	 */
	private String units;

	private String buystatus;

	/**
	 * The nested claimsdetails object and the flat claimsdetails_desc and claimsdetails_url
	 * strings are separate fields; updating one never refreshes the others.
	 */
	private Login_claimsdetails claimsdetails;

	private String valuedate;

	/**
	 * netvalue and valueperunit are separate text fields with no link kept between them.
	 */
	private String netvalue;

	private String claimsdetails_desc;

	private String claimsdetails_url;

	private String fundtype;

	/**
	 * productname and hpname each have their own setter, and neither falls back to the other when
	 * null.
	 */
	private String productname;

	private String cailinitype;

	private String cailinilevel;

	/**
	 * The minimum amounts are stored unchecked, so a blank or non-numeric value reaches callers as
	 * is.
	 */
	private String minsubamt;

	private String minredamt;

	private String valueperunit;

	private String availableunits;

	/**
	 * Same element type as the cashback list in Login_accountsItem; null until set, so check
	 * before iterating.
	 */
	private List<SetFinancialDataDetailModel> detail;

	/** 总返现 */
	private String refund;

	/** 今日返现 */
	private String refunddata;

	/** 累计利息收益 */
	private String moneyinterest;

	/** 待收收益 */
	private String waitmoneyinterest;

	/** 到期收益 */
	private String endincome;

	public String getHpname() {
		return hpname;
	}

	public void setHpname(String hpname) {
		this.hpname = hpname;
	}

	public String getProductcode() {
		return productcode;
	}

	public void setProductcode(String productcode) {
		this.productcode = productcode;
	}

	public String getProducttype() {
		return producttype;
	}

	public void setProducttype(String producttype) {
		this.producttype = producttype;
	}

	public String getBuydate() {
		return buydate;
	}

	public void setBuydate(String buydate) {
		this.buydate = buydate;
	}

	public String getCost() {
		return cost;
	}

	public void setCost(String cost) {
		this.cost = cost;
	}

	public String getHpid() {
		return hpid;
	}

	public void setHpid(String hpid) {
		this.hpid = hpid;
	}

	public String getEachincome() {
		return eachincome;
	}

	public void setEachincome(String eachincome) {
		this.eachincome = eachincome;
	}

	public String getEnddate() {
		return enddate;
	}

	public void setEnddate(String enddate) {
		this.enddate = enddate;
	}

	public String getDayrate() {
		return dayrate;
	}

	public void setDayrate(String dayrate) {
		this.dayrate = dayrate;
	}

	public String getStartdate() {
		return startdate;
	}

	public void setStartdate(String startdate) {
		this.startdate = startdate;
	}

	public String getDays() {
		return days;
	}

	public void setDays(String days) {
		this.days = days;
	}

	public String getSurplusdays() {
		return surplusdays;
	}

	public void setSurplusdays(String surplusdays) {
		this.surplusdays = surplusdays;
	}

	public String getEndvalue() {
		return endvalue;
	}

	public void setEndvalue(String endvalue) {
		this.endvalue = endvalue;
	}

	public String getProducttotalincome() {
		return producttotalincome;
	}

	public void setProducttotalincome(String producttotalincome) {
		this.producttotalincome = producttotalincome;
	}

	public String getPeriod() {
		return period;
	}

	public void setPeriod(String period) {
		this.period = period;
	}

	public String getPerioddata() {
		return perioddata;
	}

	public void setPerioddata(String perioddata) {
		this.perioddata = perioddata;
	}

	public String getYearrate() {
		return yearrate;
	}

	public void setYearrate(String yearrate) {
		this.yearrate = yearrate;
	}

	public String getYearratedata() {
		return yearratedata;
	}

	public void setYearratedata(String yearratedata) {
		this.yearratedata = yearratedata;
	}

	public String getEachasset() {
		return eachasset;
	}

	public void setEachasset(String eachasset) {
		this.eachasset = eachasset;
	}

	public String getMoreinfo() {
		return moreinfo;
	}

	public void setMoreinfo(String moreinfo) {
		this.moreinfo = moreinfo;
	}

	public String getUnits() {
		return units;
	}

	public String getBuystatus() {
		return buystatus;
	}

	public void setBuystatus(String buystatus) {
		this.buystatus = buystatus;
	}

	public void setUnits(String units) {
		this.units = units;
	}

	public Login_claimsdetails getClaimsdetails() {
		return claimsdetails;
	}

	public void setClaimsdetails(Login_claimsdetails claimsdetails) {
		this.claimsdetails = claimsdetails;
	}

	public String getValuedate() {
		return valuedate;
	}

	public void setValuedate(String valuedate) {
		this.valuedate = valuedate;
	}

	public String getNetvalue() {
		return netvalue;
	}

	public void setNetvalue(String netvalue) {
		this.netvalue = netvalue;
	}

	public String getClaimsdetails_desc() {
		return claimsdetails_desc;
	}

	public void setClaimsdetails_desc(String claimsdetails_desc) {
		this.claimsdetails_desc = claimsdetails_desc;
	}

	public String getClaimsdetails_url() {
		return claimsdetails_url;
	}

	public void setClaimsdetails_url(String claimsdetails_url) {
		this.claimsdetails_url = claimsdetails_url;
	}

	public String getFundtype() {
		return fundtype;
	}

	public void setFundtype(String fundtype) {
		this.fundtype = fundtype;
	}

	public String getProductname() {
		return productname;
	}

	public void setProductname(String productname) {
		this.productname = productname;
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

	public String getMinsubamt() {
		return minsubamt;
	}

	public void setMinsubamt(String minsubamt) {
		this.minsubamt = minsubamt;
	}

	public String getMinredamt() {
		return minredamt;
	}

	public void setMinredamt(String minredamt) {
		this.minredamt = minredamt;
	}

	public String getValueperunit() {
		return valueperunit;
	}

	public void setValueperunit(String valueperunit) {
		this.valueperunit = valueperunit;
	}

	public String getAvailableunits() {
		return availableunits;
	}

	public void setAvailableunits(String availableunits) {
		this.availableunits = availableunits;
	}

	public List<SetFinancialDataDetailModel> getDetail() {
		return detail;
	}

	public void setDetail(List<SetFinancialDataDetailModel> detail) {
		this.detail = detail;
	}

	public String getRefund() {
		return refund;
	}

	public void setRefund(String refund) {
		this.refund = refund;
	}

	public String getRefunddata() {
		return refunddata;
	}

	public void setRefunddata(String refunddata) {
		this.refunddata = refunddata;
	}

	public String getMoneyinterest() {
		return moneyinterest;
	}

	public void setMoneyinterest(String moneyinterest) {
		this.moneyinterest = moneyinterest;
	}

	public String getWaitmoneyinterest() {
		return waitmoneyinterest;
	}

	public void setWaitmoneyinterest(String waitmoneyinterest) {
		this.waitmoneyinterest = waitmoneyinterest;
	}

	public String getEndincome() {
		return endincome;
	}

	public void setEndincome(String endincome) {
		this.endincome = endincome;
	}

	/**
	 * Object.clone copies fields one by one: string fields are immutable and harmless to share,
	 * but the clone and the original share one claimsdetails object and one detail list, so
	 * changes made through either are seen by both.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

}
