/*
 * One message record: id, type, sender, title, body, time and read flag as strings, plus a list of
 * actions. Because it is Serializable, its MarketingItemActionsModel items must be serializable
 * too.
 */
package com.dalrilor.base.model.gson;

import java.io.Serializable;
import java.util.List;

/**
 * 消息 (mod=user&action=message 与 marketing.message.data 一项)
 */
public class DataEntity implements Serializable {

	private String pmid;
	private String type;
	private String sender;
	private String title;
	private String message;
	private String time;
	/**
	 * read is a string flag, so callers compare its text; setRead changes only this object.
	 */
	private String read;
	/**
	 * Has a getter but no setter in this class.
	 */
	private List<MarketingItemActionsModel> actions;

	public String getPmid() {
		return pmid;
	}

	public String getType() {
		return type;
	}

	public String getSender() {
		return sender;
	}

	public String getTitle() {
		return title;
	}

	public String getMessage() {
		return message;
	}

	public String getTime() {
		return time;
	}

	public String getRead() {
		return read;
	}

	public void setRead(String read) {
		this.read = read;
	}

	public List<MarketingItemActionsModel> getActions() {
		return actions;
	}

	public void setPmid(String pmid) {
		this.pmid = pmid;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setSender(String sender) {
		this.sender = sender;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setTime(String time) {
		this.time = time;
	}
}
