/*
 * Dialog button handler whose only effect is closing the dialog; it never reads the fragment it
 * keeps.
 */
package com.dalrilor.views.fragment;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
    final Main_MoreFragment fragment;

    DismissDialogListener(Main_MoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int arg1) {
        dialog.dismiss();
    }
}
