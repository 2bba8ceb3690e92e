/*
 * One action from a plan result, with every value kept as the raw string it arrived as. Amount and
 * progress must be parsed by whoever reads them.
 */
package com.dalrilor.base.api.model;

/**
 * 理财计划结果 planresultquery 的 actions 一项
 */
public class ActionModel {

	private String actionname;
	private String actiontype;
	private String target;
	/**
	 * The value is stored exactly as given; nothing is parsed or checked here.
	 */
	private String amount;
	private String progress;
	private String status;
	private String todo;
	private String advicetext;

	public String getActionname() {
		return actionname;
	}

	public void setActionname(String actionname) {
		this.actionname = actionname;
	}

	public String getActiontype() {
		return actiontype;
	}

	public void setActiontype(String actiontype) {
		this.actiontype = actiontype;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getProgress() {
		return progress;
	}

	public void setProgress(String progress) {
		this.progress = progress;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getTodo() {
		return todo;
	}

	public void setTodo(String todo) {
		this.todo = todo;
	}

	/**
	 * advicetext is the only field without a getter, so it can be set but not read through this
	 * class.
	 */
	public void setAdvicetext(String advicetext) {
		this.advicetext = advicetext;
	}

}
