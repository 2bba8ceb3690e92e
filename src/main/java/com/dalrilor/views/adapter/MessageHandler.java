/*
 * Main-thread handler owned by MessageAdapter. For message what 1 it shows a short toast reporting
 * a successful delete, and for 2 one reporting a failed delete. Any other value is ignored.
 */
package com.dalrilor.views.adapter;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class MessageHandler extends Handler {
    final MessageAdapter adapter;

    MessageHandler(MessageAdapter messageAdapter) {
        this.adapter = messageAdapter;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1:
                // The toast uses the adapter's context, so it needs the adapter alive when the
                // message is handled.
                Toast.makeText(this.adapter.context, "删除成功", Toast.LENGTH_SHORT).show();
                return;
            case 2:
                Toast.makeText(this.adapter.context, "删除失败", Toast.LENGTH_SHORT).show();
                return;
            default:
                return;
        }
    }
}
