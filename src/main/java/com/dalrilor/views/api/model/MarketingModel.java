/*
 * Bundles four EventsModel sections and one XpmoneyEventsModel section into one bean; accessors
 * store and return values without checks, so a section never set reads back as null.
 */
package com.dalrilor.views.api.model;

public class MarketingModel{
	private EventsModel events;
	private EventsModel automaticinvestment;
	private EventsModel tickets;
	private EventsModel plan;
	/**
	 * Typed differently from the four EventsModel fields, so it cannot be used where an
	 * EventsModel is expected, and code reading all sections must handle it on its own.
	 */
	private XpmoneyEventsModel xpmoney;
	
	public EventsModel getEvents() {
		return events;
	}
	public void setEvents(EventsModel events) {
		this.events = events;
	}
	public EventsModel getAutomaticinvestment() {
		return automaticinvestment;
	}
	public void setAutomaticinvestment(EventsModel automaticinvestment) {
		this.automaticinvestment = automaticinvestment;
	}
	public EventsModel getTickets() {
		return tickets;
	}
	public void setTickets(EventsModel tickets) {
		this.tickets = tickets;
	}
	public EventsModel getPlan() {
		return plan;
	}
	public void setPlan(EventsModel plan) {
		this.plan = plan;
	}
	public XpmoneyEventsModel getXpmoney() {
		return xpmoney;
	}
	public void setXpmoney(XpmoneyEventsModel xpmoney) {
		this.xpmoney = xpmoney;
	}
}
