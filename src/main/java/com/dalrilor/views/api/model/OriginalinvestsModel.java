/*
 * Holds five String amounts, cash, money fund, fixed income, equity and other, each behind a plain
 * getter and setter; PlanresultqueryModel keeps one of these beside its own similarly named
 * fields.
 */
package com.dalrilor.views.api.model;

public class OriginalinvestsModel {
	/**
	 * Amounts stay as text, so an empty or non-numeric value passes through unchanged and the
	 * caller must parse before any arithmetic.
	 */
	private String cash;//原有资产（现金及活期存款）
	private String buymoneyfund;//原有资产（货币性基金）
	private String buyfixedincomeinvest;//原有资产（固定收益）
	private String buyequityinvest;//原有资产（权益投资）
	private String buyotherinvest;//原有资产（其他）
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
