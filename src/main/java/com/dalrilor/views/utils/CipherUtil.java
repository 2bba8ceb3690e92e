/*
 * Old name for the password transform; it returns PasswordEncryptor.encrypt of the input
 * unchanged.
 */
package com.dalrilor.views.utils;

import com.dalrilor.base.utils.PasswordEncryptor;

/**
 * 旧版密码变换的名称，与 PasswordEncryptor.encrypt 相同
 */
public class CipherUtil {

	public static String generatePassword(String password) {
		return PasswordEncryptor.encrypt(password);
	}
}
