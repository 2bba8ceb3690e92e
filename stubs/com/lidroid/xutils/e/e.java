// Stand-in for xUtils 2.x (com.lidroid.xutils), obfuscated e.e: ResponseInfo, the result handed to a request callback.
package com.lidroid.xutils.e;

public class e<T> {
	/** The response body. */
	public final T a;

	public e(T result) {
		this.a = result;
	}
}
