/*
 * Handles a tap in the refund-method list: the row's text from refundValues is shown, and its
 * matching key from refundKeys is stored in selectedRefund, which FixedIncomeSubmitTask sends for
 * a new holding.
 */
package com.dalrilor.views.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.dalrilor.views.widget.MyDialog;

class FixedIncomeRefundClick implements AdapterView.OnItemClickListener {
	final Fixed_incomeFragment fragment;

	FixedIncomeRefundClick(Fixed_incomeFragment fixed_incomeFragment) {
		fragment = fixed_incomeFragment;
	}

	public void onItemClick(AdapterView adapterView, View view, int position,
			long id) {
		fragment.defaultRefundIndex = position;
		fragment.refundDescEdit.setText(fragment.refundValues.get(position));
		fragment.selectedRefund = fragment.refundKeys.get(position);
		// holdingModel is only set when editing, and then it gets both the key and the text.
		if (fragment.holdingModel != null) {
			fragment.holdingModel
					.setRefund(fragment.refundKeys.get(position));
			fragment.holdingModel
					.setRefunddata(fragment.refundValues.get(position));
		}
		MyDialog.hideDialog();
	}
}
