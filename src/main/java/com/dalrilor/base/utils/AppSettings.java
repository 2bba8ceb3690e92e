/*
 * Keeps the data entered across the account-opening pages in one in-memory object for the whole
 * process. Each page writes its field through setValueN or a named setter, and later steps read
 * the same fields through getters, some of which are aliases of each other. Values remain until
 * overwritten or until the process ends.
 */
package com.dalrilor.base.utils;

/**
 * 开户流程中各页面填写的资料，进程内共用一份。
 * value1 姓名，value2 身份证号，value3 手机号，value4 银行卡号，value5 交易密码，value6 确认交易密码，value7 短信验证码
 */
public class AppSettings {

	/**
	 * Created on first use by getInstance. It is never reset here, so data from an earlier flow
	 * remains until it is overwritten.
	 */
	private static AppSettings instance;

	private String name;
	private String idCard;
	private String phone;
	private String bankCardNo;
	private String tradePassword;
	private String confirmTradePassword;
	private String verifyCode;

	/**
	 * synchronized stops two threads from each creating an instance, but the setters and getters
	 * themselves are not synchronized.
	 */
	public static synchronized AppSettings getInstance() {
		if (instance == null) {
			instance = new AppSettings();
		}
		return instance;
	}

	public void setValue1(String value) {
		name = value;
	}

	public void setValue2(String value) {
		idCard = value;
	}

	public void setValue3(String value) {
		phone = value;
	}

	public void setValue4(String value) {
		bankCardNo = value;
	}

	public void setValue5(String value) {
		tradePassword = value;
	}

	public void setValue6(String value) {
		confirmTradePassword = value;
	}

	public void setValue7(String value) {
		verifyCode = value;
	}

	/**
	 * Writes the same field as setValue5. setConfirmTradePassword and setVerifyCode likewise
	 * mirror setValue6 and setValue7.
	 */
	public void setTradePassword(String value) {
		tradePassword = value;
	}

	public void setConfirmTradePassword(String value) {
		confirmTradePassword = value;
	}

	public void setVerifyCode(String value) {
		verifyCode = value;
	}

	public String getName() {
		return name;
	}

	/**
	 * Returns the same field as getName. getMobile below likewise returns the same value as
	 * getPhone.
	 */
	public String getIdName() {
		return name;
	}

	public String getIdCard() {
		return idCard;
	}

	public String getPhone() {
		return phone;
	}

	public String getMobile() {
		return phone;
	}

	public String getBankCardNo() {
		return bankCardNo;
	}

	public String getPassword() {
		return tradePassword;
	}

	public String getMobileVerifyCode() {
		return verifyCode;
	}
}
