/*
 * Hides one system message when a broadcast of type "system_message" names its position: the
 * message's pmid is added to the comma-separated list kept in preferences, then the item leaves
 * the adapter.
 */
package com.dalrilor.views.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalrilor.base.utils.PreferenceStore;

/**
 * Réception de l'ordre de supprimer un message de la liste.
 */
class SystemMessageRemovedReceiver extends BroadcastReceiver {
    final Message_System system;

    SystemMessageRemovedReceiver(Message_System system) {
        this.system = system;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String type = intent.getStringExtra("message_type");
        if ("system_message".equals(type)) {
            // A missing "pos" extra gives -1 and is ignored.
            int position = intent.getIntExtra("pos", -1);
            if (position != -1 && system.adapter.entities != null) {
                String ids = PreferenceStore.getString(system.getActivity(), "system_message");
                // The pmid is read before remove shifts the list; a stored "12" with pmid 34
                // becomes "12,34".
                ids = ids + "," + system.adapter.entities.get(position).getPmid();
                PreferenceStore.putString(system.getActivity(), "system_message", ids);
                system.adapter.entities.remove(position);
                system.adapter.notifyDataSetChanged();
            }
        }
    }
}
