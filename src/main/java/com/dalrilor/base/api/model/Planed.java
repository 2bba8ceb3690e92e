/*
 * Holds the planned-state entry. Title and tip can only be set, while actionbutton also has a
 * getter and so is the only value read back.
 */
package com.dalrilor.base.api.model;

/**
 * 首页 userstatus 第 2 项: 已制定计划 (planned)
 */
public class Planed {

	private String title;
	private String tip;
	private String actionbutton;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	public String getActionbutton() {
		return actionbutton;
	}

	public void setActionbutton(String actionbutton) {
		this.actionbutton = actionbutton;
	}

}
