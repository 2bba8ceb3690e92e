/*
 * Describes one account type option as strings: a type code, a display name, an icon, a flag for
 * extra options, a connect flag, and login name, password and SMS code values. It is Serializable
 * and is the element type of AccounttypesEditorModel's option list.
 */
package com.dalrilor.base.api.model;

import java.io.Serializable;

/**
 * 账户类型
 *  
 * 
 *
 */
public class AcctypeOptionsModel implements Serializable {

	/**
	 * Fixed version; changing it stops older serialized instances from deserializing.
	 */
	private static final long serialVersionUID = 1L;

	private String acctype;             // 账户类型
	private String name;                // 账户类型名称
	private String icon;                // 图标
	private String morecode;	        // 附加选项显示标志 0:不显示,1显示
	/**
	 * The flag is a String, so callers compare it as text, as in "1".equals(connect), not as a
	 * number.
	 */
	private String connect;             // 账户是否是连接到银行或者券商的账户类型，如果为1，需要输入username、password（mycode）、验证码（smscode）后显示
	private String moreloginname;       // 登录名称用户名
	private String morepassword;        // 查询密码
	private String moresmscode;		    // 请求的短信验证码
	
	
	public String getMorecode() {
		return morecode;
	}

	public void setMorecode(String morecode) {
		this.morecode = morecode;
	}

	public String getAcctype() {
		return acctype;
	}

	public void setAcctype(String acctype) {
		this.acctype = acctype;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getConnect() {
		return connect;
	}

	public void setConnect(String connect) {
		this.connect = connect;
	}

	public String getMoreloginname() {
		return moreloginname;
	}

	public void setMoreloginname(String moreloginname) {
		this.moreloginname = moreloginname;
	}

	public String getMorepassword() {
		return morepassword;
	}

	public String getMoresmscode() {
		return moresmscode;
	}

	public void setMoresmscode(String moresmscode) {
		this.moresmscode = moresmscode;
	}

	public void setMorepassword(String morepassword) {
		this.morepassword = morepassword;
	}

	/**
	 * The text covers acctype, name, icon, connect, moreloginname and morepassword; morecode and
	 * moresmscode are not printed.
	 */
	@Override
	public String toString() {
		return "AcctypeOptionsModel [acctype=" + acctype + ", name=" + name
				+ ", icon=" + icon + ", connect=" + connect
				+ ", moreloginname=" + moreloginname + ", morepassword="
				+ morepassword + "]";
	}
	
}
