/*
 * Handles the More screen's download request. Code 2 passes msg.obj, as a string, to the
 * fragment's startDownload, so msg.obj must be non-null. Other codes are ignored.
 */
package com.dalrilor.views.fragment;

import android.os.Handler;
import android.os.Message;

class MoreMessageHandler extends Handler {
    final Main_MoreFragment fragment;

    MoreMessageHandler(Main_MoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 2:
                this.fragment.startDownload(msg.obj.toString());
                return;
            default:
                return;
        }
    }
}
