/*
 * Serializable record of three strings, planned, lastupdate and adviceupdate, held by
 * LoginUserStatus as its planned field; all stay as text, so any date or flag parsing happens in
 * the caller.
 */
package com.dalrilor.base.model.gson;

import java.io.Serializable;

public class LoginUserStatus_planned implements Serializable {

	private String planned;

	private String lastupdate;

	private String adviceupdate;

	public String getPlanned() {
		return planned;
	}

	public void setPlanned(String planned) {
		this.planned = planned;
	}

	public String getLastupdate() {
		return lastupdate;
	}

	public void setLastupdate(String lastupdate) {
		this.lastupdate = lastupdate;
	}

	public String getAdviceupdate() {
		return adviceupdate;
	}

	public void setAdviceupdate(String adviceupdate) {
		this.adviceupdate = adviceupdate;
	}

}
