package com.dalrilor.base.api;

import com.dalrilor.base.model.gson.DataEntity;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Keeps the generic List<DataEntity> type that Gson needs at runtime.
 */
class MessageListTypeToken extends TypeToken<List<DataEntity>> {
	final MessageApi owner ;
	
    MessageListTypeToken(MessageApi messageApi) {
		owner = messageApi ;
	}

	

}
