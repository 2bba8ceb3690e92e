/*
 * Dialog button handler that takes no action on click; it never reads the fragment it holds.
 */
package com.dalrilor.views.fragment;

import android.content.DialogInterface;

class EmptyDialogListener implements DialogInterface.OnClickListener {
    final Main_MoreFragment fragment;

    EmptyDialogListener(Main_MoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int arg1) {
    }
}
