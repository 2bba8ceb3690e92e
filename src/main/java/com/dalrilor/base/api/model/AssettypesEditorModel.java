/*
 * Holds the configuration for one asset entry form, grouped by input prefix: productid, hpname,
 * cost, units, period, yearrate, buydata, price, value, search and refund. Most groups share a
 * shape of a title string, a method string, sometimes a format string and a description title. The
 * period and yearrate groups add option maps keyed to string arrays, and the fields ending in 2
 * hold maps keyed to single strings. The class only stores and returns these values and does not
 * interpret titles, methods or formats. It is Serializable, so a whole form configuration can
 * travel as one object.
 */
package com.dalrilor.base.api.model;

import java.io.Serializable;
import java.util.Map;

public class AssettypesEditorModel implements Serializable{
	
	/**
	 * Serialization also requires each map actually stored in the Map-typed fields to be
	 * serializable, since the declared interface type does not guarantee it.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * productidedited sits beside the title and method as one more opaque string; this class
	 * attaches no behavior to it.
	 */
	private String productidtitle;//产品编号
	
	private String productidmethod;
	
	private String productidedited;
	
	private String productiddesctitle;
	
	/**
	 * hpname has only a method and a description string, unlike the other groups, which also carry
	 * a title.
	 */
	private String hpnamemethod;
	
	private String hpnamedesc;
	
	private String costtitle;//交易现金
	
	private String costmethod;
	
	/**
	 * Format strings are opaque text; nothing here applies them to a value, so a caller formatting
	 * a cost must do so itself.
	 */
	private String costformat;
	
	private String costdesctitle;
	
	private String unitstitle;//单价
	
	private String unitsmethod;//数量
	
	private String unitsformat;
	
	private String unitsdesctitle;//数量
	
	private String periodtitle;//期数
	
	private String periodmethod;
	
	private String perioddesctitle;
	
	/**
	 * Maps each option key to a string array whose length this class does not fix, so readers must
	 * check bounds before indexing.
	 */
	private Map<String,String[]> periodoptions;
	
	private String yearratetitle;//年利率
	
	private String yearratemethod;
	
	/**
	 * Same key-to-array shape as periodoptions, with the same need to check array length before
	 * indexing.
	 */
	private Map<String,String[]> yearrateoptions;
	
	private String yearratedesctitle;
	
	/**
	 * The buy-date group mixes buydata in the title and method names with buydate in the
	 * description title, and the accessors follow the same split, e.g. getBuydatatitle but
	 * getBuydatedesctitle.
	 */
	private String buydatatitle;//购入日期

	private String buydatedesctitle;
	
	private String buydatamethod;
	
	private String pricetitle;//转入时价
	
	private String pricedesctitle;
	
	private String pricemethod;	
	
	private String priceformat;
	
	private String valuetitle;//交易金额
	
	private String valuedesctitle;
	
	private String valuemethod;
	
	private String valueformat;
	
	/**
	 * The search group has a title, a tip and a history string and no method field.
	 */
	private String searchtitle;//存放位置
	
	private String searchtip;
	
	private String searchistory;
	
	private String refundtitle;//最低赎回
	
	private String refunddesctitle;
	
	private String refundmethod;	
	
	/**
	 * Single-string options: each key maps to one value, unlike the array-valued maps; refund has
	 * only this form.
	 */
	private Map<String,String> refundoptions2;
	
	/**
	 * A single-value form of the period options; periodoptions and periodoptions2 are set
	 * independently, and nothing here keeps them in step.
	 */
	private Map<String,String> periodoptions2; 
	
	private Map<String,String> yearrateoptions2;

	/**
	 * Returns the stored map reference itself, so changes a caller makes to the map are seen by
	 * every other holder of this model.
	 */
	public Map<String,String> getPeriodoptions2() {
		return periodoptions2;
	}
	
	/**
	 * Keeps the caller's map without copying, so later changes to that map show through this
	 * model; null is accepted.
	 */
	public void setPeriodoptions2(Map<String,String> periodoptions2) {
		this.periodoptions2 = periodoptions2;
	}
	
	public Map<String,String> getYearrateoptions2() {
		return yearrateoptions2;
	}

