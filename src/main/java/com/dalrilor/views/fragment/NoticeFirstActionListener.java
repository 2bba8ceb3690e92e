/*
 * Handler for the right button of a full notice card that has exactly one action. It passes that
 * action, fixed when the card was drawn, to the fragment's handleNotifyAction.
 */
package com.dalrilor.views.fragment;

import android.view.View;

import com.dalrilor.base.model.gson.LoginNotify_actionsItem;

class NoticeFirstActionListener implements View.OnClickListener {
    final LoginNotify_actionsItem firstAction;
    final NoticeMessageHandler handler;

    NoticeFirstActionListener(NoticeMessageHandler handler, LoginNotify_actionsItem loginNotify_actionsItem) {
        this.handler = handler;
        this.firstAction = loginNotify_actionsItem;
    }

    @Override
    public void onClick(View v) {
        this.handler.fragment.handleNotifyAction(this.firstAction);
    }
}
