// Stand-in for xUtils 2.x (com.lidroid.xutils), obfuscated d.b: the DbException that DbUtils throws.
package com.lidroid.xutils.d;

import com.lidroid.xutils.exception.DbException;

public class b extends DbException {
	public b(String message) {
		super(message);
	}

	public b(Throwable cause) {
		super(cause);
	}
}
