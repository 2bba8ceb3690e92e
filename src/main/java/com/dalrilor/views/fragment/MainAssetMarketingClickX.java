/*
 * Click listener for a further marketing slot that sends the mapped item's actions to
 * MyAppUtils.jump using the fragment's activity.
 */
package com.dalrilor.views.fragment;

import android.view.View;

import com.dalrilor.base.model.gson.MarketingTypeOneItemModel;
import com.dalrilor.views.utils.MyAppUtils;

import java.util.Map;

class MainAssetMarketingClickX implements View.OnClickListener {
	final Main_AssetFragment fragment;
	final Map actionMap;
	final String key;

	MainAssetMarketingClickX(Main_AssetFragment mainAssetFragment,
			Map map, String k) {
		fragment = mainAssetFragment;
		actionMap = map;
		key = k;
	}

	public void onClick(View view) {
		// The entry is fetched from the shared map at click time, so later changes to the map take
		// effect; key must be present.
		MyAppUtils.jump(fragment.getActivity(),
				((MarketingTypeOneItemModel) actionMap.get(key)).getActions());
	}
}
