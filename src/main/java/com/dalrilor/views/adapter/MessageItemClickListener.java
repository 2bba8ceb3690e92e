/*
 * Opens the details screen for the tapped message and marks it read in memory. For system
 * messages, it also records the pmid in the "read_system_message" preference string.
 */
package com.dalrilor.views.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalrilor.base.model.gson.DataEntity;
import com.dalrilor.base.utils.PreferenceStore;
import com.dalrilor.views.activity.MessageDetailsActivity;

class MessageItemClickListener implements View.OnClickListener {
    final MessageAdapter adapter;
    final int position;

    MessageItemClickListener(MessageAdapter messageAdapter, int i) {
        this.adapter = messageAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        if ("system_message".equals(this.adapter.messageType)) {
            String string = PreferenceStore.getString(this.adapter.context, "read_system_message");
            // Appends ",pmid" to whatever is stored, so repeated taps add the same pmid again.
            PreferenceStore.putString(this.adapter.context, "read_system_message", string + "," + this.adapter.entities.get(this.position).getPmid());
        }
        DataEntity entity = this.adapter.entities.get(this.position);
        Bundle bundle = new Bundle();
        // DataEntity must be Serializable; the whole entity travels to MessageDetailsActivity
        // inside the "data" bundle.
        bundle.putSerializable("model", entity);
        Intent intent = new Intent(this.adapter.context, MessageDetailsActivity.class);
        intent.putExtra("data", bundle);
        intent.putExtra("pos", this.position);
        intent.putExtra("message_type", this.adapter.messageType);
        this.adapter.context.startActivity(intent);
        // The read flag is set after the intent is built. The notify call then redraws the row in
        // grey.
        this.adapter.entities.get(this.position).setRead("yes");
        this.adapter.notifyDataSetChanged();
    }
}
