/* Stand-in for the Umeng Push SDK: a push message read from its JSON (fields under "body", or at the top level). */
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

public class UMessage {

	public String ticker;
	public String title;
	public String text;
	public int builder_id;

	public UMessage(JSONObject json) throws JSONException {
		JSONObject body = json.has("body") ? json.getJSONObject("body") : json;
		ticker = body.optString("ticker");
		title = body.optString("title");
		text = body.optString("text");
		builder_id = body.optInt("builder_id");
	}
}
