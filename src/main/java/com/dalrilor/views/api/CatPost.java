/*
 * Fetches the portal's category tree, article lists and single articles from the server configured
 * under "ex_serverURL", then maps the JSON reply into model objects. Each doPost overload builds a
 * JSON payload, URL-encodes it into the p query parameter, posts it through the one clnHttp
 * instance and returns only success or failure. The get methods read from that same clnHttp, so
 * they reflect whatever it holds at the time and should be called after the matching doPost.
 * Missing or null JSON keys leave model fields unset rather than causing a failure.
 */
package com.dalrilor.views.api;

import android.app.Activity;

import com.dalrilor.views.api.model.ArticleDetaileModel;
import com.dalrilor.views.api.model.ArticleModel;
import com.dalrilor.views.api.model.ArticleNodeModel;
import com.dalrilor.views.api.model.CatModel;
import com.dalrilor.views.conn.DalriLorHttpCommon;
import com.dalrilor.views.utils.SystemConfig;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 栏目与文章
 *
 */
public class CatPost {
	
	private final String TAG = "CatPost";
	private DalriLorHttpCommon clnHttp;
	private String serverUrl;
	private Activity context;
	
	public CatPost(Activity context) {
		this.context = context;
		this.clnHttp = new DalriLorHttpCommon(TAG, context);
		this.serverUrl = SystemConfig.instance().getValue("ex_serverURL");
	}
	
