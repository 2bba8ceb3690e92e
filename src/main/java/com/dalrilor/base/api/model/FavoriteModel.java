/*
 * One favorited article. Title, time and description can be read back, while id and type can only
 * be set here.
 */
package com.dalrilor.base.api.model;

/**
 * 收藏的文章
 */
public class FavoriteModel {

	private String title;
	private String time;
	private String description;
	private String id;
	private String type;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setType(String type) {
		this.type = type;
	}

}
