/*
 * Handles a tap on a holding row by opening a detail screen for result, always with request code
 * 1. An empty product code or the adapter's view type "-4" opens the fixed-income screen with the
 * holding, account and account id. Any other holding opens the general details screen with its
 * code, product type and account name. Activity, account and viewType are read from the adapter at
 * tap time, so they reflect the last setData call.
 */
package com.dalrilor.views.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalrilor.base.model.gson.Login_holdingsItem;
import com.dalrilor.views.activity.DetailsActivity;
import com.dalrilor.views.activity.FixedIncomeDetailActivity;

class HoldingClickListener implements View.OnClickListener {
	final HoldingsAdapter adapter;
	final Login_holdingsItem item;
	
	HoldingClickListener(HoldingsAdapter adapter, Login_holdingsItem item) {
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View v) {
		Intent intent ;
		Bundle bundle;
		
		String productcode = item.getProductcode();
		// Checked before viewType, so an empty code takes this branch whatever the view type is.
		if("".equals(productcode)){
			
			// jump to FixedIncomDetailPage
			intent = new Intent(adapter.activity,
					FixedIncomeDetailActivity.class);
			bundle = new Bundle();
			
			bundle.putSerializable("holdModel",
					item);
			bundle.putSerializable("name",
					adapter.account.getAccountname());
			bundle.putSerializable("accountmodel",
					adapter.account);
			intent.putExtras(bundle);
			intent.putExtra("flag", true);
			intent.putExtra("accountid",
					adapter.account.getAccountid());
			adapter.activity.startActivityForResult(
					intent, 1);
		} else if ("-4".equals(adapter.viewType)) { // 活期
			intent = new Intent(adapter.activity,
					FixedIncomeDetailActivity.class);
			bundle = new Bundle();
			bundle.putSerializable("holdModel",
					item);
			bundle.putSerializable("name",
					adapter.account.getAccountname());
			bundle.putSerializable("accountmodel",
					adapter.account);
			intent.putExtras(bundle);
			intent.putExtra("flag", true);
			intent.putExtra("accountid",
					adapter.account.getAccountid());
			// This extra, set to false, is the only difference from the branch above.
			intent.putExtra("isEdit", false);
			adapter.activity.startActivityForResult(
					intent, 1);

		} else {

			// jump to details page
			intent = new Intent(adapter.activity,
					DetailsActivity.class);
			bundle = new Bundle();
			bundle.putSerializable("code", item.getProductcode());
			bundle.putSerializable("producttype",
					item.getProducttype());
			bundle.putString("groupname", adapter.account.getAccountname());
			intent.putExtras(bundle);
			intent.putExtra("flag", true);

			adapter.activity.startActivityForResult(intent, 1);
		}
	}
}
