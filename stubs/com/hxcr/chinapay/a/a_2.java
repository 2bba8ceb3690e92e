// Stand-in for the ChinaPay payment plugin (com.hxcr.chinapay), obfuscated a.a_2: a() = CPGlobaInfo.init().
package com.hxcr.chinapay.a;

import com.hxcr.chinapay.util.CPGlobaInfo;

public class a_2 {
	public static void a() {
		CPGlobaInfo.init();
	}
}
