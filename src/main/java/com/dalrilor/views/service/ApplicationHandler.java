/*
 * Forwards every message it handles to the application's timer tick method, ignoring the message's
 * code and payload.
 */
package com.dalrilor.views.service;

import android.os.Handler;
import android.os.Message;

/**
 * 收到消息后交给应用处理
 */
class ApplicationHandler extends Handler {

    final MyApplication application;

    ApplicationHandler(MyApplication application) {
        this.application = application;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        application.handleTimerTick();
    }

}
