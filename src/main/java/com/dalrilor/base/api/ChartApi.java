/*
 * Requests value-chart data from route trade/valuechart and turns the stored JSON response into a
 * ChartModel. postChartQuery sends subtype, code, hpid, period and refer, with the token only when
 * one exists, and reports success. fetchChart then reads the same client's last response, copying
 * the style, the min and max, and the points of main.values into four lists: the full series, its
 * last 66 entries, its last 23 entries and its second half. A parse error returns whatever was
 * filled in before the error.
 */
package com.dalrilor.base.api;

import android.app.Activity;

import com.dalrilor.base.api.model.ChartModel;
import com.dalrilor.base.api.model.Chart_listModel;
import com.dalrilor.base.login.AppInitializer;
import com.dalrilor.base.model.gson.LoginModel;
import com.dalrilor.base.net.OkHttpApiClient;
import com.dalrilor.base.net.cache.DalrilorDbManager;
import com.dalrilor.base.utils.SystemConfig2;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChartApi {

	private Activity activity;

	private DalrilorDbManager userSession;

	private final String requestName = "ChartPost";

	LoginModel loginModel;// 接收登录对象

	public OkHttpApiClient urlRequest;
	private String baseUrl;

	public ChartApi(Activity activity) {
		this.activity = activity;
		userSession = DalrilorDbManager.getInstance(activity);

		urlRequest = new OkHttpApiClient(requestName, activity);

		baseUrl = SystemConfig2.getInstance().getConfigValue(
				"ex_yiiserverURL", activity);

		loginModel = AppInitializer.getInstance().getLoginSession().getLoginModel();
	}

	/**
	 * 获取图表
	 */

	public ChartModel fetchChart() {
		// Always returned, so callers get an empty model instead of null when data is missing.
		ChartModel chartmodel = new ChartModel();// 接收图表实体对象
		List<Chart_listModel> chart_list = new ArrayList<Chart_listModel>();// 所有的值
		List<Chart_listModel> chart_list_3m = new ArrayList<Chart_listModel>();// 近3个月的数值
		List<Chart_listModel> chart_list_1m = new ArrayList<Chart_listModel>();// 近1个月的数值
		List<Chart_listModel> chart_list_6m = new ArrayList<Chart_listModel>();// 近6个月的数值
		try {
			// Treats both a JSON null and the text null in data as no chart.
			if (!urlRequest.getJsonResponse().isNull("data")
					&& !urlRequest.getJsonResponse().getString("data")
							.equals("null")) {

				JSONObject serverjsonObject = urlRequest.getJsonResponse()
						.getJSONObject("data");

				if (!serverjsonObject.isNull("style")) {
					String style = serverjsonObject.getString("style");
					chartmodel.setStyle(style);
				}

				if (!serverjsonObject.isNull("main")) {
					// getString turns an embedded object into its JSON text, so re-parsing works
					// whether main arrives as an object or as a JSON string.
					String json_main = serverjsonObject.getString("main")
							.toString();
					JSONObject main = new JSONObject(json_main);

					if (!main.isNull("min")) {
						String min = main.getString("min");
						chartmodel.setMin(min);
					}

					if (!main.isNull("max")) {
						String max = main.getString("max");
						chartmodel.setMax(max);
					}

					if (!main.isNull("values")) {
						String json_values = main.getString("values");
						JSONArray all_values = new JSONArray(
								json_values.toString());

						int from3m = 0;// 近3个月起始位置
						int from1m = 0;

						int sixm = 0;// 近6个月的第一个数

						// Start indices are clamped at 0; for 100 points from3m is 34 (66
						// entries), from1m is 77 (23 entries) and sixm is 50 (50 entries); for 10
						// points the first two are 0, so both short lists hold all 10, and sixm is
						// 5.
						from3m = all_values.length() - 66 > 0 ? all_values
								.length() - 66 : 0;
						from1m = all_values.length() - 23 > 0 ? all_values
								.length() - 23 : 0;
						// The six-month list is simply the second half of the series, whatever its
						// length.
						sixm = all_values.length() / 2 > 0 ? all_values
								.length() / 2 : 0;

						// Each sub-list is filled in one inner pass when i reaches its start
						// index, while every i also adds its own point to the full list.
						for (int i = 0; i < all_values.length(); i = i + 1) {
							if (i == from3m) {
								for (int f = from3m; f < all_values.length(); f++) {
									Chart_listModel chart_listModel_3m = new Chart_listModel();
									JSONObject jsonObject = all_values
											.getJSONObject(f);
									chart_listModel_3m.setValue(jsonObject
											.getString("v"));
									chart_listModel_3m.setTime(jsonObject
											.getString("t"));
									// n and r are optional per point; v and t are required, and a
									// missing one ends parsing with a JSONException.
									if (jsonObject.has("n")) {
										chart_listModel_3m.setNetWorth(jsonObject.getString("n"));
									}
									if (jsonObject.has("r")) {
										chart_listModel_3m.setDayRate(jsonObject.getString("r"));
									}
									chart_list_3m.add(chart_listModel_3m);
								}
							}
							if (i == from1m) {
								for (int f = from1m; f < all_values.length(); f++) {
									Chart_listModel chart_listModel_1m = new Chart_listModel();
									JSONObject jsonObject = all_values
											.getJSONObject(f);
									chart_listModel_1m.setValue(jsonObject
											.getString("v"));
									chart_listModel_1m.setTime(jsonObject
											.getString("t"));
									if (jsonObject.has("n")) {
										chart_listModel_1m.setNetWorth(jsonObject.getString("n"));
									}
									if (jsonObject.has("r")) {
										chart_listModel_1m.setDayRate(jsonObject.getString("r"));
									}
									chart_list_1m.add(chart_listModel_1m);
								}
							}
							if (i == sixm) {
								for (int f = sixm; f < all_values.length(); f++) {
									Chart_listModel chart_listModel_6m = new Chart_listModel();
									JSONObject jsonObject = all_values
											.getJSONObject(f);
									chart_listModel_6m.setValue(jsonObject
											.getString("v"));
									chart_listModel_6m.setTime(jsonObject
											.getString("t"));
									if (jsonObject.has("n")) {
										chart_listModel_6m.setNetWorth(jsonObject.getString("n"));
									}
									if (jsonObject.has("r")) {
										chart_listModel_6m.setDayRate(jsonObject.getString("r"));
									}
									chart_list_6m.add(chart_listModel_6m);
								}
							}
							// Entry for the full series, built for every index independently of
							// the sub-lists above.
							Chart_listModel chart_listModel = new Chart_listModel();
							JSONObject jsonObject = all_values.getJSONObject(i);
							// 利用JSONObject.has("键")，判断JSON对象中是否存在某键对象。
							chart_listModel.setValue(jsonObject.getString("v"));
							chart_listModel.setTime(jsonObject.getString("t"));
							if (jsonObject.has("n")) {
								chart_listModel.setNetWorth(jsonObject.getString("n"));
							}
							if (jsonObject.has("r")) {
								chart_listModel.setDayRate(jsonObject.getString("r"));
							}

							chart_list.add(chart_listModel);
						}
						// The lists are attached only after the loop finishes, so an error mid-way
						// leaves them unset even if min, max or style were already filled.
						chartmodel.setList(chart_list);
						chartmodel.setList1m(chart_list_1m);
						chartmodel.setList3m(chart_list_3m);
						chartmodel.setList6m(chart_list_6m);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return chartmodel;
	}

	/**
	 * 请求图表
	 */
	public boolean postChartQuery(String subtype, String code, String hpid,
			String period, String refer) {
		boolean result = false;

		String urlparam = "";

		try {
			JSONObject jsonParam = new JSONObject();

			String uId = "-1";
			if (loginModel != null) {
				uId = loginModel.getData().getUid();
			}

			// An empty uid is normalised to -1 like a missing login.
			if (("").equals(uId)) {
				jsonParam.put("uid", "-1");
			} else {
				jsonParam.put("uid", loginModel != null ? loginModel.getData()
						.getUid() : "-1");
			}
			jsonParam.put("subtype", subtype);
			jsonParam.put("code", code);
			jsonParam.put("hpid", hpid);
			jsonParam.put("period", period);
			jsonParam.put("refer", refer);

			// Without a usable token the token parameter is left out entirely and the chart is
			// requested anonymously.
			if (loginModel == null || loginModel.getData().getToken() == null
					|| ("").equals(loginModel.getData().getToken())) {
				urlparam = baseUrl + "r=trade/valuechart" + "&p="
						+ URLEncoder.encode(jsonParam.toString(), "UTF-8");
			} else {
				urlparam = baseUrl
						+ "r=trade/valuechart"
						+ "&token="
						+ loginModel.getData().getToken()
						+ "&p="
						+ URLEncoder.encode(jsonParam.toString(), "UTF-8");
			}

			System.out.println("图表查询= " + jsonParam.toString());
			System.out.println("图表json= " + baseUrl + "r=trade/valuechart");

			// True only when the request completed and the server reported success; exceptions
			// leave false.
			if (urlRequest.requestJsonWithLog(urlparam)) {
				if (urlRequest.isSucceed()) {
					result = true;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return result;
	}
}
