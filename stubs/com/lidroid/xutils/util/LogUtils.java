// Stand-in for xUtils 2.x (com.lidroid.xutils) LogUtils: writes to android.util.Log.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {
	/**
	 * The library tags each line with its caller.
	 */
	static final String TAG = "xUtils";

	public static void e(String msg) {
		Log.e(TAG, msg);
	}

	public static void i(String msg) {
		Log.i(TAG, msg);
	}
}
