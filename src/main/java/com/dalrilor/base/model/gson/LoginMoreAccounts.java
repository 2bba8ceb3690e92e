/*
 * Serializable summary of several accounts: three string totals, the list of Login_accountsItem
 * entries, and a toString that prints all four. A static getInstance lazily creates and returns
 * one shared object, but the public default constructor still lets callers make separate ones.
 */
package com.dalrilor.base.model.gson;

import java.io.Serializable;
import java.util.List;

public class LoginMoreAccounts implements Serializable{

	private String allvalue;
	private String allrate;
	private String alllastdayincome;
	private List<Login_accountsItem> accounts;

	/**
	 * Static, so Java serialization leaves it out of the serialized form; the shared object starts
	 * with every field null.
	 */
	private static LoginMoreAccounts model;

	public static LoginMoreAccounts getInstance() {
		if (model == null) {
			model = new LoginMoreAccounts();
		}
		return model;
	}

	public String getAllvalue() {
		return allvalue;
	}

	public void setAllvalue(String allvalue) {
		this.allvalue = allvalue;
	}

	public String getAllrate() {
		return allrate;
	}

	public void setAllrate(String allrate) {
		this.allrate = allrate;
	}

	public String getAlllastdayincome() {
		return alllastdayincome;
	}

	public void setAlllastdayincome(String alllastdayincome) {
		this.alllastdayincome = alllastdayincome;
	}

	public List<Login_accountsItem> getAccounts() {
		return accounts;
	}

	public void setAccounts(List<Login_accountsItem> accounts) {
		this.accounts = accounts;
	}

	@Override
	public String toString() {
		return "LoginMoreAccounts [allvalue=" + allvalue + ", allrate="
				+ allrate + ", alllastdayincome=" + alllastdayincome
				+ ", accounts=" + accounts + "]";
	}

	

}
