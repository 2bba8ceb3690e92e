/*
 * Receives the outcome of a fixed-income save and reacts on the handler's thread. what 1 and 3
 * report success, close the progress dialog and finish the activity with result -1
 * (Activity.RESULT_OK), while what 2 shows the error text carried in obj.
 */
package com.dalrilor.views.fragment;

import android.os.Handler;
import android.os.Message;

import com.dalrilor.base.login.AccountManager;
import com.dalrilor.base.widget.SingleToast;

class FixedIncomeHandler extends Handler {

	final Fixed_incomeFragment fragment;

	FixedIncomeHandler(Fixed_incomeFragment fixed_incomeFragment) {
		super();
		fragment = fixed_incomeFragment;
	}

	public void handleMessage(Message message) {
		switch (message.what) {
		case 1: // '\001'
			// Only what 1 refreshes the cached account data before the activity closes.
			AccountManager.getInstance().refresh(fragment.getActivity());
			SingleToast.getInstance().showToast("\u63D0\u4EA4\u6210\u529F");
			fragment.progressDialog.dismiss();
			fragment.getActivity().setResult(-1);
			fragment.getActivity().finish();
			break;

		case 2: // '\002'
			SingleToast.getInstance().showToast(message.obj.toString());
			fragment.progressDialog.dismiss();
			break;

		case 3: // '\003'
			SingleToast.getInstance().showToast("\u66F4\u65B0\u6210\u529F");
			fragment.progressDialog.dismiss();
			fragment.getActivity().setResult(-1);
			fragment.getActivity().finish();
			break;
		}
	}
}
