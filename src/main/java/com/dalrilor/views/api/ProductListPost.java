/*
 * Sends trade requests to one server and turns the replies into model objects. The requests cover
 * the product list, product detail, favourites, orders and the xpmoney query. Each request method
 * builds a JSON payload, URL-encodes it into the "p" query parameter after an "r=trade/..." route
 * and, for user calls, the session token, then posts it through the shared clnHttp. List and
 * xpmoney replies are saved in the DBHelper cache under a key and parsed later by the matching
 * get...Respone method. getDetailsRespone instead reads the reply clnHttp is still holding, so it
 * must follow a successful Trade_view or Trade_view1 on the same instance with no other request in
 * between.
 */
package com.dalrilor.views.api;

import android.app.Activity;

import com.dalrilor.views.Dalrilor;
import com.dalrilor.views.api.model.Asset_detailsModel;
import com.dalrilor.base.api.model.FavoritesModel;
import com.dalrilor.base.api.model.IndexProductList;
import com.dalrilor.views.api.model.LoginResponseModel;
import com.dalrilor.base.api.model.MachProductList;
import com.dalrilor.base.api.model.ProductListModel;
import com.dalrilor.base.api.model.XpmoneyModel;
import com.dalrilor.views.conn.DalriLorHttpCommon;
import com.dalrilor.views.conn.db.DBHelper;
import com.dalrilor.views.utils.AccessSSOKeeper;
import com.dalrilor.views.utils.DalriLorUtil;
import com.dalrilor.views.utils.CipherUtil;
import com.dalrilor.views.utils.SystemConfig;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 产品列表查询接口list5.4
 */
public class ProductListPost {
	/**
	 * Passed to DalriLorHttpCommon so its requests are labelled with this class.
	 */
	private final String TAG = "ProductListPost";
	private Activity context;

	/**
	 * One client serves every request method, and it keeps only the latest reply, so each request
	 * replaces what getDetailsRespone would read.
	 */
	public DalriLorHttpCommon clnHttp;
	/**
	 * Read once in the constructor. Every authenticated request takes uid and token from it, and
	 * if it is null those methods throw inside their try blocks and return false.
	 */
	LoginResponseModel login;
	/**
	 * Routes such as "r=trade/list" are appended with no separator, so this base must already end
	 * with "?" or "&".
	 */
	private String serverUrl;
	private DBHelper dbHelper;

	public ProductListPost(Activity context) {
		this.context = context;
		dbHelper = DBHelper.getInstance(context);
		clnHttp = new DalriLorHttpCommon(TAG, context);
		serverUrl = SystemConfig.instance().getValue("ex_yiiserverURL");

		login = (LoginResponseModel) DalriLorUtil.stringToObject(AccessSSOKeeper
				.red(context, "login_response"));

	}

	/**
	 * Fetches a product list and caches the raw reply. A non-empty code sends an authenticated
	 * request with uid and type=code and caches the reply under that code, so doPost("plan") fills
	 * the key getRespone reads and doPost("fav") fills the key getFavRespone reads. An empty code
	 * calls the bare route with no token or payload and caches under "index" for getIndexRespone.
	 * Returns true only when the post and its status check both succeed. A null code throws
	 * NullPointerException, which the catch turns into false.
	 */
	public boolean doPost(String code) {
		boolean result = false;

		try {

			JSONObject json = new JSONObject();
			String  http="";
			if(!code.equals("")){
				json.put("uid", login.getUid());
				json.put("type", code);

			    // Only the JSON payload is URL-encoded; the token is inserted as it is.
			    http = serverUrl+"r=trade/list&token="+login.getToken()+"&p="+URLEncoder.encode(json.toString(), "UTF-8");

			}else{
				http = serverUrl+"r=trade/list";
			}

			
			
			System.out.println("产品列表查询list5.4json= "+json.toString());

			// The log shows only the route, never the token or payload, even though the real URL
			// carries both.
			System.out.println("产品列表查询list5.4http = "+serverUrl+"r=trade/list");

			HttpPost post = new HttpPost(http);

			// The && short-circuits, so isStatus is only checked after the transport call
			// succeeds. Nothing is cached on failure, so the previous cache entry stays in place.
			if (clnHttp.doPost(post) && clnHttp.isStatus()) {
				if(code.equals("")){
					Dalrilor dalrilor = new Dalrilor();
					dalrilor.setCachetype("index");
					dalrilor.setCachevalue(clnHttp.getResponseContent());
					dbHelper.saveCaChe(dalrilor);
					
				}else{
					Dalrilor dalrilor = new Dalrilor();
					dalrilor.setCachetype(code);
					dalrilor.setCachevalue(clnHttp.getResponseContent());
					dbHelper.saveCaChe(dalrilor);
				}

				result = true;
			}

		} catch (Exception e) {

			e.printStackTrace();

		}

		return result;
	}

