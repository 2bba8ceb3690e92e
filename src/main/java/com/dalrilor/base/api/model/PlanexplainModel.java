/*
 * One plan explanation: a title, content text and a list of Planexplain_actionsModel actions.
 */
package com.dalrilor.base.api.model;

import java.util.List;

/**
 * 理财计划解读一项
 */
public class PlanexplainModel {

	private String title;
	private String content;
	/**
	 * Stored as given, and null until setActions is called.
	 */
	private List<Planexplain_actionsModel> actions;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public List<Planexplain_actionsModel> getActions() {
		return actions;
	}

	public void setActions(List<Planexplain_actionsModel> actions) {
		this.actions = actions;
	}

}
