/*
 * Describes one asset type entry: a name, a subtype code, an icon, the account types it maps to
 * and a description, together with two editor configurations and an account object. Values are
 * stored and returned unchanged, and the two editor models are separate references that can be set
 * independently or left null.
 */
package com.dalrilor.base.api.model;

import java.io.Serializable;

public class AssettypesModel implements Serializable{
	
	/**
	 * Serializing an instance also writes the nested editor models and account, so those objects
	 * must be serializable whenever they are non-null.
	 */
	private static final long serialVersionUID = 1L;
	
	private String name;//导航名称
	
	private String subtype;//产品ID
	
	private String icon;//图标
	
	private String acctypes;//对应的账户
	
	private String desc;//描述
	
	private AssettypesEditorModel editorModel;
	
	private AssettypesEditorModel editorModel2;
	
	private AssettypesAccount account;//账户类型

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSubtype() {
		return subtype;
	}

	public void setSubtype(String subtype) {
		this.subtype = subtype;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getAcctypes() {
		return acctypes;
	}

	public void setAcctypes(String acctypes) {
		this.acctypes = acctypes;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public AssettypesEditorModel getEditorModel() {
		return editorModel;
	}

	public void setEditorModel(AssettypesEditorModel editorModel) {
		this.editorModel = editorModel;
	}
	
	public AssettypesAccount getAccount() {
		return account;
	}

	public void setAccount(AssettypesAccount account) {
		this.account = account;
	}

	public AssettypesEditorModel getEditorModel2() {
		return editorModel2;
	}

	public void setEditorModel2(AssettypesEditorModel editorModel2) {
		this.editorModel2 = editorModel2;
	}

	@Override
	public String toString() {
		// Nests the editor model's own toString output, so a null editorModel prints as null.
		return "AssettypesModel [name=" + name + ", subtype=" + subtype
				+ ", icon=" + icon + ", acctypes=" + acctypes + ", desc="
				+ desc + ", editorModel=" + editorModel + "]";
	}


}
