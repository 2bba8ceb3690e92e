/*
 * Describes one action with a name, an action kind and a payload object whose shape depends on the
 * action kind.
 */
package com.dalrilor.base.model.gson;

import java.io.Serializable;

/**
 * 动作 {name, action, object}: action 为 url 时 object 为 ObjectModel 形状, 为 view 时为命令字符串
 */
public class MarketingItemActionsModel implements Serializable {

	private String name;
	private String action;
	/**
	 * The field is declared Object because its shape varies with action, so callers must check its
	 * runtime type before casting.
	 */
	private Object object;

	public String getName() {
		return name;
	}

	public String getAction() {
		return action;
	}

	public Object getObject() {
		return object;
	}

}
