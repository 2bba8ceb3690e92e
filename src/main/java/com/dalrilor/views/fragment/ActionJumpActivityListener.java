package com.dalrilor.views.fragment;

import android.view.View;

import com.dalrilor.base.model.gson.MarketingItemActionsModel;
import com.dalrilor.views.utils.MyAppUtils;

/**
 * Set on the card's detail row for a non-image "view" action. It opens the in-app target named by
 * the action object's string form.
 */
class ActionJumpActivityListener implements View.OnClickListener {
    final MarketingItemActionsModel item;
    final MarketingMessageHandler handler;

    ActionJumpActivityListener(MarketingMessageHandler handler, MarketingItemActionsModel marketingItemActionsModel) {
        this.handler = handler;
        this.item = marketingItemActionsModel;
    }

    @Override
    public void onClick(View v) {
        MyAppUtils.jumpActivity(this.handler.fragment.getActivity(), this.item.getObject().toString(), null);
    }
}
