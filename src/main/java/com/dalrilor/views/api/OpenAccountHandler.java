/*
 * Shows the outcome of a background account request on the handler's thread. A what-2 message with
 * server text becomes a dialog with cancel and confirm buttons, and other what-2 messages become a
 * network toast.
 */
package com.dalrilor.views.api;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

import com.dalrilor.base.widget.SingleToast;

class OpenAccountHandler extends Handler {
	final OpenAccountManager owner;

	OpenAccountHandler(OpenAccountManager owner) {
		this.owner = owner;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 2:

			// A null message, an empty one or the please-log-in-first text falls back to the
			// network toast.
			if ((msg.obj != null && msg.obj.equals("") == false)
					&& !msg.obj.equals("请先登录后再操作")) {
				AlertDialog.Builder open = new AlertDialog.Builder(
						owner.activity);
				open.setMessage(msg.obj.toString());
				open.setNegativeButton("取消",new CancelClickListener(this));
				open.setPositiveButton("确定", new ConfirmClickListener(this)
						);
				open.create().show();
			} else {
				SingleToast.getInstance().showToast("网络有问题，请检查下网络");
			}
		}
		// Runs for every message, including message 1 sent on success; progressDialog may be null
		// because it is only created while the activity is not finishing.
		if (owner.progressDialog != null) {
			owner.progressDialog.dismiss();
		}
	}
}
