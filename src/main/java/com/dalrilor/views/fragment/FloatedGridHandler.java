/*
 * Lays out the fragment's horizontal index grid once indexPkModels is filled. On what 3 it sizes
 * the GridView as one row with one column per model and attaches a PkAdapter. Because
 * dispatchMessage is overridden, Message callbacks and handleMessage are bypassed.
 */
package com.dalrilor.views.fragment;

import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;

class FloatedGridHandler extends Handler {
	final FloatedFragment fragment;

	FloatedGridHandler(FloatedFragment f) {
		super();
		fragment = f;
	}

	public void dispatchMessage(Message msg) {
		switch (msg.what) {
		default:
			break;

		case 3: // '\003'
			int size = fragment.indexPkModels.size();
			DisplayMetrics dm = new DisplayMetrics();
			fragment.getActivity().getWindowManager().getDefaultDisplay()
					.getMetrics(dm);
			float density = dm.density;
			// Width is 114 dp per item, converted with the screen density: 4 items at density 2.0
			// give 912 px. Each column is 110 dp (220 px), the 5 px spacing is not scaled, the
			// height is -1 (MATCH_PARENT), and stretch mode 0 turns stretching off.
			int gridviewWidth = (int) (size * 114 * density);
			android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
					gridviewWidth, -1);
			fragment.indexGrid.setLayoutParams(params);
			int itemWidth = (int) (110 * density);
			fragment.indexGrid.setColumnWidth(itemWidth);
			fragment.indexGrid.setHorizontalSpacing(5);
			fragment.indexGrid.setStretchMode(0);
			fragment.indexGrid.setNumColumns(size);
			FloatedFragment.PkAdapter pkAdapter = fragment.new PkAdapter(
					fragment.getActivity(), fragment.indexPkModels);
			fragment.indexGrid.setAdapter(pkAdapter);
			fragment.indexGrid.setVisibility(View.VISIBLE);
			break;
		}
	}
}
