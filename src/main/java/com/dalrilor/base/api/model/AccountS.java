/*
 * Holds an account summary as three strings: a total account count, a guide tip and a button
 * description, with a toString that prints all three.
 */
package com.dalrilor.base.api.model;

/**
 * 账户汇总信息
 * 
 *
 */
public class AccountS {

    /**
     * Held as text, so any numeric use must parse it first.
     */
    private String totalaccount;    // 总账户数
    private String guidetip;        // 说明
    private String desc;            // 按钮描述
    
	public String getTotalaccount() {
		return totalaccount;
	}
	public void setTotalaccount(String totalaccount) {
		this.totalaccount = totalaccount;
	}
	public String getGuidetip() {
		return guidetip;
	}
	public void setGuidetip(String guidetip) {
		this.guidetip = guidetip;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	
	@Override
	public String toString() {
		return "AccountS [totalaccount=" + totalaccount + ", guidetip="
				+ guidetip + ", desc=" + desc + "]";
	}

}
