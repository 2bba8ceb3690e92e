/*
 * Serializable bundle of marketing sections: two MarketingTypeOneModel fields (banner, home), one
 * MarketingTypeTwoModel (events), four MarketingBaseModel fields (automaticinvestment, tickets,
 * plan, xpmoney) and one MarketingMessage. Each section is an independent reference read and
 * replaced through its own getter and setter; any section never set stays null, so callers must
 * check each one before use. Java serialization of this object throws NotSerializableException if
 * any non-null section's class does not implement Serializable.
 */
package com.dalrilor.base.model.gson;

import java.io.Serializable;

public class MarketingDataModel implements Serializable{
	/**
	 * 品牌更新 活动中心 焦点事件 发现页banner
	 */
	private MarketingTypeOneModel banner;
	/**
	 * 发现页图片
	 */
	private MarketingTypeOneModel home;
	/**
	 * 活动中心 广告位信息
	 */
	private MarketingTypeTwoModel events;
	/**
	 * 智能定投
	 */
	private MarketingBaseModel automaticinvestment;
	/**
	 * 返现券
	 */
	private MarketingBaseModel tickets;
	/**
	 * 理财计划
	 */
	private MarketingBaseModel plan;
	/**
	 * 消息中心 动态消息
	 */
	private MarketingMessage message;

	/**
	 * 体验金
	 */
	private MarketingBaseModel xpmoney;

	public MarketingTypeOneModel getBanner() {
		return banner;
	}

	public void setBanner(MarketingTypeOneModel banner) {
		this.banner = banner;
	}

	public MarketingTypeOneModel getHome() {
		return home;
	}

	public void setHome(MarketingTypeOneModel home) {
		this.home = home;
	}

	public MarketingTypeTwoModel getEvents() {
		return events;
	}

	public void setEvents(MarketingTypeTwoModel events) {
		this.events = events;
	}

	public MarketingBaseModel getAutomaticinvestment() {
		return automaticinvestment;
	}

	public void setAutomaticinvestment(MarketingBaseModel automaticinvestment) {
		this.automaticinvestment = automaticinvestment;
	}

	public MarketingBaseModel getTickets() {
		return tickets;
	}

	public void setTickets(MarketingBaseModel tickets) {
		this.tickets = tickets;
	}

	public MarketingBaseModel getPlan() {
		return plan;
	}

	public void setPlan(MarketingBaseModel plan) {
		this.plan = plan;
	}

	public MarketingMessage getMessage() {
		return message;
	}

	public void setMessage(MarketingMessage message) {
		this.message = message;
	}

	public MarketingBaseModel getXpmoney() {
		return xpmoney;
	}

	public void setXpmoney(MarketingBaseModel xpmoney) {
		this.xpmoney = xpmoney;
	}
}
