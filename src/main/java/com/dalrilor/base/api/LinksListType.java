/*
 * Gson TypeToken subclass that keeps the List<UI_LinksModel> element type available for
 * deserialization, and stores a ServerDataFetcher reference.
 */
package com.dalrilor.base.api;

import com.dalrilor.base.model.gson.UI_LinksModel;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class LinksListType extends TypeToken<List<UI_LinksModel>> {

	final  ServerDataFetcher owner;
	LinksListType(ServerDataFetcher owner){
		this.owner=owner;
	}
}
