/*
 * Parses a product list JSON response with Gson; when accepted it stores the data in the owner's
 * fragment, caches the raw JSON under type "index", and posts the parsed response on the default
 * EventBus.
 */
package com.dalrilor.views.fragment;

import com.dalrilor.base.model.gson.ProductListResponse;
import com.dalrilor.views.CacheEntry;
import com.google.gson.Gson;

class ProductListParseTask2 implements Runnable {
    final FixedRefreshCallback owner;
    final String json;

    ProductListParseTask2(FixedRefreshCallback owner, String json) {
        this.owner = owner;
        this.json = json;
    }

    @Override
    public void run() {
        try {
            ProductListResponse product = new Gson().fromJson(json, ProductListResponse.class);

            // Accepted when there is no status or succeed is not 0; otherwise nothing happens.
            if (product.getStatus() == null || product.getStatus().getSucceed() != 0) {
                owner.fragment.productData = product.getData();
                CacheEntry cacheEntry = new CacheEntry();
                String result = "";

                if (result.equals("")) {
                    cacheEntry.setCacheType("index");
                } else {
                    cacheEntry.setCacheType(result);
                }

                cacheEntry.setCacheValue(this.json);

                // Enregistrement du cache de données
                owner.fragment.dataManager.save(cacheEntry);

                // Envoi de la réponse via l'EventBus
                de.greenrobot.event.EventBus.getDefault().post(product);
            }

        } catch (Exception e) {
            // Any exception, including a null result from fromJson, is only logged.
            com.lidroid.xutils.util.LogUtils.e("数据出错");
        }
    }
}
