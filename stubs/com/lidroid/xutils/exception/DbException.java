// Stand-in for xUtils 2.x (com.lidroid.xutils): the checked database exception that DbUtils throws.
package com.lidroid.xutils.exception;

public class DbException extends Exception {
	public DbException(String message) {
		super(message);
	}

	public DbException(Throwable cause) {
		super(cause);
	}
}
