/*
 * Serializable status record: two string flags, verified and cpverified, plus nested
 * LoginUserStatus_planned and LoginUserStatus_achievements objects, each read and replaced through
 * plain accessors. Nested objects stay null until set, so callers must check them before reading
 * into them.
 */
package com.dalrilor.base.model.gson;

import java.io.Serializable;

public class LoginUserStatus implements Serializable {

	private String verified;

	private String cpverified;

	private LoginUserStatus_planned planned;

	private LoginUserStatus_achievements achievements;

	public String getVerified() {
		return verified;
	}

	public void setVerified(String verified) {
		this.verified = verified;
	}

	public String getCpverified() {
		return cpverified;
	}

	public void setCpverified(String cpverified) {
		this.cpverified = cpverified;
	}

	public LoginUserStatus_planned getPlanned() {
		return planned;
	}

	public void setPlanned(LoginUserStatus_planned planned) {
		this.planned = planned;
	}

	public LoginUserStatus_achievements getAchievements() {
		return achievements;
	}

	public void setAchievements(LoginUserStatus_achievements achievements) {
		this.achievements = achievements;
	}

}
