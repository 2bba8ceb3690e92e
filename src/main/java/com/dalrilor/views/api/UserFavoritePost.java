/*
 * Requests a page of the user's favorites and turns the response into FavoriteModel objects.
 * doPost sends uid, type and a nested pager object with page and count as URL-encoded JSON. The
 * clnHttp instance keeps the last response, so getLoginResponse and getPage only make sense after
 * a successful doPost on the same object.
 */
package com.dalrilor.views.api;

import android.app.Activity;

import com.dalrilor.base.api.model.FavoriteModel;
import com.dalrilor.views.conn.DalriLorHttpCommon;
import com.dalrilor.views.utils.SystemConfig;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserFavoritePost {
	private final String TAG = "UserBindingPost";
	private String serverUrl;
	private Activity context;
	private DalriLorHttpCommon clnHttp;

	public UserFavoritePost(Activity context) {
		this.context = context;
		this.clnHttp = new DalriLorHttpCommon(TAG, context);
		serverUrl = SystemConfig.instance().getValue("ex_serverURL");
	}

	/**
	 * page and count are sent as strings exactly as given; for example page "2" and count "10"
	 * produce {"page":"2","count":"10"} under pager.
	 */
	public Boolean doPost(String uid, String type,String page,String count,String token) {
		try {
			JSONObject pagerObj = new JSONObject();
			pagerObj.put("page", page);
			pagerObj.put("count", count);
			
			JSONObject obj = new JSONObject();
			obj.put("uid", uid);
			obj.put("type", type);
			obj.put("pager",pagerObj);
			
			String http = serverUrl + "mod=user" 
					+ "&action=favorite&token="+ token +"&p=" + URLEncoder.encode(obj.toString());
			System.out.println("收藏 = " + obj.toString());
			if (clnHttp.doPost(new HttpPost(http)) && clnHttp.isStatus()) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}


	/**
	 * Returns an empty list, never null, when data is absent or parsing fails. Each element
	 * becomes a FavoriteModel whose fields are set only when the key is present and non-null, so
	 * missing fields keep the model's defaults.
	 */
	public List<FavoriteModel> getLoginResponse() {
		List<FavoriteModel> list = new ArrayList<FavoriteModel>();
		try {
			if (!clnHttp.getResponse().isNull("data")) {
				JSONArray dataJson = clnHttp.getResponse().getJSONArray("data");
				int jsonSize = dataJson.length();
				for (int i = 0; i < jsonSize; i++) {
					FavoriteModel model = new FavoriteModel();
					// opt does not throw for an index inside the array; the cast requires each
					// array entry to be a JSON object.
					JSONObject json = (JSONObject) dataJson.opt(i);
					if (!json.isNull("type"))
						model.setType(json.getString("type"));
					if (!json.isNull("title"))
						model.setTitle(json.getString("title"));
					if (!json.isNull("time"))
						model.setTime(json.getString("time"));
					if (!json.isNull("id"))
						model.setId(json.getString("id"));
					if (!json.isNull("description"))
						model.setDescription(json.getString("description"));
					
					list.add(model);
				}
				return list;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Delegates to clnHttp.getPage(), so the value comes from whatever that client holds after its
	 * most recent request.
	 */
	public String getPage() {
		return this.clnHttp.getPage();
	}
}
