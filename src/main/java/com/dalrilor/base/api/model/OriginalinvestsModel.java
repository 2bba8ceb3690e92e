/*
 * Record of holdings before planning as five strings: cash, plus amounts put into a money fund and
 * into fixed-income, equity and other investments. PlanresultqueryModel keeps one of these as its
 * originalinvests field.
 */
package com.dalrilor.base.api.model;

public class OriginalinvestsModel {
	
	/**
	 * Amounts are kept as strings exactly as supplied, so any sum or comparison needs the caller
	 * to parse them first.
	 */
	private String cash;//现金
	private String buymoneyfund;//购买货币基金
	private String buyfixedincomeinvest;//购买固收类投资
	private String buyequityinvest;//购买权益类投资
	private String buyotherinvest;//其他投资
	public String getCash() {
		return cash;
	}
	public void setCash(String cash) {
		this.cash = cash;
	}
	public String getBuymoneyfund() {
		return buymoneyfund;
	}
	public void setBuymoneyfund(String buymoneyfund) {
		this.buymoneyfund = buymoneyfund;
	}
	public String getBuyfixedincomeinvest() {
		return buyfixedincomeinvest;
	}
	public void setBuyfixedincomeinvest(String buyfixedincomeinvest) {
		this.buyfixedincomeinvest = buyfixedincomeinvest;
	}
	public String getBuyequityinvest() {
		return buyequityinvest;
	}
	public void setBuyequityinvest(String buyequityinvest) {
		this.buyequityinvest = buyequityinvest;
	}
	public String getBuyotherinvest() {
		return buyotherinvest;
	}
	public void setBuyotherinvest(String buyotherinvest) {
		this.buyotherinvest = buyotherinvest;
	}
	
}
