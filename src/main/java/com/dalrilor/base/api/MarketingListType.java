/*
 * Gson TypeToken subclass that keeps the type List<Map<String, MarketingTypeOneItemModel>>
 * available for deserialization, and holds a ServerDataFetcher reference.
 */
package com.dalrilor.base.api;

import com.dalrilor.base.model.gson.MarketingTypeOneItemModel;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

class MarketingListType extends TypeToken<List<Map<String, MarketingTypeOneItemModel>>> {
	final ServerDataFetcher owner;
	MarketingListType(ServerDataFetcher owner){
		this.owner=owner;
	}

}
