/*
 * Close-button handler for the full notice card. It marks the fragment's current notice read by
 * its msgid, then calls reportNotifyAction with the fragment's loginModel and an empty string.
 */
package com.dalrilor.views.fragment;

import android.view.View;

class NoticeCloseListener implements View.OnClickListener {
    final NoticeMessageHandler handler;

    NoticeCloseListener(NoticeMessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View arg0) {
        this.handler.fragment.markMessageRead(this.handler.fragment.currentNotifyItem.getMsgid());
        this.handler.fragment.reportNotifyAction(this.handler.fragment.loginModel, "");
    }
}
