/*
 * One terms entry with title, name and content strings, each with a getter and setter and none of
 * them validated.
 */
package com.dalrilor.base.api.model;

/**
 * 协议条款 (onlinehelp.conditions 一项)
 */
public class ConditionsModel {

	private String title;
	private String name;
	private String content;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
