// Stand-in for the ChinaPay payment plugin (com.hxcr.chinapay) entry activity: takes the order XML (extra "xml"),
// makes no payment and closes, leaving the unpaid result (respCode 9902, left midway) unless a test set one.
package com.hxcr.chinapay.activity;

import android.app.Activity;
import android.os.Bundle;

import com.hxcr.chinapay.util.Utils;

public class Initialize extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Utils.getPayResult().isEmpty()) {
			Utils.setPayResult("<respCode>9902</respCode>");
		}
		finish();
	}
}