	/**
	 * Rebuilds the MachProductList singleton from the "plan" cache entry and returns the same
	 * rows. The singleton is cleared first, so an empty or missing cache leaves it empty and the
	 * method returns an empty list.
	 */
	public List<ProductListModel> getRespone() {
		MachProductList.getInstance().clear();
		MachProductList mach = MachProductList.getInstance();
		List<ProductListModel> list = new ArrayList<ProductListModel>();
		
		String result = dbHelper.queryCaCheByKey("plan");

		if(result!=null&&!result.equals("")){
		try {

			JSONObject object = new JSONObject(result);

			// isNull covers both a missing key and a JSON null. The string test below also rejects
			// a literal "null" string, and in that case setModel still runs with an empty list.
			if (!object.isNull("data")) {

				if (!(object.getString("data").equals("null"))
						) {

					// If data is not an array, or a row is not an object, JSONException jumps past
					// setModel. The singleton then stays cleared while the rows parsed so far are
					// still returned.
					JSONArray array = object.getJSONArray("data");

					for (int i = 0; i < array.length(); i++) {

						JSONObject json1 = array.getJSONObject(i);

						ProductListModel model = new ProductListModel();

						// A field is copied only when it is present and non-null, so absent fields
						// keep the model's default. getString also returns numbers as their text,
						// e.g. 1000 becomes "1000".
						if (!json1.isNull("fundtype")) {

							model.setFundtype(json1.getString("fundtype"));

						}

						if (!json1.isNull("productcode")) {

							model.setProductcode(json1.getString("productcode"));

						}

						if (!json1.isNull("productname")) {

							model.setProductname(json1.getString("productname"));

						}

						if (!json1.isNull("buytplus")) {

							model.setBuytplus(json1.getString("buytplus"));

						}
						if (!json1.isNull("redeemtplus")) {

							model.setRedeemtplus(json1.getString("redeemtplus"));

						}
						if (!json1.isNull("cailinitype")) {

							model.setCailinitype(json1.getString("cailinitype"));

						}
						if (!json1.isNull("cailinilevel")) {

							model.setCailinilevel(json1.getString("cailinilevel"));

						}

						if (!json1.isNull("minamount")) {

							model.setMinamount(json1.getString("minamount"));

						}

						if (!json1.isNull("zlfee")) {

							model.setZlfee(json1.getString("zlfee"));

						}
						if (!json1.isNull("earning")) {

							model.setEarning(json1.getString("earning"));

						}
						if (!json1.isNull("producttype")) {

							model.setProducttype(json1.getString("producttype"));

						}
						if (!json1.isNull("trusteename")) {

							model.setTrusteename(json1.getString("trusteename"));

						}
						if (!json1.isNull("fee")) {

							model.setFee(json1.getString("fee"));

						}
						// Every row is kept here, unlike getIndexRespone, which drops non-fund
						// rows.
						list.add(model);

					}

				}

				mach.setModel(list);

			}

		} catch (JSONException e) {

			e.printStackTrace();

		}
		}
		
		return list;

	}
	
