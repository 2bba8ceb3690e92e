/*
 * Holds the unverified-state title, button and tip; only tip has a getter.
 */
package com.dalrilor.base.api.model;

/**
 * 首页 userstatus 第 1 项: 未验证 (unverified)
 */
public class UnVerified {

	private String title;
	private String actionbutton;
	private String tip;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setActionbutton(String actionbutton) {
		this.actionbutton = actionbutton;
	}

	public String getTip() {
		return tip;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

}
