/*
 * Describes one bound bank card: card number, bank code, bank name and mobile number. All four are
 * read-only strings set by deserialization.
 */
package com.dalrilor.base.model.gson;

import java.io.Serializable;

/**
 * 已绑定的银行卡
 */
public class OpenSuccessCardDataModel implements Serializable {

	private String bankcardno;
	private String bankcode;
	private String bankname;
	private String mobile;

	public String getBankcardno() {
		return bankcardno;
	}

	public String getBankcode() {
		return bankcode;
	}

	public String getBankname() {
		return bankname;
	}

	public String getMobile() {
		return mobile;
	}

}
