// Stand-in for xUtils 2.x (com.lidroid.xutils): the HttpException passed to a failed request's callback.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {
	public HttpException(String message) {
		super(message);
	}

	public HttpException(Throwable cause) {
		super(cause);
	}
}
