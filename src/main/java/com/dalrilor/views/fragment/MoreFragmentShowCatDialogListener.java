/*
 * Closes the dialog and starts ShowCatAct from the fragment's activity, whichever button was
 * pressed, since which is not read.
 */
package com.dalrilor.views.fragment;

import android.content.DialogInterface;
import android.content.Intent;

import com.dalrilor.views.activity.ShowCatAct;

class MoreFragmentShowCatDialogListener implements DialogInterface.OnClickListener {
    final Main_MoreFragment fragment;

    MoreFragmentShowCatDialogListener(Main_MoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent(fragment.getActivity(), ShowCatAct.class);
        fragment.startActivity(intent);
    }
}
