/*
 * Removes one message from the personal list when a broadcast of type "personal" names its
 * position, redraws the list, then calls uploadMessages on the fragment.
 */
package com.dalrilor.views.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Réception de l'ordre de supprimer un message de la liste.
 */
class PersonalMessageRemovedReceiver extends BroadcastReceiver {
    final Message_Personal personal;

    PersonalMessageRemovedReceiver(Message_Personal personal) {
        this.personal = personal;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String type = intent.getStringExtra("message_type");
        if ("personal".equals(type)) {
            // A missing "pos" extra gives -1 and is ignored; any other value must lie within
            // entities.
            int position = intent.getIntExtra("pos", -1);
            if (position != -1 && personal.messageAdapter.entities != null) {
                personal.messageAdapter.entities.remove(position);
                personal.messageAdapter.notifyDataSetChanged();
                personal.uploadMessages();
            }
        }
    }
}
