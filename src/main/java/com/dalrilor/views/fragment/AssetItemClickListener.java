/*
 * Handles a click on an asset view. It looks up the marketing item stored under its key in the
 * shared map and passes that item's actions, with the fragment's activity, to MyAppUtils.jump.
 */
package com.dalrilor.views.fragment;

import android.view.View;

import com.dalrilor.base.model.gson.MarketingTypeOneItemModel;
import com.dalrilor.views.utils.MyAppUtils;

import java.util.Map;

class AssetItemClickListener implements View.OnClickListener {
   final Map items;
   final String key;
   final Main_AssetFragment fragment;

   AssetItemClickListener(final Main_AssetFragment fragment, Map items, String key) {
      this.fragment = fragment;
      this.items = items;
      this.key = key;
   }

   public void onClick(View view) {
      MyAppUtils.jump(this.fragment.getActivity(), ((MarketingTypeOneItemModel)this.items.get(this.key)).getActions());
   }
}
