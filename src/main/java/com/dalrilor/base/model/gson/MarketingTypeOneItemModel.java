/*
 * Describes one marketing entry: title, image, message, link, a test string, its own switch and
 * the list of actions to offer. Every field is read-only and is filled when the response is
 * deserialized.
 */
package com.dalrilor.base.model.gson;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 营销条目; switch 为 on 时显示, 为 off 时只对 test 中列出的 uid 显示
 */
public class MarketingTypeOneItemModel implements Serializable {

	private String title;
	private String image;
	private String msg;
	private String url;
	/**
	 * test is a single string, not a list, so a caller that needs to check a uid against it must
	 * parse or search the string itself.
	 */
	private String test;
	/**
	 * switch is a Java keyword, so the annotation binds that JSON key to the field switchs.
	 */
	@SerializedName("switch")
	private String switchs;
	private List<MarketingItemActionsModel> actions;

	public String getTitle() {
		return title;
	}

	public String getImage() {
		return image;
	}

	public String getMsg() {
		return msg;
	}

	public String getUrl() {
		return url;
	}

	public String getTest() {
		return test;
	}

	public String getSwitchs() {
		return switchs;
	}

	public List<MarketingItemActionsModel> getActions() {
		return actions;
	}

}
