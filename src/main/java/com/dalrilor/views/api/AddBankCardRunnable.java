/*
 * Submits a new bank card on a worker thread and routes the user by the server's reply. XML data
 * opens the Initialize activity, and other data opens the verify-code screen for adding a card. A
 * failed request is posted as message 2, carrying the client's message text, to the manager's
 * errorHandler.
 */
package com.dalrilor.views.api;

import android.content.Intent;
import android.os.Looper;
import android.os.Message;

import com.dalrilor.views.activity.EnterverifycodeAct;
import com.hxcr.chinapay.activity.Initialize;

class AddBankCardRunnable implements Runnable {
	final OpenAccountManager owner;
	final String bankCardNo;
	final String mobile;

	AddBankCardRunnable(OpenAccountManager owner,String bankCardNo,String mobile) {
		this.owner = owner;
		this.bankCardNo = bankCardNo;
		this.mobile = mobile;
	}

	public void run() {
		// Looper.prepare lets code on this worker thread create Handlers; Looper.loop at the end
		// then keeps the thread serving that queue until the looper quits.
		Looper.prepare();

		// 提交添加银行卡信息
		if (owner.addBankCard(bankCardNo, mobile)) {

			// indexOf equal to 0 means the data begins with an XML declaration.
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
				// The isadd extra set to true is what separates this intent from the one
				// OpenAccountRunnable builds.
				intent.putExtra("isadd", true);
				owner.activity.startActivity(intent);
			}
		} else {
			Message m = new Message();
			m.obj = owner.httpClient.getMessage();
			m.what = 2;
			owner.errorHandler.sendMessage(m);
		}

		Looper.loop();
	}
}
