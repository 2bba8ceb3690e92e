/*
 * Fetches the user's messages page by page, caches them in the local database under the key
 * "message", and maps them into DataEntity lists. The paging doPost stores the raw response for
 * page 1 as the cache. For later pages it appends the new items to the cached array and writes the
 * merged result back, so the cache holds every page loaded so far. getLoginResponse reads the last
 * network response and getLoginlocalResponse reads the cache; both also publish their list to the
 * ListMessageModel singleton. doPostMsgmng and the three-argument doPost never touch the cache.
 */
package com.dalrilor.views.api;

import android.app.Activity;

import com.dalrilor.views.Dalrilor;
import com.dalrilor.views.api.model.ListMessageModel;
import com.dalrilor.base.model.gson.DataEntity;
import com.dalrilor.views.conn.DalriLorHttpCommon;
import com.dalrilor.views.conn.db.DBHelper;
import com.dalrilor.views.utils.SystemConfig;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserMessagePost {
	private final String TAG = "UserBindingPost";
	private String serverUrl;
	private Activity context;
	/**
	 * Public, so callers can read the state of the last request directly from the client.
	 */
	public DalriLorHttpCommon clnHttp;
	private DBHelper dbHelper;
	
	public UserMessagePost(Activity context) {
		this.context = context;
		dbHelper = DBHelper.getInstance(context);
		this.clnHttp = new DalriLorHttpCommon(TAG, context);
		serverUrl = SystemConfig.instance().getValue("ex_serverURL");
	}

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
					+ "&action=message&token="+ token +"&p=" + URLEncoder.encode(obj.toString(), "UTF-8");
			System.out.println("消息 = " + obj.toString());
			if (clnHttp.doPost(new HttpPost(http)) && clnHttp.isStatus()) {
				
				// Page "1" replaces the cache outright, which discards items saved from any
				// earlier pass through the list.
				if(page.equals("1")){
					// 写缓存
					Dalrilor dalrilor = new Dalrilor();
					dalrilor.setCachetype("message");
					dalrilor.setCachevalue(clnHttp.getResponseContent());
					dbHelper.saveCaChe(dalrilor);
				}else{
					//读取缓存 拼接  保存缓存
					String mData = dbHelper.queryCaCheByKey("message");
					String array = clnHttp.getResponseContent();
					
					if(!mData.equals("") && !array.equals("null")){
						JSONArray newArray = jsonJSONArray(jsonChange(mData),jsonChange(array));
						// jsonJSONArray returns null when either array is missing or the merge
						// fails, and in that case the cache keeps its previous contents.
						if(newArray != null){
							
							JSONObject ob = new JSONObject();
							ob.put("data", newArray);
							
							Dalrilor dalrilor = new Dalrilor();
							dalrilor.setCachetype("message");
							dalrilor.setCachevalue(ob.toString());
							dbHelper.saveCaChe(dalrilor);
						}
					}
				}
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
	 * Extracts the data array from a JSON string. It returns null when data is absent, JSON null
	 * or the literal string "null", or when the text is not valid JSON.
	 */
	private JSONArray jsonChange(String str){
		try {
			JSONObject object = new JSONObject(str);
			if(!object.isNull("data") && !  object.getString("data").equals("null")){
				return object.getJSONArray("data");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Joins the two arrays by writing each element's JSON text into a comma-separated buffer,
	 * wrapping it in brackets and parsing it again. The comma before the second block is added
	 * only when that block is non-empty. Any exception, including a null argument or a non-object
	 * element, returns null.
	 */
	private JSONArray jsonJSONArray(JSONArray mData,JSONArray array){
		JSONArray newArray = null;
		StringBuffer newJsonArray = new StringBuffer();
		try {
			JSONObject objT;
			int mlen = mData.length();
			for (int i = 0; i < mlen; i++) {
				 objT = (JSONObject) mData.get(i);
				 if (i == mlen - 1) {
					 newJsonArray.append(objT.toString());
				 }else{
					 newJsonArray.append(objT.toString()).append(",");
				 }
			}
			
			int len = array.length();
			if (len > 0) {
				newJsonArray.append(",");
			}
			for (int i = 0; i < len; i++) {
				objT = (JSONObject) array.get(i);
				if (i == len - 1) {
					newJsonArray.append(objT.toString());
				}else{
					newJsonArray.append(objT.toString()).append(",");
				}
			}
			
			// The brackets are added last, so neither element loop needs a special case for the
			// opening or closing.
			newJsonArray.insert(0,"[").append("]");
			newArray = new JSONArray(newJsonArray.toString());
			return newArray;
		} catch (Exception e) {
		}
		return newArray;
	}
	

	/**
	 * Sends a message-management action for one pmid; this action value goes in the JSON body,
	 * separate from the action=msgmng query parameter.
	 */
	public Boolean doPostMsgmng(String uid, String type,String pmid,String action,String token) {
		try {
			JSONObject obj = new JSONObject();
			obj.put("uid", uid);
			obj.put("type", type);
			obj.put("pmid", pmid);
			obj.put("action", action);
			
			String http = serverUrl + "mod=user" 
					+ "&action=msgmng&token="+ token +"&p=" + URLEncoder.encode(obj.toString(), "UTF-8");
			System.out.println("消息 = " + obj.toString());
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
	 * Rebuilds the list from the cached "message" entry without any network call. It returns an
	 * empty list, and leaves ListMessageModel unchanged, when nothing is cached, the data field is
	 * null or empty, or the JSON fails to parse.
	 */
	public List<DataEntity> getLoginlocalResponse() {
		ListMessageModel list_msg = ListMessageModel.getInstance();
		List<DataEntity> list = new ArrayList<DataEntity>();
	
		String mData = dbHelper.queryCaCheByKey("message");
		if (mData != null && !mData.equals("")) {
			try {
				JSONObject ob = new JSONObject(mData);
				
				if (!ob.isNull("data") && !ob.getString("data").equals("")  ) {
					JSONArray dataJson = ob.getJSONArray("data");
					int jsonSize = dataJson.length();
					for (int i = 0; i < jsonSize; i++) {
						DataEntity model = new DataEntity();
						JSONObject json = (JSONObject) dataJson.opt(i);
						if (!json.isNull("pmid"))
							model.setPmid(json.getString("pmid"));
						if (!json.isNull("type"))
							model.setType(json.getString("type"));
						if (!json.isNull("sender"))
							model.setSender(json.getString("sender"));
						if (!json.isNull("title"))
							model.setTitle(json.getString("title"));
						if (!json.isNull("message"))
							model.setMessage(json.getString("message"));
						if (!json.isNull("time"))
							model.setTime(json.getString("time"));
						if (!json.isNull("read"))
							model.setRead(json.getString("read"));
						
						list.add(model);
					}
					list_msg.setList(list);
					return list;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}
	/**
	 * Same mapping as the cached version but taken from the response held by clnHttp, so it must
	 * follow a successful doPost; absent keys leave the matching DataEntity field unset.
	 */
	public List<DataEntity> getLoginResponse() {
		ListMessageModel list_msg = ListMessageModel.getInstance();
		List<DataEntity> list = new ArrayList<DataEntity>();
		try {
			if (!clnHttp.getResponse().isNull("data")) {
				JSONArray dataJson = clnHttp.getResponse().getJSONArray("data");
				int jsonSize = dataJson.length();
				for (int i = 0; i < jsonSize; i++) {
					DataEntity model = new DataEntity();
					JSONObject json = (JSONObject) dataJson.opt(i);
					if (!json.isNull("pmid"))
						model.setPmid(json.getString("pmid"));
					if (!json.isNull("type"))
						model.setType(json.getString("type"));
					if (!json.isNull("sender"))
						model.setSender(json.getString("sender"));
					if (!json.isNull("title"))
						model.setTitle(json.getString("title"));
					if (!json.isNull("message"))
						model.setMessage(json.getString("message"));
					if (!json.isNull("time"))
						model.setTime(json.getString("time"));
					if (!json.isNull("read"))
						model.setRead(json.getString("read"));
					
					list.add(model);
				}
				list_msg.setList(list);
				return list;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	public String getPage() {
		return this.clnHttp.getPage();
	}

	/**
	 * Sends only uid and type, with no pager, to the same action=message endpoint; this call does
	 * not update the cache.
	 */
	public Boolean doPost(String uid, String type, String token) {
		try {
			JSONObject obj = new JSONObject();
			obj.put("uid", uid);
			obj.put("type", type);
			
			String http = serverUrl + "mod=user" 
					+ "&action=message&token="+ token +"&p=" + URLEncoder.encode(obj.toString(), "UTF-8");
			System.out.println("消息是否存在未读 1.6 json= " + obj.toString());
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
	
}
