/*
 * A list row for an article: its id, author name, title and summary, all as strings.
 */
package com.dalrilor.views.api.model;

/**
 * One row of an article list.
 */
public class ArticleNodeModel {
	/**
	 * The id is kept as text and is not parsed here.
	 */
	private String aid;
	private String username;
	private String title;
	private String summary;

	public String getAid() {
		return aid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}
}
