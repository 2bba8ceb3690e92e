/*
 * Holds a name and a version for one listed file, both settable only.
 */
package com.dalrilor.base.api.model;

/**
 * release.json newlists 一项
 */
public class DownLoadFiles {

	private String name;
	private String version;

	public void setName(String name) {
		this.name = name;
	}

	public void setVersion(String version) {
		this.version = version;
	}

}
