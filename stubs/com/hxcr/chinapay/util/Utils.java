// Stand-in for the ChinaPay payment plugin (com.hxcr.chinapay) Utils: no payment is made, so the pay result is
// empty until the plugin closes unpaid (Initialize) or a test sets one with setPayResult.
package com.hxcr.chinapay.util;

public class Utils {
	private static String payResult = "";
	private static String packageName;

	/** The plugin's result string (respCode at chars 10-13); empty means no payment. */
	public static String getPayResult() {
		return payResult;
	}

	/** For tests: sets the result the plugin would have left. */
	public static void setPayResult(String result) {
		payResult = result;
	}

	public static void setPackageName(String name) {
		packageName = name;
	}
}
