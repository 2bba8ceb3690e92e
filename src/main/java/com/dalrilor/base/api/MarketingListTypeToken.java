/*
 * Gson type token that captures List<Map<String, MarketingTypeOneItemModel>> for deserializing,
 * keeping a reference to the given ServerDataFetcher.
 */
package com.dalrilor.base.api;

import com.dalrilor.base.model.gson.MarketingTypeOneItemModel;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

class MarketingListTypeToken extends TypeToken<List<Map<String, MarketingTypeOneItemModel>>> {

	final ServerDataFetcher owner ;
	
    MarketingListTypeToken(ServerDataFetcher serverDataFetcher) {
		owner = serverDataFetcher ;
	}
	
}
