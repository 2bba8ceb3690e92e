/*
 * Handles a tap on a product row's buy control. It looks up the "cpbuy" entry in the adapter's
 * links3 data and passes that entry's actions and the tapped product's code to MyAppUtils.jump,
 * using the owner's activity.
 */
package com.dalrilor.views.adapter;

import android.view.View;

import com.dalrilor.base.model.gson.MarketingTypeOneItemModel;
import com.dalrilor.views.utils.MyAppUtils;

import java.util.List;
import java.util.Map;

class CpBuyClickListener implements View.OnClickListener {
    final int position;
    final SelectedProductAdapter owner;

    CpBuyClickListener(SelectedProductAdapter productAdapter, int i) {
        this.owner = productAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        List<Map<String, MarketingTypeOneItemModel>> links3 = this.owner.uiModel.getLinks3();
        if (links3 != null) {
            for (int i = 0; i < links3.size(); i++) {
                Map<String, MarketingTypeOneItemModel> map = links3.get(i);
                for (String str : map.keySet()) {
                    // Every map in links3 is scanned. If several maps each hold a "cpbuy" key,
                    // jump runs once for each, in list order. A null links3, or no match, does
                    // nothing.
                    if ("cpbuy".equals(str)) {
                        MyAppUtils.jump(this.owner.activity, map.get(str).getActions(), this.owner.getProduct(this.position).getProductcode());
                    }
                }
            }
        }
    }
}