	/**
	 * Parses the "index" cache entry written by doPost(""). Unlike getRespone, it does not clear
	 * IndexProductList first, so a missing or unreadable cache leaves the previous model in place.
	 */
	public List<ProductListModel> getIndexRespone() {
	
		IndexProductList mach = IndexProductList.getInstance();
		List<ProductListModel> list = new ArrayList<ProductListModel>();
		
		String result = dbHelper.queryCaCheByKey("index");

		if(result!=null&&!result.equals("")){
		try {

			JSONObject object = new JSONObject(result);

			if (!object.isNull("data")) {

				if (!(object.getString("data").equals("null"))
						) {

					// the built app's product list holds the rows under data.all, collective and web products among the funds; only the funds are kept
					JSONArray array = object.get("data") instanceof JSONObject ? object.getJSONObject("data").getJSONArray("all") : object.getJSONArray("data");

					for (int i = 0; i < array.length(); i++) {

						JSONObject json1 = array.getJSONObject(i);
						// Missing producttype defaults to "fund", so a row {} is kept while
						// {"producttype":"web"} is skipped.
						if (!"fund".equals(json1.optString("producttype", "fund"))) {
							continue;
						}

						ProductListModel model = new ProductListModel();

						if (!json1.isNull("fundtype")) {

							model.setFundtype(json1.getString("fundtype"));

						}

						if (!json1.isNull("productcode")) {

							model.setProductcode(json1.getString("productcode"));

						}

						if (!json1.isNull("productname")) {

							model.setProductname(json1.getString("productname"));

						}

						if (!json1.isNull("buytplus")) {

							model.setBuytplus(json1.getString("buytplus"));

						}
						if (!json1.isNull("redeemtplus")) {

							model.setRedeemtplus(json1.getString("redeemtplus"));

						}
						if (!json1.isNull("cailinitype")) {

							model.setCailinitype(json1.getString("cailinitype"));

						}
						if (!json1.isNull("cailinilevel")) {

							model.setCailinilevel(json1.getString("cailinilevel"));

						}

						if (!json1.isNull("minamount")) {

							model.setMinamount(json1.getString("minamount"));

						}

						if (!json1.isNull("zlfee")) {

							model.setZlfee(json1.getString("zlfee"));

						}
						if (!json1.isNull("earning")) {

							model.setEarning(json1.getString("earning"));

						}
						if (!json1.isNull("producttype")) {

							model.setProducttype(json1.getString("producttype"));

						}
						if (!json1.isNull("trusteename")) {

							model.setTrusteename(json1.getString("trusteename"));

						}
						if (!json1.isNull("fee")) {

							model.setFee(json1.getString("fee"));

						}
						list.add(model);

					}

				}

				mach.setModel(list);

			}

		} catch (JSONException e) {

			e.printStackTrace();

		}
		}
		
		return list;

	}
	
	
	/**
	 * Parses the "fav" cache entry into the FavoritesModel singleton and returns the rows.
	 */
	public List<ProductListModel> getFavRespone() {
		
		FavoritesModel fav = FavoritesModel.getInsrance();
		List<ProductListModel> list = new ArrayList<ProductListModel>();
		
		String result = dbHelper.queryCaCheByKey("fav");

		if(result!=null&&!result.equals("")){
		try {

			JSONObject object = new JSONObject(result);

			if (!object.isNull("data")) {

				if (!(object.getString("data").equals("null"))
						) {

					JSONArray array = object.getJSONArray("data");

					for (int i = 0; i < array.length(); i++) {

						JSONObject json1 = array.getJSONObject(i);

						ProductListModel model = new ProductListModel();

						if (!json1.isNull("fundtype")) {

							model.setFundtype(json1.getString("fundtype"));

						}

						if (!json1.isNull("productcode")) {

							model.setProductcode(json1.getString("productcode"));

						}

						if (!json1.isNull("productname")) {

							model.setProductname(json1.getString("productname"));

						}

						if (!json1.isNull("buytplus")) {

							model.setBuytplus(json1.getString("buytplus"));

						}
						if (!json1.isNull("redeemtplus")) {

							model.setRedeemtplus(json1.getString("redeemtplus"));

						}
						if (!json1.isNull("cailinitype")) {

							model.setCailinitype(json1.getString("cailinitype"));

						}
						if (!json1.isNull("cailinilevel")) {

							model.setCailinilevel(json1.getString("cailinilevel"));

						}

						if (!json1.isNull("minamount")) {

							model.setMinamount(json1.getString("minamount"));

						}

						if (!json1.isNull("zlfee")) {

							model.setZlfee(json1.getString("zlfee"));

						}
						if (!json1.isNull("earning")) {

							model.setEarning(json1.getString("earning"));

						}
						if (!json1.isNull("producttype")) {

							model.setProducttype(json1.getString("producttype"));

						}
						if (!json1.isNull("trusteename")) {

							model.setTrusteename(json1.getString("trusteename"));

						}
						if (!json1.isNull("fee")) {

							model.setFee(json1.getString("fee"));

						}
						list.add(model);

					}
					
					// setList runs only inside the non-"null" branch, so when data is null or
					// "null" the singleton keeps its earlier list even though an empty list is
					// returned.
					fav.setList(list);

				}

			

			}

		} catch (JSONException e) {

			e.printStackTrace();

		}
		}
		
		return list;

	}

	

