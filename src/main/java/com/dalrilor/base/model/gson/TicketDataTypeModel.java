/*
 * Describes one cashback ticket: name, summary, amount, expiry, status code and status text, all
 * held as strings.
 */
package com.dalrilor.base.model.gson;

/**
 * 返现券
 */
public class TicketDataTypeModel {

	private String name;
	private String summary;
	/**
	 * The amount is kept as text, so arithmetic on it has to go through the string-based
	 * DecimalMathUtils methods.
	 */
	private String ticketamount;
	private String expiredate;
	private String status;
	private String statustext;

	public String getName() {
		return name;
	}

	public String getSummary() {
		return summary;
	}

	public String getTicketamount() {
		return ticketamount;
	}

	public String getExpiredate() {
		return expiredate;
	}

	public String getStatus() {
		return status;
	}

	public String getStatustext() {
		return statustext;
	}

}
