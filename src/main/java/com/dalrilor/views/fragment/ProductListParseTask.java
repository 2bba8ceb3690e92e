/*
 * Parses the product-list JSON with Gson on the UI thread. A status whose succeed value is 0 only
 * restores the layout and closes the dialog. Any other result, including a null status, saves the
 * raw JSON to appDataStore as a cache entry and posts the parsed response on the default EventBus.
 * Any exception, such as a null parse result, is logged and handled like the failure path.
 */
package com.dalrilor.views.fragment;

import android.view.View;

import com.dalrilor.base.model.gson.ProductListResponse;
import com.dalrilor.views.CacheEntry;
import com.google.gson.Gson;

class ProductListParseTask implements Runnable {
   final ProductListCallback callback;
   final String json;

   ProductListParseTask(ProductListCallback callback, String json) {
      this.callback = callback;
      this.json = json;
   }

   public void run() {
      String cacheType = "";
      try {
         Gson gson = new Gson();
         ProductListResponse response = gson.fromJson(this.json, ProductListResponse.class);
         if(response.getStatus() != null && response.getStatus().getSucceed() == 0) {
            this.callback.fragment.refreshLayout.setVisibility(View.VISIBLE);
            this.callback.fragment.progressDialog.dismiss();
         } else {
            CacheEntry entry = new CacheEntry();
            // cacheType is still empty at this point, so the saved entry is always typed "index".
            if("".equals(cacheType)) {
               cacheType = "index";
            } else {
               cacheType = "";
            }

            entry.setCacheType(cacheType);
            entry.setCacheValue(this.json);
            this.callback.fragment.appDataStore.save(entry);
            de.greenrobot.event.EventBus.getDefault().post(response);
         }
      } catch (Exception e) {
         com.lidroid.xutils.util.LogUtils.e("数据出错");
         this.callback.fragment.refreshLayout.setVisibility(View.VISIBLE);
         this.callback.fragment.progressDialog.dismiss();
      }

   }
}
