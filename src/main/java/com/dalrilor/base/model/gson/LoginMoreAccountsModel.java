/*
 * Wraps the account-list response and exposes only its data object.
 */
package com.dalrilor.base.model.gson;

/**
 * trade/accounts action=list 的响应
 */
public class LoginMoreAccountsModel {

	private LoginMoreAccounts data;

	public LoginMoreAccounts getData() {
		return data;
	}

}
