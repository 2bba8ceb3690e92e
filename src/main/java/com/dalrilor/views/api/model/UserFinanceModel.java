/*
 * Holds one shared snapshot of a user's finances: income, expenses, cash, liabilities, other
 * assets, four investment amounts and an update time, all as Strings. getInstance builds the
 * object on its first call and returns the same one after that, so callers that use it read and
 * write the same fields. clear() drops that reference, and the next getInstance creates an empty
 * object.
 */
package com.dalrilor.views.api.model;

import java.io.Serializable;

public class UserFinanceModel implements Serializable {

	/**
	 * Every amount is text, so totals such as income minus expenses need parsing by the caller,
	 * and an empty or non-numeric value fails there rather than here.
	 */
	private String salaryincome;// 工资/劳务性收入
	private String assetsincome;// 财产性收入
	private String otherincome;// 其他收入
	private String housingexpense;// 房屋支出
	private String basicexpense;// 基本支出
	private String otherexpense;// 其他支出
	private String cash;// 现金
	private String liabilities;// 负债
	private String otherassets;// 其他资产
	private String fixedincomeinvest;// 固定收益类产品
	private String moneyfund;// 货币性基金
	private String equityinvest;// 权益类投资
	private String otherinvest;// 其他产品
	private String updatetime;//更新时间

	/**
	 * Static, so it is not written when an instance is serialized; a deserialized copy is a
	 * separate object from the one getInstance returns.
	 */
	private static UserFinanceModel model;
	
	
	
	public static UserFinanceModel getInstance() {
		if (model == null) {
			model = new UserFinanceModel();
		}
		return model;
	}
	
	/**
	 * The dropped object's fields are left as they were, so a reference kept from before still
	 * shows the old data.
	 */
	public void clear() {
		model = null;
	}

	public String getSalaryincome() {
		return salaryincome;
	}

	public void setSalaryincome(String salaryincome) {
		this.salaryincome = salaryincome;
	}

	public String getOtherexpense() {
		return otherexpense;
	}

	public void setOtherexpense(String otherexpense) {
		this.otherexpense = otherexpense;
	}

	public String getCash() {
		return cash;
	}

	public void setCash(String cash) {
		this.cash = cash;
	}

	public String getOtherassets() {
		return otherassets;
	}

	public void setOtherassets(String otherassets) {
		this.otherassets = otherassets;
	}

	public String getLiabilities() {
		return liabilities;
	}

	public void setLiabilities(String liabilities) {
		this.liabilities = liabilities;
	}

	public String getMoneyfund() {
		return moneyfund;
	}

	public void setMoneyfund(String moneyfund) {
		this.moneyfund = moneyfund;
	}

	public String getFixedincomeinvest() {
		return fixedincomeinvest;
	}

	public void setFixedincomeinvest(String fixedincomeinvest) {
		this.fixedincomeinvest = fixedincomeinvest;
	}

	public String getEquityinvest() {
		return equityinvest;
	}

	public void setEquityinvest(String equityinvest) {
		this.equityinvest = equityinvest;
	}

	public String getOtherinvest() {
		return otherinvest;
	}

	public void setOtherinvest(String otherinvest) {
		this.otherinvest = otherinvest;
	}

	public String getAssetsincome() {
		return assetsincome;
	}

	public void setAssetsincome(String assetsincome) {
		this.assetsincome = assetsincome;
	}

	public String getOtherincome() {
		return otherincome;
	}

	public void setOtherincome(String otherincome) {
		this.otherincome = otherincome;
	}

	public String getHousingexpense() {
		return housingexpense;
	}

	public void setHousingexpense(String housingexpense) {
		this.housingexpense = housingexpense;
	}

	public String getBasicexpense() {
		return basicexpense;
	}

	public void setBasicexpense(String basicexpense) {
		this.basicexpense = basicexpense;
	}

	public String getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}

}
