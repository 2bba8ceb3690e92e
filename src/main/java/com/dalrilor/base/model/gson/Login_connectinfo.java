/*
 * Carries the login details of a linked account. The login name, password and code are read and
 * written through accessors, so code can build one before it is sent.
 */
package com.dalrilor.base.model.gson;

import java.io.Serializable;

/**
 * 账户的关联登录信息 (connectinfo)
 */
public class Login_connectinfo implements Serializable {

	private String loginname;
	private String password;
	private String code;
	private String smscode;

	public String getLoginname() {
		return loginname;
	}

	public void setLoginname(String loginname) {
		this.loginname = loginname;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * smscode has a getter but no setter, so its value arrives only when the object is
	 * deserialized.
	 */
	public String getSmscode() {
		return smscode;
	}

}
