/*
 * Gathers the parameters of one phone or third-party login: type, uid, token, profile fields,
 * union id and an SsoAccount loginstyle. Each field has a matching getter and setter. The class
 * implements Serializable, so when the whole object is serialized a non-null loginstyle must be
 * serializable too, or serialization fails.
 */
package com.dalrilor.base.api.model;

import java.io.Serializable;

/**
 * 第三方/手机登录的参数, 序列化保存在 PHONE_SSO/QQ_SSO/SINA_SSO/WEIXIN_SSO 中
 */
public class SSOPostModel implements Serializable {

	private String type;
	private String uid;
	/**
	 * A plain non-transient field, so Java serialization of this object includes the token along
	 * with the profile fields.
	 */
	private String token;
	private String name;
	private String head;
	private String sex;
	private String city;
	private String province;
	private String country;
	private String unionid;
	/**
	 * The only field that is not a String; its contents are serialized together with the rest.
	 */
	private SsoAccount loginstyle;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getUnionid() {
		return unionid;
	}

	public void setUnionid(String unionid) {
		this.unionid = unionid;
	}

	public SsoAccount getLoginstyle() {
		return loginstyle;
	}

	public void setLoginstyle(SsoAccount loginstyle) {
		this.loginstyle = loginstyle;
	}

}
