/*
 * Positive-button handler of the delete prompt: it starts a worker thread that posts the holding
 * deletion through DeleteAccountApi, then closes the dialog at once without waiting for that
 * request.
 */
package com.dalrilor.views.activity;

import android.content.DialogInterface;

import com.dalrilor.base.api.DeleteAccountApi;

class DetailsActivity$17$1 implements DialogInterface.OnClickListener {
    final DetailsActivity$17 this$1;

    DetailsActivity$17$1(DetailsActivity$17 param1) {
        this.this$1 = param1;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        DeleteAccountApi localDeleteAccountApi = new DeleteAccountApi(this.this$1.this$0);
        new Thread(new DetailsActivity$17$1$1(this, localDeleteAccountApi)).start();
        paramDialogInterface.dismiss();
    }
}
