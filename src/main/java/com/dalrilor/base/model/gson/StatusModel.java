/*
 * Reads the status block of a response. succeed and error_code are primitive ints, so they read 0
 * when the JSON does not set them.
 */
package com.dalrilor.base.model.gson;

import java.io.Serializable;

/**
 * 响应中的 status 部分
 */
public class StatusModel {

	private Status status;

	public Status getStatus() {
		return status;
	}

	public static class Status implements Serializable {

		/**
		 * succeed, error_code and error_desc are the only result flags in the block, and they are
		 * held as plain numbers and text.
		 */
		private int succeed;
		private int error_code;
		private String error_desc;

		public int getSucceed() {
			return succeed;
		}

		public int getError_code() {
			return error_code;
		}

		public String getError_desc() {
			return error_desc;
		}
	}

}
