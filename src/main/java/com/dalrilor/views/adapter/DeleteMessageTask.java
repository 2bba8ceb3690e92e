/*
 * Background job that asks the server to delete one message. On success it broadcasts
 * "message.delete" with the row position and message type. This is the same broadcast that
 * MessageAdapter.deleteMessage sends directly for system messages.
 */
package com.dalrilor.views.adapter;

import android.app.Activity;
import android.content.Intent;

import com.dalrilor.base.api.MessageApi;
import com.dalrilor.base.login.AppInitializer;
import com.dalrilor.base.model.gson.LoginModel;

class DeleteMessageTask implements Runnable {
    final String action;
    final MessageAdapter adapter;
    final int position;

    DeleteMessageTask(MessageAdapter messageAdapter, int i, String str) {
        this.adapter = messageAdapter;
        this.position = i;
        this.action = str;
    }

    @Override
    public void run() {
        LoginModel loginModel = AppInitializer.getInstance().getLoginSession().getLoginModel();
        // This runs on the executor thread, so the network call does not block the UI. The uid and
        // token come from the current login session. The pmid is read from entities at run time,
        // so that row must still exist.
        if (new MessageApi((Activity) this.adapter.context).manageMessage(loginModel.getData().getUid(), "group", this.adapter.entities.get(this.position).getPmid(), this.action, loginModel.getData().getToken())) {
            Intent intent = new Intent("message.delete");
            intent.putExtra("pos", this.position);
            intent.putExtra("message_type", this.adapter.messageType);
            // Nothing is broadcast when manageMessage returns false, so the row stays listed.
            this.adapter.context.sendBroadcast(intent);
        }
    }
}
