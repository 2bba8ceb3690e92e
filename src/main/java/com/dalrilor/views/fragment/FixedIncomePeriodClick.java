/*
 * Confirms the holding-period dialog: typed text takes priority over the highlighted list row. The
 * chosen label and code are written to the fragment and, when an existing holding is edited, to
 * holdingModel.
 */
package com.dalrilor.views.fragment;

import android.view.View;

import com.dalrilor.base.widget.SingleToast;
import com.dalrilor.views.widget.MyDialog;

import java.util.List;

class FixedIncomePeriodClick implements View.OnClickListener {
	final List periodDisplays;
	final List periodValues;
	final Fixed_incomeFragment fragment;

	FixedIncomePeriodClick(Fixed_incomeFragment fixed_incomeFragment,
			List periodDisplays, List periodValues) {
		fragment = fixed_incomeFragment;
		this.periodDisplays = periodDisplays;
		this.periodValues = periodValues;
	}

	public void onClick(View view) {
		fragment.defaultPeriodIndex = MyDialog.balanceIndex;
		String input = MyDialog.input_et.getText().toString().trim()
				.replace("%", "");
		if (!input.equals("")) {
			// Typed input of up to six characters is accepted and gets the fixed suffix character.
			// selectedAccountName "other" tells FixedIncomeSubmitTask to reread the period field,
			// so typing 90 is later sent as 90.
			if (input.length() <= 6) {
				fragment.periodEdit.setText((new StringBuilder()).append(input)
						.append("\u5929").toString());
				fragment.selectedAccountType = (new StringBuilder()).append(
						input).append("\u5929").toString();
				fragment.selectedAccountName = "other";
				fragment.defaultPeriodIndex = -1;
			} else {
				// Input that is too long only shows a toast; the code below still runs and
				// redisplays the previous selectedAccountType.
				SingleToast.getInstance().showToast(
						"\u8BF7\u8F93\u5165\u5408\u7406\u7684\u6570\u503C");
			}
		} else {
			// With an empty field, the row at MyDialog.balanceIndex supplies both the label and
			// the code.
			fragment.selectedAccountType = (String) periodDisplays
					.get(MyDialog.balanceIndex);
			fragment.selectedAccountName = (String) periodValues
					.get(MyDialog.balanceIndex);
		}
		fragment.periodEdit.setText(fragment.selectedAccountType);
		if (fragment.holdingModel != null) {
			fragment.holdingModel
					.setPeriod(fragment.selectedAccountName);
			fragment.holdingModel
					.setPerioddata(fragment.selectedAccountType);
		}
		MyDialog.hideDialog();
	}
}
