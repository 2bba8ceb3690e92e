/*
 * Opens WebViewAct for a category header's info icon. It passes the category's info value under
 * the "http" extra and its catname as "title", and starts the activity from the adapter's
 * activity. ProductAdapter attaches it only when info is not the empty string.
 */
package com.dalrilor.views.adapter;

import android.content.Intent;
import android.view.View;

import com.dalrilor.base.model.gson.ProductClasses;
import com.dalrilor.views.activity.WebViewAct;

class ClassInfoListener implements View.OnClickListener{
	final ProductAdapter adapter;
	final ProductClasses	productClass;
	ClassInfoListener(ProductAdapter adapter,ProductClasses model) {
		this.adapter = adapter;
		productClass=model;
	}
	@Override
	public void onClick(View v) {
		Intent toWebExpenseDesc = new Intent(adapter.activity, WebViewAct.class);
		toWebExpenseDesc.putExtra("http",productClass.getInfo());
		toWebExpenseDesc.putExtra("title",productClass.getCatname());
		adapter.activity.startActivity(toWebExpenseDesc);
		
	}
	
}
