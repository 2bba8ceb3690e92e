/*
 * Receiver that opens the SMS invitation screen when the broadcast's "type" extra is
 * "start_smsinvitation".
 */
package com.dalrilor.views.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalrilor.views.activity.SmsInvitation;

/**
 * 根据广播中的 type 启动对应的界面
 */
public class ReceiveBaseBroadcast extends BroadcastReceiver { 
    @Override
    public void onReceive(Context context, Intent intent) { 
        String data = intent.getStringExtra("type");
        // Calling equals on the literal means a missing extra, read as null, is simply ignored.
        if ("start_smsinvitation".equals(data)) {
            Intent intents = new Intent(context,SmsInvitation.class);
            // The receiver's context is not an activity, so the new-task flag is required to start
            // an activity from it.
            intents.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intents);
        }   
        
        
        
        
    }
        
}
