/*
 * Dialog button handler that closes the dialog and then starts AuthenticationActivity from the
 * fragment's activity.
 */
package com.dalrilor.views.fragment;

import android.content.DialogInterface;
import android.content.Intent;

import com.dalrilor.views.activity.AuthenticationActivity;

class AuthenticationDialogListener implements DialogInterface.OnClickListener {
    final Main_MoreFragment fragment;

    AuthenticationDialogListener(Main_MoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int arg1) {
        // Dismissing first means the dialog is gone when the user comes back from that screen.
        dialog.dismiss();
        this.fragment.startActivity(new Intent(this.fragment.getActivity(), AuthenticationActivity.class));
    }
}