	public void setYearrateoptions2(Map<String,String> yearrateoptions2) {
		this.yearrateoptions2 = yearrateoptions2;
	}

	public String getPerioddesctitle() {
		return perioddesctitle;
	}

	public void setPerioddesctitle(String perioddesctitle) {
		this.perioddesctitle = perioddesctitle;
	}

	public String getYearratedesctitle() {
		return yearratedesctitle;
	}

	public void setYearratedesctitle(String yearratedesctitle) {
		this.yearratedesctitle = yearratedesctitle;
	}

	public String getBuydatatitle() {
		return buydatatitle;
	}

	public void setBuydatatitle(String buydatatitle) {
		this.buydatatitle = buydatatitle;
	}

	public String getBuydatedesctitle() {
		return buydatedesctitle;
	}

	public void setBuydatedesctitle(String buydatedesctitle) {
		this.buydatedesctitle = buydatedesctitle;
	}

	public String getBuydatamethod() {
		return buydatamethod;
	}

	public void setBuydatamethod(String buydatamethod) {
		this.buydatamethod = buydatamethod;
	}

	public String getUnitsdesctitle() {
		return unitsdesctitle;
	}

	public void setUnitsdesctitle(String unitsdesctitle) {
		this.unitsdesctitle = unitsdesctitle;
	}

	public String getProductiddesctitle() {
		return productiddesctitle;
	}

	public void setProductiddesctitle(String productiddesctitle) {
		this.productiddesctitle = productiddesctitle;
	}

	public String getProductidtitle() {
		return productidtitle;
	}

	public void setProductidtitle(String productidtitle) {
		this.productidtitle = productidtitle;
	}

	public String getProductidmethod() {
		return productidmethod;
	}

	public void setProductidmethod(String productidmethod) {
		this.productidmethod = productidmethod;
	}

	public String getProductidedited() {
		return productidedited;
	}

	public void setProductidedited(String productidedited) {
		this.productidedited = productidedited;
	}

	public String getHpnamemethod() {
		return hpnamemethod;
	}

	public void setHpnamemethod(String hpnamemethod) {
		this.hpnamemethod = hpnamemethod;
	}

	public String getHpnamedesc() {
		return hpnamedesc;
	}

	public void setHpnamedesc(String hpnamedesc) {
		this.hpnamedesc = hpnamedesc;
	}

	public String getCosttitle() {
		return costtitle;
	}

	public void setCosttitle(String costtitle) {
		this.costtitle = costtitle;
	}

	public String getCostdesctitle() {
		return costdesctitle;
	}

	public void setCostdesctitle(String costdesctitle) {
		this.costdesctitle = costdesctitle;
	}

	public String getCostmethod() {
		return costmethod;
	}

	public void setCostmethod(String costmethod) {
		this.costmethod = costmethod;
	}

	public String getCostformat() {
		return costformat;
	}

	public void setCostformat(String costformat) {
		this.costformat = costformat;
	}

	public String getPeriodtitle() {
		return periodtitle;
	}

	public void setPeriodtitle(String periodtitle) {
		this.periodtitle = periodtitle;
	}

	public String getPeriodmethod() {
		return periodmethod;
	}

	public void setPeriodmethod(String periodmethod) {
		this.periodmethod = periodmethod;
	}

	public  Map<String,String[]> getPeriodoptions() {
		return periodoptions;
	}

	public void setPeriodoptions(Map<String,String[]> periodoptions) {
		this.periodoptions = periodoptions;
	}

	public String getYearratetitle() {
		return yearratetitle;
	}

	public void setYearratetitle(String yearratetitle) {
		this.yearratetitle = yearratetitle;
	}

	public String getYearratemethod() {
		return yearratemethod;
	}

	public void setYearratemethod(String yearratemethod) {
		this.yearratemethod = yearratemethod;
	}

	public Map<String, String[]> getYearrateoptions() {
		return yearrateoptions;
	}

	public void setYearrateoptions(Map<String, String[]> yearrateoptions) {
		this.yearrateoptions = yearrateoptions;
	}

	public String getUnitstitle() {
		return unitstitle;
	}

	public void setUnitstitle(String unitstitle) {
		this.unitstitle = unitstitle;
	}

