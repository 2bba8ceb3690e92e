/*
 * Turns a password into the lowercase hex MD5 of its UTF-8 bytes, 32 characters long, and wraps
 * any checked failure in IllegalStateException.
 */
package com.dalrilor.base.utils;

import java.security.MessageDigest;

/**
 * 密码上送前的变换：UTF-8 字节的 MD5，小写十六进制（32位）
 */
public class PasswordEncryptor {

	public static String encrypt(String password) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(password.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xFF turns a negative byte into 0–255 before formatting. For
				// example, byte -1 becomes "ff", and %02x keeps a leading zero, so 10 becomes
				// "0a".
				sb.append(String.format("%02x", b & 0xFF));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
