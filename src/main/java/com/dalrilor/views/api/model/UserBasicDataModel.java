/*
 * Serializable bean for one person's basic data: relation, a date-time string, career, social
 * security and insurance, plus a deletion flag. It can be built empty and filled by setters, or
 * built with all five strings at once.
 */
package com.dalrilor.views.api.model;

import java.io.Serializable;

public class UserBasicDataModel implements Serializable {

	/**
	 * Boxed Boolean that starts false under both constructors, but setIsDel(null) makes getIsDel
	 * return null, and unboxing that in a condition throws NullPointerException.
	 */
	private Boolean isDel = false;  // 是否被删除

	private String relation;

	private String dateTime;

	private String career;

	private String socialSecurity;

	private String insurance;


	public UserBasicDataModel() {}

	/**
	 * Sets only the five strings; isDel keeps its initial false.
	 */
	public UserBasicDataModel(String relation, String dateTime, String career,
			String socialSecurity, String insurance) {
		super();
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
