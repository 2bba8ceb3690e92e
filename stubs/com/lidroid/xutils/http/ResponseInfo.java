// Stand-in for xUtils 2.x (com.lidroid.xutils) ResponseInfo: the result handed to a request callback.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {
	/** The response body. */
	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
