/*
 * One slide entry holding a url and an action string exactly as given.
 */
package com.dalrilor.base.api.model;

/**
 * 首页幻灯片一项
 */
public class PortalModel {

	private String url;
	private String action;

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

}
