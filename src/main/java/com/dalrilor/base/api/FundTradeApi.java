/*
 * Wraps the server's trade routes behind one shared OkHttpApiClient. Each request method builds a
 * JSON parameter object, URL-encodes it into the "p" query value, appends it to the configured
 * base URL, and returns true only when the client reports both a completed request and
 * isSucceed(). getStockDetails and getFundDetails do not send anything: they parse the "data"
 * object of the client's most recent JSON response, so a successful queryProductDetail or
 * requestSucceeded call must come first. The other readers work on the local DalrilorDbManager
 * cache under the keys "plan", "index", "fav" and "xpmoney", and fetchExperienceGold is the one
 * method here that fills "xpmoney" for getExperienceGold to read.
 */
package com.dalrilor.base.api;

import android.app.Activity;
import android.content.Context;

import com.dalrilor.views.CacheEntry;
import com.dalrilor.base.api.model.Asset_FunddetailsModel;
import com.dalrilor.base.api.model.Asset_StockdetailsModel;
import com.dalrilor.base.api.model.FavoritesModel;
import com.dalrilor.base.api.model.ProductListModel;
import com.dalrilor.base.api.model.XpmoneyModel;
import com.dalrilor.base.login.AppInitializer;
import com.dalrilor.base.model.gson.LoginModel;
import com.dalrilor.base.model.gson.ProductListResponse;
import com.dalrilor.base.net.OkHttpApiClient;
import com.dalrilor.base.net.cache.DalrilorDbManager;
import com.dalrilor.base.utils.PasswordEncryptor;
import com.dalrilor.base.utils.SystemConfig2;
import com.dalrilor.base.utils.io.AssetReader;
import com.google.gson.Gson;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 产品交易
 */
public class FundTradeApi {

