/*
 * Handles the error dialog's negative button by doing nothing, so the screen stays open while the
 * dialog closes.
 */
package com.dalrilor.views.api;

import android.content.DialogInterface;

class CancelClickListener implements android.content.DialogInterface.OnClickListener {

	final OpenAccountHandler owner;

    CancelClickListener(OpenAccountHandler owner)
    {
        this.owner = owner;
    }

	public void onClick(DialogInterface arg0, int arg1) {

	}
}
