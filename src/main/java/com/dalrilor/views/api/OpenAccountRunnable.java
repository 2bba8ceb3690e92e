/*
 * Runs the open-account request on its own thread and acts on the reply. XML data starts the
 * Initialize activity, other data starts the verify-code screen, and in both cases message 1 is
 * posted to close the progress dialog. On failure the error code is stored, then message 2 carries
 * the server text to OpenAccountHandler.
 */
package com.dalrilor.views.api;

import android.content.Intent;
import android.os.Looper;
import android.os.Message;

import com.dalrilor.views.activity.EnterverifycodeAct;
import com.hxcr.chinapay.activity.Initialize;

class OpenAccountRunnable implements Runnable {
	final OpenAccountManager owner;

	OpenAccountRunnable(OpenAccountManager owner) {
		this.owner = owner;
	
	}

	public void run() {
		Looper.prepare();

		// 提交开户信息
		if (owner.openAccount()) {

			if (owner.getResultData().indexOf("<?xml") == 0) {
				com.hxcr.chinapay.a.b.a("com.dalrilor.base");
				Intent i = new Intent(owner.activity, Initialize.class);
				i.putExtra("xml", owner.getResultData());
				owner.activity.startActivity(i);
			} else if (owner.getResultData().equals("") == false
					|| owner.getResultData() != null) {

				// 再次跳转
				Intent intent = new Intent(owner.activity,
						EnterverifycodeAct.class);
				intent.putExtra("id", owner.getResultData());
				owner.activity.startActivity(intent);
			}

			// 执行完成之后，关掉progressDialog
			owner.handler.sendEmptyMessage(1);
		} else {
			Message m = new Message();
			m.obj = owner.httpClient.getMessage();
			m.what = 2;
			// 记录错误码，信息传递到Handler里面，然后呈现给用户
			owner.lastErrorCode = owner.httpClient.getErrorCode();
			owner.handler.sendMessage(m);
		}

		Looper.loop();
	}
}
