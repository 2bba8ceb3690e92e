/*
 * Wraps one LoginMoreAccounts given at construction and exposes it read-only, since no setter
 * exists.
 */
package com.dalrilor.base.login2;

import com.dalrilor.base.model.gson.LoginMoreAccounts;

public class LoginAccountsHolder{

	private LoginMoreAccounts accounts;
	
	public LoginAccountsHolder(LoginMoreAccounts accounts) {
		super();
		this.accounts = accounts;
	}

	public LoginMoreAccounts getAccounts() {
		return accounts;
	}
	
}
