// Stand-in for xUtils 2.x (com.lidroid.xutils), obfuscated util.d: LogUtils; b = error log, c = info log.
package com.lidroid.xutils.util;

import android.util.Log;

public class d {
	public static void b(String msg) {
		LogUtils.e(msg);
	}

	public static void c(String msg) {
		Log.i(LogUtils.TAG, msg);
	}
}
