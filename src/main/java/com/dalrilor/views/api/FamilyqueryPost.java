/*
 * Fetches a user's plan data from the server and turns it into shared models in two steps. Request
 * methods POST a query whose uid sits as URL-encoded JSON in the "p" parameter, and on success
 * store the raw response body in the local cache under a fixed key. Parse methods later read that
 * key and fill singleton models such as PlanresultqueryModel, FamilyqueryModel and
 * UserFinanceModel, so a parse only yields data after its matching request has cached a body.
 * Parsing the plan result can itself trigger a second request for the explanation, cached as
 * "planexplain". Failures are printed and end as a false result or a partly filled model.
 */
package com.dalrilor.views.api;

import android.app.Activity;

import com.dalrilor.views.Dalrilor;
import com.dalrilor.base.api.model.ActionModel;
import com.dalrilor.base.api.model.FamilyqueryModel;
import com.dalrilor.base.api.model.InsuranceModel;
import com.dalrilor.views.api.model.LoginResponseModel;
import com.dalrilor.base.api.model.MembersModel;
import com.dalrilor.base.api.model.OriginalinvestsModel;
import com.dalrilor.base.api.model.PlanexplainModel;
import com.dalrilor.base.api.model.Planexplain_actionsModel;
import com.dalrilor.base.api.model.PlanresultqueryModel;
import com.dalrilor.base.api.model.UserFinanceModel;
import com.dalrilor.views.conn.DalriLorHttpCommon;
import com.dalrilor.views.conn.db.DBHelper;
import com.dalrilor.views.utils.AccessSSOKeeper;
import com.dalrilor.views.utils.DalriLorUtil;
import com.dalrilor.views.utils.SystemConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FamilyqueryPost {

	private final String TAG = "FamilyqueryPost";
	/**
	 * Every request method reads the outcome (isStatus, getResponseContent) from this object right
	 * after its doPost call returns, not from a return value.
	 */
	public DalriLorHttpCommon clnHttp;
	private DBHelper dbHelper;
	private String serverUrl;
	private Activity context;
	
	public FamilyqueryPost(Activity activity){
		clnHttp=new DalriLorHttpCommon(TAG, activity);
		dbHelper = DBHelper.getInstance(activity);
		// Query paths such as "r=plan/planresultquery" are appended to this value directly, so it
		// must already end where a query parameter can begin.
		serverUrl = SystemConfig.instance().getValue("ex_yiiserverURL");
		this.context = activity;
	}
	
	//获取规划相关输出数据查询
	public Boolean doPost(String uid,String token){
		// Returns true only when doPost succeeds and isStatus reports success; only then is the
		// body cached under "planresultquery", the key getplanresultquery reads. For uid "42" the
		// p parameter becomes %7B%22uid%22%3A%2242%22%7D, the UTF-8 URL encoding of {"uid":"42"}.
		Boolean res = false;
		try {
			JSONObject json = new JSONObject();
			json.put("uid", uid);
			String http = serverUrl + "r=plan/planresultquery&token=" + token + "&p=" + URLEncoder.encode(json.toString(), "UTF-8");
			
		    System.out.println("规划相关输出数据查询3.8 = " + json.toString());
		    // The token is replaced with "***" before printing, so the logged URL does not carry
		    // it.
		    System.out.println("规划相关输出数据查询3.8= " + http.replace("token=" + token, "token=***"));
			HttpPost request = new HttpPost(http);
			// The inner if has no braces but is the whole body of the outer if, so both conditions
			// must hold before anything is cached.
			if(clnHttp.doPost(request))
				if(clnHttp.isStatus()){
			
					Dalrilor item=new Dalrilor();
					item.setCachetype("planresultquery");
					item.setCachevalue(clnHttp.getResponseContent());
					dbHelper.saveCaChe(item);
					res = true;
				}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}
	
	//获取个人/家庭基础数据查询
	public Boolean doPostquery(String uid, String token) {
		Boolean res = false;
		// Unlike doPost, the outer try catches only UnsupportedEncodingException (JSONException
		// from put is caught inside), so a runtime exception from the request or the cache write
		// reaches the caller.
		try {
			JSONObject json = new JSONObject();
			try {
				json.put("uid", uid);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String http = serverUrl + "r=plan/familyquery&token=" + token
			+ "&p=" + URLEncoder.encode(json.toString(), "UTF-8");
			System.out.println("个人/家庭基础数据查询3.1 = " + json.toString());
			System.out.println("个人/家庭基础数据查询3.1= " + http.replace("token=" + token, "token=***"));
			HttpPost request = new HttpPost(http);
			if (clnHttp.doPost(request))
				if (clnHttp.isStatus()) {
					Dalrilor item = new Dalrilor();
					// This is the key getfamilyquery reads back.
					item.setCachetype("familyquery");
					item.setCachevalue(clnHttp.getResponseContent());
					dbHelper.saveCaChe(item);
					res = true;
				}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return res;
	}
	
	//获取规划相关输出数据查询
	public void getplanresultquery() {
		// Leaves PlanresultqueryModel untouched when no body is cached under "planresultquery" or
		// the body is empty.
		String item = null;
		item = dbHelper.queryCaCheByKey("planresultquery");
		if (item == null || item.equals(""))
			return;
		try {
			JSONObject json = new JSONObject(item);
			// isNull is true both for a missing key and a JSON null; in either case the model is
			// not reset and "persondata" is not written.
			if (!json.isNull("data")) {
				// Catches a data value whose text form is exactly "null", such as a quoted string
				// "null", and marks "persondata" false without touching the model.
				if(json.getString("data").equals("null")){
					AccessSSOKeeper.write(context, "persondata", "false"); 
					return;
				}
				// A data value that is not a JSON object throws here and lands in the catch, which
				// writes "persondata" false.
				JSONObject data = json.getJSONObject("data");
				// The object from getInstance is reset here, so any field missing from data
				// is left empty.
				PlanresultqueryModel planresultquery = PlanresultqueryModel.getInstance();
				planresultquery.setChecktime(null);
				planresultquery.setPlanamount(null);
				planresultquery.setCash(null);
				planresultquery.setMoneyfund(null);
				planresultquery.setInsurance(null);
				planresultquery.setFixedincomeinvest(null);
				planresultquery.setEquityinvest(null);
				planresultquery.setOtherinvest(null);
				planresultquery.setMaxriskrate(null);
				planresultquery.setActions(new ArrayList<ActionModel>());
				planresultquery.setExplain(new ArrayList<PlanexplainModel>());
				if (!data.isNull("checktime")) {
					planresultquery.setChecktime(data.getString("checktime"));
				}
				if (!data.isNull("planamount")) { 
					planresultquery.setPlanamount(data.getString("planamount"));
				}
				if (!data.isNull("cash")) {
					planresultquery.setCash(data.getString("cash"));
				}
				if (!data.isNull("moneyfund")) {
					planresultquery.setMoneyfund(data.getString("moneyfund"));
				}
				if (!data.isNull("insurance")) {
					planresultquery.setInsurance(data.getString("insurance"));
				}
				if (!data.isNull("fixedincomeinvest")) {
					planresultquery.setFixedincomeinvest(data.getString("fixedincomeinvest"));
				}
				if (!data.isNull("equityinvest")) {
					planresultquery.setEquityinvest(data.getString("equityinvest"));
				}
				if (!data.isNull("otherinvest")) {
					planresultquery.setOtherinvest(data.getString("otherinvest"));
				}
				if (!data.isNull("maxriskrate")) {
					planresultquery.setMaxriskrate(data.getString("maxriskrate"));
				}
				if (!data.isNull("planexplain")) {
					// For a link ("https:…"), the explanation is fetched from plan/view,
					// cached as "planexplain" and parsed from that cache. Any other value is
					// parsed from the cached plan result. If the fetch fails, the
					// explanation is left empty.
					if(data.getString("planexplain").startsWith("https:"))
					{
						// doPostInterpretation sends its own request here, so this parse can cause
						// network traffic and, on success, overwrites the "planexplain" cache
						// before it is read.
						if( doPostInterpretation())//访问规划详细说明
							getInterpretationresponehttp();
					}else
					getInterpretationrespone();
				}
				List<ActionModel> actionsList = new ArrayList<ActionModel>();
				if (!data.isNull("actions")) {
					JSONArray array_actions = data.getJSONArray("actions");
					for (int i = 0; i < array_actions.length(); i++) {
						ActionModel action = new ActionModel();
						JSONObject obj_action = array_actions.getJSONObject(i);
						if (!obj_action.isNull("actionname")) {
							action.setActionname(obj_action.getString("actionname"));
						}
						if (!obj_action.isNull("actiontype")) {
							action.setActiontype(obj_action.getString("actiontype"));
						}
						if (!obj_action.isNull("target")) {
							action.setTarget(obj_action.getString("target"));
						}
						if (!obj_action.isNull("amount")) {
							action.setAmount(obj_action.getString("amount"));
						}
						if (!obj_action.isNull("progress")) {
							action.setProgress(obj_action.getString("progress"));
						}
						if (!obj_action.isNull("status")) {
							action.setStatus(obj_action.getString("status"));
						}
						if (!obj_action.isNull("advicetext")) {
							action.setAdvicetext(obj_action.getString("advicetext"));
						}
						if (!obj_action.isNull("todo")) {
							action.setTodo(obj_action.getString("todo"));
						}
						actionsList.add(action);
					}
					// Actions are replaced only when the key is present; an absent key leaves the
					// list empty.
					planresultquery.setActions(actionsList);
				}
				// The five originalinvests fields are read with getString and no isNull check, so
				// a missing one throws, skipping the "persondata" true write while fields set
				// above stay set. When originalinvests is absent, an empty OriginalinvestsModel is
				// still stored.
				OriginalinvestsModel originalinvestsModel = new OriginalinvestsModel();
				if (!data.isNull("originalinvests")) {
					JSONObject jason_originl = data.getJSONObject("originalinvests");
					originalinvestsModel.setBuyequityinvest(jason_originl.getString("buyequityinvest"));
					originalinvestsModel.setBuyfixedincomeinvest(jason_originl.getString("buyfixedincomeinvest"));
					originalinvestsModel.setBuymoneyfund(jason_originl.getString("buymoneyfund"));
					originalinvestsModel.setBuyotherinvest(jason_originl.getString("buyotherinvest"));
					originalinvestsModel.setCash(jason_originl.getString("cash"));
				}
				planresultquery.setOriginalinvests(originalinvestsModel);
				// Reached only when every step above parsed, so "true" means the whole plan result
				// was applied.
				AccessSSOKeeper.write(context, "persondata", "true"); 
			}
		} catch (JSONException e) {
			// A failure partway leaves the model holding whatever was set before it, and marks
			// "persondata" false.
			e.printStackTrace();
			AccessSSOKeeper.write(context, "persondata", "false"); 
		}
	}
	//解析说明
	private void getInterpretationrespone(){
		// Re-reads the plan result cache and fills the explanation from its "planexplain" value;
		// getplanresultquery has already reset the explain list, so an early return or a parse
		// error leaves it empty.
		PlanresultqueryModel planresultquery = PlanresultqueryModel
				.getInstance();
		List<PlanexplainModel> explainList = new ArrayList<PlanexplainModel>();
		try{
		JSONObject json = new JSONObject(dbHelper.queryCaCheByKey("planresultquery"));
		if (!json.isNull("data")) {
			if(json.getString("data").equals("null"))
				return;
			JSONObject jsondata = json.getJSONObject("data");
			if (!jsondata.isNull("planexplain")) {
				// The value is taken as text and reparsed, so both a JSON array and a string
				// holding array text are accepted; other text throws and the list stays as it was.
				JSONArray planexplainArray = new JSONArray(jsondata.getString("planexplain"));
				for (int i = 0; i < planexplainArray.length(); i++) {
					JSONObject planexplain = planexplainArray.getJSONObject(i);
					PlanexplainModel planexplainModel = new PlanexplainModel();
					if (!planexplain.isNull("content")) {
						planexplainModel.setContent(planexplain
								.getString("content"));
					}
					if (!planexplain.isNull("title")) {
						planexplainModel.setTitle(planexplain
								.getString("title"));
					}
					 // An entry without "actions" is still added, just with no actions list set on
					 // it.
					 List<Planexplain_actionsModel> actionsList =new ArrayList<Planexplain_actionsModel>();
					if (!planexplain.isNull("actions")) {
						JSONArray actionsArray = planexplain
								.getJSONArray("actions");
						for (int j = 0; j < actionsArray.length(); j++) {
							JSONObject action = actionsArray
									.getJSONObject(j);
							Planexplain_actionsModel actionModel = new Planexplain_actionsModel();
							if (!action.isNull("name")) {
								actionModel.setName(action
										.getString("name"));
							}
							if (!action.isNull("target")) {
								actionModel.setTarget(action
										.getString("target"));
							}
							actionsList.add(actionModel);
						}
						planexplainModel.setActions(actionsList);
					}
					explainList.add(planexplainModel);
			}
				// The list is stored only after every entry has parsed.
				planresultquery.setExplain(explainList);
		}
	}
		}catch(JSONException e){
			e.printStackTrace();
		}
	}
	//解析缓存的规划说明
	public void getInterpretationresponehttp(){
		// Fills the explanation from the "planexplain" cache written by doPostInterpretation,
		// where the array sits directly under "data" rather than inside a plan result. Returns
		// without change when that cache is missing or empty.
		PlanresultqueryModel planresultquery = PlanresultqueryModel
				.getInstance();
		List<PlanexplainModel> explainList = new ArrayList<PlanexplainModel>();
		String item = null;
		item = dbHelper.queryCaCheByKey("planexplain");
		if (item == null || item.equals(""))
			return ;
		try {
			JSONObject jsondata = new JSONObject(item);
			if (!jsondata.isNull("data")) {
				if(jsondata.get("data")==null)
					return ;
			
				// "data" is reparsed from its text form, so it must hold a JSON array or text of
				// one; anything else throws and the explain list is left unchanged.
				JSONArray planexplainArray = new JSONArray(jsondata.getString("data"));
				for (int i = 0; i < planexplainArray.length(); i++) {
					JSONObject planexplain = planexplainArray.getJSONObject(i);
					PlanexplainModel planexplainModel = new PlanexplainModel();
					if (!planexplain.isNull("content")) {
						planexplainModel.setContent(planexplain
								.getString("content"));
					}
					if (!planexplain.isNull("title")) {
						planexplainModel.setTitle(planexplain
								.getString("title"));
					}
					 List<Planexplain_actionsModel> actionsList =new ArrayList<Planexplain_actionsModel>();
					if (!planexplain.isNull("actions")) {
						JSONArray actionsArray = planexplain
								.getJSONArray("actions");
						for (int j = 0; j < actionsArray.length(); j++) {
							JSONObject action = actionsArray.getJSONObject(j);
							Planexplain_actionsModel actionModel = new Planexplain_actionsModel();
							if (!action.isNull("name")) {
								actionModel.setName(action
										.getString("name"));
							}
							if (!action.isNull("target")) {
								actionModel.setTarget(action
										.getString("target"));
							}
							actionsList.add(actionModel);
						}
						planexplainModel.setActions(actionsList);
					}
					explainList.add(planexplainModel);
			}
				planresultquery.setExplain(explainList);
		}
	}catch (JSONException e) {
		e.printStackTrace();
	}}
	//访问规划详细说明
	private boolean doPostInterpretation(){
		boolean res = false;
		// Lies outside the try, so an exception while reading or casting the stored login response
		// reaches the caller instead of returning false.
		LoginResponseModel response_infomation = (LoginResponseModel) DalriLorUtil.stringToObject(AccessSSOKeeper.red(context, "login_response"));
		try {
			JSONObject json = new JSONObject();
			json.put("uid",response_infomation.getUid());
			json.put("type", "explain");
			String http = serverUrl + "r=plan/view&token=" + response_infomation.getToken()
					+ "&p=" + URLEncoder.encode(json.toString(), "UTF-8");
			System.out.println("planexplain3.8 json= " + json.toString());
			System.out.println("planexplain3.8 http= " + http.replace("token=" + response_infomation.getToken(), "token=***"));
			if (clnHttp.doPostArray(http)) {
				Dalrilor item = new Dalrilor();
				item.setCachetype("planexplain");
				item.setCachevalue(clnHttp.getResponseContent());
				dbHelper.saveCaChe(item);
				res = true;
			}
		} catch (Exception e) {
			// Any exception inside the try ends with false and nothing cached.
			e.printStackTrace();
		}
		return res;
	}
	

	//获取个人/家庭基础数据
	public FamilyqueryModel getfamilyquery() {
		// Clears the singleton first so values from an earlier parse cannot carry over; the same
		// instance is returned on every path, left cleared when no usable body is cached.
		FamilyqueryModel.getInstance().clear();
		FamilyqueryModel familyqueryModel = FamilyqueryModel.getInstance();
		String item = null;
		item = dbHelper.queryCaCheByKey("familyquery");
		if (item == null || item.equals(""))
			return familyqueryModel;
		try {
			JSONObject json = new JSONObject(item);
			if (!json.isNull("data")) {
				// A data value whose text is "null" returns the cleared model.
				if(json.getString("data").equals("null"))
					return familyqueryModel;
				JSONObject data = json.getJSONObject("data");
				if (!data.isNull("gender")) {
					familyqueryModel.setGender(data.getString("gender"));
				}
				if (!data.isNull("married")) { 
					familyqueryModel.setMarried(data.getString("married"));
				}
				if (!data.isNull("risklevel")) {
					familyqueryModel.setRisklevel(data.getString("risklevel"));
				}
				if (!data.isNull("riskpreferlevel")) {
					familyqueryModel.setRiskpreferlevel(data.getString("riskpreferlevel"));
				}
				if (!data.isNull("updatetime")) {
					familyqueryModel.setUpdatetime(data.getString("updatetime"));
				}
				if (!data.isNull("checkanswers")) {
					familyqueryModel.setCheckanswers(data.getString("checkanswers"));
				}
				// Members are replaced only when "members" is present; each member's insurance
				// list is set only when its "mi" key is present.
				List<MembersModel> listmemberModels = new ArrayList<MembersModel>();
				if(!data.isNull("members")){
					JSONArray arraymem = data.getJSONArray("members");
					for (int i = 0; i < arraymem.length(); i++) {
						JSONObject objmember = arraymem.getJSONObject(i);
						MembersModel membersModel= new MembersModel();
						if (!objmember.isNull("fmtype")) {
							membersModel.setFmtype(objmember.getString("fmtype"));
						}
						if (!objmember.isNull("birthyear")) {
							membersModel.setBirthyear(objmember.getString("birthyear"));
						}
						if (!objmember.isNull("birthmonth")) {
							membersModel.setBirthmonth(objmember.getString("birthmonth"));
						}
						if (!objmember.isNull("occupation")) {
							membersModel.setOccupation(objmember.getString("occupation"));
						}
						if (!objmember.isNull("retirementage")) {
							membersModel.setRetirementage(objmember.getString("retirementage"));
						}
						if (!objmember.isNull("sitype")) {
							membersModel.setSitype(objmember.getString("sitype"));
						}
						if (!objmember.isNull("mi")) {
							JSONArray array_mi = objmember.getJSONArray("mi");
							List<InsuranceModel> list_insurance = new ArrayList<InsuranceModel>();
							for(int j=0;j<array_mi.length();j++){
								InsuranceModel insuranceModel = new InsuranceModel();
								JSONObject obj_mi = array_mi.getJSONObject(j);
								if (!obj_mi.isNull("fee")) {
									insuranceModel.setFee(obj_mi.getString("fee"));
								}
								if (!obj_mi.isNull("line")) {
									insuranceModel.setLine(obj_mi.getString("line"));
								}
								if (!obj_mi.isNull("mitype")) {
									insuranceModel.setMitype(obj_mi.getString("mitype"));
								}
								list_insurance.add(insuranceModel);
							}
							membersModel.setInsurance(list_insurance);
						}
						listmemberModels.add(membersModel);
					}
					familyqueryModel.setMenber(listmemberModels);
				}
			}
		} catch (JSONException e) {
			// A parse error returns the model holding whatever was set before it.
			e.printStackTrace();
		}
		return familyqueryModel;
	}
	//读取缓存的用户资产收支数据
		public void getfsimpleplanquery()
		{
			// Fills UserFinanceModel from the "simpleplanquery" cache written by
			// doPostsimpleplanquery; nothing is returned, so callers read
			// UserFinanceModel.getInstance(), which is cleared first and stays cleared when no
			// usable body is cached. Keys missing from data leave their fields as clear left them.
			UserFinanceModel.getInstance().clear();
			UserFinanceModel userFinanceModel= UserFinanceModel.getInstance();
			String item = null;
			item = dbHelper.queryCaCheByKey("simpleplanquery");
			if (item == null || item.equals(""))
				return ;
			try {
				JSONObject json = new JSONObject(item);
				if (!json.isNull("data")) {
					if(json.getString("data").equals("null"))
						return ;
					JSONObject data = json.getJSONObject("data");
					if (!data.isNull("cash")) {
						userFinanceModel.setCash(data.getString("cash"));
					}
					if (!data.isNull("moneyfund")) {
						userFinanceModel.setMoneyfund(data.getString("moneyfund"));
					}
					if (!data.isNull("fixedincomeinvest")) {
						userFinanceModel.setFixedincomeinvest(data.getString("fixedincomeinvest"));
					}
					if (!data.isNull("equityinvest")) {
						userFinanceModel.setEquityinvest(data.getString("equityinvest"));
					}
					if (!data.isNull("otherinvest")) {
						userFinanceModel.setOtherinvest(data.getString("otherinvest"));
					}
					if (!data.isNull("otherassets")) {
						userFinanceModel.setOtherassets(data.getString("otherassets"));
					}
					if (!data.isNull("liabilities")) {
						userFinanceModel.setLiabilities(data.getString("liabilities"));
					}
					if (!data.isNull("salaryincome")) {
						userFinanceModel.setSalaryincome(data.getString("salaryincome"));
					}
					if (!data.isNull("assetsincome")) {
						userFinanceModel.setAssetsincome(data.getString("assetsincome"));
					}
					if (!data.isNull("otherincome")) {
						userFinanceModel.setOtherincome(data.getString("otherincome"));
					}
					if (!data.isNull("housingexpense")) {
						userFinanceModel.setHousingexpense(data.getString("housingexpense"));
					}
					if (!data.isNull("basicexpense")) {
						userFinanceModel.setBasicexpense(data.getString("basicexpense"));
					}
					if (!data.isNull("otherexpense")) {
						userFinanceModel.setOtherexpense(data.getString("otherexpense"));
					}
					if (!data.isNull("updatetime")) {
						userFinanceModel.setUpdatetime(data.getString("updatetime"));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	//获取简易规划资产收支数据查询
	public boolean doPostsimpleplanquery(String uid, String token) {
		// Same request-and-cache pattern as doPost for "plan/simpleplanquery"; the body is cached
		// under "simpleplanquery" only when both the request and its status succeed.
		boolean res = false;
		try {
			JSONObject json = new JSONObject();
			json.put("uid", uid);
			String http = serverUrl + "r=plan/simpleplanquery&token=" + token
					+ "&p=" + URLEncoder.encode(json.toString(), "UTF-8");
			System.out.println("简易规划资产收支数据查询3.3 = " + json.toString());
			System.out.println("简易规划资产收支数据查询3.3 = " + http.replace("token=" + token, "token=***"));
			HttpPost request = new HttpPost(http);
			if (clnHttp.doPost(request))
				if (clnHttp.isStatus()) {
					Dalrilor item = new Dalrilor();
					item.setCachetype("simpleplanquery");
					item.setCachevalue(clnHttp.getResponseContent());
					dbHelper.saveCaChe(item);
					res = true;
				}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}
	//行动跟踪
	public boolean resetstatus(String types) {
		// Reports an action of the given type to "plan/actiontrace" using the uid and token from
		// the stored login response; nothing is cached, and true means both the request and its
		// status succeeded.
		boolean res = false;
		// Lies outside the try, so an exception while reading or casting the stored login response
		// reaches the caller instead of returning false.
		LoginResponseModel response_infomation = (LoginResponseModel) DalriLorUtil.stringToObject(AccessSSOKeeper.red(context, "login_response"));
		try {
			JSONObject json = new JSONObject();
			json.put("uid",response_infomation.getUid());
			json.put("actiontype", types);
			String http = serverUrl + "r=plan/actiontrace&token=" + response_infomation.getToken()
					+ "&p=" + URLEncoder.encode(json.toString(), "UTF-8");
			
		    System.out.println("行动跟踪3.9 = " + json.toString());
		    System.out.println("行动跟踪3.9 = " + http.replace("token=" + response_infomation.getToken(), "token=***"));
			HttpPost request = new HttpPost(http);
			if(clnHttp.doPost(request))
				if(clnHttp.isStatus())
			        res = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}
}
