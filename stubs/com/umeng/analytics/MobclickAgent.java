/* Stand-in for the Umeng Analytics SDK: records nothing outside the process; it only counts the calls in memory. */
package com.umeng.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class MobclickAgent {

	/** Call counts, keyed "onResume", "onPause", "onPageStart:<page>", "onPageEnd:<page>", "event:<id>", "onKillProcess". */
	public static final Map<String, Integer> counts = new HashMap<String, Integer>();

	private static synchronized void count(String key) {
		Integer n = counts.get(key);
		counts.put(key, n == null ? 1 : n + 1);
	}

	public static void onResume(Context context) {
		count("onResume");
	}

	public static void onPause(Context context) {
		count("onPause");
	}

	public static void onPageStart(String page) {
		count("onPageStart:" + page);
	}

	public static void onPageEnd(String page) {
		count("onPageEnd:" + page);
	}

	public static void onEventValue(Context context, String eventId, Map<String, String> map, int value) {
		count("event:" + eventId);
	}

	public static void onKillProcess(Context context) {
		count("onKillProcess");
	}
}
