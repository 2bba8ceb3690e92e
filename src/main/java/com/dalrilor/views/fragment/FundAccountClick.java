/*
 * Routes the fund-account button. AddBankCardAct opens only when the stored open_account_statue
 * preference is the string "true" and the fragment holds at least one bank card. Every other case,
 * including a missing preference or a null card list, calls openAuthentication.
 */
package com.dalrilor.views.fragment;

import android.content.Intent;
import android.view.View;

import com.dalrilor.base.utils.PreferenceStore;
import com.dalrilor.views.activity.AddBankCardAct;

class FundAccountClick implements View.OnClickListener {
	final FundAccountFragment fragment;

	FundAccountClick(FundAccountFragment fundAccountFragment) {
		fragment = fundAccountFragment;
	}

	public void onClick(View v) {
		if (PreferenceStore.getString(fragment.getActivity(),
				"open_account_statue") != null
				&& PreferenceStore.getString(fragment.getActivity(),
						"open_account_statue").equals("true")) {
			if (fragment.bankCards == null || fragment.bankCards.size() == 0) {
				fragment.openAuthentication();
			} else {
				Intent intent = new Intent(fragment.getActivity(),
						AddBankCardAct.class);
				fragment.startActivity(intent);
			}
		} else {
			fragment.openAuthentication();
		}
	}
}
