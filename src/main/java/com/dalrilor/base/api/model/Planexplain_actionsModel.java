/*
 * Holds an action's name, readable through getName, and a target that can only be set.
 */
package com.dalrilor.base.api.model;

/**
 * 理财计划解读中的一个行动
 */
public class Planexplain_actionsModel {

	private String name;
	private String target;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTarget(String target) {
		this.target = target;
	}

}
