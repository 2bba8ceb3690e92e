package com.dalrilor.views.activity;

import android.os.Looper;
import android.os.Message;

import com.dalrilor.base.api.DeleteAccountApi;

class DetailsActivity$17$1$1 implements Runnable {
    final DetailsActivity$17$1 this$2;
    final DeleteAccountApi val$post;

    DetailsActivity$17$1$1(DetailsActivity$17$1 param1, DeleteAccountApi param2) {
        this.this$2 = param1;
        this.val$post = param2;
    }

    @Override
    public void run() {
        // Runs on a worker thread. Looper.prepare allows handlers to be created here, and
        // Looper.loop handles any messages already queued here, then the thread ends.
        Looper.prepare();
        this.val$post.postDeleteHolding(this.this$2.this$1.this$0.accountModelAll, "update", this.this$2.this$1.this$0.holdModel);
        Message localMessage = Message.obtain();
        // what 4 makes drawHandler refresh accounts and hide the holding view.
        localMessage.what = 4;
        this.this$2.this$1.this$0.drawHandler.sendMessage(localMessage);
        Looper.myLooper().quitSafely();
        Looper.loop();
    }
}
