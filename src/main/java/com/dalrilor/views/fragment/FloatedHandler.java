/*
 * Ends the pull-to-refresh spinner for the fragment's product load. what 0 also clears matchList
 * and rebuilds it with a new ClassifyAdapter over productData's floated items, while what 1 only
 * stops the spinner.
 */
package com.dalrilor.views.fragment;

import android.os.Handler;
import android.os.Message;

import com.dalrilor.views.adapter.ClassifyAdapter;

class FloatedHandler extends Handler {
	final FloatedFragment fragment;

	FloatedHandler(FloatedFragment f) {
		super();
		fragment = f;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		default:
			break;

		case 0: // '\0'
			fragment.swipeRefresh.setRefreshing(false);
			fragment.matchList.removeAllViews();
			fragment.adapter = new ClassifyAdapter(fragment.productData.getFloated(),
					fragment.productData, fragment.getActivity());
			fragment.matchList.setAdapter(fragment.adapter);
			break;

		case 1: // '\001'
			fragment.swipeRefresh.setRefreshing(false);
			break;
		}
	}
}
