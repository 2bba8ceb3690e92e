/*
 * Fetches the home-page slide list and caches it. doPost posts the view name to the portal slide
 * action and, on a successful status, saves the raw response in the DBHelper cache under the key
 * portal. getResponse parses that cached text rather than a network reply, so it returns whatever
 * doPost last stored. It also hands the parsed items to the IndextopImageModel singleton.
 */
package com.dalrilor.views.api;

import android.app.Activity;

import com.dalrilor.views.Dalrilor;
import com.dalrilor.base.api.model.IndextopImageModel;
import com.dalrilor.base.api.model.PortalModel;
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

/**
 * Description: 首页接口
 */
public class PortalPost {

	private final String TAG = "PortalPost";
	private Activity context;
	private DBHelper dbHelper;
	public DalriLorHttpCommon clnHttp;// 网络请求公共类
	private String serverUrl = "";// 服务器url

	public PortalPost(Activity context) {
		this.context = context;
		dbHelper = DBHelper.getInstance(context);
		clnHttp = new DalriLorHttpCommon(TAG, context);
		serverUrl = SystemConfig.instance().getValue("ex_serverURL");
	}

	/**
	 * 网络请求
	 * @param view
	 * @return
	 */
	public Boolean doPost(String view) {
		Boolean result = false;
		try {
			JSONObject obj = new JSONObject();
			obj.put("view", view);
			String http = serverUrl + "mod=portal&action=slide&p=" + URLEncoder.encode(obj.toString(), "UTF-8");
			System.out.println("获取首页展示图片 = " + obj.toString());
			System.out.println("获取首页展示图片 = " + http);
			if (clnHttp.doPost(new HttpPost(http))) {

				if (clnHttp.isStatus()) {
					Dalrilor dalrilor = new Dalrilor();
					dalrilor.setCachetype("portal");// 缓存类型
					dalrilor.setCachevalue(clnHttp.getResponseContent());
					// Only the raw JSON string is stored here, and parsing waits for getResponse,
					// so a failed request leaves the previous cache in place.
					dbHelper.saveCaChe(dalrilor);

					result = true;
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 返回结果 先查看缓存数据，在返回解析数据
	 * @return
	 */
	public List<PortalModel> getResponse() {
		IndextopImageModel index = IndextopImageModel.getInstance();

		List<PortalModel> list = new ArrayList<PortalModel>();
		String responseString = dbHelper.queryCaCheByKey("portal");
		// Null, not an empty list, is returned when nothing is cached, when data is missing or
		// null, or when parsing throws; an empty data array gives an empty list.
		if (responseString != null && !responseString.equals("")) {
			try {
				JSONObject responseJson = new JSONObject(responseString);
				if (responseJson.isNull("data")) {
					return null;
				}
				JSONArray dataJson = responseJson.getJSONArray("data");
				for (int i = 0; i < dataJson.length(); i++) {
					PortalModel model = new PortalModel();
					JSONObject obj = (JSONObject) dataJson.opt(i);

					if (!obj.isNull("url")) {
						model.setUrl(obj.getString("url"));
					}
					if (!obj.isNull("action")) {
						model.setAction(obj.getString("action"));
					}
					list.add(model);
				}
				// The singleton is updated only after a full parse, so every path that returns
				// null leaves its previous list unchanged.
				index.setList(list);
			} catch (JSONException e) {
				e.printStackTrace();
				list = null;
			}
		} else {
			list = null;
		}
		return list;
	}

}
