/*
 * MarketingMessageHandler sets this click handler on a titled marketing card's image for an
 * "image" action of type "url". A click opens the web target described by the action's object.
 */
package com.dalrilor.views.fragment;

import android.view.View;

import com.dalrilor.base.model.gson.MarketingItemActionsModel;
import com.dalrilor.base.model.gson.ObjectModel;
import com.dalrilor.views.utils.MyAppUtils;
import com.google.gson.Gson;

class ImageOpenWebListener implements View.OnClickListener {
    final MarketingItemActionsModel item;
    final MarketingMessageHandler handler;

    ImageOpenWebListener(MarketingMessageHandler handler, MarketingItemActionsModel marketingItemActionsModel) {
        this.handler = handler;
        this.item = marketingItemActionsModel;
    }

    @Override
    public void onClick(View v) {
        Gson g = new Gson();
        // The Gson round trip reads the object back as an ObjectModel, whatever form it was first
        // parsed into.
        MyAppUtils.goToWeb(this.handler.fragment.getActivity(), g.fromJson(g.toJson(this.item.getObject()), ObjectModel.class));
    }
}
