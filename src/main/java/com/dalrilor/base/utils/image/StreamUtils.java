/*
 * Reads an input stream to its end into one byte array.
 */
package com.dalrilor.base.utils.image;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * 流工具类。
 *
 */
public class StreamUtils {

	/**
	 * 把输入流里内容读到字节数组里。
	 * @param inputStream inputStream
	 * @return 字节数组
	 * @throws Exception 可能抛出的所有异常
	 */
	public static byte[] readAllBytes(InputStream inputStream) throws Exception {
		byte[] buffer = new byte[1024];
		int len;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// Copies up to 1024 bytes per read until read returns -1; read errors propagate to the
		// caller.
		while ((len = inputStream.read(buffer)) != -1) {
			bos.write(buffer, 0, len);
		}
		bos.flush();
		bos.close();
		return bos.toByteArray();
	}
}
