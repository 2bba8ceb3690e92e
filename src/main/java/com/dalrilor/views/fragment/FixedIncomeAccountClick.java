/*
 * Handles a tap in the account picker by copying the tapped row's code, id, name and type from the
 * fragment's four parallel arrays into its current-account fields. It then shows the name in the
 * account field and closes the shared dialog.
 */
package com.dalrilor.views.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.dalrilor.views.widget.MyDialog;

class FixedIncomeAccountClick implements AdapterView.OnItemClickListener {
	final Fixed_incomeFragment fragment;

	FixedIncomeAccountClick(Fixed_incomeFragment fixed_incomeFragment) {
		fragment = fixed_incomeFragment;
	}

	public void onItemClick(AdapterView adapterView, View view, int position,
			long id) {
		// Both branches read the same slot, so every one of the four arrays must have more than
		// position entries. The index is also kept as the picker's remembered default.
		fragment.defaultAccountIndex = position;
		if (fragment.defaultAccountIndex == 0) {
			fragment.accountTypeCode = fragment.accountCodeArray[0];
			fragment.accountId = fragment.accountIdArray[0];
			fragment.accountName = fragment.accountNameArray[0];
			fragment.accountType = fragment.accountTypeArray[0];
		} else {
			fragment.accountTypeCode = fragment.accountCodeArray[fragment.defaultAccountIndex];
			fragment.accountId = fragment.accountIdArray[fragment.defaultAccountIndex];
			fragment.accountName = fragment.accountNameArray[fragment.defaultAccountIndex];
			fragment.accountType = fragment.accountTypeArray[fragment.defaultAccountIndex];
		}
		fragment.accountEdit.setText(fragment.accountName);
		// accountModel is only present when an existing account is edited; then its name is kept
		// in step with the field.
		if (fragment.accountModel != null)
			fragment.accountModel.setAccountname(fragment.accountName);
		MyDialog.hideDialog();
	}
}
