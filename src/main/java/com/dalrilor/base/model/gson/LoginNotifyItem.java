/*
 * One login notification with message id, title, text, priority and expiry, plus its buttons, all
 * read-only here. Priority and expired stay strings, so any ordering or expiry check must parse
 * them first.
 */
package com.dalrilor.base.model.gson;

import java.io.Serializable;
import java.util.List;

/**
 * 登录返回的通知 (data.notify 一项)
 */
public class LoginNotifyItem implements Serializable {

	private String msgid;
	private String title;
	private String msg;
	private String priority;
	private String expired;
	private List<LoginNotify_actionsItem> actions;

	public String getMsgid() {
		return msgid;
	}

	public String getTitle() {
		return title;
	}

	public String getMsg() {
		return msg;
	}

	public String getPriority() {
		return priority;
	}

	public String getExpired() {
		return expired;
	}

	public List<LoginNotify_actionsItem> getActions() {
		return actions;
	}

}
