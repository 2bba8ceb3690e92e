/*
 * Timer task that, on each run, posts an empty message with code 0 to the application's timer
 * handler.
 */
package com.dalrilor.views.service;

import java.util.TimerTask;

/**
 * 定时向应用的 Handler 发送消息
 */
class SendMessageTask extends TimerTask {

    final MyApplication application;

    SendMessageTask(MyApplication application) {
        this.application = application;
    }

    @Override
    public void run() {
        application.timerHandler.sendEmptyMessage(0);
    }

}
