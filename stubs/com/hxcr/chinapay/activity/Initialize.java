// Stand-in for the ChinaPay payment plugin (com.hxcr.chinapay) entry activity: takes the order XML (extra "xml"),
// makes no payment and closes, so the caller sees the unpaid result on resume.
package com.hxcr.chinapay.activity;

import android.app.Activity;
import android.os.Bundle;

public class Initialize extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
