/*
 * Click handler for one holding row that picks a detail screen from the holding and its owning
 * account. Both are looked up by index when the click happens. A holding with an empty product
 * code, or any holding under the account whose id is "-4", opens FixedIncomeDetailActivity with
 * the holding, the account name and the account. All others open DetailsActivity with the product
 * code, the product type and the group name. Every branch sets "flag" to true and uses request
 * code 1.
 */
package com.dalrilor.views.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalrilor.base.model.gson.Login_holdingsItem;
import com.dalrilor.views.activity.DetailsActivity;
import com.dalrilor.views.activity.FixedIncomeDetailActivity;

import java.io.Serializable;
import java.util.List;

class HoldingClickListener2 implements View.OnClickListener {

	final AccountListAdapter adapter;
	/**
	 * Raw list of Login_holdingsItem entries, so each access casts.
	 */
	final List holdings;
	final int holdingIndex;
	/**
	 * Both indices are used only at click time, so they must still match the holdings list and
	 * adapter.accounts if either has changed since binding.
	 */
	final int accountIndex;

	HoldingClickListener2(AccountListAdapter adapter2, List holdings2,
			int index, int index2) {
		this.adapter = adapter2;
		this.holdings = holdings2;
		this.holdingIndex = index;
		this.accountIndex = index2;
	}

	public void onClick(View view) {

		// Only an empty code matches here. A null code fails this test and falls through to the
		// account check.
		if ("".equals(((Login_holdingsItem) holdings.get(holdingIndex))
				.getProductcode())) {
			Intent intent = new Intent(adapter.activity,
					FixedIncomeDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("holdModel",
					(Serializable) holdings.get(holdingIndex));
			bundle.putSerializable("name", adapter.accounts
					.get(accountIndex).getAccountname());
			bundle.putSerializable(
					"accountmodel",
					(Serializable) adapter.accounts
							.get(accountIndex));
			intent.putExtras(bundle);
			intent.putExtra("flag", true);
			intent.putExtra(
					"accountid",
					adapter.accounts
							.get(accountIndex).getAccountid());
			adapter.activity.startActivityForResult(intent, 1);
		} else {
			// This branch differs from the empty-code branch only by the added isEdit=false extra.
			if ("-4".equals(adapter.accounts
					.get(accountIndex).getAccountid())) {
				Intent intent = new Intent(adapter.activity,
						FixedIncomeDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("holdModel",
						(Serializable) holdings.get(holdingIndex));
				bundle.putSerializable(
						"name",
						adapter.accounts
								.get(accountIndex).getAccountname());
				bundle.putSerializable(
						"accountmodel",
						(Serializable) adapter.accounts
								.get(accountIndex));
				intent.putExtras(bundle);
				intent.putExtra("flag", true);
				intent.putExtra(
						"accountid",
						adapter.accounts
								.get(accountIndex).getAccountid());
				intent.putExtra("isEdit", false);
				adapter.activity.startActivityForResult(intent, 1);
			} else {
				// Reached only with a non-empty code under an account other than "-4". This screen
				// gets the code and type rather than the holding object.
				Intent intent = new Intent(adapter.activity,
						DetailsActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable(
						"code",
						((Login_holdingsItem) holdings.get(holdingIndex))
								.getProductcode());
				bundle.putSerializable(
						"producttype",
						((Login_holdingsItem) holdings.get(holdingIndex))
								.getProducttype());
				bundle.putString("groupname",
						adapter.accounts
								.get(accountIndex).getAccountname());
				intent.putExtras(bundle);
				intent.putExtra("flag", true);
				adapter.activity.startActivityForResult(intent, 1);
			}
		}
	}

}
