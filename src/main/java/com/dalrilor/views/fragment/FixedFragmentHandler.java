/*
 * Applies the result of a product refresh: message 0 stops the refresh spinner and rebuilds the
 * list from the fragment's fixed products, message 1 only stops the spinner, and other codes are
 * ignored.
 */
package com.dalrilor.views.fragment;

import android.os.Handler;
import android.os.Message;

import com.dalrilor.views.adapter.ClassifyAdapter;

class FixedFragmentHandler extends Handler {

    final FixedFragment fragment;

    FixedFragmentHandler(FixedFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0:
                fragment.refreshLayout.setRefreshing(false);
                // Old item views are cleared before the new adapter replaces the old one, and
                // productData must already be set.
                fragment.listView.removeAllViews();

                fragment.adapter = new ClassifyAdapter(fragment.productData.getFixed(), fragment.productData, fragment.getActivity());
                fragment.listView.setAdapter(fragment.adapter);
                break;
            case 1:
                fragment.refreshLayout.setRefreshing(false);
                break;
            default:
        }
    }
}
