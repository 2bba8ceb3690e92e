/*
 * Reloads the ShowCat home data through loadHomeData for any broadcast received, ignoring the
 * intent's contents.
 */
package com.dalrilor.views.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ShowCatRefreshReceiver extends BroadcastReceiver {
    final ShowCatFragment fragment;

    ShowCatRefreshReceiver(ShowCatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        fragment.loadHomeData();
    }
}
