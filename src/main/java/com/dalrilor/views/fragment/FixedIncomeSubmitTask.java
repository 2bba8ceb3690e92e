/*
 * Builds and posts the fixed-income save request, then reports back through
 * fragment.submitHandler: what 1 on success, or what 2 with the error text. It fills a new account
 * item and a single holding item. These come from the existing accountModel and holdingModel when
 * both are present, or otherwise from the fragment's picker fields for a new entry. The buy date,
 * name, rate, period and cost always come from the form fields.
 */
package com.dalrilor.views.fragment;

import android.os.Message;

import com.dalrilor.base.api.AccountApi;
import com.dalrilor.base.model.gson.Login_accountsItem;
import com.dalrilor.base.model.gson.Login_holdingsItem;

import java.util.ArrayList;
import java.util.List;

class FixedIncomeSubmitTask implements Runnable {
	final Fixed_incomeFragment fragment;

	FixedIncomeSubmitTask(Fixed_incomeFragment fixed_incomeFragment) {
		fragment = fixed_incomeFragment;
	}

	public void run() {
		fragment.lastAccountItem = new Login_accountsItem();
		fragment.lastHoldingItem = new Login_holdingsItem();
		// Editing path: identifiers and product fields are copied from the loaded models so that
		// the existing holding is updated. The refund is copied only when one is set.
		if (fragment.accountModel != null && fragment.holdingModel != null) {
			fragment.lastHoldingItem.setHpid(fragment.holdingModel.getHpid());
			fragment.lastHoldingItem.setProducttype(fragment.holdingModel
					.getProducttype());
			fragment.lastHoldingItem.setProductcode(fragment.holdingModel
					.getProductcode());
			if (fragment.holdingModel.getRefund() != null)
				fragment.lastHoldingItem.setRefund(fragment.holdingModel
						.getRefund());
			fragment.lastAccountItem
					.setAcctype(fragment.accountModel.getAcctype());
			fragment.lastAccountItem.setAcctypeid(fragment.accountModel
					.getAcctypeid());
			fragment.lastAccountItem.setAccountname(fragment.accountModel
					.getAccountname());
			fragment.lastAccountItem.setAccountid(fragment.accountModel
					.getAccountid());
			fragment.lastAccountItem.setSubtype(fragment.accountModel
					.getSubtype());
		} else {
			// New-entry path: hpid and productcode are blank and the product type comes from
			// assetTypeModel. When acctypeOptions is set, its acctype is sent with a leading minus
			// and its name becomes the account name; otherwise the picker's code and name are
			// used.
			fragment.lastHoldingItem.setHpid("");
			fragment.lastHoldingItem
					.setProducttype(fragment.assetTypeModel
							.getSubtype());
			fragment.lastHoldingItem.setProductcode("");
			fragment.lastHoldingItem.setRefund(fragment.selectedRefund);
			fragment.lastAccountItem
					.setAcctype(fragment.accountTypeCode);
			fragment.lastAccountItem.setAccountid(fragment.accountId);
			fragment.lastAccountItem.setSubtype("22");
			if (fragment.acctypeOptions != null) {
				fragment.lastAccountItem
						.setAcctype((new StringBuilder())
								.append("-")
								.append(fragment.acctypeOptions
										.getAcctype()).toString());
				fragment.lastAccountItem.setAccountname(fragment.acctypeOptions
						.getName());
			} else {
				fragment.lastAccountItem
						.setAcctype(fragment.accountTypeCode);
				fragment.lastAccountItem
						.setAccountname(fragment.accountName);
			}
			fragment.lastAccountItem.setSubtype("22");
			fragment.lastAccountItem.setAccountid(fragment.accountId);
		}
		List login_holdingsItems = new ArrayList();
		// The date picker writes year-MM-dd, so removing the dashes yields an eight-digit date.
		fragment.lastHoldingItem.setBuydate(fragment.dateEdit
				.getText().toString().trim().replace("-", ""));
		String yearRate = "";
		// The sentinel "other" means the rate was typed, so the number is reread from rateEdit
		// without its percent sign; otherwise the list code is sent. The period below works the
		// same way with its suffix character.
		yearRate = fragment.pendingPeriod.equals("other") ? fragment.rateEdit
				.getText().toString().trim().replace("%", "")
				: fragment.pendingPeriod;
		String accountType = "";
		accountType = fragment.selectedAccountName.equals("other") ? fragment.periodEdit
				.getText().toString().trim().replace("\u5929", "")
				: fragment.selectedAccountName;
		fragment.lastHoldingItem.setHpname(fragment.remarksEdit
				.getText().toString());
		// An empty selection falls back to the value already on holdingModel, which then must not
		// be null. Both pending fields must be non-null for equals to be called on them.
		if ("".equals(fragment.pendingPeriod))
			yearRate = fragment.holdingModel.getYearrate();
		if ("".equals(fragment.selectedAccountName))
			accountType = fragment.holdingModel.getPeriod();
		fragment.lastHoldingItem.setYearrate(yearRate);
		fragment.lastHoldingItem.setPeriod(accountType);
		fragment.lastHoldingItem.setCost(fragment.cashEdit
				.getEditText());
		login_holdingsItems.add(fragment.lastHoldingItem);
		fragment.lastAccountItem.setHoldings(login_holdingsItems);
		AccountApi accountApi = new AccountApi(fragment.getActivity());
		// On failure, the error description from the request object is passed in obj so the
		// handler can show it.
		if (accountApi.postAccount(fragment.lastAccountItem, "update"))
			fragment.submitHandler.sendEmptyMessage(1);
		else {
			android.os.Message message = new android.os.Message();
			message.obj = accountApi.httpPostRequest.getErrorDesc();
			message.what = 2;
			fragment.submitHandler.sendMessage(message);
		}
	}
}
