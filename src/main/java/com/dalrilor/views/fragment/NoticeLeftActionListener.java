/*
 * Handler for the left button of a full notice card with two actions. The first action, captured
 * when the card was drawn, goes to the fragment's handleNotifyAction.
 */
package com.dalrilor.views.fragment;

import android.view.View;

import com.dalrilor.base.model.gson.LoginNotify_actionsItem;

class NoticeLeftActionListener implements View.OnClickListener {
    final LoginNotify_actionsItem firstAction;
    final NoticeMessageHandler handler;

    NoticeLeftActionListener(NoticeMessageHandler handler, LoginNotify_actionsItem loginNotify_actionsItem) {
        this.handler = handler;
        this.firstAction = loginNotify_actionsItem;
    }

    @Override
    public void onClick(View v) {
        this.handler.fragment.handleNotifyAction(this.firstAction);
    }
}