	public String getUnitsmethod() {
		return unitsmethod;
	}

	public void setUnitsmethod(String unitsmethod) {
		this.unitsmethod = unitsmethod;
	}

	public String getUnitsformat() {
		return unitsformat;
	}

	public void setUnitsformat(String unitsformat) {
		this.unitsformat = unitsformat;
	}

	public String getPricetitle() {
		return pricetitle;
	}

	public void setPricetitle(String pricetitle) {
		this.pricetitle = pricetitle;
	}

	public String getPricedesctitle() {
		return pricedesctitle;
	}

	public void setPricedesctitle(String pricedesctitle) {
		this.pricedesctitle = pricedesctitle;
	}

	public String getPricemethod() {
		return pricemethod;
	}

	public void setPricemethod(String pricemethod) {
		this.pricemethod = pricemethod;
	}

	public String getPriceformat() {
		return priceformat;
	}

	public void setPriceformat(String priceformat) {
		this.priceformat = priceformat;
	}

	public String getValuetitle() {
		return valuetitle;
	}

	public void setValuetitle(String valuetitle) {
		this.valuetitle = valuetitle;
	}

	public String getValuedesctitle() {
		return valuedesctitle;
	}

	public void setValuedesctitle(String valuedesctitle) {
		this.valuedesctitle = valuedesctitle;
	}

	public String getValuemethod() {
		return valuemethod;
	}

	public void setValuemethod(String valuemethod) {
		this.valuemethod = valuemethod;
	}

	public String getValueformat() {
		return valueformat;
	}

	public void setValueformat(String valueformat) {
		this.valueformat = valueformat;
	}

	public String getSearchtitle() {
		return searchtitle;
	}

	public void setSearchtitle(String searchtitle) {
		this.searchtitle = searchtitle;
	}

	public String getSearchtip() {
		return searchtip;
	}

	public void setSearchtip(String searchtip) {
		this.searchtip = searchtip;
	}

	public String getSearchistory() {
		return searchistory;
	}

	public void setSearchistory(String searchistory) {
		this.searchistory = searchistory;
	}

	public String getRefundtitle() {
		return refundtitle;
	}

	public void setRefundtitle(String refundtitle) {
		this.refundtitle = refundtitle;
	}

	public String getRefunddesctitle() {
		return refunddesctitle;
	}

	public void setRefunddesctitle(String refunddesctitle) {
		this.refunddesctitle = refunddesctitle;
	}

	public String getRefundmethod() {
		return refundmethod;
	}

	public void setRefundmethod(String refundmethod) {
		this.refundmethod = refundmethod;
	}

	public Map<String, String> getRefundoptions2() {
		return refundoptions2;
	}

	public void setRefundoptions2(Map<String, String> refundoptions2) {
		this.refundoptions2 = refundoptions2;
	}

	@Override
	public String toString() {
		// Covers the productid through buy-date groups; map fields print through each map's own
		// toString, so String[] values appear as array identity text rather than their contents.
		return "AssettypesEditorModel [productidtitle=" + productidtitle
				+ ", productidmethod=" + productidmethod + ", productidedited="
				+ productidedited + ", productiddesctitle="
				+ productiddesctitle + ", hpnamemethod=" + hpnamemethod
				+ ", hpnamedesc=" + hpnamedesc + ", costtitle=" + costtitle
				+ ", costmethod=" + costmethod + ", costformat=" + costformat
				+ ", unitstitle=" + unitstitle + ", unitsmethod=" + unitsmethod
				+ ", unitsformat=" + unitsformat + ", unitsdesctitle="
				+ unitsdesctitle + ", periodtitle=" + periodtitle
				+ ", periodmethod=" + periodmethod + ", perioddesctitle="
				+ perioddesctitle + ", periodoptions=" + periodoptions
				+ ", yearratetitle=" + yearratetitle + ", yearratemethod="
				+ yearratemethod + ", yearratedesctitle=" + yearratedesctitle
				+ ", yearrateoptions=" + yearrateoptions + ", buydatatitle="
				+ buydatatitle + ", buydatedesctitle=" + buydatedesctitle
				+ ", buydatamethod=" + buydatamethod + "]";
	}

}
