/*
 * Receives the submit task's outcome: on success it tells the user, closes the progress dialog and
 * finishes the activity with RESULT_OK; on failure it shows the error and leaves the form open for
 * another try.
 */
package com.dalrilor.views.fragment;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.dalrilor.base.login.AccountManager;
import com.dalrilor.base.widget.SingleToast;
import com.dalrilor.views.R;

class NonFixedIncomeSubmitHandler extends Handler {
    final NonFixed_incomeFragment fragment;

    NonFixedIncomeSubmitHandler(NonFixed_incomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // Mise à jour réussie
            case 1:
                // Only code 1 refreshes the shared account data before leaving; code 3, which the
                // submit task does not send, finishes without it.
                AccountManager.getInstance().refresh(fragment.getActivity());
                SingleToast.getInstance().showToast(fragment.getString(R.string.submit_successfully));
                fragment.progressDialog.dismiss();
                fragment.getActivity().setResult(Activity.RESULT_OK);
                fragment.getActivity().finish();
                break;
            // Mise à jour ratée
            case 2:
                // msg.obj holds the error description set by the submit task and must be non-null,
                // since toString is called on it.
                SingleToast.getInstance().showToast(msg.obj.toString());
                fragment.progressDialog.dismiss();
                break;
            case 3:
                SingleToast.getInstance().showToast(fragment.getString(R.string.update_success));
                fragment.progressDialog.dismiss();
                fragment.getActivity().setResult(Activity.RESULT_OK);
                fragment.getActivity().finish();
                break;
        }
    }
}
