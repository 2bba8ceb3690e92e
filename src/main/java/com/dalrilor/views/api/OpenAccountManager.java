/*
 * Calls the trade endpoints of the configured server and keeps their results for the screens. Each
 * request method builds a JSON "p" parameter holding the logged-in uid, URL-encodes it with the
 * session token into a request URL, and sends it through the single shared httpClient. Reader
 * methods such as getResultData, getDataObject, getTransactionRecords and parseOpenAccountResult
 * parse whatever response that client last holds, so they must run after the matching request and
 * before the next one. Transaction records and assets are also saved to the local cache store, so
 * they can be rebuilt later into the ListRecordsModel and AssetModel singletons without a request.
 */
package com.dalrilor.views.api;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.dalrilor.views.CacheEntry;
import com.dalrilor.base.api.model.AssetModel;
import com.dalrilor.base.api.model.Asset_listModel;
import com.dalrilor.base.api.model.ListRecordsModel;
import com.dalrilor.base.api.model.TransactionrecordsModel;
import com.dalrilor.base.login.AppInitializer;
import com.dalrilor.base.model.gson.LoginModel;
import com.dalrilor.base.model.gson.OpenSuccessModel;
import com.dalrilor.base.net.OkHttpApiClient;
import com.dalrilor.base.net.cache.DalrilorDbManager;
import com.dalrilor.base.utils.AppSettings;
import com.dalrilor.base.utils.PasswordEncryptor;
import com.dalrilor.base.utils.PreferenceStore;
import com.dalrilor.base.utils.SystemConfig2;
import com.dalrilor.base.widget.ProgressBarDialog;
import com.dalrilor.views.R;
import com.google.gson.Gson;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OpenAccountManager {

	/**
	 * Created with the default Handler constructor, which throws when the creating thread has no
	 * looper, so this manager must be built on a looper thread such as the UI thread.
	 */
	Handler handler;
	Handler errorHandler;
	/**
	 * One client serves every request and keeps only the latest response, which all the reader
	 * methods parse.
	 */
	public OkHttpApiClient httpClient;
	private DalrilorDbManager cacheStore;
	private String baseUrl;
	/**
	 * Captured once at construction; openAccount and bindBankCard reread the session, while the
	 * other requests use this copy.
	 */
	LoginModel loginModel;
	private final String requestTag = "OpenAccountPost";
	Activity activity;
	ProgressBarDialog progressDialog;

	/**
	 * Error code of the last failed open-account request, set by OpenAccountRunnable and read by
	 * ConfirmClickListener.
	 */
	String lastErrorCode;

	public OpenAccountManager(Activity activity) {
		handler = new OpenAccountHandler(this);
		errorHandler = new RequestHandler(this);
		this.activity = activity;
		httpClient = new OkHttpApiClient(requestTag, activity);
		cacheStore = DalrilorDbManager.getInstance(activity);
		// baseUrl is joined to "r=..." with no separator, so the configured value must already end
		// where a query parameter can follow.
		baseUrl = SystemConfig2.getInstance().getConfigValue(
				"ex_yiiserverURL", activity);
		loginModel = AppInitializer.getInstance().getLoginSession().getLoginModel();
	}

	/**
	 * Sends the "open" action with identity, password, mobile and one bank card taken from
	 * AppSettings. Returns true only when the request goes through and the server marks it
	 * successful, and false on any exception.
	 */
	public Boolean openAccount() {
		boolean success = false;
		LoginModel loginModel = AppInitializer.getInstance().getLoginSession()
				.getLoginModel();
		try {
			AppSettings appSettings = AppSettings.getInstance();

			// 请求p里的银行卡类
			JSONArray bankcards = new JSONArray();
			JSONObject bankcard = new JSONObject();
			bankcard.put("bankcardno", appSettings.getBankCardNo());
			bankcards.put(bankcard);

			// 请求p类
			JSONObject pObject = new JSONObject();
			pObject.put("uid", loginModel.getData().getUid());
			pObject.put("action", "open");
			pObject.put("idcard", appSettings.getIdCard());
			pObject.put("idname", appSettings.getIdName());
			pObject.put("paytype", "");
			// An empty stored password is sent as an empty string instead of being encrypted.
			pObject.put(
					"password",
					"".equals(appSettings.getPassword()) ? "" : PasswordEncryptor
							.encrypt(appSettings.getPassword()));
			pObject.put("mobile", appSettings.getMobile());
			// The verify-code key is left out entirely when none is stored.
			if (appSettings.getMobileVerifyCode() != null) {
				pObject.put("mobileverifycode", appSettings.getMobileVerifyCode());
			}
			pObject.put("bankcards", bankcards);

			// 最终接口请求方式
			String url = baseUrl + "r=trade/openv2" + "&token="
					+ loginModel.getData().getToken() + "&p="
					+ URLEncoder.encode(pObject.toString(), "UTF-8");
			// Logs only the endpoint, without the token or the encoded parameters.
			System.out.println("开户1http = " + baseUrl + "r=trade/openv2");

			// 发送请求结果处理
			if (httpClient.request(url)) {
				if (httpClient.isSuccess()) {
					success = true;
				} else {
					success = false;
				}
			} else {
				success = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			success = false;
		}
		return success;
	}

	/**
	 * 获取请求结果中的data字段
	 * 
	 * @return data字段的内容
	 */
	public String getResultData() {
		JSONObject propertyMap;
		// Returns null when the last response was not successful or when its "data" cannot be read
		// as a string.
		if (httpClient.isSuccess()) {
			try {
				propertyMap = httpClient.getResponseJson();
				return propertyMap.getString("data");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * 绑定银行卡
	 */
	public Boolean bindBankCard(String serial, String verifycode) {
		boolean success = false;
		LoginModel loginModel = AppInitializer.getInstance().getLoginSession()
				.getLoginModel();
		try {
			JSONObject pObject = new JSONObject();
			pObject.put("uid", loginModel.getData().getUid());
			pObject.put("action", "bindbankcard");
			pObject.put("serial", serial);
			pObject.put("verifycode", verifycode);

			String url = baseUrl + "r=trade/openv2" + "&token="
					+ loginModel.getData().getToken() + "&p="
					+ URLEncoder.encode(pObject.toString(), "UTF-8");
			System.out.println("开户2http = " + baseUrl + "r=trade/openv2");

			// Here true means only that request(url) returned true; isSuccess is not checked, so
			// the server's verdict has to be read from httpClient afterwards.
			if (httpClient.request(url)) {
				success = true;
			} else {
				success = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			success = false;
		}
		return success;
	}
	
	/**
	 *  查询开户状态
	 */
	
	public boolean queryOpenAccount()
	{
		// Sends the "query" action; the result mirrors isSuccess, after which getDataObject or
		// parseOpenAccountResult can read the reply.
		boolean success = false;
		try {
			JSONObject pObject = new JSONObject();
			pObject.put("uid", loginModel.getData().getUid());
			pObject.put("action", "query");
			

			String url = baseUrl + "r=trade/openv2" + "&token="
					+ loginModel.getData().getToken() + "&p="
					+ URLEncoder.encode(pObject.toString(), "UTF-8");
			System.out.println("查询5.1http = " + baseUrl + "r=trade/openv2");
			if (httpClient.request(url)) {
				success = httpClient.isSuccess();			
			}
		} catch (Exception e) {
			e.printStackTrace();
			success = false;
		}
		return success;
	}
	
	public JSONObject getDataObject()
	{
		JSONObject jObject = null;
		try {
			// A missing or non-object "data" value logs the JSONException and yields null.
			jObject = httpClient.getResponseJson().getJSONObject("data");
		} catch (JSONException e) {
		
			e.printStackTrace();
		}
		return jObject;
	}
	
	/**
	 * 开户
	 */
	public void startOpenAccount(){
		// The dialog is shown only while the activity is alive, and the request then runs on a new
		// plain thread rather than the task executor used for adding cards.
		if (activity.isFinishing() == false) {
			progressDialog = new ProgressBarDialog(activity,
					R.style.MyDialogTheme);
			progressDialog.show();
		}
		new Thread(new OpenAccountRunnable(this)).start();
	}

	/**
	 * 解析开户结果
	 * 
	 */
	public OpenSuccessModel parseOpenAccountResult() {
		OpenSuccessModel gson = new Gson().fromJson(httpClient.getResponseString(), OpenSuccessModel.class);
		if(gson != null && gson.getData() != null){
			// Counts bank cards across payments whose paytype is "0"; for payments [{paytype "0",
			// 2 cards}, {paytype "1", 1 card}] the count is 2, which stores "true" under
			// open_account_statue.
			int bankCardBindCount = 0;
			for(int i=0; i<gson.getData().getPayments().size(); i++){
				if("0".equals(gson.getData().getPayments().get(i).getPaytype())){
					bankCardBindCount += gson.getData().getPayments().get(i).getBankcards().size();
				}
			}
			if(bankCardBindCount > 0){
				PreferenceStore.putString(activity, "open_account_statue", "true");
			}
			else{
				PreferenceStore.putString(activity, "open_account_statue", "false");
			}
		}
		else {
			// A null parse or a missing data object records "false".
			PreferenceStore.putString(activity, "open_account_statue", "false");
		}
		return gson;
	}
	
	public void addBankCardAsync(String bankCardNo,String mobile){
		if (activity.isFinishing() == false) {
			progressDialog = new ProgressBarDialog(activity,
					R.style.MyDialogTheme);
			progressDialog.show();
		}
 		// The card is submitted from the app's shared task executor rather than a new thread.
 		AppInitializer.getInstance().getTaskExecutor().execute(new AddBankCardRunnable(this, bankCardNo, mobile));
	}
	
	/**
	 * Sends the "addbankcard" action with the mobile and a one-element bankcards array; returns
	 * true only when both the request and isSuccess pass.
	 */
	public boolean addBankCard(String bankCardNo,String mobile){
		boolean success = false;
		try{
			// 请求p里的银行卡类
			JSONArray bankcards = new JSONArray();
			JSONObject bankcard = new JSONObject();
			bankcard.put("bankcardno", bankCardNo);
			bankcards.put(bankcard);
			
			// 请求p类
			JSONObject pObject = new JSONObject();
			pObject.put("uid", loginModel.getData().getUid());
			pObject.put("action", "addbankcard");
			pObject.put("mobile", mobile);
			pObject.put("bankcards", bankcards);

			String url = baseUrl + "r=trade/openv2" + "&token="
					+ loginModel.getData().getToken() + "&p="
					+ URLEncoder.encode(pObject.toString(), "UTF-8");
			System.out.println("增加银行卡http = " + baseUrl + "r=trade/openv2");

			if (httpClient.request(url)) {
				if (httpClient.isSuccess()) {
					success = true;
				} else {
					success = false;
				}
			} else {
				success = false;
			}
		}catch(Exception e){
			e.printStackTrace();
			success = false;
		}
		return success;
	}

	/**
	 * 通过服务器获取交易记录
	 */

	public boolean queryTransactionRecords(String page, String count,
			String productCode) {
		// Requests one page of records; productcode is sent both inside pager and at the top level
		// of p.
		boolean success = false;
		try {
			JSONObject pageObject = new JSONObject();
			pageObject.put("page", page);
			pageObject.put("count", count);
			pageObject.put("productcode", productCode);

			JSONObject pObject = new JSONObject();
			pObject.put("uid", loginModel.getData().getUid());
			pObject.put("pager", pageObject);
			pObject.put("productcode", productCode);

			String url = baseUrl + "r=trade/record" + "&token="
					+ loginModel.getData().getToken() + "&p="
					+ URLEncoder.encode(pObject.toString(), "UTF-8");
			System.out.println("交易记录查询5.2http = " + baseUrl + "r=trade/record");

			if (httpClient.request(url)) {
				if (httpClient.isSuccess()) {
					success = true;

					// Page "1" replaces the cached entry with the whole response, which drops
					// records gathered from earlier paging.
					if (page.equals("1")) {
						CacheEntry recordCache = new CacheEntry();// 缓存交易记录数据
						recordCache.setCacheType("record");
						recordCache.setCacheValue(httpClient.getResponseString());
						cacheStore.save(recordCache);
					} else {
						// Later pages are appended: with 10 records cached and a page of 10, the
						// saved "data" array holds 20, cached records first.
						String cachedJsonStr = cacheStore.getValue("record");
						String responseDataJsonStr = httpClient.getResponseString();
						// Nothing is appended when the cache is empty or the response body is the
						// literal text "null".
						if(!cachedJsonStr.equals(""))
						{
							if(!responseDataJsonStr.equals("null"))
							{
								JSONArray cachedJson = parseDataArray(cachedJsonStr);
								JSONArray responseDataJson = parseDataArray(responseDataJsonStr);
									JSONArray mergedDataArray = mergeRecordArrays(cachedJson, responseDataJson);
									// A missing or unreadable "data" array on either side makes
									// mergeRecordArrays return null, which leaves the cache as it
									// was.
									if (mergedDataArray != null) {
										// The merged entry keeps only a "data" key, unlike the
										// page-1 entry, which is all getCachedTransactionRecords
										// reads.
										JSONObject objectData = new JSONObject();
										objectData.put("data", mergedDataArray);
										CacheEntry recordCache = new CacheEntry();// 缓存交易记录数据
										recordCache.setCacheType("record");
										recordCache.setCacheValue(objectData.toString());
										cacheStore.save(recordCache);
									}
							}
						}
					}
				} else {
					success = false;
				}
			} else {
				success = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			success = false;
		}
		return success;
	}
	
	/**
	 * Returns the "data" array, or null when the text does not parse, the key is absent or JSON
	 * null, or the value reads as the string "null".
	 */
	private JSONArray parseDataArray(String jsonStr)
	{
		JSONObject object;
		try {
			object = new JSONObject(jsonStr);
			if(object.isNull("data") == false)
			{
				if(object.getString("data").equals("null") == false)
				{
					return object.getJSONArray("data");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Joins the two arrays by writing each element's JSON text, comma-separated with cached
	 * elements first, and reparsing the result: [{a},{b}] and [{c}] give "{a},{b}" + "," + "{c}",
	 * wrapped as "[{a},{b},{c}]".
	 */
	private JSONArray mergeRecordArrays(JSONArray cachedData,
			JSONArray responseData) {
		StringBuffer buffer = new StringBuffer();
		JSONArray dataArray = null;
		try {
			int cachedJsonIndex = cachedData.length();
			for (int i = 0; i < cachedJsonIndex; i++) {
				// Every element is cast to JSONObject; any other element, like any other exception
				// here, is swallowed, and the method returns null.
				JSONObject jsonObject = (JSONObject) cachedData
						.get(i);
				if(i == cachedJsonIndex - 1)
				{
					buffer.append(jsonObject.toString());
				}else
				{
					buffer.append(jsonObject.toString()).append(",");
				}
			}
			int responseJsonIndex = responseData.length();
			// The comma between the two parts is written only when the response has elements, so
			// an empty page adds nothing after the cached records.
			if(responseJsonIndex > 0)
			{
				buffer.append(",");
			}
			for (int i = 0; i < responseJsonIndex; i++) {
				JSONObject jsonObject = (JSONObject) responseData
						.get(i);
				if(i == responseJsonIndex - 1)
				{
					buffer.append(jsonObject.toString());
				}else
				{
					buffer.append(jsonObject.toString()).append(",");
				}
			}
			buffer.insert(0, "[").append("]");
			dataArray = new JSONArray(buffer.toString());
		} catch (Exception e) {
		}
		return dataArray;
	}
	
	/**
	 * Error text from the last request held by httpClient.
	 */
	public String getErrorMessage() {
		return httpClient.getErrorMessage();
	}

	// 调用方使用的其它名称
	public OpenSuccessModel getOpenSuccessModel() { return parseOpenAccountResult(); }
	/**
	 * Sends the query request; this is not a cached check.
	 */
	public boolean isAccountOpened() { return queryOpenAccount(); }
	/**
	 * This two-argument form binds the card with serial and verify code, unlike the no-argument
	 * openAccount, which opens the account.
	 */
	public Boolean openAccount(String serial, String verifycode) { return bindBankCard(serial, verifycode); }
	public String getPage() { return httpClient.getPage(); }

	/**
	 * 获取交易记录数据
	 * 
	 * @return 返回交易记录的列表
	 */
	public List<TransactionrecordsModel> getTransactionRecords() {
		// Builds records from the last response's "data" array, copying each field only when it is
		// present and not JSON null; the result also replaces the ListRecordsModel list.
		ListRecordsModel records = ListRecordsModel.getInstance();
		List<TransactionrecordsModel> record_list = new ArrayList<TransactionrecordsModel>();

		JSONObject propertyMap;
		try {
			propertyMap = httpClient.getResponseJson();
			// A missing, null or "null" data value returns an empty list and leaves
			// ListRecordsModel untouched.
			if (propertyMap.isNull("data") == false) {
				if (propertyMap.getString("data").equals("null") == false) {
					JSONArray array = propertyMap.getJSONArray("data");
					for (int i = 0; i < array.length(); i++) {
						JSONObject jsonRecords = array.getJSONObject(i);
						TransactionrecordsModel model = new TransactionrecordsModel();
						if (jsonRecords.isNull("productname") == false) {
							model.setProductname(jsonRecords
									.getString("productname"));
						}
						if (jsonRecords.isNull("producttype") == false) {
							model.setProducttype(jsonRecords
									.getString("producttype"));
						}
						if (jsonRecords.isNull("productcode") == false) {
							model.setProductcode(jsonRecords
									.getString("productcode"));
						}
						if (jsonRecords.isNull("units") == false) {
							model.setUnits(jsonRecords.getString("units"));
						}
						if (jsonRecords.isNull("amount") == false) {
							model.setAmount(jsonRecords.getString("amount"));
						}
						if (jsonRecords.isNull("tradetime") == false) {
							model.setTradetime(jsonRecords
									.getString("tradetime"));
						}
						if (jsonRecords.isNull("tradetype") == false) {
							model.setTradetype(jsonRecords
									.getString("tradetype"));
						}
						if (jsonRecords.isNull("status") == false) {
							model.setStatus(jsonRecords.getString("status"));
						}
						if (jsonRecords.isNull("paymethod") == false) {
							model.setPaymethod(jsonRecords
									.getString("paymethod"));
						}
						if (jsonRecords.isNull("tradeno") == false) {
							model.setTradeno(jsonRecords.getString("tradeno"));
						}
						if (jsonRecords.isNull("expiredtime") == false) {
							model.setExpiredtime(jsonRecords
									.getString("expiredtime"));
						}
						// 手续费和确认时间
						if (jsonRecords.isNull("tradefee") == false) {
							model.setTradefee(jsonRecords.getString("tradefee"));
						}
						if (jsonRecords.isNull("confirmtime") == false) {
							model.setConfirmtime(jsonRecords
									.getString("confirmtime"));
						}
						if (jsonRecords.isNull("think_confirmdate") == false) {
							model.setThink_confirmdate(jsonRecords
									.getString("think_confirmdate"));
						}
						if (jsonRecords.isNull("red_account_time") == false) {
							model.setRed_account_time(jsonRecords
									.getString("red_account_time"));
						}
						Log.i("aa", model.getStatus() + model.getConfirmtime()
								+ model.getRed_account_time()
								+ model.getThink_confirmdate() + "-------测试----");
						record_list.add(model);
					}
					// Reached only when every record parses; a JSONException partway returns the
					// records built so far without updating the singleton.
					records.setList(record_list);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return record_list;
	}
	
	/**
	 * Same parsing as getTransactionRecords but from the cached "record" entry, which may be
	 * either a full page-1 response or the merged {"data": [...]} form.
	 */
	public List<TransactionrecordsModel> getCachedTransactionRecords() {
		ListRecordsModel records = ListRecordsModel.getInstance();
		List<TransactionrecordsModel> record_list = new ArrayList<TransactionrecordsModel>();

		JSONObject propertyMap;
		
		String jsonStr = cacheStore.getValue("record");
		// With no cached entry yet, an empty list is returned and the singleton is left alone.
		if (jsonStr == null || jsonStr.equals("")) {
			return record_list;
		}
		try {
			propertyMap = new JSONObject(jsonStr);
			if (propertyMap.isNull("data") == false) {
				if (propertyMap.getString("data").equals("null") == false) {
					JSONArray array = propertyMap.getJSONArray("data");
					for (int i = 0; i < array.length(); i++) {
						JSONObject jsonRecords = array.getJSONObject(i);
						TransactionrecordsModel model = new TransactionrecordsModel();
						if (jsonRecords.isNull("productname") == false) {
							model.setProductname(jsonRecords
									.getString("productname"));
						}
						if (jsonRecords.isNull("producttype") == false) {
							model.setProducttype(jsonRecords
									.getString("producttype"));
						}
						if (jsonRecords.isNull("productcode") == false) {
							model.setProductcode(jsonRecords
									.getString("productcode"));
						}
						if (jsonRecords.isNull("units") == false) {
							model.setUnits(jsonRecords.getString("units"));
						}
						if (jsonRecords.isNull("amount") == false) {
							model.setAmount(jsonRecords.getString("amount"));
						}
						if (jsonRecords.isNull("tradetime") == false) {
							model.setTradetime(jsonRecords
									.getString("tradetime"));
						}
						if (jsonRecords.isNull("tradetype") == false) {
							model.setTradetype(jsonRecords
									.getString("tradetype"));
						}
						if (jsonRecords.isNull("status") == false) {
							model.setStatus(jsonRecords.getString("status"));
						}
						if (jsonRecords.isNull("paymethod") == false) {
							model.setPaymethod(jsonRecords
									.getString("paymethod"));
						}
						if (jsonRecords.isNull("tradeno") == false) {
							model.setTradeno(jsonRecords.getString("tradeno"));
						}
						if (jsonRecords.isNull("expiredtime") == false) {
							model.setExpiredtime(jsonRecords
									.getString("expiredtime"));
						}
						// 手续费和确认时间
						if (jsonRecords.isNull("tradefee") == false) {
							model.setTradefee(jsonRecords.getString("tradefee"));
						}
						if (jsonRecords.isNull("confirmtime") == false) {
							model.setConfirmtime(jsonRecords
									.getString("confirmtime"));
						}
						if (jsonRecords.isNull("think_confirmdate") == false) {
							model.setThink_confirmdate(jsonRecords
									.getString("think_confirmdate"));
						}
						if (jsonRecords.isNull("red_account_time") == false) {
							model.setRed_account_time(jsonRecords
									.getString("red_account_time"));
						}
						Log.i("aa", model.getConfirmtime()
								+ model.getRed_account_time()
								+ model.getThink_confirmdate() + "-------测试2----");
						record_list.add(model);
					}
					records.setList(record_list);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return record_list;
	}

	/**
	 * 通过服务器获取资产详情
	 * 
	 * @return Boolean类型的值
	 */

	public boolean queryAssets() {
		// Fetches the asset summary and, on success, caches the raw response under "myassets" for
		// cacheAssets.
		boolean success = false;
		try {
			JSONObject pObject = new JSONObject();
			pObject.put("uid", loginModel.getData().getUid());

			String url = baseUrl + "r=trade/myassets" + "&token="
					+ loginModel.getData().getToken() + "&p="
					+ URLEncoder.encode(pObject.toString(), "UTF-8");
			System.out.println("资产列表5.3查询http = " + baseUrl + "r=trade/myassets");

			if (httpClient.request(url)) {
				if (httpClient.isSuccess()) {
					success = true;
					CacheEntry assetCache = new CacheEntry();// 缓存资产详情数据
					assetCache.setCacheType("myassets");
					assetCache.setCacheValue(httpClient.getResponseString());
					cacheStore.save(assetCache);
				} else {
					success = false;
				}
			} else {
				success = false;
			}

		} catch (Exception e) {
			e.printStackTrace();
			success = false;
		}
		return success;
	}

	/**
	 * 从本地缓存读取资产详情数据，填充到AssetModel
	 */
	public void cacheAssets() {
		// Fills the AssetModel singleton in place, so fields absent from the cache keep their
		// previous values.
		AssetModel assets = AssetModel.getInstance();
		List<Asset_listModel> asset_list = new ArrayList<Asset_listModel>();

		JSONObject propertyMap;
		String jsonStr = cacheStore.getValue("myassets");
		// Returns without touching AssetModel when nothing has been cached.
		if (jsonStr == null || jsonStr.equals("")) {
			return;
		}

		try {
			propertyMap = new JSONObject(jsonStr);
			if (propertyMap.isNull("data") == false) {
				if (propertyMap.getString("data").equals("null") == false) {
					JSONObject jsonAsset = propertyMap.getJSONObject("data");
					if (jsonAsset.isNull("lastdayincome") == false) {
						assets.setLastdayincome(jsonAsset
								.getString("lastdayincome"));
					}

					if (jsonAsset.isNull("totalincome") == false) {
						assets.setTotalincome(jsonAsset
								.getString("totalincome"));
					}
					if (jsonAsset.isNull("totalassets") == false) {
						assets.setTotalassets(jsonAsset
								.getString("totalassets"));
					}
					if (jsonAsset.isNull("onthewayassets") == false) {
						assets.setOnthewayassets(jsonAsset
								.getString("onthewayassets"));
					}
					// 估值日期
					if (jsonAsset.isNull("valuedate") == false) {
						assets.setValuedate(jsonAsset.getString("valuedate"));
					}
					// The product list is replaced only when "assets" is present; otherwise the
					// previous list stays.
					if (jsonAsset.isNull("assets") == false) {
						JSONArray array = jsonAsset.getJSONArray("assets");

						for (int i = 0; i < array.length(); i++) {
							JSONObject jsonObject = array.getJSONObject(i);
							Asset_listModel asset_listModel = new Asset_listModel();
							if (jsonObject.isNull("productname") == false) {
								asset_listModel.setProductname(jsonObject
										.getString("productname"));
							}
							if (jsonObject.isNull("productcode") == false) {
								asset_listModel.setProductcode(jsonObject
										.getString("productcode"));
							}
							// 产品类型和等级
							if (jsonObject.isNull("cailinitype") == false) {
								asset_listModel.setCailinitype(jsonObject
										.getString("cailinitype"));
							}
							if (jsonObject.isNull("cailinilevel") == false) {
								asset_listModel.setCailinilevel(jsonObject
										.getString("cailinilevel"));
							}
							if (jsonObject.isNull("valuedate") == false) {
								asset_listModel.setValueDate(jsonObject
										.getString("valuedate"));
							}
							if (jsonObject.isNull("dayrate") == false) {
								asset_listModel.setDayrate(jsonObject
										.getString("dayrate"));
							}
							if (jsonObject.isNull("units") == false) {
								asset_listModel.setUnits(jsonObject
										.getString("units"));
							}
							if (jsonObject.isNull("producttype") == false) {
								asset_listModel.setProducttype(jsonObject
										.getString("producttype"));
							}
							if (jsonObject.isNull("producttotalincome") == false) {
								asset_listModel
										.setProducttotalincome(jsonObject
												.getString("producttotalincome"));
							}
							if (jsonObject.isNull("valueperunit") == false) {
								asset_listModel.setValueperunit(jsonObject
										.getString("valueperunit"));
							}
							if (jsonObject.isNull("minsubamt") == false) {
								asset_listModel.setMinsubamt(jsonObject
										.getString("minsubamt"));
							}
							if (jsonObject.isNull("minredamt") == false) {
								asset_listModel.setMinredamt(jsonObject
										.getString("minredamt"));
							}
							// 可用份额按double读取
							if (jsonObject.isNull("availableunits") == false) {
								// getDouble accepts a JSON number or a numeric string; other text
								// throws JSONException, which ends parsing before the list is set.
								asset_listModel.setAvailableunits(jsonObject
										.getDouble("availableunits"));
							}
							// 每份收益
							if (jsonObject.isNull("eachincome") == false) {
								asset_listModel.setEachincome(jsonObject
										.getString("eachincome"));
							}

							asset_list.add(asset_listModel);
						}
						assets.setList(asset_list);
					}
				}
			}
		} catch (JSONException e) {
			// A parse failure keeps any summary fields already written to AssetModel.
			e.printStackTrace();
		}
	}
}
