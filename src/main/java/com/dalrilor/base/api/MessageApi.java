/*
 * Wraps the user message endpoints of the configured server. Each public call builds a JSON
 * payload, URL-encodes it into the p query parameter and sends it through the shared
 * OkHttpApiClient. It returns true only when the request goes through and the client reports
 * success. loadMessages also stores the raw response in the local cache under the key "message",
 * which getCachedMessages later parses into DataEntity objects. Any exception becomes false
 * instead of propagating.
 */
package com.dalrilor.base.api;

import android.app.Activity;
import android.text.TextUtils;

import com.dalrilor.views.CacheEntry;
import com.dalrilor.base.model.gson.DataEntity;
import com.dalrilor.base.net.OkHttpApiClient;
import com.dalrilor.base.net.cache.DalrilorDbManager;
import com.dalrilor.base.utils.SystemConfig2;
import com.google.gson.Gson;

import java.net.URLEncoder;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageApi {
	
	/**
	 * Base URL from the ex_serverURL config entry; query fragments are appended straight onto it,
	 * so it must already end where a parameter can begin.
	 */
	private String serverUrl ;
	private Activity activity = null ;
	public OkHttpApiClient http = null ;
	private DalrilorDbManager cache = null ;
	
	private final String requestName = "UserBindingPost" ;
	
	public MessageApi(Activity act)
	{
		activity = act ;
		cache = DalrilorDbManager.getInstance(activity);
		http = new OkHttpApiClient(requestName,act) ;
		serverUrl = SystemConfig2.getInstance().getConfigValue("ex_serverURL", act) ;
	}
	
	
	public Boolean loadMessages(String uid,String type,String page,String count,String token){
		try
		{
			JSONObject pager = new JSONObject() ;
			pager.put("page", page) ;
			pager.put("count", count) ;
			
			JSONObject dic = new JSONObject() ;
			dic.put("uid", uid) ;
			dic.put("type", type) ;
			dic.put("pager", pager) ;
			
			// Only the payload is encoded; the token is inserted raw. The encoded object holds
			// uid, type and a nested pager with page and count, e.g. page "2" and count "20".
			String httpUrl = serverUrl + "mod=user&action=message&token="+ token +"&p=" + URLEncoder.encode(dic.toString(),"UTF-8") ;
			System.out.println("消息 = " + dic.toString()) ;
			
			if (http.requestJsonWithLog(httpUrl) && this.http.isSucceed())
			{
				
				
				// The whole response body is saved, not just its data field, so getCachedMessages
				// unwraps data itself.
				CacheEntry record = new CacheEntry() ;
				record.setCacheType("message") ;
				record.setCacheValue(this.http.getResponseString()) ;
				this.cache.save(record) ;
				
				
				return true ;
			}
			
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		return false ;
	}
	
	/**
	 * Returns the data array of a response string, or null when data is absent, is JSON null, is
	 * the literal string "null", or the text is not valid JSON.
	 */
	private JSONArray parseDataArray(String dataString)
	{
		JSONArray jb = null ;
		
		try 
		{
			JSONObject dic = new JSONObject(dataString) ;
			if (!dic.isNull("data") && !dic.getString("data").equals("null"))
			{
				jb = dic.getJSONArray("data") ;
			}
		}
		catch (JSONException e) 
		{
			e.printStackTrace();
		}
		
		return jb ;
	}
	
	/**
	 * Joins the object texts of both arrays into one JSON array string, cached items first, then
	 * reparses it. With cached items a, b and new item c the string becomes [a,b,c]. Any failure,
	 * including a null argument or a non-object element, is swallowed and yields null.
	 */
	private JSONArray mergeMessages(JSONArray cacheArray,JSONArray jsArray)
	{
		JSONObject temp ;
		StringBuffer arrayString = new StringBuffer();
		JSONArray reJA = null ;
		
		try 
		{
			int count = cacheArray.length();
			for (int i = 0; i < count; i++)
			{
				temp = (JSONObject) cacheArray.get(i);
				if (i == count - 1)
				{
					arrayString.append(temp.toString());
				}
				else
				{
					arrayString.append(temp.toString()).append(",");
				}
			}

			count = jsArray.length();
			
			if (count > 0)
			{
				arrayString.append(",");
			}
			
			for (int i = 0; i < count; i++)
			{
				temp = (JSONObject) jsArray.get(i);
				if (i == count - 1)
				{
					arrayString.append(temp.toString());
				}
				else
				{
					arrayString.append(temp.toString()).append(",");
				}
			}
			
			arrayString.insert(0,"[").append("]");
			
			reJA = new JSONArray(arrayString.toString());
		}
		catch (Exception e) 
		{
			
		}
		
		return reJA ;
	}
	
	
	public Boolean manageMessage(String uid,String type,String pmid,String action,String token){
		try
		{
			
			JSONObject dic = new JSONObject() ;
			
			dic.put("uid", uid) ;
			dic.put("type", type) ;
			dic.put("pmid", pmid) ;
			dic.put("action", action) ;
			
			
			

			String httpUrl = serverUrl + "mod=user&action=msgmng&token="+ token +"&p=" + URLEncoder.encode(dic.toString(),"UTF-8") ;
			System.out.println("消息 = " + dic.toString()) ;
			
			if (http.requestJsonWithLog(httpUrl) && this.http.isSucceed())
			{
				return true ;
			}
			
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		return false ;
	}
	
	
	/**
	 * Returns null when nothing is cached, when data is missing or empty, or when the cached text
	 * is not valid JSON; MessageListTypeToken supplies the list type.
	 */
	public List<DataEntity> getCachedMessages(){
		String jsonstring = cache.getValue("message") ;
		if(!TextUtils.isEmpty(jsonstring)){
			try {
				JSONObject mes = new JSONObject(jsonstring) ;
				if (!mes.isNull("data") && !mes.getString("data").equals(""))
				{
					List<DataEntity> list = new Gson().fromJson(mes.getString("data"),
							new MessageListTypeToken(this).getType());
					
					return list ;
				}
			} catch (JSONException e) {
				e.printStackTrace() ;
			}
		
			
		}
		return null ;
	}
	
	/**
	 * Returns the page number (pager.page) of the most recent request made by this instance.
	 */
	public String getLastResponse(){
		// Delegates to the client's result string, so the value follows whichever request this
		// instance sent last.
		return http.getResultString() ;
	}
	
	/**
	 * Same message action as loadMessages but without a pager; the response is neither cached nor
	 * inspected, so true means only that the request succeeded.
	 */
	public Boolean hasUnreadMessage(String uid,String type,String token){
		try
		{

			
			JSONObject dic = new JSONObject() ;
			dic.put("uid", uid) ;
			dic.put("type", type) ;
			
			String httpUrl = serverUrl + "mod=user&action=message&token="+ token +"&p=" + URLEncoder.encode(dic.toString(),"UTF-8") ;
			System.out.println("消息是否存在未读 1.6 json= " + dic.toString()) ;
			
			if (http.requestJsonWithLog(httpUrl) && this.http.isSucceed())
			{
				return true ;
			}
			
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
		
		return false ;
	}
	
	

}
