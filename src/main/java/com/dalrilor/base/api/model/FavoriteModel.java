package com.dalrilor.base.api.model;

/**
 * 收藏的文章
 */
public class FavoriteModel {

	private String title;
	private String time;
	private String description;

	public String getTitle() {
		return title;
	}

	public String getTime() {
		return time;
	}

	public String getDescription() {
		return description;
	}

}
