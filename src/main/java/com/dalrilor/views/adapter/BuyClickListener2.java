/*
 * Click handler for the buy button on a product row. On click it scans the UI model's links3 list
 * for every map entry keyed "cpbuy" and passes that entry's actions, plus the product code, to
 * MyAppUtils.jump. ProductAdapter attaches it only to type "32" rows whose sale window is open.
 */
package com.dalrilor.views.adapter;

import android.view.View;

import com.dalrilor.base.model.gson.MarketingTypeOneItemModel;
import com.dalrilor.base.model.gson.ProductDetailsModel;
import com.dalrilor.views.utils.MyAppUtils;

import java.util.List;
import java.util.Map;
import java.util.Set;

class BuyClickListener2 implements View.OnClickListener{
	final ProductAdapter adapter;
	final ProductDetailsModel detailModel;
	BuyClickListener2(ProductAdapter adapter,ProductDetailsModel model) {
		this.adapter = adapter;
		this.detailModel = model;
	}
	@Override
	public void onClick(View v) {
		List<Map<String, MarketingTypeOneItemModel>> links3 = adapter.uiModel.getLinks3();
		// When links3 is null, the click does nothing.
		if (null != links3) {
			for (int i = 0; i < links3.size(); i++) {
				Map<String, MarketingTypeOneItemModel> map = links3.get(i);
				Set<String> keySet = map.keySet();
				for (String key : keySet) {
					// Every key of every map is checked, so each "cpbuy" entry found anywhere in
					// the list triggers its own jump.
					if("cpbuy".equals(key)){
						MyAppUtils.jump(adapter.activity, map.get(key).getActions(),detailModel.getProductcode());
					}
				}
			}
		}
		
	}
	
}