	/**
	 * Places an order for a fund product and reports only success or failure; the reply stays in
	 * clnHttp. Bank details go in a nested "bankcard" object. units and amount are passed through
	 * unchanged, so the caller decides which one applies to the action. The password is passed
	 * through CipherUtil.generatePassword before it is added to the payload.
	 */
	public boolean Trade_order(String password, String bankcode,
			String bankcardno, String productcode, String action, String units,
			String amount, String ordertag) {

		try {

			JSONObject json = new JSONObject();
			json.put("bankcode", bankcode);
			json.put("bankcardno", bankcardno);

			JSONObject json1 = new JSONObject();
			json1.put("uid", login.getUid());
			json1.put("action", action);
			json1.put("producttype", "fund");
			json1.put("productcode", productcode);
			json1.put("units", units);
			json1.put("amount", amount);
		    CipherUtil cipherUtil = new CipherUtil();
			json1.put("password", cipherUtil.generatePassword(password));
			json1.put("ordertag", ordertag);
			json1.put("bankcard", json);

			// The whole payload, including the processed password, travels in the URL query, not
			// in a request body.
			String http = serverUrl+"r=trade/order&token="+login.getToken()+"&p="+URLEncoder.encode(json1.toString(), "UTF-8");

			System.out.println("订购 5.6http = "+serverUrl+"r=trade/order");

			HttpPost post = new HttpPost(http);

			if (clnHttp.doPost(post) && clnHttp.isStatus()) {

				return true;

			}

		} catch (Exception e) {

			e.printStackTrace();

		}

		return false;
	}

	/**
	 * Requests detail for one fund product. It sends neither uid nor token. On true, the reply is
	 * left in clnHttp for getDetailsRespone.
	 */
	public boolean Trade_view(String productcode) {

		try {

			JSONObject json1 = new JSONObject();	
			json1.put("producttype", "fund");
			json1.put("productcode", productcode);

			String http =serverUrl+"r=trade/view&p="+URLEncoder.encode(json1.toString(), "UTF-8");

			System.out.println("产品明细查询 5.5json= "+json1.toString());

			System.out.println("产品明细查询 5.5http = "+http);

			HttpPost post = new HttpPost(http);

			if (clnHttp.doPost(post) && clnHttp.isStatus()) {

				return true;

			}

		} catch (Exception e) {

			e.printStackTrace();

		}

		return false;
	}
	
	/**
	 * Posts to a full URL the caller built. There is no try block, so any exception from building
	 * or sending the request reaches the caller instead of becoming false.
	 */
	public boolean Trade_view1(String http) {

		HttpPost post = new HttpPost(http);

		return clnHttp.doPost(post) && clnHttp.isStatus();
	}


