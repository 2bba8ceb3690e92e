/*
 * Reloads the personal messages through loadMessages for every broadcast it receives; the intent's
 * action and extras are not read.
 */
package com.dalrilor.views.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Reçoit les demandes de rechargement des messages.
 */
class PersonalRefreshReceiver extends BroadcastReceiver {
    final Message_Personal personal;

    PersonalRefreshReceiver(Message_Personal personal) {
        this.personal = personal;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        personal.loadMessages();
    }
}
