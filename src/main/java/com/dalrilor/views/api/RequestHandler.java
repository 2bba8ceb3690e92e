/*
 * Handles messages for an OpenAccountManager on the looper of the thread that created it. A what
 * of 2 whose text is non-empty and is not the login prompt shows that text in an alert on the
 * owner's activity. Every message then dismisses the owner's progress dialog when one is set.
 */
package com.dalrilor.views.api;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

class RequestHandler extends Handler
{
	final OpenAccountManager owner;

	RequestHandler(OpenAccountManager openaccountmanager)
	{
		super();
		owner = openaccountmanager;
	}

	@Override
	public void handleMessage(Message message)
	{
		super.handleMessage(message);
		
		switch (message.what)
		{
		case 2: // '\002'		
			if(message.obj != null && !message.obj.equals("") && !message.obj.equals("请先登录后再操作")){
				AlertDialog.Builder alert_dialog = new AlertDialog.Builder(owner.activity);
            	alert_dialog.setMessage(message.obj.toString());	        	
            	alert_dialog.setPositiveButton("确定", new DialogDismissListener(this));
            	alert_dialog.create().show();
			}
			
			break;
		}
		if (owner.progressDialog != null)
		{
			owner.progressDialog.dismiss();
		}
	}
}
