/*
 * Confirms the annual-rate dialog the same way the period dialog works: typed text wins over the
 * highlighted row. The display text and code go to the fragment and, when editing, to
 * holdingModel.
 */
package com.dalrilor.views.fragment;

import android.view.View;

import com.dalrilor.base.widget.SingleToast;
import com.dalrilor.views.widget.MyDialog;

import java.util.List;

class FixedIncomeRateClick implements View.OnClickListener {
	final List rateDisplays;
	final List rateValues;
	final Fixed_incomeFragment fragment;

	FixedIncomeRateClick(Fixed_incomeFragment fixed_incomeFragment,
			List rateDisplays, List rateValues) {
		fragment = fixed_incomeFragment;
		this.rateDisplays = rateDisplays;
		this.rateValues = rateValues;
	}

	public void onClick(View view) {
		fragment.defaultRateIndex = MyDialog.balanceIndex;
		String input = MyDialog.input_et.getText().toString().trim()
				.replace("%", "");
		if (!input.equals("")) {
			// Accepted input is shown with a percent sign and pendingPeriod becomes the sentinel
			// "other". So typing 4.5 or 4.5% displays 4.5%, and FixedIncomeSubmitTask later sends
			// 4.5 reread from rateEdit.
			if (fragment.isValidRate(input)) {
				fragment.rateEdit.setText((new StringBuilder()).append(input)
						.append("%").toString());
				fragment.pendingYearRate = (new StringBuilder()).append(input)
						.append("%").toString();
				fragment.pendingPeriod = "other";
				fragment.defaultRateIndex = -1;
			} else {
				SingleToast.getInstance()
						.showToast("\u8BF7\u8F93\u5165100\u4EE5\u5185\u5408\u7406\u7684\u6570\u503C");
			}
		} else {
			// With an empty field, the row at MyDialog.balanceIndex supplies both values, so both
			// lists must be at least that long.
			fragment.pendingYearRate = (String) rateDisplays.get(MyDialog.balanceIndex);
			fragment.pendingPeriod = (String) rateValues.get(MyDialog.balanceIndex);
		}
		fragment.rateEdit.setText(fragment.pendingYearRate);
		if (fragment.holdingModel != null) {
			fragment.holdingModel.setYearrate(fragment.pendingPeriod);
			fragment.holdingModel
					.setYearratedata(fragment.pendingYearRate);
		}
		MyDialog.hideDialog();
	}
}
