/*
 * Makes the given view clickable again. SmsConfirmClickListener posts it two seconds after
 * disabling the confirm button.
 */
package com.dalrilor.views.adapter;

import android.view.View;

class ReenableClickRunnable implements Runnable
{
	final SmsConfirmClickListener	clickListener;
	final View						view;

	ReenableClickRunnable(SmsConfirmClickListener clickListener, View v) {
		this.clickListener = clickListener;
		this.view = v;
	}

	@Override public void run() {
		view.setClickable(true);
	}
}
