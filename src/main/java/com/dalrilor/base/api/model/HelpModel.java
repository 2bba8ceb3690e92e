/*
 * One help entry in which style decides which of text and content is meaningful. Nothing here
 * enforces that only one of them is filled.
 */
package com.dalrilor.base.api.model;

import java.util.List;

/**
 * 帮助条目; style 为 faq 时 content 为问答列表, 为 text 时 text 为正文
 */
public class HelpModel {

	private String title;
	private String style;
	private String text;
	/**
	 * Defaults to null until setContent is called, so text-style entries may carry no list at all.
	 */
	private List<Help_Content> content;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getStyle() {
		return style;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public List<Help_Content> getContent() {
		return content;
	}

	public void setContent(List<Help_Content> content) {
		this.content = content;
	}

}
