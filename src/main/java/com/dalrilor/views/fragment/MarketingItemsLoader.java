/*
 * Filters the home section of the fragment's marketingModel into its marketingItems list, then
 * signals secondaryHandler so the cards are redrawn. An item whose switch is "on" always goes in.
 * An item that is off goes in only for a user whose uid is in its comma-separated test field. When
 * the section-wide switch is on, that per-user rule also needs a login and a non-empty test field.
 */
package com.dalrilor.views.fragment;

import android.os.Message;

import com.dalrilor.base.login.AppInitializer;
import com.dalrilor.base.model.gson.MarketingTypeOneItemModel;
import com.dalrilor.base.model.gson.MarketingTypeOneModel;

import java.util.ArrayList;
import java.util.List;

class MarketingItemsLoader implements Runnable {
    final Main_HomeFragment fragment;

    MarketingItemsLoader(Main_HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        List<MarketingTypeOneItemModel> marketingItemsArray;
        // With no marketing model, nothing is rebuilt and no message is sent.
        if (this.fragment.marketingModel != null) {
            MarketingTypeOneModel marketingActions = this.fragment.marketingModel.getData().getHome();
            // A missing home section also returns early, leaving the previous marketingItems list
            // and cards as they were.
            if (marketingActions == null) {
                return;
            }
            marketingItemsArray = marketingActions.getItems();
            // A new list replaces the old one instead of being edited in place.
            this.fragment.marketingItems = new ArrayList();
            this.fragment.marketingItems.clear();
            if ("on".equals(marketingActions.getSwitchs())) {
                for (int i = 0; i < marketingItemsArray.size(); i++) {
                    if ("on".equals(marketingItemsArray.get(i).getSwitchs())) {
                        this.fragment.marketingItems.add(marketingItemsArray.get(i));
                    } else if (AppInitializer.getInstance().getLoginSession().isLoggedIn(this.fragment.getActivity()) && !marketingItemsArray.get(i).getTest().equals("")) {
                        // Items switched off are still shown to the user ids listed in their test field
                        String[] allowedUsers = marketingItemsArray.get(i).getTest().trim().split(",");
                        // Example: a test field of " 101, 205 " trims to "101, 205" and splits
                        // into "101" and " 205", each trimmed again, so uid "205" matches. The
                        // loop does not stop at a match, so a uid listed twice adds the item
                        // twice.
                        for (int j = 0; j < allowedUsers.length; j++) {
                            String username = allowedUsers[j].trim().toString();
                            if (this.fragment.loginModel != null && username.equals(this.fragment.loginModel.getData().getUid())) {
                                this.fragment.marketingItems.add(marketingItemsArray.get(i));
                            }
                        }
                    }
                }
            } else {
                for (int i = 0; i < marketingItemsArray.size(); i++) {
                    if ("on".equals(marketingItemsArray.get(i).getSwitchs())) {
                        this.fragment.marketingItems.add(marketingItemsArray.get(i));
                    } else {
                        // Here the test field is read with no login or emptiness check. An empty
                        // field splits into one empty string, which matches only an empty uid, and
                        // a null loginModel adds nothing.
                        String[] allowedUsers = marketingItemsArray.get(i).getTest().trim().split(",");
                        for (int j = 0; j < allowedUsers.length; j++) {
                            String username = allowedUsers[j].trim().toString();
                            if (this.fragment.loginModel != null && username.equals(this.fragment.loginModel.getData().getUid())) {
                                this.fragment.marketingItems.add(marketingItemsArray.get(i));
                            }
                        }
                    }
                }
            }
            // In MarketingMessageHandler, code 0 means rebuild the cards from marketingItems, so
            // the view work is left to the handler's thread.
            Message onMessage = new Message();
            onMessage.what = 0;
            this.fragment.secondaryHandler.sendMessage(onMessage);
        }
    }
}
