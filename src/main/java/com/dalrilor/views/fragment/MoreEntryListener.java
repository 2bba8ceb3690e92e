/*
 * Click handler for a Main_MoreFragment entry. When clicked it reads the MarketingTypeOneItemModel
 * under its key from the map it holds and hands that item's actions to MyAppUtils.jump.
 */
package com.dalrilor.views.fragment;

import android.view.View;

import com.dalrilor.base.model.gson.MarketingTypeOneItemModel;
import com.dalrilor.views.utils.MyAppUtils;

import java.util.Map;

class MoreEntryListener implements View.OnClickListener {
    final Main_MoreFragment fragment;
    final String key;
    final Map map;

    MoreEntryListener(Main_MoreFragment fragment, Map map, String str) {
        this.fragment = fragment;
        this.map = map;
        this.key = str;
    }

    @Override
    public void onClick(View v) {
        MyAppUtils.jump(this.fragment.getActivity(), ((MarketingTypeOneItemModel) this.map.get(this.key)).getActions());
    }
}
