/*
 * Serializable wrapper holding one LoginMoreAccounts summary under the field name accounts, with
 * plain accessors.
 */
package com.dalrilor.base.model.gson;

import java.io.Serializable;

public class LoginMore implements Serializable{

	private LoginMoreAccounts accounts;

	public LoginMoreAccounts getAccounts() {
		return accounts;
	}

	public void setAccounts(LoginMoreAccounts accounts) {
		this.accounts = accounts;
	}
	
}
