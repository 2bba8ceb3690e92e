// Stand-in for xUtils 2.x (com.lidroid.xutils) HttpRequest: only its HttpMethod enum is used.
package com.lidroid.xutils.http.client;

public class HttpRequest {
	public enum HttpMethod {
		/**
		 * Only GET here.
		 */
		GET
	}
}
