/*
 * Serializable record of an int style and three strings, tel, psw and sms. psw is read and written
 * through getPsW and setPsW, and the compiler warning about the absent serialVersionUID is
 * suppressed.
 */
package com.dalrilor.base.api.model;

import java.io.Serializable;

@SuppressWarnings("serial")
public class SsoAccount implements Serializable{
	private int style;
	private String tel;
	private String psw;
	private String sms;
	public int getStyle() {
		return style;
	}
	public void setStyle(int style) {
		this.style = style;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getPsW() {
		return psw;
	}
	public void setPsW(String psw) {
		this.psw = psw;
	}
	public String getSms() {
		return sms;
	}
	public void setSms(String sms) {
		this.sms = sms;
	}
	
}
