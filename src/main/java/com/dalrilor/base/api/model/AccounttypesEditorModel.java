/*
 * Holds the labels and settings for an account editor screen as strings, plus a list of account
 * type options. The account type has a title, an input method and an edit flag. The account name
 * and cash fields each have a title and an input method, and cash also has an amount format. The
 * class is Serializable, and the option list's element type, AcctypeOptionsModel, implements
 * Serializable as well.
 */
package com.dalrilor.base.api.model;

import java.io.Serializable;
import java.util.List;

/**
 * 账户编辑模板数据
 *  
 * 
 *
 */
public class AccounttypesEditorModel implements Serializable {

	/**
	 * Fixed at 1; changing it makes previously serialized instances fail to load with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private String title;                           // 标题
	private String updatetitle;                     // 修改界面标题
	private String acctypetitle;                    // 账户类型标题
	private String acctypemethod;                   // 账户类型选择方法
	private String acctypeedited;                   // 账户类型是否可编辑title
	private String acctypeacctitle;                 // 账户名称
	/**
	 * Null until set; the getter returns the stored list itself, so a caller that changes it
	 * changes this model too.
	 */
	private List<AcctypeOptionsModel> acctypeoptionsList; // 基本账户类型list集合
	private String accountnametitle;                // 账户名称
	private String accountnamemethod;               // 账户名称输入方法
	private String cashtitle;                       // 账户余额
	private String cashmethod;                      // 余额方法 
	private String cashformat;                      // 金额格式
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getUpdatetitle() {
		return updatetitle;
	}
	public void setUpdatetitle(String updatetitle) {
		this.updatetitle = updatetitle;
	}
	/**
	 * Static accessor that returns the constant serialization version, 1.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public String getAcctypetitle() {
		return acctypetitle;
	}
	public void setAcctypetitle(String acctypetitle) {
		this.acctypetitle = acctypetitle;
	}
	public String getAcctypemethod() {
		return acctypemethod;
	}
	public void setAcctypemethod(String acctypemethod) {
		this.acctypemethod = acctypemethod;
	}
	public String getAcctypeedited() {
		return acctypeedited;
	}
	public void setAcctypeedited(String acctypeedited) {
		this.acctypeedited = acctypeedited;
	}
	public String getAcctypeacctitle() {
		return acctypeacctitle;
	}
	public void setAcctypeacctitle(String acctypeacctitle) {
		this.acctypeacctitle = acctypeacctitle;
	}
	public List<AcctypeOptionsModel> getAcctypeoptionsList() {
		return acctypeoptionsList;
	}
	public void setAcctypeoptionsList(List<AcctypeOptionsModel> acctypeoptionsList) {
		this.acctypeoptionsList = acctypeoptionsList;
	}
	public String getAccountnametitle() {
		return accountnametitle;
	}
	public void setAccountnametitle(String accountnametitle) {
		this.accountnametitle = accountnametitle;
	}
	public String getAccountnamemethod() {
		return accountnamemethod;
	}
	public void setAccountnamemethod(String accountnamemethod) {
		this.accountnamemethod = accountnamemethod;
	}
	public String getCashtitle() {
		return cashtitle;
	}
	public void setCashtitle(String cashtitle) {
		this.cashtitle = cashtitle;
	}
	public String getCashmethod() {
		return cashmethod;
	}
	public void setCashmethod(String cashmethod) {
		this.cashmethod = cashmethod;
	}
	public String getCashformat() {
		return cashformat;
	}
	public void setCashformat(String cashformat) {
		this.cashformat = cashformat;
	}
	
	/**
	 * The text includes every field except updatetitle, so two models that differ only in that
	 * field print the same.
	 */
	@Override
	public String toString() {
		return "AccounttypesEditorModel [title=" + title + ", acctypetitle="
				+ acctypetitle + ", acctypemethod=" + acctypemethod
				+ ", acctypeedited=" + acctypeedited + ", acctypeacctitle="
				+ acctypeacctitle + ", acctypeoptionsList="
				+ acctypeoptionsList + ", accountnametitle=" + accountnametitle
				+ ", accountnamemethod=" + accountnamemethod + ", cashtitle="
				+ cashtitle + ", cashmethod=" + cashmethod + ", cashformat="
				+ cashformat + "]";
	}

	
	
}
