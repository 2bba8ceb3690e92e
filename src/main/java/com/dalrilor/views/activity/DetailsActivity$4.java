package com.dalrilor.views.activity;

import android.os.Looper;
import android.os.Message;

class DetailsActivity$4 implements Runnable {
    final DetailsActivity this$0;

    DetailsActivity$4(DetailsActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void run() {
        Looper.prepare();
        // what 1 asks drawHandler to build the holding view, and only when a holding exists.
        if (this.this$0.holdModel != null) {
            Message localMessage = new Message();
            localMessage.what = 1;
            this.this$0.drawHandler.sendMessage(localMessage);
        }
        // Nothing is queued on this thread's looper, so let loop() return and the thread end.
        Looper.myLooper().quit();
        Looper.loop();
    }
}
