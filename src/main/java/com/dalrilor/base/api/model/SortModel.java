/*
 * One contact row: name, number, a sortLetters string and a checked flag.
 */
package com.dalrilor.base.api.model;

/**
 * 通讯录联系人
 */
public class SortModel {

	private String name;
	private String number;
	private String sortLetters;
	/**
	 * A primitive boolean, so it starts false and has no unknown state; only setChecked changes
	 * it.
	 */
	private boolean checked;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

}
