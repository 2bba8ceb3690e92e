/*
 * Click listener that shows a long toast with fixed text, using the context held by the enclosing
 * PkAdapter.
 */
package com.dalrilor.views.fragment;

import android.view.View;
import android.widget.Toast;

class FloatedItemClick implements View.OnClickListener {

	final FloatedFragment.PkAdapter adapter;

	FloatedItemClick(FloatedFragment.PkAdapter pkAdapter) {
		super();
		adapter = pkAdapter;
	}

	public void onClick(View v) {
		Toast.makeText(adapter.context, "=====", Toast.LENGTH_LONG).show();
	}
}
