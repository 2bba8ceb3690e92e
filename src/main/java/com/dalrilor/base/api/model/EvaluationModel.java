/*
 * Carries the inputs for the trial plan as strings, so cash, income and expense must be parsed
 * before any arithmetic.
 */
package com.dalrilor.base.api.model;

import java.io.Serializable;

/**
 * 体验版理财规划的输入 (plan/xp)
 */
public class EvaluationModel implements Serializable {

	/**
	 * A single string; how several answers are packed into it is decided by the code that builds
	 * it.
	 */
	private String answers;
	private String cash;
	private String income;
	private String expense;

	public String getAnswers() {
		return answers;
	}

	public void setAnswers(String answers) {
		this.answers = answers;
	}

	public String getCash() {
		return cash;
	}

	public void setCash(String cash) {
		this.cash = cash;
	}

	public String getIncome() {
		return income;
	}

	public void setIncome(String income) {
		this.income = income;
	}

	public String getExpense() {
		return expense;
	}

	public void setExpense(String expense) {
		this.expense = expense;
	}

}
