/*
 * Serializable holder for a name, an ID number, a mobile number and a list of cards. Every field
 * starts as null, and the setters store values without checks.
 */
package com.dalrilor.views.utils;

import java.io.Serializable;
import java.util.List;

/**
 * 旧版开户结果：姓名、身份证号、手机号与银行卡列表；序列化后存于偏好 open_account_data
 */
public class OpensuccessDataModel implements Serializable {

	private String idcard;
	private String idname;
	private String mobile;
	private List<OpensuccessCardDataModel> model;

	public String getIdcard() {
		return idcard;
	}

	public void setIdcard(String idcard) {
		this.idcard = idcard;
	}

	public String getIdname() {
		return idname;
	}

	public void setIdname(String idname) {
		this.idname = idname;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	/**
	 * Returns the stored list itself, so a caller's changes alter this object. For the whole
	 * object to serialize, the list and its elements must be Serializable.
	 */
	public List<OpensuccessCardDataModel> getModel() {
		return model;
	}

	public void setModel(List<OpensuccessCardDataModel> model) {
		this.model = model;
	}
}
