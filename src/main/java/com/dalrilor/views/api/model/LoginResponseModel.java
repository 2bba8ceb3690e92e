/*
 * A serializable bag of account fields with plain setters; only identity, contact and login-type
 * fields have getters here.
 */
package com.dalrilor.views.api.model;

import java.io.Serializable;

/**
 * The signed-in user as the older screens read it from the "login_response" preference: the
 * app stores a base.model.gson.LoginModel there, which extends this class and answers these
 * getters from its data.
 */
public class LoginResponseModel implements Serializable {
	/**
	 * uid and token are the fields most screens read to identify the session.
	 */
	private String uid;
	private String token;
	private String loginType;
	private String username;
	/**
	 * The password can be set but this class exposes no getter for it.
	 */
	private String password;
	private String mobile;
	private String mobilestatus;
	private String email;
	private String emailstatus;
	private String weixin;
	private String weixinnickname;
	/**
	 * Like mobilestatus, emailstatus, weixin, weixinnickname, credits and regdate, this field has
	 * a setter only, so it is readable here only through a subclass.
	 */
	private String encryptid;
	private String credits;
	/**
	 * Java serialization uses these field names and types; with no serialVersionUID declared,
	 * adding, removing or retyping a field changes the computed ID, and copies serialized earlier
	 * then fail to deserialize.
	 */
	private String regdate;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getLoginType() {
		return loginType;
	}

	public void setLoginType(String loginType) {
		this.loginType = loginType;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setMobilestatus(String mobilestatus) {
		this.mobilestatus = mobilestatus;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setEmailstatus(String emailstatus) {
		this.emailstatus = emailstatus;
	}

	public void setWeixin(String weixin) {
		this.weixin = weixin;
	}

	public void setWeixinnickname(String weixinnickname) {
		this.weixinnickname = weixinnickname;
	}

	public void setEncryptid(String encryptid) {
		this.encryptid = encryptid;
	}

	public void setCredits(String credits) {
		this.credits = credits;
	}

	public void setRegdate(String regdate) {
		this.regdate = regdate;
	}
}
