/*
 * Holds four string fields with plain getters and setters and no validation. It is Serializable
 * with no explicit serialVersionUID, so its stream form follows the field set, and changing the
 * fields can stop objects saved earlier from being read back.
 */
package com.dalrilor.views.utils;

import java.io.Serializable;

/**
 * 旧版开户结果中的一张银行卡（随 OpensuccessDataModel 序列化保存）
 */
public class OpensuccessCardDataModel implements Serializable {

	private String bankcardno;
	private String bankcode;
	private String bankname;
	private String tradeacco;

	public String getBankcardno() {
		return bankcardno;
	}

	public void setBankcardno(String bankcardno) {
		this.bankcardno = bankcardno;
	}

	public String getBankcode() {
		return bankcode;
	}

	public void setBankcode(String bankcode) {
		this.bankcode = bankcode;
	}

	public String getBankname() {
		return bankname;
	}

	public void setBankname(String bankname) {
		this.bankname = bankname;
	}

	public void setTradeacco(String tradeacco) {
		this.tradeacco = tradeacco;
	}
}
