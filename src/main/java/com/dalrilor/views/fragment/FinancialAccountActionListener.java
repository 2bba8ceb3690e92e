/*
 * Click handler for FinancialAccountFragment entries. At click time it looks up the item stored
 * under its key in the shared map and passes that item's action list to MyAppUtils.jump.
 */
package com.dalrilor.views.fragment;

import android.view.View;

import com.dalrilor.base.model.gson.MarketingTypeOneItemModel;
import com.dalrilor.views.utils.MyAppUtils;

import java.util.Map;

class FinancialAccountActionListener implements View.OnClickListener {
    final FinancialAccountFragment fragment;
    final String key;
    final Map map;

    FinancialAccountActionListener(FinancialAccountFragment fragment, Map map, String str) {
        this.fragment = fragment;
        this.map = map;
        this.key = str;
    }

    @Override
    public void onClick(View v) {
        // The key must map to a MarketingTypeOneItemModel when clicked; a missing key gives null
        // here.
        MyAppUtils.jump(this.fragment.getActivity(), ((MarketingTypeOneItemModel) this.map.get(this.key)).getActions());
    }
}
