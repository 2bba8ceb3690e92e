/*
 * Parses the reply to the account-opening query. The nested Data carries the holder's name, ID
 * number and the list of payment entries.
 */
package com.dalrilor.base.model.gson;

import java.io.Serializable;
import java.util.List;

/**
 * trade/openv2 action=query 的响应
 */
public class OpenSuccessModel implements Serializable {

	private Data data;

	public Data getData() {
		return data;
	}

	/**
	 * Data is a static nested class, so it holds no hidden reference to the outer object and can
	 * be serialized on its own.
	 */
	public static class Data implements Serializable {

		private String idname;
		private String idcard;
		private List<OpenSuccessPayments> payments;

		public String getIdname() {
			return idname;
		}

		public String getIdcard() {
			return idcard;
		}

		public List<OpenSuccessPayments> getPayments() {
			return payments;
		}
	}

}
