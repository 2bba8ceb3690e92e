/*
 * Holds one user achievement as four strings: level, name, link and description. It has no
 * setters, so the values arrive only through deserialization.
 */
package com.dalrilor.base.model.gson;

import java.io.Serializable;

/**
 * 用户成就 (userstatus.achievements)
 */
public class LoginUserStatus_achievements implements Serializable {

	private String level;
	private String name;
	private String link;
	private String desc;

	public String getLevel() {
		return level;
	}

	public String getName() {
		return name;
	}

	public String getLink() {
		return link;
	}

	public String getDesc() {
		return desc;
	}

}
