/*
 * Counts down sixty one-second steps off the main thread and posts each remaining count, then a
 * final what 2, to the fragment's countdownHandler, which it reaches through the CodeSendHandler.
 */
package com.dalrilor.views;

import android.os.Message;

class CountdownRunnable implements Runnable {
    final CodeSendHandler handler;

    CountdownRunnable(final CodeSendHandler handler) {
        this.handler = handler;
    }
    
    @Override
    public void run() {
        int time = 60;
        while (time != 0) {
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
            // The count drops after each sleep, so the first tick reports 59 and the sixtieth
            // reports 0, just before the end message.
            time--;
            Message msg1 = new Message();
            msg1.arg1 = time;
            msg1.what = 1;
            handler.fragment.countdownHandler.sendMessage(msg1);
        }
        if (time == 0) {
            handler.fragment.countdownHandler.sendEmptyMessage(2);
        }
    }
}
