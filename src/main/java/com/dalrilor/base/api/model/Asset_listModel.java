/*
 * Carries one held product in an asset list: name and code, classification type and level, daily
 * rate, held and available units, product type, asset value, unit net value with its valuation
 * date, minimum subscription and redemption amounts, and a per-item income value. All fields
 * except availableunits are strings stored exactly as set. availableunits is a primitive double,
 * so it reads 0.0 rather than null when never set. Being Serializable, an instance can be written
 * to a stream, and toString renders every field for logging.
 */
package com.dalrilor.base.api.model;

import java.io.Serializable;

public class Asset_listModel implements Serializable{
	
	/**
	 * Explicit version id; Java serialization compares it when reading, so a stream written under
	 * a different id fails with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * 产品名称
	 */
	private String productname;
	/**
	 * 产品ID
	 */
	private String productcode;
	/**
	 * 财力类型
	 */
	private String cailinitype;
	/**
	 * 财力等级
	 */
	private String cailinilevel;
	/**
	 * 日涨幅
	 */
	private String dayrate;
	/**
	 * 持仓份额
	 */
	private String units;
	/**
	 * 产品类型
	 */
	private String producttype;
	/**
	 * 资产
	 */
	private String producttotalincome;
	/**
	 * 单位净值
	 */
	private String valueperunit;
	/**
	 * 估值日期
	 */
	private String valueDate;
	/**
	 * 最低申购金额
	 */
	private String minsubamt;
	/**
	 * 最低赎回金额
	 */
	private String minredamt;
	/**
	 * 可用份额
	 */
	private double availableunits;
	
	private String eachincome;
	
	/**
	 * Returns the primitive value, so an unset field reads as 0.0 and cannot be told apart from a
	 * real zero balance.
	 */
	public double getAvailableunits() {
		return availableunits;
	}
	public void setAvailableunits(double availableunits) {
		this.availableunits = availableunits;
	}
	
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
	public String getValueDate() {
		return valueDate;
	}
	public void setValueDate(String valueDate) {
		this.valueDate = valueDate;
	}
	
	public String getDayrate() {
		return dayrate;
	}
	public void setDayrate(String dayrate) {
		this.dayrate = dayrate;
	}
	public String getUnits() {
		return units;
	}
	public void setUnits(String units) {
		this.units = units;
	}
	public String getProducttype() {
		return producttype;
	}
	public void setProducttype(String producttype) {
		this.producttype = producttype;
	}
	public String getProducttotalincome() {
		return producttotalincome;
	}
	public void setProducttotalincome(String producttotalincome) {
		this.producttotalincome = producttotalincome;
	}
	public String getValueperunit() {
		return valueperunit;
	}
	public void setValueperunit(String valueperunit) {
		this.valueperunit = valueperunit;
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
	
	public String getEachincome() {
		return eachincome;
	}
	public void setEachincome(String eachincome) {
		this.eachincome = eachincome;
	}
	
	
	@Override
	public String toString() {
		// availableunits goes through double-to-string conversion, so an unset value appears as
		// 0.0 while unset string fields appear as null.
		return "Asset_listModel [productname=" + productname + ", productcode="
				+ productcode + ", cailinitype=" + cailinitype
				+ ", cailinilevel=" + cailinilevel + ", dayrate=" + dayrate
				+ ", units=" + units + ", producttype=" + producttype
				+ ", producttotalincome=" + producttotalincome
				+ ", valueperunit=" + valueperunit + ", valueDate=" + valueDate
				+ ", minsubamt=" + minsubamt + ", minredamt=" + minredamt
				+ ", availableunits=" + availableunits + ", eachincome="
				+ eachincome + "]";
	}
	
	

}
