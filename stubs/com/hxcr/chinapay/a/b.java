// Stand-in for the ChinaPay payment plugin (com.hxcr.chinapay), obfuscated a.b: a() = Utils.getPayResult(),
// a(String) = Utils.setPackageName(String).
package com.hxcr.chinapay.a;

import com.hxcr.chinapay.util.Utils;

public class b {
	public static String a() {
		return Utils.getPayResult();
	}

	public static void a(String packageName) {
		Utils.setPackageName(packageName);
	}
}
