/*
 * Builds an account and its single holding from the form, posts them to the server as an update,
 * and reports through the fragment's uiHandler: what 1 on success, what 2 with the request's error
 * description on failure. The records are kept in the fragment's savedAccount and savedHolding,
 * replaced on each run. With an existing account and holding their identity fields are copied;
 * otherwise a new account is described from the picker's values.
 */
package com.dalrilor.views.fragment;

import android.os.Message;

import com.dalrilor.base.api.AccountApi;
import com.dalrilor.base.model.gson.Login_accountsItem;
import com.dalrilor.base.model.gson.Login_holdingsItem;

import java.util.ArrayList;
import java.util.List;

class NonFixedIncomeSubmitTask implements Runnable {
    final NonFixed_incomeFragment fragment;

    NonFixedIncomeSubmitTask(NonFixed_incomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.savedAccount = new Login_accountsItem();
        fragment.savedHolding = new Login_holdingsItem();

        // Both items must be present to update in place; if either is null the record is built as
        // new.
        if (fragment.accountItem != null && fragment.holdingItem != null) {
            // sauvegarde du compte
            fragment.savedHolding.setHpid(fragment.holdingItem.getHpid());
            fragment.savedHolding.setProducttype(fragment.holdingItem.getProducttype());
            fragment.savedHolding.setProductcode(fragment.holdingItem.getProductcode());

            // A null refund is not copied, so the holding keeps its default.
            if (fragment.holdingItem.getRefund() != null) {
                fragment.savedHolding.setRefund(fragment.holdingItem.getRefund());
            }

            fragment.savedAccount.setAcctype(fragment.accountItem.getAcctype());
            fragment.savedAccount.setAcctypeid(fragment.accountItem.getAcctypeid());
            fragment.savedAccount.setAccountname(fragment.accountItem.getAccountname());
            fragment.savedAccount.setAccountid(fragment.accountItem.getAccountid());
            fragment.savedAccount.setSubtype(fragment.accountItem.getSubtype());

        } else {
            // sauvegarde de nouveau compte
            fragment.savedHolding.setHpid("");
            fragment.savedHolding.setProducttype(fragment.assetType.getSubtype());
            fragment.savedHolding.setProductcode("");

            fragment.savedAccount.setAcctype(fragment.cashValue);
            fragment.savedAccount.setAccountid(fragment.unitsValue);
            fragment.savedAccount.setSubtype("22");

            // Récupération du type de compte (banque) ou autre
            if (fragment.acctypeOptions != null) {
                fragment.savedAccount.setAcctype(
                        "-" + fragment.acctypeOptions.getAcctype());
                fragment.savedAccount.setAccountname(fragment.acctypeOptions.getName());
            } else {
                fragment.savedAccount.setAcctype(fragment.cashValue);
                fragment.savedAccount.setAccountname(fragment.remarksValue);
            }

            fragment.savedAccount.setSubtype("22");

            // Sert de numéro de compte
            fragment.savedAccount.setAccountid(fragment.unitsValue);
        }

        // From here both paths agree: period is -1, and cost, units and name come from the form.
        fragment.savedHolding.setPeriod("-1");

        List<Login_holdingsItem> holdingsItems = new ArrayList<Login_holdingsItem>();

        fragment.savedHolding.setCost(fragment.cashEdit.getEditText());

        fragment.savedHolding.setUnits(fragment.unitsDescEdit.getText().toString());

        fragment.savedHolding.setHpname(fragment.remarksEdit.getText().toString());

        holdingsItems.add(fragment.savedHolding);

        fragment.savedAccount.setHoldings(holdingsItems);

        AccountApi api = new AccountApi(fragment.getActivity());

        // The boolean result of the "update" post picks which message goes to uiHandler.
        if (api.postAccount(fragment.savedAccount, "update", "")) {
            fragment.uiHandler.sendEmptyMessage(1); // success
        } else {
            Message message = new Message();
            message.obj = api.httpPostRequest.getErrorDesc();
            message.what = 2; // error
            fragment.uiHandler.sendMessage(message);
        }
    }
}
