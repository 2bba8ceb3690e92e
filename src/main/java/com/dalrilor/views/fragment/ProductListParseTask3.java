/*
 * Parses a product-list JSON reply with Gson. When the status is absent or its succeed flag is
 * non-zero, it stores the data on the fragment, caches the raw JSON under type "index" and posts
 * the parsed response on the default EventBus.
 */
package com.dalrilor.views.fragment;

import com.dalrilor.base.model.gson.ProductListResponse;
import com.dalrilor.views.CacheEntry;
import com.google.gson.Gson;

class ProductListParseTask3 implements Runnable {
	final ProductListLoader owner;
	final String json;

	ProductListParseTask3(ProductListLoader p, String jsonStr) {
		owner = p;
		json = jsonStr;
	}

	public void run() {
		try {
			Gson gson = new Gson();
			ProductListResponse response = gson
					.fromJson(json, ProductListResponse.class);
			if (response.getStatus() == null
					|| response.getStatus().getSucceed() != 0) {
				owner.fragment.productData = response.getData();
				CacheEntry cacheEntry = new CacheEntry();
				if ("".equals(""))
					cacheEntry.setCacheType("index");
				else
					cacheEntry.setCacheType("");
				cacheEntry.setCacheValue(json);
				owner.fragment.repository.save(cacheEntry);
				de.greenrobot.event.EventBus.getDefault().post(response);
			}

		} catch (Exception e) {
			// Any failure, such as a null parse result or malformed JSON, is only logged with a
			// fixed message.
			com.lidroid.xutils.util.LogUtils.e((new StringBuilder()).append("\u6570\u636E\u51FA\u9519")
					.toString());
		}
	}
}