	/**
	 * Base URL read from the "ex_yiiserverURL" config entry; routes are concatenated directly as
	 * "r=...", so no separator is added by this class.
	 */
	private String serverUrl ;
	private Activity activity;
	/**
	 * Captured once in the constructor; every uid and token sent by the request methods is read
	 * from this object.
	 */
	LoginModel loginModel;
	private DalrilorDbManager cache;
	/**
	 * Public and shared by all request methods, so it also holds the last response that the detail
	 * parsers read; a second request replaces what an earlier one left there.
	 */
	public OkHttpApiClient requestClient;
	/**
	 * Passed to the client as its tag; it is the same for every request made through this
	 * instance.
	 */
	private final String requestTag="ProductListPost";
	public FundTradeApi(Activity activity) {
		this.activity = activity;
		cache = DalrilorDbManager.getInstance(this.activity);
		requestClient=new OkHttpApiClient(requestTag,this.activity);

		serverUrl = SystemConfig2.getInstance()
				.getConfigValue("ex_yiiserverURL", activity);
		// The session must already be set up when this object is built, because the login model is
		// fetched through the session here.
		loginModel = AppInitializer.getInstance().getLoginSession().getLoginModel();
	}
	/**
	 * 5.4 产品列表查询
	 */
	public boolean queryProductList(String producttype) {
		try {
			// 请求参数
			JSONObject params = new JSONObject();
			// The URL chosen below depends on whether a product type was given and whether a uid
			// is known.
			String http = "";
			// With a non-empty type, both uid and type go into "p" and the token is added, e.g.
			// type "fund" yields "r=trade/list&token=...&p=" followed by the encoded object.
			if (!producttype.equals("")) {
				params.put("uid", loginModel.getData().getUid());
				params.put("type", producttype);
				// 网络请求
				http = serverUrl + "r=trade/list" + "&token="
						+ loginModel.getData().getToken() + "&p="
						+ URLEncoder.encode(params.toString(), "UTF-8");
			} else {
				// Without a type, a missing login or uid gives a URL whose "uid" value is empty
				// and which carries no token or "p".
				if (loginModel == null || loginModel.getData().getUid() == null) {
					http = serverUrl + "r=trade/list" + "&uid=";
				} else {
					JSONObject params1 = new JSONObject();
					params1.put("uid", loginModel.getData().getUid());
					// A known uid without a type sends only the uid inside "p", and no token.
					http = serverUrl + "r=trade/list" + "&p="
							+ URLEncoder.encode(params1.toString(), "UTF-8");
				}
			}
			System.out.println("产品列表查询list5.4json= " + params.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Every path, including a caught exception, ends here with false.
		return false;
	}

	/**
	 * 获取方案数据
	 * @return
	 */
	public ProductListResponse getCachedPlan()
	{
		// Reads the "plan" cache entry; nothing in this class writes that key.
		String value = cache.getValue("plan");
		// Missing or empty cache yields null rather than an empty response object.
		if(value == null || value.equals("")) return null;
		Gson gson = new Gson();
		// Gson maps the cached JSON onto ProductListResponse; malformed JSON raises Gson's
		// JsonSyntaxException, which is not caught here.
		ProductListResponse model= gson.fromJson(value, ProductListResponse.class);
		return model;
	}


	public ProductListResponse loadIndexProducts(Context context){

		// Cached "index" data wins; the bundled asset is used only when the cache is empty.
		String value = cache.getValue("index");
		//如果本地没有缓存，则去加载默认数据
		if(value == null || value.equals("")){
			// Loads the bundled "funds.json" asset and saves it under "index" so later calls read
			// it from the cache instead of the asset.
			value=AssetReader.readAsset(context,"funds.json");
			CacheEntry record=new CacheEntry();
			record.setCacheType("index");
			record.setCacheValue(value);
			cache.save(record);
		}
		Gson gson = new Gson();
		ProductListResponse model= gson.fromJson(value, ProductListResponse.class);
		return model;
	}
	/* 
	 * 获取本地缓存收藏
	 */
	public List<ProductListModel> getFavorites() {
		// The shared favorites holder receives the parsed list at the end, but only when parsing
		// finishes without an exception.
		FavoritesModel fav=FavoritesModel.getInsrance();
		List<ProductListModel> list=new ArrayList<ProductListModel>();
		 String value = cache.getValue("fav");
	        // Missing or empty cache returns an empty list and leaves the shared holder unchanged.
	        if(value == null || value.equals("")) return list;
	        try {
				JSONObject json = new JSONObject(value);
				// Both a JSON null and the literal text "null" under "data" count as no favorites.
				if (json.isNull("data") || json.getString("data").equals("null"))
					return list;
				JSONArray data =  json.getJSONArray("data");
				for (int i = 0; i < data.length(); i++) {
					// Each entry is copied key by key; keys that are absent or null leave the
					// matching product field at its default.
					JSONObject o = data.getJSONObject(i);
					ProductListModel product=new ProductListModel();
					if (!o.isNull("fundtype"))
						 product.setFundtype(o.getString("fundtype"));
					if (!o.isNull("productcode"))
						 product.setProductcode(o.getString("productcode"));
					if (!o.isNull("productname"))
						 product.setProductname(o.getString("productname"));
					if (!o.isNull("buytplus"))
						 product.setBuytplus(o.getString("buytplus"));
					if (!o.isNull("redeemtplus"))
						 product.setRedeemtplus(o.getString("redeemtplus"));
					if (!o.isNull("cailinitype"))
						 product.setCailinitype(o.getString("cailinitype"));
					if (!o.isNull("cailinilevel"))
						 product.setCailinilevel(o.getString("cailinilevel"));
					if (!o.isNull("minamount"))
						 product.setMinamount(o.getString("minamount"));
					if (!o.isNull("zlfee"))
						 product.setZlfee(o.getString("zlfee"));
					if (!o.isNull("earning"))
						 product.setEarning(o.getString("earning"));
					if (!o.isNull("producttype"))
						 product.setProducttype(o.getString("producttype"));
					if (!o.isNull("trusteename"))
						 product.setTrusteename(o.getString("trusteename"));
					if (!o.isNull("fee"))
						 product.setFee(o.getString("fee"));
					list.add(product);
				}
				 // Skipped if a JSONException is thrown earlier, in which case the entries parsed
				 // so far are still returned.
				 fav.setList(list);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		return list;
	}

	/**
	 * 5.6 订购
	 */
	public boolean placeFundOrder(String password, String bankcode,
			String bankcardno, String productcode, String action, String units, String amount, String ordertag) {
		{
			try {

				// 请求参数
				JSONObject bankcard = new JSONObject();
				// Bank card details travel as a nested object inside the order parameters.
				bankcard.put("bankcode", bankcode);
				bankcard.put("bankcardno", bankcardno);

				JSONObject params = new JSONObject();
				params.put("uid", loginModel.getData().getUid());
				params.put("action", action);
				// The product type is fixed to "fund" whatever product code is passed.
				params.put("producttype", "fund");
				params.put("productcode", productcode);
				params.put("units", units);
				params.put("amount", amount);

				PasswordEncryptor encryptor = new PasswordEncryptor();
				// The password is encrypted with PasswordEncryptor before being placed in the
				// request.
				String pwdstr = encryptor.encrypt(password);
				params.put("password", pwdstr);
				params.put("ordertag", ordertag);
				params.put("bankcard", bankcard);

				// 网络请求
				String http = serverUrl + "r=trade/order" + "&token="
						+ loginModel.getData().getToken() + "&p="
						+ URLEncoder.encode(params.toString(), "UTF-8");

				// A true return needs both the transport step and the client's own success check.
				boolean isSuccess = requestClient
						.requestJsonWithLog(http);

				if (isSuccess && requestClient.isSucceed()) {
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}

	}

	/**
	 * 5.5 产品明细查询
	 */
	public boolean queryProductDetail(String productcode, String producttype, String hpid) {
		{
			try {
				// 请求参数
				JSONObject params = new JSONObject();
				// This request carries no token; hpid is sent as given by the caller.
				params.put("producttype", producttype);
				params.put("productcode", productcode);

				params.put("hpid", hpid);

				// 网络请求
				String http = serverUrl + "r=trade/view" + "&p="
						+ URLEncoder.encode(params.toString(), "UTF-8");
				System.out.println("产品明细查询 5.5json= " + params.toString());
				System.out.println("产品明细查询 5.5http = " + http);

				// On success the response stays in requestClient for getStockDetails or
				// getFundDetails to parse.
				boolean isSuccess = requestClient.requestJsonWithLog(http);
				if (isSuccess && requestClient.isSucceed()) {
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}
	}

	public boolean requestSucceeded(String url) {
		{
			// Sends a caller-built URL and applies the same two-step success rule as the other
			// request methods.
			if(requestClient.requestJsonWithLog(url) && requestClient.isSucceed()) {
				return true;
			}
			return  false;
		}

	}


	/* 股票行情
	 * 
	 */
	public Asset_StockdetailsModel getStockDetails() {
		// A new, empty model is returned when there is no data or when parsing fails part way.
		Asset_StockdetailsModel details = new Asset_StockdetailsModel();
		try {

			// Reads the client's last response; a JSON null or the text "null" under "data"
			// returns the empty model.
			if (requestClient.getJsonResponse().isNull("data")
					|| requestClient.getJsonResponse().getString("data").equals("null"))
				return details;
			JSONObject o = requestClient.getJsonResponse().getJSONObject("data");

			// Each key is copied only when present and non-null, so absent keys leave their fields
			// unset.
			if (!o.isNull("stocktype"))
				details.setStocktype(o.getString("stocktype"));
			if (!o.isNull("company"))
				details.setCompany(o.getString("company"));
			if (!o.isNull("fullcompany"))
				details.setFullcompany(o.getString("fullcompany"));
			if (!o.isNull("englishname"))
				details.setEnglishname(o.getString("englishname"));
			if (!o.isNull("registeraddress"))
				details.setRegisteraddress(o.getString("registeraddress"));
			if (!o.isNull("shortcompany"))
				details.setShortcompany(o.getString("shortcompany"));
			if (!o.isNull("listingdate"))
				details.setListingdate(o.getString("listingdate"));
			if (!o.isNull("totalequity"))
				details.setTotalequity(o.getString("totalequity"));
			if (!o.isNull("circulateequity"))
				details.setCirculateequity(o.getString("circulateequity"));
			if (!o.isNull("area"))
				details.setArea(o.getString("area"));
			if (!o.isNull("province"))
				details.setProvince(o.getString("province"));
			if (!o.isNull("city"))
				details.setCity(o.getString("city"));
			if (!o.isNull("industry"))
				details.setIndustry(o.getString("industry"));
			if (!o.isNull("website"))
				details.setWebsite(o.getString("website"));
			if (!o.isNull("dayrate"))
				details.setDayrate(o.getString("dayrate"));
			if (!o.isNull("netvalue"))
				details.setNetvalue(o.getString("netvalue"));
			if (!o.isNull("valuedate"))
				details.setValuedate(o.getString("valuedate"));
			if (!o.isNull("updatestockhistorytime"))
				details.setUpdatestockhistorytime(o.getString("updatestockhistorytime"));
			if (!o.isNull("openprice"))
				details.setOpenprice(o.getString("openprice"));
			if (!o.isNull("highprice"))
				details.setHighprice(o.getString("highprice"));
			if (!o.isNull("closeprice"))
				details.setCloseprice(o.getString("closeprice"));
			if (!o.isNull("volume"))
				details.setVolume(o.getString("volume"));
			if (!o.isNull("lastcloseprice"))
				details.setLastcloseprice(o.getString("lastcloseprice"));
			if (!o.isNull("closeamount"))
				details.setCloseamount(o.getString("closeamount"));
			if (!o.isNull("auctionprice"))
				details.setAuctionprice(o.getString("auctionprice"));
			if (!o.isNull("bidprice"))
				details.setBidprice(o.getString("bidprice"));
			if (!o.isNull("bidamount"))
				details.setBidamount(o.getString("bidamount"));
			if (!o.isNull("auctionamount"))
				details.setAuctionamount(o.getString("auctionamount"));
			if (!o.isNull("showstyle"))
				details.setShowstyle(o.getString("showstyle"));
			if (!o.isNull("lowpreice"))
				details.setLowpreice(o.getString("lowpreice"));
			if (!o.isNull("productcode"))
				details.setProductcode(o.getString("productcode"));
			if (!o.isNull("saletype"))
				details.setSaletype(o.getString("saletype"));
			if (!o.isNull("buystatus"))
				details.setBuystatus(o.getString("buystatus"));
			
			

			
		} catch (Exception e) {
			// Any exception, including one from a missing response, is caught and the fields set
			// so far are returned.
			e.printStackTrace();
		}
		return details;
	}
	
	/* 基金明细
	 * 
	 */
	public Asset_FunddetailsModel getFundDetails() {
		// Returned empty when "data" is missing, and partly filled if a JSONException interrupts
		// parsing.
		Asset_FunddetailsModel details = new Asset_FunddetailsModel();
		try {

			// Same null and "null" check as getStockDetails, applied to the client's last
			// response.
			if (requestClient.getJsonResponse().isNull("data")
					|| requestClient.getJsonResponse().getString("data").equals("null"))
				return details;
			JSONObject o = requestClient.getJsonResponse().getJSONObject("data");
			if (!o.isNull("productcode"))
				details.setProductcode(o.getString("productcode"));
			if (!o.isNull("productname"))
				details.setProductname(o.getString("productname"));
			if (!o.isNull("fundtype"))
				details.setFundtype(o.getString("fundtype"));
			if (!o.isNull("fundstyle"))
				details.setFundstyle(o.getString("fundstyle"));
			if (!o.isNull("cailinitype"))
				details.setCailinitype(o.getString("cailinitype"));
			if (!o.isNull("cailinilevel"))
				details.setCailinilevel(o.getString("cailinilevel"));
			if (!o.isNull("netvalue"))
				details.setNetvalue(o.getString("netvalue"));
			if (!o.isNull("cumvalue"))
				details.setCumvalue(o.getString("cumvalue"));
			if (!o.isNull("dayrate"))
				details.setDayrate(o.getString("dayrate"));
			if (!o.isNull("weekrate"))
				details.setWeekrate(o.getString("weekrate"));
			if (!o.isNull("monthrate"))
				details.setMonthrate(o.getString("monthrate"));
			if (!o.isNull("seasonrate"))
				details.setSeasonrate(o.getString("seasonrate"));
			if (!o.isNull("semesterrate"))
				details.setSemesterrate(o.getString("semesterrate"));
			if (!o.isNull("yearrate"))
				details.setYearrate(o.getString("yearrate"));
			if (!o.isNull("thisyearrate"))
				details.setThisyearrate(o.getString("thisyearrate"));
			if (!o.isNull("threeyearrate"))
				details.setThreeyearrate(o.getString("threeyearrate"));
			if (!o.isNull("foundrate"))
				details.setFoundrate(o.getString("foundrate"));
			if (!o.isNull("fee"))
				details.setFee(o.getString("fee"));
			if (!o.isNull("zlfee"))
				details.setZlfee(o.getString("zlfee"));
			if (!o.isNull("buystatus"))
				details.setBuystatus(o.getString("buystatus"));
			if (!o.isNull("redstatus"))
				details.setRedstatus(o.getString("redstatus"));
			if (!o.isNull("mipstatus"))
				details.setMipstatus(o.getString("mipstatus"));
			if (!o.isNull("tenthouunitincm"))
				details.setTenthouunitincm(o.getString("tenthouunitincm"));
			if (!o.isNull("yearyld"))
				details.setYearyld(o.getString("yearyld"));
			if (!o.isNull("managername"))
				details.setManagername(o.getString("managername"));
			if (!o.isNull("trusteename"))
				details.setTrusteename(o.getString("trusteename"));
			if (!o.isNull("managers"))
				details.setManagers(o.getString("managers"));
			if (!o.isNull("minsubamt"))
				details.setMinsubamt(o.getString("minsubamt"));
			if (!o.isNull("minredamt"))
				details.setMinredamt(o.getString("minredamt"));
			if (!o.isNull("risklevel"))
				details.setRisklevel(o.getString("risklevel"));
			if (!o.isNull("payday"))
				details.setPayday(o.getString("payday"));
			if (!o.isNull("buycount"))
				details.setBuycount(o.getString("buycount"));
			if (!o.isNull("founddate"))
				details.setFounddate(o.getString("founddate"));
			if (!o.isNull("fundsize"))
				details.setFundsize(o.getString("fundsize"));
			if (!o.isNull("investtarget"))
				details.setInvesttarget(o.getString("investtarget"));
			if (!o.isNull("riskprofchar"))
				details.setRiskprofchar(o.getString("riskprofchar"));
			if (!o.isNull("managefee"))
				details.setManagefee(o.getString("managefee"));
			if (!o.isNull("trusteefee"))
				details.setTrusteefee(o.getString("trusteefee"));
			if (!o.isNull("salefee"))
				details.setSalefee(o.getString("salefee"));
			if (!o.isNull("redfee"))
				details.setRedfee(o.getString("redfee"));
			if (!o.isNull("invststyle"))
				details.setInvststyle(o.getString("invststyle"));
			if (!o.isNull("zl_profits"))
				details.setZl_profits(o.getString("zl_profits"));
			if (!o.isNull("zl_risk_rate"))
				details.setZl_risk_rate(o.getString("zl_risk_rate"));
			if (!o.isNull("zl_invst_advice"))
				details.setZl_invst_advice(o.getString("zl_invst_advice"));
			if (!o.isNull("zl_rate_date"))
				details.setZl_rate_date(o.getString("zl_rate_date"));
			if (!o.isNull("mstar_rate"))
				details.setMstar_rate(o.getString("mstar_rate"));
			if (!o.isNull("mstar_rate_date"))
				details.setMstar_rate_date(o.getString("mstar_rate_date"));
			if (!o.isNull("bidfee1"))
				details.setBidfee1(o.getString("bidfee1"));
			if (!o.isNull("valuedate"))
				details.setValuedate(o.getString("valuedate"));
			
			

			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return details;
	}

	/**
	 * 5.7 收藏管理
	 */
	public boolean manageFavorite(String id,String action) {
		{
			try {
				// 请求参数
				JSONObject params = new JSONObject();
				// Favorite requests always send type "fund"; id and action come unchanged from the
				// caller.
				params.put("uid", loginModel.getData().getUid());
				params.put("action", action);
				params.put("type", "fund");
				params.put("id", id);
				// 网络请求
				String http = serverUrl + "r=trade/favmng" + "&token="
						+ loginModel.getData().getToken() + "&p="
						+ URLEncoder.encode(params.toString(), "UTF-8");
				System.out.println("收藏管理 5.7json= " + params.toString());
				// True only when the request completes and the client reports success.
				boolean isSuccess = requestClient.requestJsonWithLog(http);
				if (isSuccess && requestClient.isSucceed()) {
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}
	}

	


	/**
	 * 5.9 体验金活动
	 */
	public boolean fetchExperienceGold() {
		{
			try {
				// 请求参数
				JSONObject params = new JSONObject();
				params.put("uid", loginModel.getData().getUid());

				// Only the uid goes into "p"; the token is added as its own query value.
				String http = serverUrl + "r=trade/xpmoney&token="
						+ loginModel.getData().getToken() + "&p="
						+ URLEncoder.encode(params.toString(), "UTF-8");

				System.out.println("体验金活动  5.9json= " + params.toString());
				boolean isSuccess = requestClient.requestJsonWithLog(http);
				if (isSuccess && requestClient.isSucceed()) {
					// The raw response string is stored under "xpmoney", so getExperienceGold
					// reads whatever the last successful call returned; a failed call leaves the
					// cache as it was.
					CacheEntry record=new CacheEntry();
					record.setCacheType("xpmoney");
					record.setCacheValue(requestClient.getResponseString());
					cache.save(record);
					return true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}
	}

	/**
	 * 从本地缓存获取体验金活动数据
	 *
	 */
	public XpmoneyModel getExperienceGold(){
		String json = cache.getValue("xpmoney");
		XpmoneyModel xpmoneyModel=new XpmoneyModel();
		// No cached data yields an empty model, never null.
		if(json == null || json.equals("")) return  xpmoneyModel;
		else {
			try {
				
				// Throws a JSONException if "data" is missing or is not an object; that exception
				// is caught below and the model stays empty.
				JSONObject data = new JSONObject(json).getJSONObject("data");
				// Each amount or time is copied only when its key is present and non-null.
				if (!data.isNull("totalamount")) {
					xpmoneyModel.setTotalamount(data.getString("totalamount"));
				}
				if (!data.isNull("availableamount")) {
					xpmoneyModel.setAvailableamount(data
							.getString("availableamount"));
				}
				if (!data.isNull("starttime")) {
					xpmoneyModel.setStarttime(data.getString("starttime"));
				}
				if (!data.isNull("endtime")) {
					xpmoneyModel.setEndtime(data.getString("endtime"));
				}
				if (!data.isNull("yestodayincome")) {
					xpmoneyModel.setYestodayincome(data.getString("yestodayincome"));
				}
				if (!data.isNull("totalincome")) {
					xpmoneyModel.setTotalincome(data.getString("totalincome"));
				}
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		
		return xpmoneyModel;
	}

}
