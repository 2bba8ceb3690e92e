/*
 * Handles taps on a category header's right-hand area by passing the category's go value and the
 * adapter's whole productData, via getAll, to MyAppUtils.jumpActivity. ProductAdapter attaches it
 * only when go is non-empty.
 */
package com.dalrilor.views.adapter;

import android.view.View;

import com.dalrilor.base.model.gson.ProductClasses;
import com.dalrilor.views.utils.MyAppUtils;

class ClassJumpListener implements View.OnClickListener{
	final ProductAdapter adapter;
	final ProductClasses	productClass;
	ClassJumpListener(ProductAdapter adapter,ProductClasses model) {
		this.adapter = adapter;
		productClass=model;
	}
	@Override
	public void onClick(View v) {
		MyAppUtils.jumpActivity(adapter.activity,productClass.getGo(),adapter.productData.getAll());
		
	}
	
}