	/**
	 * Requests the category list with an empty payload: "{}" is URL-encoded to %7B%7D, so the URL
	 * ends in action=catlist&p=%7B%7D.
	 */
	public Boolean doPost() {
		
		try {
			JSONObject json = new JSONObject();
			String url = serverUrl + "mod=portal&action=catlist&p=" + URLEncoder.encode(json.toString());
			System.out.println("获取栏目 = " + json.toString());
			System.out.println("获取栏目 = " + url);
			
			if (clnHttp.doPost(new HttpPost(url)) && clnHttp.isStatus()) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		
	}
	
	/**
	 * 获取文章列表
	 */
	public Boolean doPost(String catid, String pager) {
		
		try {
			JSONObject json = new JSONObject();
			json.put("catid", catid);
			json.put("pager", pager);
			// With catid "3" and pager "2", the JSON object holding both is URL-encoded, so its
			// braces, quotes, colons and commas become %7B, %22, %3A and %2C before it is appended
			// as p.
			String url = serverUrl + "mod=portal&action=alist&p=" + URLEncoder.encode(json.toString());
			System.out.println("获取文章 = " + json.toString());
			System.out.println("获取文章 = " + url);
			
			if (clnHttp.doPost(new HttpPost(url)) && clnHttp.isStatus()) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		
	}
	
	/**
	 * 获取文章详细
	 */
	public Boolean doPost(String aid) {
		
		try {
			JSONObject json = new JSONObject();
			json.put("aid", aid);
			String url = serverUrl + "mod=portal&action=view&p=" + URLEncoder.encode(json.toString());
			System.out.println("文章详细 = " + json.toString());
			System.out.println("文章详细 = " + url);
			
			// The return type is a boxed Boolean, but every path here returns true or false, never
			// null.
			if (clnHttp.doPost(new HttpPost(url)) && clnHttp.isStatus()) {
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		
	}
	
	/**
	 * Builds the top-level category list from data, and each entry also gets its direct children
	 * through getCat. Returns null when isStatus is false or a JSONException occurs, and an empty
	 * list when data is absent or null.
	 */
	public List<CatModel> getResponse() {
		List<CatModel> modelList = new ArrayList<CatModel>();
		
		try {
			if (clnHttp.isStatus()) {
				if (!clnHttp.getResponse().isNull("data")) {
					JSONArray jsonArray = clnHttp.getResponse().getJSONArray("data");
					for (int i = 0; i < jsonArray.length(); i++) {
						CatModel model = new CatModel();
						// A non-object element makes this cast throw ClassCastException, which
						// this method does not catch, so it reaches the caller.
						JSONObject job = (JSONObject) jsonArray.opt(i);
						if (!job.isNull("catid"))
							model.setCatid(job.getString("catid"));
						if (!job.isNull("catname"))
							model.setCatName(job.getString("catname"));
						if (!job.isNull("icon"))
							model.setIcon(job.getString("icon"));
						if (!job.isNull("children"))
							model.setChildrenList(getCat(job.getJSONArray("children")));
						modelList.add(model);
					}
				}
			} else {
				modelList = null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			modelList = null;
		}
		return modelList;
	}
	
	/**
	 * Maps one level of child categories. Children of children are not read, so the tree is at
	 * most two levels deep. Unlike getResponse, this catches any exception, discards the whole
	 * list and returns null.
	 */
	private List<CatModel> getCat(JSONArray jsonArray) {
		List<CatModel> modelList = new ArrayList<CatModel>();
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				CatModel model = new CatModel();
				JSONObject job = (JSONObject) jsonArray.opt(i);
				if (!job.isNull("catid"))
					model.setCatid(job.getString("catid"));
				if (!job.isNull("catname"))
					model.setCatName(job.getString("catname"));
				if (!job.isNull("icon"))
					model.setIcon(job.getString("icon"));
				modelList.add(model);
			}
		} catch (Exception e) {
			e.printStackTrace();
			modelList = null;
		}
		return modelList;
	}
	
	public ArticleModel getArticle() {
		ArticleModel model = new ArticleModel();
		try {
			// This tests getPage against "-1" instead of isStatus, so the reply is parsed whenever
			// the page value differs from that string.
			if (!clnHttp.getPage().equals("-1")) {
				if (!clnHttp.getResponse().isNull("data")) {
					JSONObject jsonObject = clnHttp.getResponse().getJSONObject("data");
					if (!jsonObject.isNull("catname"))
						model.setCatname(jsonObject.getString("catname"));
					if (!jsonObject.isNull("icon"))
						model.setIcon(jsonObject.getString("icon"));
					if (!jsonObject.isNull("count"))
						model.setCount(jsonObject.getString("count"));
					if (!jsonObject.isNull("alist"))
						model.setArticleNode(getArticleNode(jsonObject.getJSONArray("alist")));
				}
			} else {
				model = null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			model = null;
		}
		return model;
	}
	
	/**
	 * Maps each alist entry to an ArticleNodeModel. Any exception yields null, and getArticle then
	 * stores that null as the node list.
	 */
	private List<ArticleNodeModel> getArticleNode(JSONArray jsonArray) {
		List<ArticleNodeModel> modelList = new ArrayList<ArticleNodeModel>();
		try {
			for (int i = 0; i < jsonArray.length(); i++) {
				ArticleNodeModel nodeModel = new ArticleNodeModel();
				JSONObject job = (JSONObject) jsonArray.opt(i);
				if (!job.isNull("aid"))
					nodeModel.setAid(job.getString("aid"));
				if (!job.isNull("username"))
					nodeModel.setUsername(job.getString("username"));
				if (!job.isNull("title"))
					nodeModel.setTitle(job.getString("title"));
				if (!job.isNull("summary"))
					nodeModel.setSummary(job.getString("summary"));
				modelList.add(nodeModel);
			}
		} catch (Exception e) {
			e.printStackTrace();
			modelList = null;
		}
		return modelList;
	}
	
	public String getPage() {
		return clnHttp.getPage();
	}
	
	/**
	 * Reads the data object of a view reply into one model, with every field kept as a string,
	 * counts and dateline included. Returns null on a false isStatus or a JSONException, and an
	 * empty model when data is null.
	 */
	public ArticleDetaileModel getArticleDetailed() {
		ArticleDetaileModel model = new ArticleDetaileModel();
		try {
			if (clnHttp.isStatus()) {
				if (!clnHttp.getResponse().isNull("data")) {
					JSONObject odata = clnHttp.getResponse().getJSONObject("data");
					
					if (!odata.isNull("author"))
						model.setAuthor(odata.getString("author"));
					if (!odata.isNull("title"))
						model.setTitle(odata.getString("title"));
					if (!odata.isNull("summary"))
						model.setSummary(odata.getString("summary"));
					if (!odata.isNull("content"))
						model.setContent(odata.getString("content"));
					if (!odata.isNull("viewnum"))
						model.setViewnum(odata.getString("viewnum"));
					if (!odata.isNull("commentnum"))
						model.setCommentnum(odata.getString("commentnum"));
					if (!odata.isNull("favtimes"))
						model.setFavtimes(odata.getString("favtimes"));
					if (!odata.isNull("dateline"))
						model.setDateline(odata.getString("dateline"));
					
				}
			} else {
				model = null;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			model = null;
		}
		return model;
	}
	
}
