/*
 * Holds the content to share: title, text, image and link. All four fields have setters, so the
 * object can be filled from a response or built by hand in code before sharing.
 */
package com.dalrilor.base.model.gson;

import java.io.Serializable;

/**
 * 分享内容
 */
public class ObjectShareModel implements Serializable {

	private String title;
	private String text;
	private String image;
	private String url;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
