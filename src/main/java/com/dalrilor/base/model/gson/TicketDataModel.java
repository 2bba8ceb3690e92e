/*
 * Two ticket lists, read by Gson from the "tickets" and "moneytickets" keys; unlike the other
 * models here, this class is not Serializable.
 */
package com.dalrilor.base.model.gson;

import java.util.List;

public class TicketDataModel {
	private List<TicketDataTypeModel> tickets;
	private List<TicketDataTypeModel> moneytickets;

	public List<TicketDataTypeModel> getTickets() {
		return tickets;
	}

	public void setTickets(List<TicketDataTypeModel> tickets) {
		this.tickets = tickets;
	}

	public List<TicketDataTypeModel> getMoneytickets() {
		return moneytickets;
	}

	public void setMoneytickets(List<TicketDataTypeModel> moneytickets) {
		this.moneytickets = moneytickets;
	}

}
