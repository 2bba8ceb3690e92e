/*
 * Click handler built for one map entry: it looks up the item model under the captured key and
 * passes its actions, with the stock model's product code, to MyAppUtils.jump.
 */
package com.dalrilor.views.activity;

import android.view.View;

import com.dalrilor.base.model.gson.MarketingTypeOneItemModel;
import com.dalrilor.views.utils.MyAppUtils;

import java.util.Map;

class DetailsActivity$11 implements View.OnClickListener {
    final DetailsActivity this$0;
    final Map val$map;
    final String val$key;

    DetailsActivity$11(DetailsActivity this$0, Map map, String key) {
        this.this$0 = this$0;
        this.val$map = map;
        this.val$key = key;
    }

    @Override
    public void onClick(View view) {
        // The key is fixed when the listener is made, so each view keeps its own entry.
        MyAppUtils.jump(this.this$0, ((MarketingTypeOneItemModel) this.val$map.get(this.val$key)).getActions(),
                this.this$0.stockModel.getProductcode());
    }
}
