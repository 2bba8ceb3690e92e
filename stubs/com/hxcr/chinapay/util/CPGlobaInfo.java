// Stand-in for the ChinaPay payment plugin (com.hxcr.chinapay) CPGlobaInfo: init() resets the plugin state.
package com.hxcr.chinapay.util;

public class CPGlobaInfo {
	public static void init() {
		Utils.setPayResult("");
	}
}
