/*
 * Holds the account part of an asset type: a title, a description title and a list of
 * string-to-string maps.
 */
package com.dalrilor.base.api.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 资产类型的 account 部分; list 每项含 options 和/或 acctypes
 */
public class AssettypesAccount implements Serializable {

	private String title;
	private String desctitle;
	/**
	 * Each map is one list entry; an entry may lack options or acctypes, so Map.get returns null
	 * for a missing key.
	 */
	private List<Map<String, String>> list;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDesctitle() {
		return desctitle;
	}

	public void setDesctitle(String desctitle) {
		this.desctitle = desctitle;
	}

	public List<Map<String, String>> getList() {
		return list;
	}

	public void setList(List<Map<String, String>> list) {
		this.list = list;
	}

}
