/*
 * Holds three display strings for the account management page: its title and the labels of the
 * asset-add and account-add buttons.
 */
package com.dalrilor.base.api.model;

/**
 * 账户管理页标题与按钮文字 (ui 文档 accountmng)
 */
public class UIAccountmngModel {

	private String title;
	private String assetadd;
	private String accountadd;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAssetadd() {
		return assetadd;
	}

	public void setAssetadd(String assetadd) {
		this.assetadd = assetadd;
	}

	public String getAccountadd() {
		return accountadd;
	}

	public void setAccountadd(String accountadd) {
		this.accountadd = accountadd;
	}

}
