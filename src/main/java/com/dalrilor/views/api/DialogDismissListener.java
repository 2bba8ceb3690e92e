/*
 * Positive-button listener for RequestHandler's alert; it keeps the handler and does nothing on
 * click, and AlertDialog dismisses itself after a button press.
 */
package com.dalrilor.views.api;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener{
	final RequestHandler handler;
	
	DialogDismissListener(RequestHandler requesthandler) {
		handler = requesthandler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}

}
