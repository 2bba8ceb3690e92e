/*
 * Reacts on the handler's looper to the result posted by RegisterCodeRunnable. A what of 1 means
 * the code was sent, so it shows a toast and starts a CountdownRunnable on a new thread; a what of
 * 2 carries an error text in obj.
 */
package com.dalrilor.views;

import android.os.Handler;
import android.os.Message;

import com.dalrilor.base.widget.SingleToast;

class CodeSendHandler extends Handler {
    final SignupDialogFragment fragment;

    CodeSendHandler(final SignupDialogFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void handleMessage (Message msg) {
        switch(msg.what){
            case 1:
                SingleToast.getInstance().showToast("验证码已发送，请稍后填入验证码");
                CountdownRunnable mRunnable = new CountdownRunnable(this);
                Thread mThread = new Thread(mRunnable);
                mThread.start();
                break;
            case 2:
                // A null or empty message, or the login-required text, is replaced by a generic
                // network-error toast; any other text is shown as given.
                if (msg.obj!=null && !msg.obj.equals("") && !msg.obj.equals("请先登录后再操作")) {
                    SingleToast.getInstance().showToast(msg.obj.toString());
                } else {
                    SingleToast.getInstance().showToast("网络异常,请稍候重试!");
                }
                break;
        }
    }
}
