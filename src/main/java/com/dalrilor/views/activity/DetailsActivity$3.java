package com.dalrilor.views.activity;

import android.os.Looper;
import android.os.Message;

class DetailsActivity$3 implements Runnable {
    final DetailsActivity this$0;

    DetailsActivity$3(DetailsActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void run() {
        Looper.prepare();
        // Only product type "11" sends what 0. The looper is quit first, so Looper.loop returns.
        if (this.this$0.producttype.equals("11")) {
            Message localMessage = new Message();
            localMessage.what = 0;
            this.this$0.drawHandler.sendMessage(localMessage);
        }
        Looper.myLooper().quit();
        Looper.loop();
    }
}
