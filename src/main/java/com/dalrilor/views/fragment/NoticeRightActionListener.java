/*
 * Handler for the right button of a full notice card with two actions. It sends the second action,
 * captured when the card was drawn, to the fragment's handleNotifyAction.
 */
package com.dalrilor.views.fragment;

import android.view.View;

import com.dalrilor.base.model.gson.LoginNotify_actionsItem;

class NoticeRightActionListener implements View.OnClickListener {
    final LoginNotify_actionsItem secondAction;
    final NoticeMessageHandler handler;

    NoticeRightActionListener(NoticeMessageHandler handler, LoginNotify_actionsItem loginNotify_actionsItem) {
        this.handler = handler;
        this.secondAction = loginNotify_actionsItem;
    }

    @Override
    public void onClick(View v) {
        this.handler.fragment.handleNotifyAction(this.secondAction);
    }
}
