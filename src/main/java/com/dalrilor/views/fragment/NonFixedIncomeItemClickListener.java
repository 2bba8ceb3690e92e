/*
 * Handles a pick in the account list: it stores the chosen account's values in the fragment, shows
 * its name in the account field, renames an existing account item, and closes the picker dialog.
 */
package com.dalrilor.views.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.dalrilor.views.widget.MyDialog;

class NonFixedIncomeItemClickListener implements AdapterView.OnItemClickListener {
    final NonFixed_incomeFragment fragment;

    NonFixedIncomeItemClickListener(NonFixed_incomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Each branch reads the four parallel arrays at the clicked index, so they must be at
        // least as long as the list; position 2 takes entry 2 of each.
        fragment.selectedIndex = position;

        if (fragment.selectedIndex == 0) {
            fragment.cashValue = fragment.acctypeCodeArray[0];
            fragment.unitsValue = fragment.accountIdArray[0];
            fragment.remarksValue = fragment.accountNameArray[0];
            fragment.costValue = fragment.acctypeArray[0];
        } else {
            fragment.cashValue = fragment.acctypeCodeArray[fragment.selectedIndex];
            fragment.unitsValue = fragment.accountIdArray[fragment.selectedIndex];
            fragment.remarksValue = fragment.accountNameArray[fragment.selectedIndex];
            fragment.costValue = fragment.acctypeArray[fragment.selectedIndex];
        }

        fragment.accountEdit.setText(fragment.remarksValue);

        // When accountItem is null the name stays only in remarksValue, which the submit task
        // reads for a new account.
        if (fragment.accountItem != null) {
            fragment.accountItem.setAccountname(fragment.remarksValue);
        }

        MyDialog.hideDialog();
    }
}