	/**
	 * Maps the "data" object of the reply clnHttp last received onto a new Asset_detailsModel. It
	 * never returns null; fields stay unset when data is missing, null or "null".
	 */
	public Asset_detailsModel getDetailsRespone() {

		Asset_detailsModel model = new Asset_detailsModel();

		try {

			if (!clnHttp.getResponse().isNull("data")) {

				if (!clnHttp.getResponse().getString("data").equals("null")) {

					// Throws JSONException if data is not an object. The catch then returns the
					// model with whatever fields were set before the failure, which here is none.
					JSONObject json = clnHttp.getResponse().getJSONObject(
							"data");

					// Same pattern as the list parsers: copy only present, non-null keys, as
					// strings.
					if (!json.isNull("productname")) {

						model.setProductname(json.getString("productname"));

					}

					if (!json.isNull("fundtype")) {

						model.setFundtype(json.getString("fundtype"));

					}

					if (!json.isNull("fundstyle")) {

						model.setFundstyle(json.getString("fundstyle"));

					}
					if (!json.isNull("cailinitype")) {

						model.setCailinitype(json.getString("cailinitype"));

					}
					if (!json.isNull("cailinilevel")) {

						model.setCailinilevel(json.getString("cailinilevel"));

					}

					if (!json.isNull("netvalue")) {

						model.setNetvalue(json.getString("netvalue"));

					}


					if (!json.isNull("cumvalue")) {

						model.setCumvalue(json.getString("cumvalue"));

					}

					
					if (!json.isNull("dayrate")) {

						model.setDayrate(json.getString("dayrate"));

					}
					
					if (!json.isNull("weekrate")) {

						model.setWeekrate(json.getString("weekrate"));

					}
					if (!json.isNull("monthrate")) {

						model.setMonthrate(json.getString("monthrate"));

					}

					if (!json.isNull("seasonrate")) {

						model.setSeasonrate(json.getString("seasonrate"));

					}

					if (!json.isNull("semesterrate")) {

						model.setSemesterrate(json.getString("semesterrate"));

					}
					if (!json.isNull("yearrate")) {

						model.setYearrate(json.getString("yearrate"));

					}
					if (!json.isNull("thisyearrate")) {

						model.setThisyearrate(json.getString("thisyearrate"));

					}

					if (!json.isNull("threeyearrate")) {

						model.setThreeyearrate(json.getString("threeyearrate"));

					}

					if (!json.isNull("foundrate")) {

						model.setFoundrate(json.getString("foundrate"));

					}
					if (!json.isNull("fee")) {

						model.setFee(json.getString("fee"));

					}

					if (!json.isNull("zlfee")) {

						model.setZlfee(json.getString("zlfee"));

					}

					if (!json.isNull("buystatus")) {

						model.setBuystatus(json.getString("buystatus"));

					}

					if (!json.isNull("redstatus")) {

						model.setRedstatus(json.getString("redstatus"));

					}

					if (!json.isNull("mipstatus")) {

						model.setMipstatus(json.getString("mipstatus"));

					}

					if (!json.isNull("tenthouunitincm")) {

						model.setTenthouunitincm(json.getString("tenthouunitincm"));

					}

					if (!json.isNull("yearyld")) {

						model.setYearyld(json.getString("yearyld"));

					}

					if (!json.isNull("managername")) {

						model.setManagername(json.getString("managername"));

					}

					if (!json.isNull("trusteename")) {

						model.setTrusteename(json.getString("trusteename"));

					}

					if (!json.isNull("managers")) {

						model.setManagers(json.getString("managers"));

					}

					if (!json.isNull("minsubamt")) {

						model.setMinsubamt(json.getString("minsubamt"));

					}
					if (!json.isNull("minredamt")) {

						model.setMinredamt(json.getString("minredamt"));

					}
					if (!json.isNull("risklevel")) {

						model.setRisklevel(json.getString("risklevel"));

					}

					if (!json.isNull("payday")) {

						model.setPayday(json.getString("payday"));

					}

					if (!json.isNull("buycount")) {

						model.setBuycount(json.getString("buycount"));

					}

					if (!json.isNull("founddate")) {

						model.setFounddate(json.getString("founddate"));

					}

					if (!json.isNull("fundsize")) {

						model.setFundsize(json.getString("fundsize"));

					}

					if (!json.isNull("investtarget")) {

						model.setInvesttarget(json.getString("investtarget"));

					}
					if (!json.isNull("riskprofchar")) {

						model.setRiskprofchar(json.getString("riskprofchar"));

					}

					if (!json.isNull("managefee")) {

						model.setManagefee(json.getString("managefee"));

					}

					if (!json.isNull("trusteefee")) {

						model.setTrusteefee(json.getString("trusteefee"));

					}
					if (!json.isNull("salefee")) {

						model.setSalefee(json.getString("salefee"));

					}
					if (!json.isNull("redfee")) {

						model.setRedfee(json.getString("redfee"));

					}
					if (!json.isNull("invststyle")) {

						model.setInvststyle(json.getString("invststyle"));

					}
					if (!json.isNull("zl_profits")) {

						model.setZl_profits(json.getString("zl_profits"));

					}
					if (!json.isNull("zl_risk_rate")) {

						model.setZl_risk_rate(json.getString("zl_risk_rate"));

					}
					if (!json.isNull("zl_invst_advice")) {

						model.setZl_invst_advice(json.getString("zl_invst_advice"));

					}
					if (!json.isNull("zl_rate_date")) {

						model.setZl_rate_date(json.getString("zl_rate_date"));

					}
					if (!json.isNull("mstar_rate")) {

						model.setMstar_rate(json.getString("mstar_rate"));

					}
					if (!json.isNull("mstar_rate_date")) {

						model.setMstar_rate_date(json.getString("mstar_rate_date"));

					}
					if (!json.isNull("bidfee1")) {

						model.setBidfee1(json.getString("bidfee1"));

					}
					
					if (!json.isNull("valuedate")) {

						model.setValuedate(json.getString("valuedate"));

					}
					

				}

			}

		} catch (JSONException e) {

			e.printStackTrace();

		}

		return model;
	}

