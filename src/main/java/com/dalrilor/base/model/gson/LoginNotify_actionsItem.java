/*
 * One notification button with a name, a focus value, an action kind and a payload typed as
 * Object.
 */
package com.dalrilor.base.model.gson;

import java.io.Serializable;

/**
 * 通知上的按钮; action 为 url 或 view, object 为对应内容
 */
public class LoginNotify_actionsItem implements Serializable {

	private String name;
	private String focus;
	private String action;
	/**
	 * Typed as Object because the payload differs by action, so callers must check action before
	 * casting it.
	 */
	private Object object;

	public String getName() {
		return name;
	}

	public String getFocus() {
		return focus;
	}

	public String getAction() {
		return action;
	}

	public Object getObject() {
		return object;
	}

}
