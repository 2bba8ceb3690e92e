/*
 * One link entry from JSON: a name, a description, a switch value and a nested ObjectModel, each
 * read by Gson into its field.
 */
package com.dalrilor.base.model.gson;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UI_LinksModel implements Serializable {
	private String name;
	/**
	 * switch is a Java keyword, so this annotation maps the JSON key "switch" onto switchc.
	 */
	@SerializedName("switch")
	private String switchc;
	private String desc;
	private ObjectModel object;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSwitchc() {
		return switchc;
	}

	public void setSwitchc(String switchc) {
		this.switchc = switchc;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public ObjectModel getObject() {
		return object;
	}

	public void setObject(ObjectModel object) {
		this.object = object;
	}

}
