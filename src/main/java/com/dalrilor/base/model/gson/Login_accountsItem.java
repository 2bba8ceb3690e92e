/*
 * Serializable, cloneable record for one account in the LoginMoreAccounts list: identifiers and
 * type codes, cash, income and asset totals kept as strings, a Login_connectinfo, the
 * Login_holdingsItem holdings and a cashback list of SetFinancialDataDetailModel. No value is
 * converted or derived here, so any sum or comparison needs parsing in the caller.
 */
package com.dalrilor.base.model.gson;

import java.io.Serializable;
import java.util.List;

public class Login_accountsItem implements Serializable ,Cloneable{

	private String accountid;

	private String subtype;

	private String acctype;

	private String accountname;

	private String cash;

	private String connect;

	private String valuedate;

	private String lastdayincome;

	private String totalincome;

	private String totalassets;

	private Login_connectinfo connectinfo;

	/**
	 * May be null or empty; no default list is created, so check before iterating.
	 */
	private List<Login_holdingsItem> holdings;

	/** 体验金总资产 */
	private String experiencemoney;

	/** 在途资产 */
	private String onthewayassets;

	/** 现金（T+0理财计划）余额 */
	private List<SetFinancialDataDetailModel> cashback;

	/**
	 * Kept as text like the other totals; no rate is computed here from totalincome or
	 * totalassets.
	 */
	private String totalrate;

	/**
	 * Unlike the other fields this is a primitive, so it reads false until setChildIsNull is
	 * called; nothing in this class sets it from the holdings list.
	 */
	private boolean childIsNull;

	private String acctypeid;

	public String getAcctypeid() {
		return acctypeid;
	}

	public void setAcctypeid(String acctypeid) {
		this.acctypeid = acctypeid;
	}

	public boolean isChildIsNull() {
		return childIsNull;
	}

	public void setChildIsNull(boolean childIsNull) {
		this.childIsNull = childIsNull;
	}

	public String getAccountid() {
		return accountid;
	}

	public void setAccountid(String accountid) {
		this.accountid = accountid;
	}

	public String getSubtype() {
		return subtype;
	}

	public void setSubtype(String subtype) {
		this.subtype = subtype;
	}

	public String getAcctype() {
		return acctype;
	}

	public void setAcctype(String acctype) {
		this.acctype = acctype;
	}

	public String getAccountname() {
		return accountname;
	}

	public void setAccountname(String accountname) {
		this.accountname = accountname;
	}

	public String getCash() {
		return cash;
	}

	public void setCash(String cash) {
		this.cash = cash;
	}

	public String getConnect() {
		return connect;
	}

	public void setConnect(String connect) {
		this.connect = connect;
	}

	public String getValuedate() {
		return valuedate;
	}

	public void setValuedate(String valuedate) {
		this.valuedate = valuedate;
	}

	public String getLastdayincome() {
		return lastdayincome;
	}

	public void setLastdayincome(String lastdayincome) {
		this.lastdayincome = lastdayincome;
	}

	public String getTotalincome() {
		return totalincome;
	}

	public void setTotalincome(String totalincome) {
		this.totalincome = totalincome;
	}

	public String getTotalassets() {
		return totalassets;
	}

	public void setTotalassets(String totalassets) {
		this.totalassets = totalassets;
	}

	public String getTotalrate() {
		return totalrate;
	}

	public void setTotalrate(String totalrate) {
		this.totalrate = totalrate;
	}

	public Login_connectinfo getConnectinfo() {
		return connectinfo;
	}

	public void setConnectinfo(Login_connectinfo connectinfo) {
		this.connectinfo = connectinfo;
	}

	public List<Login_holdingsItem> getHoldings() {
		return holdings;
	}

	public void setHoldings(List<Login_holdingsItem> holdings) {
		this.holdings = holdings;
	}

	public String getExperiencemoney() {
		return experiencemoney;
	}

	public void setExperiencemoney(String experiencemoney) {
		this.experiencemoney = experiencemoney;
	}

	public String getOnthewayassets() {
		return onthewayassets;
	}

	public void setOnthewayassets(String onthewayassets) {
		this.onthewayassets = onthewayassets;
	}

	public List<SetFinancialDataDetailModel> getCashback() {
		return cashback;
	}

	public void setCashback(List<SetFinancialDataDetailModel> cashback) {
		this.cashback = cashback;
	}

	/**
	 * Object.clone copies each field as is: strings are immutable, so sharing them is harmless,
	 * but the clone and the original point at the same holdings and cashback lists and the same
	 * connectinfo, so editing them through one copy shows in the other.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

}
