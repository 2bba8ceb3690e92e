/*
 * Holds the login or user-info response as a Data object with a nested Info, and extends
 * LoginResponseModel so code expecting that type can use it. The top-level getters forward into
 * data and data.info, so they throw NullPointerException when either is absent. LoginSession
 * stores the model through DalriLorUtil.objectToString, and every nested type implements
 * Serializable so the whole tree can be serialized.
 */
package com.dalrilor.base.model.gson;

import com.dalrilor.views.api.model.LoginResponseModel;

import java.io.Serializable;
import java.util.List;

/**
 * 登录 (mod=user&action=login) 与 misc/userinfo 的响应
 */
public class LoginModel extends LoginResponseModel implements Serializable {

	private Data data;

	public Data getData() {
		return data;
	}

	// the older screens read the stored login as a LoginResponseModel
	public String getUid() {
		// Forwards to data, so it requires data to be non-null.
		return data.getUid();
	}

	public String getToken() {
		return data.getToken();
	}

	public String getLoginType() {
		return data.getLoginType();
	}

	public String getUsername() {
		// Two levels deep: both data and data.info must be non-null.
		return data.getInfo().getUsername();
	}

	public String getMobile() {
		return data.getInfo().getMobile();
	}

	public String getEmail() {
		return data.getInfo().getEmail();
	}

	public static class Data implements Serializable {

		private String uid;
		private String token;
		private String loginType;
		private Info info;
		/**
		 * Holds the account list that AccountManager replaces and then saves back through
		 * LoginSession.
		 */
		private LoginMore more;
		private LoginUserStatus userstatus;
		private List<LoginNotifyItem> notify;

		public String getUid() {
			return uid;
		}

		public String getToken() {
			return token;
		}

		public String getLoginType() {
			return loginType;
		}

		/**
		 * loginType is the only Data field with a setter, so it can be changed before the model is
		 * saved again.
		 */
		public void setLoginType(String loginType) {
			this.loginType = loginType;
		}

		public Info getInfo() {
			return info;
		}

		public LoginMore getMore() {
			return more;
		}

		public LoginUserStatus getUserstatus() {
			return userstatus;
		}

		public List<LoginNotifyItem> getNotify() {
			return notify;
		}
	}

	/**
	 * Serializable on its own; without it, serializing a Data whose info is set would fail with
	 * NotSerializableException.
	 */
	public static class Info implements Serializable {

		private String username;
		/**
		 * A plain non-transient field, so Java serialization of the model includes it.
		 */
		private String password;
		private String mobile;
		private String mobilestatus;
		private String email;
		private String emailstatus;
		private String weixin;
		private String weixinnickname;
		private String encryptid;

		public String getUsername() {
			return username;
		}

		public void setUsername(String username) {
			this.username = username;
		}

		public String getPassword() {
			return password;
		}

		public void setPassword(String password) {
			this.password = password;
		}

		public String getMobile() {
			return mobile;
		}

		public void setMobile(String mobile) {
			this.mobile = mobile;
		}

		public String getMobilestatus() {
			return mobilestatus;
		}

		public void setMobilestatus(String mobilestatus) {
			this.mobilestatus = mobilestatus;
		}

		public String getEmail() {
			return email;
		}

		public String getEmailstatus() {
			return emailstatus;
		}

		public String getWeixin() {
			return weixin;
		}

		public String getWeixinnickname() {
			return weixinnickname;
		}

		public String getEncryptid() {
			return encryptid;
		}
	}

}
