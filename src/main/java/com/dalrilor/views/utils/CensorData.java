/*
 * Lazily opens one shared preferences file and caches it, along with a single editor, in static
 * fields, so every read and write goes through the same objects. Each write commits synchronously.
 */
package com.dalrilor.views.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class CensorData {

	public static SharedPreferences.Editor editor = null;
	public static SharedPreferences prdferences = null;

	public static void init(Context ctx) {
		prdferences = ctx.getSharedPreferences("cln_data",
				Context.MODE_APPEND);
		editor = prdferences.edit();
	}

	public static String redValue(Context ctx, String key) {
		if (prdferences == null || editor == null) {
			init(ctx);
		}
		// A missing key reads as an empty string, not null.
		return prdferences.getString(key, "");
	}

	public static void write(Context ctx, String key, String value) {
		if (prdferences == null || editor == null) {
			init(ctx);
		}
		editor.putString(key, value);
		editor.commit();
	}
}
