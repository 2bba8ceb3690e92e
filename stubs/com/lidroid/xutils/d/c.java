// Stand-in for xUtils 2.x (com.lidroid.xutils), obfuscated d.c: the HttpException passed to a failed request's callback.
package com.lidroid.xutils.d;

public class c extends Exception {
	public c(String message) {
		super(message);
	}

	public c(Throwable cause) {
		super(cause);
	}
}
