/*
 * Handler for taps anywhere on the compact notice line. It passes the notice's first action,
 * captured when the line was drawn, to the fragment's handleNotifyAction.
 */
package com.dalrilor.views.fragment;

import android.view.View;

import com.dalrilor.base.model.gson.LoginNotify_actionsItem;

class NoticeLayoutClickListener implements View.OnClickListener {
    final LoginNotify_actionsItem firstAction;
    final NoticeMessageHandler handler;

    NoticeLayoutClickListener(NoticeMessageHandler handler, LoginNotify_actionsItem loginNotify_actionsItem) {
        this.handler = handler;
        this.firstAction = loginNotify_actionsItem;
    }

    @Override
    public void onClick(View arg0) {
        this.handler.fragment.handleNotifyAction(this.firstAction);
    }
}
