// Stand-in for the ChinaPay payment plugin (com.hxcr.chinapay) ChinaPayResult, obfuscated member: a() = Utils.getPayResult().
package com.hxcr.chinapay.util;

public class ChinaPayResult {
	public static String a() {
		return Utils.getPayResult();
	}
}
