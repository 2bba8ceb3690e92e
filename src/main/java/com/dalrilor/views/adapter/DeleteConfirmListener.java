/*
 * Confirm button of the delete dialog: it asks the adapter to delete the long-pressed row, then
 * closes the dialog.
 */
package com.dalrilor.views.adapter;

import android.content.DialogInterface;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final MessageItemLongClickListener owner;

    DeleteConfirmListener(MessageItemLongClickListener messageItemLongClickListener) {
        this.owner = messageItemLongClickListener;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The position was fixed when the row was bound; "delete" is the action sent to the server
        // for messages that are not system messages.
        this.owner.adapter.deleteMessage("delete", this.owner.position);
        dialogInterface.dismiss();
    }
}
