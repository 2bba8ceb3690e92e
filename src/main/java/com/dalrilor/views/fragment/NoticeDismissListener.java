/*
 * Cancel-button handler for the compact notice line. Like NoticeCloseListener, it marks the notice
 * that is current at click time as read, then reports with an empty string.
 */
package com.dalrilor.views.fragment;

import android.view.View;

class NoticeDismissListener implements View.OnClickListener {
    final NoticeMessageHandler handler;

    NoticeDismissListener(NoticeMessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View arg0) {
        this.handler.fragment.markMessageRead(this.handler.fragment.currentNotifyItem.getMsgid());
        this.handler.fragment.reportNotifyAction(this.handler.fragment.loginModel, "");
    }
}
