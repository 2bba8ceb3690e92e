/*
 * Serializable record of a person's basic data: five strings (relation, birth date, career, social
 * and commercial insurance) and an isDel flag. The five-argument constructor fills the strings in
 * that order and leaves isDel at its false default. The no-argument constructor leaves every
 * string null.
 */
package com.dalrilor.base.api.model;

import java.io.Serializable;

public class UserBasicDataModel implements Serializable {

	private String relation; // 关系
	private String dateTime; // 出生年月
	private String career; // 职业
	private String socialSecurity; // 社会保险
	private String insurance; // 商业保险
	/**
	 * A Boolean object rather than a primitive, so setIsDel(null) is accepted. getIsDel can then
	 * return null, which throws a NullPointerException if unboxed into a boolean.
	 */
	private Boolean isDel = false;

	public UserBasicDataModel(){

	}

	/**
	 * Argument order matters: swapping socialSecurity and insurance, or any two other arguments,
	 * still compiles because all five parameters are strings.
	 */
	public UserBasicDataModel(String relation, String dateTime,
			String career, String socialSecurity, String insurance) {
		this.relation = relation;
		this.dateTime = dateTime;
		this.career = career;
		this.socialSecurity = socialSecurity;
		this.insurance = insurance;
	}


	public Boolean getIsDel() {
		return isDel;
	}

	public void setIsDel(Boolean isDel) {
		this.isDel = isDel;
	}

	public String getRelation() {
		return relation;
	}

	public void setRelation(String relation) {
		this.relation = relation;
	}

	public String getDateTime() {
		return dateTime;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public String getCareer() {
		return career;
	}

	public void setCareer(String career) {
		this.career = career;
	}

	public String getSocialSecurity() {
		return socialSecurity;
	}

	public void setSocialSecurity(String socialSecurity) {
		this.socialSecurity = socialSecurity;
	}

	public String getInsurance() {
		return insurance;
	}

	public void setInsurance(String insurance) {
		this.insurance = insurance;
	}

}
