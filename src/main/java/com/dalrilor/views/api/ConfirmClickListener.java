/*
 * Handles the error dialog's positive button by finishing the activity; both branches of the
 * error-code check finish it.
 */
package com.dalrilor.views.api;

import android.content.DialogInterface;

class ConfirmClickListener implements android.content.DialogInterface.OnClickListener {

	final OpenAccountHandler owner;

    ConfirmClickListener(OpenAccountHandler owner)
    {
        this.owner = owner;
    }

	public void onClick(DialogInterface dialog, int which) {
		// lastErrorCode is written by OpenAccountRunnable before it posts the failure message.
		if (owner.owner.lastErrorCode.equals("5131")) {
			owner.owner.activity.finish();
		} else {
			owner.owner.activity.finish();
		}
	}
}
