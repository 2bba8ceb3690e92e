/*
 * Holds one user's finance figures as unparsed strings: cash, money fund, liabilities,
 * fixed-income and equity investment, income by source, expenses by kind, and an update time.
 * Callers share a single instance through getInstance, which creates it on the first call. clear
 * drops the shared reference so that the next getInstance call starts from an empty object.
 */
package com.dalrilor.base.api.model;

import java.io.Serializable;

/**
 * 用户理财里面的metadata作为全部变量，方便内存缓存
 * 
 */
public class UserFinanceModel implements Serializable
{
	/**
	 * Amounts are kept as strings, and the setters store whatever they are given without parsing
	 * or checking it.
	 */
	private String cash;
	private String moneyfund;
	private String liabilities;
	private String fixedincomeinvest;
	private String equityinvest;
	private String assetsincome;
	private String salaryincome;
	private String updatetime;
	private String basicexpense;
	private String housingexpense;
	private String otherincome;
	private String otherinvest;
	private String otherassets;
	private String otherexpense;
	/**
	 * 全局静态变量model
	 */
	private static UserFinanceModel model;
	
	/**
	 * Returns the same object on every call until clear runs, then builds a fresh one with all
	 * fields null.
	 */
	public static UserFinanceModel getInstance()
	{
		if (model == null)
		{
			model = new UserFinanceModel();
		}
		return model;
	}
	
	/**
	 * 清空bean
	 */
	public void clear()
	{
		// This nulls only the static reference and leaves this object's fields as they are, so a
		// caller still holding it keeps seeing the old values.
		model = null;
	}

	public String getSalaryincome()
	{
		return salaryincome;
	}

	public void setSalaryincome(String salaryincome)
	{
		this.salaryincome = salaryincome;
	}

	public String getOtherexpense()
	{
		return otherexpense;
	}

	public void setOtherexpense(String otherexpense)
	{
		this.otherexpense = otherexpense;
	}

	public String getCash()
	{
		return cash;
	}

	public void setCash(String cash)
	{
		this.cash = cash;
	}

	public String getOtherassets()
	{
		return otherassets;
	}

	public void setOtherassets(String otherassets)
	{
		this.otherassets = otherassets;
	}

	public String getLiabilities()
	{
		return liabilities;
	}

	public void setLiabilities(String liabilities)
	{
		this.liabilities = liabilities;
	}

	public String getMoneyfund()
	{
		return moneyfund;
	}

	public void setMoneyfund(String moneyfund)
	{
		this.moneyfund = moneyfund;
	}

	public String getFixedincomeinvest()
	{
		return fixedincomeinvest;
	}

	public void setFixedincomeinvest(String fixedincomeinvest)
	{
		this.fixedincomeinvest = fixedincomeinvest;
	}

	public String getEquityinvest()
	{
		return equityinvest;
	}

	public void setEquityinvest(String equityinvest)
	{
		this.equityinvest = equityinvest;
	}

	public String getOtherinvest()
	{
		return otherinvest;
	}

	public void setOtherinvest(String otherinvest)
	{
		this.otherinvest = otherinvest;
	}

	public String getAssetsincome()
	{
		return assetsincome;
	}

	public void setAssetsincome(String assetsincome)
	{
		this.assetsincome = assetsincome;
	}

	public String getOtherincome()
	{
		return otherincome;
	}

	public void setOtherincome(String otherincome)
	{
		this.otherincome = otherincome;
	}

	public String getHousingexpense()
	{
		return housingexpense;
	}

	public void setHousingexpense(String housingexpense)
	{
		this.housingexpense = housingexpense;
	}

	public String getBasicexpense()
	{
		return basicexpense;
	}

	public void setBasicexpense(String basicexpense)
	{
		this.basicexpense = basicexpense;
	}

	public String getUpdatetime()
	{
		return updatetime;
	}

	public void setUpdatetime(String updatetime)
	{
		this.updatetime = updatetime;
	}	
}
