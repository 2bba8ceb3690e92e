/*
 * Adds an HTTP status code to a Weibo SDK exception; the code is fixed at construction and read
 * back through getStatusCode.
 */
package com.dalrilor.views.api.exception;

import com.sina.weibo.sdk.exception.WeiboException;

public class WeiboHttpException extends WeiboException {
	
	    private static final long serialVersionUID = 1L;
	    private final int mStatusCode;
	 
	    public WeiboHttpException(final String message, final int statusCode) {
	        super(message);
	        this.mStatusCode = statusCode;
	    }
	 
	    public int getStatusCode() {
	        return this.mStatusCode;
	    }
	 
}
