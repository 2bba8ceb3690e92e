/*
 * Target of a url action: the page to open, its title and what to share from it. The url and the
 * share content can be replaced in code after deserialization, but the title is read-only.
 */
package com.dalrilor.base.model.gson;

import java.io.Serializable;

/**
 * url 动作的对象: 打开的网址、标题和分享内容
 */
public class ObjectModel implements Serializable {

	private String title;
	private String url;
	private ObjectShareModel share;

	public String getTitle() {
		return title;
	}

	public String getUrl() {
		return url;
	}

	/**
	 * The setter lets a caller rewrite the address, for example to add parameters, before the page
	 * is opened.
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	public ObjectShareModel getShare() {
		return share;
	}

	public void setShare(ObjectShareModel share) {
		this.share = share;
	}

}
