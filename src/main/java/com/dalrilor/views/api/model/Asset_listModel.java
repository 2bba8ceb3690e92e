/*
 * Serializable row for one held product, used as the element type of AssetModel's list. All fields
 * are strings except availableunits, which is a double.
 */
package com.dalrilor.views.api.model;

import java.io.Serializable;

/**
 * 产品bean
 *
 */
public class Asset_listModel implements Serializable {

	/**
	 * A fixed serialVersionUID keeps saved or passed instances readable after compatible field
	 * changes.
	 */
	private static final long serialVersionUID = 1L;
	private String productname;
	private String productcode;
	private String cailinitype;
	private String cailinilevel;
	/**
	 * The field and its accessors are camel-cased as valueDate, while AssetModel and
	 * Asset_detailsModel use valuedate. Code copying between these models must call getValueDate
	 * here and getValuedate there.
	 */
	private String valueDate;
	private String dayrate;
	private String units;
	private String producttype;
	private String producttotalincome;
	private String valueperunit;
	private String minsubamt;
	private String minredamt;
	private String eachincome;
	/**
	 * As a primitive double it defaults to 0.0 rather than null, so an unset value cannot be told
	 * apart from zero units.
	 */
	private double availableunits;


	/**
	 * Returns the number directly, ready for arithmetic, unlike the string-typed amounts in this
	 * class.
	 */
	public double getAvailableunits() {
		return availableunits;
	}

	/**
	 * Any double is accepted as given; nothing here checks for negative or non-finite values.
	 */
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
	
	/**
	 * units is a String, separate from the numeric availableunits, and neither is computed from
	 * the other.
	 */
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
}
