/*
 * Cashback-ticket list reply: the shared status block plus the ticket data.
 */
package com.dalrilor.base.model.gson;

/**
 * 返现券列表的响应
 */
public class TicketModel {

	private StatusModel.Status status;
	private TicketDataModel data;

	public StatusModel.Status getStatus() {
		return status;
	}

	public TicketDataModel getData() {
		return data;
	}

}
