/*
 * Applies countdown ticks to the fragment's send-code button. A what of 1 disables the button and
 * shows the seconds left from arg1; a what of 2 restores the send label and re-enables the button.
 */
package com.dalrilor.views;

import android.os.Handler;
import android.os.Message;

class CountdownHandler extends Handler {
    final SignupDialogFragment fragment;

    CountdownHandler(final SignupDialogFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void handleMessage (Message msg) {
        switch(msg.what){
            case 1:
                fragment.sendCodeButton.setEnabled(false);
                fragment.sendCodeButton.setText("剩余" + msg.arg1 + "秒");
                break;
            case 2: // 倒计时结束
                fragment.sendCodeButton.setText("点击发送");
                fragment.sendCodeButton.setEnabled(true);
                break;
        }
    }
}
