// Stand-in for the ChinaPay payment plugin (com.hxcr.chinapay) ChinaPaySession, obfuscated member: a() = CPGlobaInfo.init().
package com.hxcr.chinapay.util;

public class ChinaPaySession {
	public static void a() {
		CPGlobaInfo.init();
	}
}
