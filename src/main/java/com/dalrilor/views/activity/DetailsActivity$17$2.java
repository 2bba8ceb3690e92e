/*
 * Negative-button handler of the delete prompt: it only dismisses the dialog, so the holding is
 * kept and no request is sent.
 */
package com.dalrilor.views.activity;

import android.content.DialogInterface;

class DetailsActivity$17$2 implements DialogInterface.OnClickListener {
    final DetailsActivity$17 this$1;

    DetailsActivity$17$2(DetailsActivity$17 param1) {
        this.this$1 = param1;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        paramDialogInterface.dismiss();
    }
}
