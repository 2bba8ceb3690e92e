/*
 * Handles confirm in the SMS input dialog. It makes the button unclickable for 2000 ms, copies
 * MyDialog's input into the adapter's smsCode and then calls submitSmsCode, which receives only
 * the item and therefore relies on that field.
 */
package com.dalrilor.views.adapter;

import android.os.Handler;
import android.view.View;

import com.dalrilor.base.model.gson.Login_accountsItem;
import com.dalrilor.views.widget.MyDialog;

class SmsConfirmClickListener implements View.OnClickListener
{
	final AccountMessageHandler	handler;
	final Login_accountsItem	item;

	SmsConfirmClickListener(AccountMessageHandler handler, Login_accountsItem item) {
		this.handler = handler;
		this.item = item;
	}

	@Override public void onClick(View v) {
		v.setClickable(false);
		Handler clickHandler = new Handler();
		clickHandler.postDelayed(new ReenableClickRunnable(this, v), 2000);
		handler.adapter.smsCode = MyDialog.input_et.getText().toString();
		handler.adapter.submitSmsCode(item);
	}
}
