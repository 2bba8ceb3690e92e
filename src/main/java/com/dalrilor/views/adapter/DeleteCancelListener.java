/*
 * Cancel button of the delete confirmation dialog built by MessageItemLongClickListener; it only
 * dismisses the dialog and leaves the list as it was.
 */
package com.dalrilor.views.adapter;

import android.content.DialogInterface;

class DeleteCancelListener implements DialogInterface.OnClickListener {
    final MessageItemLongClickListener owner;

    DeleteCancelListener(MessageItemLongClickListener messageItemLongClickListener) {
        this.owner = messageItemLongClickListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
