/*
 * Holds the achievement entry's title, tip and action-button text; it has setters only, so nothing
 * is read back through it.
 */
package com.dalrilor.base.api.model;

/**
 * 首页 userstatus 第 3 项: 成就
 */
public class Achievement {

	private String title;
	private String tip;
	private String actionbutton;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	public void setActionbutton(String actionbutton) {
		this.actionbutton = actionbutton;
	}

}