	/**
	 * Sends a favourites action for one fund product, with productcode sent as "id". The reply is
	 * neither cached nor parsed, so getFavRespone still shows the old "fav" list until
	 * doPost("fav") refreshes it.
	 */
	public boolean Trade_favmng(String productcode, String action) {

		try {

			JSONObject json1 = new JSONObject();
			json1.put("uid", login.getUid());
			json1.put("action", action);
			json1.put("type", "fund");
			json1.put("id", productcode);

			String http = serverUrl+"r=trade/favmng&token="+login.getToken()+"&p="+URLEncoder.encode(json1.toString(), "UTF-8");

			System.out.println("收藏管理 5.7json= "+json1.toString());

			System.out.println("收藏管理 5.7http = "+serverUrl+"r=trade/favmng");

			HttpPost post = new HttpPost(http);

			if (clnHttp.doPost(post) && clnHttp.isStatus()) {

				return true;

			}

		} catch (Exception e) {

			e.printStackTrace();

		}

		return false;

	}

	/**
	 * Asks for the user's xpmoney data and, on success, caches the raw reply under "xpmoney" for
	 * getXpmoneyRespone.
	 */
	public boolean Xpmoney() {

		try {

			JSONObject json1 = new JSONObject();
			json1.put("uid", login.getUid());

			String http = serverUrl+"r=trade/xpmoney&token="+login.getToken()+"&p="+URLEncoder.encode(json1.toString(), "UTF-8");

			System.out.println("体验金活动  5.9json= "+json1.toString());

			System.out.println("体验金活动  5.9http = "+serverUrl+"r=trade/xpmoney");

			HttpPost post = new HttpPost(http);

			if (clnHttp.doPost(post) && clnHttp.isStatus()) {
				Dalrilor dalrilor = new Dalrilor();
				dalrilor.setCachetype("xpmoney");
				dalrilor.setCachevalue(clnHttp.getResponseContent());
				dbHelper.saveCaChe(dalrilor);
				// This reads the same stored reply a second time just for logging; it does not
				// send another request.
				System.out.println("============clnHttp.getResponseContent()======"+clnHttp.getResponseContent());
				return true;

			}

		} catch (Exception e) {

			e.printStackTrace();

		}

		return false;

	}

	/**
	 * Parses the "xpmoney" cache entry into a new XpmoneyModel, which is always returned. Unlike
	 * the list parsers, it needs data to be an object. If data is missing, null or an array,
	 * getJSONObject throws, and the catch returns the model with no fields set.
	 */
	public XpmoneyModel getXpmoneyRespone() {
		String result = dbHelper.queryCaCheByKey("xpmoney");
		
		XpmoneyModel model = new XpmoneyModel();
		if(result!=null&&!result.equals("")){

		try {
			JSONObject obj = new JSONObject(result);
			JSONObject object = obj.getJSONObject("data");

			// Each field is copied only when present and non-null, and always as a string.
			if (!object.isNull("totalamount")) {

				model.setTotalamount(object.getString("totalamount"));

			}

			if (!object.isNull("availableamount")) {

				model.setAvailableamount(object.getString("availableamount"));

			}

			if (!object.isNull("starttime")) {

				model.setStarttime(object.getString("starttime"));

			}

			if (!object.isNull("endtime")) {

				model.setEndtime(object.getString("endtime"));

			}

			if (!object.isNull("yestodayincome")) {

				model.setYestodayincome(object.getString("yestodayincome"));

			}

			if (!object.isNull("totalincome")) {

				model.setTotalincome(object.getString("totalincome"));

			}

		} catch (JSONException e) {

			e.printStackTrace();

		}
		}
		return model;

	}
}
