/*
 * Turns numbered messages into UI reactions on the Looper of the thread that created it. Codes 1
 * and 5 refuse an id of "-1" with a toast; otherwise they set the "gengxingshuju" preference to
 * "yes" and broadcast an "update" intent. Codes 3 and 7 close the dialogs and reload the host's
 * account list, code 4 reports a failure and restarts loadAccount, and code 6 reports a deletion
 * failure. Code 8 asks for an SMS code, which is confirmed through SmsConfirmClickListener.
 */
package com.dalrilor.views.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dalrilor.base.model.gson.Login_accountsItem;
import com.dalrilor.base.utils.PreferenceStore;
import com.dalrilor.views.R;
import com.dalrilor.views.activity.AllFinancialActivity;
import com.dalrilor.views.widget.MyDialog;

class AccountMessageHandler extends Handler
{
	final AccountListAdapter adapter;

	AccountMessageHandler(AccountListAdapter adapter)
	{
		this.adapter = adapter;
	}

	@SuppressLint("HandlerLeak") @Override public void handleMessage(Message msg) {
		String tag;
		switch (msg.what) {
			case 1:
				// Case 1 casts obj to String, while case 5 uses toString, so case 5 also accepts
				// objects that are not strings.
				tag = (String) msg.obj;
				if (tag.equals("-1")) {
					Toast.makeText(adapter.activity, "财理你子账户不可删除！", Toast.LENGTH_SHORT).show();
					return;
				}
				PreferenceStore.putString(adapter.activity, "gengxingshuju", "yes");
				Intent intent = new Intent();
				intent.setAction("update");
				adapter.activity.sendBroadcast(intent);
				break;
			case 3:
				adapter.progressDialog.dismiss();
				adapter.smsDialog.dismiss();
				Toast.makeText(adapter.activity, "信息更新成功!", Toast.LENGTH_SHORT).show();
				((AllFinancialActivity) adapter.activity).listAccount();

				break;
			case 4:
				adapter.progressDialog.dismiss();
				Login_accountsItem requestModel_404 = (Login_accountsItem) msg.getData().getSerializable("model");
				adapter.loadAccount(requestModel_404);
				// An obj that is null or shorter than two characters, such as "" or "0", produces
				// the generic network-failure toast. Longer text is shown as the message.
				if (msg.obj == null || msg.obj.toString().length() < 2) {
					Toast.makeText(adapter.activity, "网络异常,数据更新失败!", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(adapter.activity, " " + msg.obj.toString(), Toast.LENGTH_SHORT).show();
				}
				break;
			case 5:
				tag = msg.obj.toString();
				if (tag.equals("-1")) {
					Toast.makeText(adapter.activity, "财理你账户不可删除！", Toast.LENGTH_SHORT).show();
					return;
				}
				PreferenceStore.putString(adapter.activity, "gengxingshuju", "yes");
				Intent intent_account = new Intent();
				intent_account.setAction("update");
				adapter.activity.sendBroadcast(intent_account);
				break;
			case 6:
				Toast.makeText(adapter.activity, "删除失败", Toast.LENGTH_SHORT).show();
				break;
			case 7:
				MyDialog.hideDialog();
				adapter.progressDialog.dismiss();
				adapter.smsDialog.dismiss();
				Toast.makeText(adapter.activity, "信息更新成功!", Toast.LENGTH_SHORT).show();
				((AllFinancialActivity) adapter.activity).listAccount();
				break;
			case 8:
				adapter.progressDialog.dismiss();
				adapter.smsDialog.dismiss();
				/* 更新需要短信验证码 */

				Login_accountsItem requestModel = (Login_accountsItem) msg.obj;

				// Clears MyDialog's static dialog reference before opening a new input dialog,
				// which cannot be dismissed by touching outside it.
				MyDialog.dialog = null;
				MyDialog.showInputDialog(adapter.activity, adapter.activity.getString(R.string.Please_enter_SMS_verification_code), 0, null,
						adapter.activity.getString(R.string.SMS_verification_code), new SmsConfirmClickListener(this, requestModel), null);
				MyDialog.setCanceledOnTouchOutside(false);
				break;

		}
	}
}
