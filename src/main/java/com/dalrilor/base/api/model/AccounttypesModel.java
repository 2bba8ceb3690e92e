/*
 * Holds one account-type entry as plain strings plus a nested editor model, filled one key at a
 * time. Because the class implements Serializable, a non-null AccounttypesEditorModel must also be
 * serializable for the whole object to serialize.
 */
package com.dalrilor.base.api.model;

import java.io.Serializable;

/**
 * 账户类型, ui 文档 accountmng.accounttypes 的一项 (ServerDataFetcher 逐键填入).
 * hidden 为 "no" 时列出; editorModel 来自该项的 editor.
 */
public class AccounttypesModel implements Serializable {

	private String acctype;
	private String icon;
	private String name;
	private String desc;
	private String hidden;
	private String subtype;
	private AccounttypesEditorModel editorModel;	//editor

	public String getAcctype() {
		return acctype;
	}

	public void setAcctype(String acctype) {
		this.acctype = acctype;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * desc, hidden and subtype have setters only, so their values are stored but never read back
	 * through this class.
	 */
	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setHidden(String hidden) {
		this.hidden = hidden;
	}

	public void setSubtype(String subtype) {
		this.subtype = subtype;
	}

	public AccounttypesEditorModel getEditorModel() {
		return editorModel;
	}

	public void setEditorModel(AccounttypesEditorModel editorModel) {
		this.editorModel = editorModel;
	}

}
