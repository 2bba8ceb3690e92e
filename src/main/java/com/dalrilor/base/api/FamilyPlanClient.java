/*
 * Sends the signed-in user's family profile, finances and risk answers to the plan server, and
 * runs a trial plan whose response is cached locally and read back later. The constructor resolves
 * the server base URL and the login model. Each post method builds a JSONObject, URL-encodes it
 * into the "p" query parameter, and returns true only when the HTTP helper both completes the
 * request and reports success. Any exception is printed and yields false. getEvaluationInfo only
 * finds data after postEvaluation has succeeded and stored a response under "evaluation".
 */
package com.dalrilor.base.api;

import android.app.Activity;

import com.dalrilor.views.CacheEntry;
import com.dalrilor.base.api.model.EvaluationModel;
import com.dalrilor.base.api.model.FamilyqueryModel;
import com.dalrilor.base.api.model.UserFinanceModel;
import com.dalrilor.base.login.AppInitializer;
import com.dalrilor.base.model.gson.LoginModel;
import com.dalrilor.base.net.OkHttpApiClient;
import com.dalrilor.base.net.cache.DalrilorDbManager;
import com.dalrilor.base.utils.PreferenceStore;
import com.dalrilor.base.utils.SystemConfig2;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FamilyPlanClient {

	/**
	 * Passed to OkHttpApiClient as its label.
	 */
	private final String tag = "FamilyDataPost";
	private Activity activity;

	private String baseUrl;
	/**
	 * Public, so callers can read the last response from it after a post method returns.
	 */
	public OkHttpApiClient httpHelper;
	
	private UserFinanceModel financeModel;
	private LoginModel loginModel;
	
	private DalrilorDbManager dataStore;
	
	public FamilyPlanClient(Activity activity) {
		this.activity = activity;
		this.dataStore = DalrilorDbManager.getInstance(this.activity);
		this.httpHelper = new OkHttpApiClient(tag, this.activity);
		// Request URLs are built as baseUrl + "r=...", so this value must already end where a
		// query parameter can follow.
		baseUrl = SystemConfig2.getInstance().getConfigValue("ex_yiiserverURL", activity);
		
		// Every request except postEvaluation takes uid and token from this model.
		loginModel=AppInitializer.getInstance().getLoginSession().getLoginModel();
	}

	/**
	 * 发送个人信息数据
	 */
	public boolean postFamilyData() {
		boolean bResult = false;
		try {
			FamilyqueryModel FamilyModel = FamilyqueryModel.getInstance();
			JSONArray membersArray = new JSONArray();
			
			// Iterates the shared FamilyqueryModel singleton's member list; an empty list still
			// sends "members": [].
			for(int i=0;i<FamilyModel.getMenber().size();i++){
				JSONObject membersJson = new JSONObject();
				// 添加数据
				membersJson.put("fmtype", FamilyModel.getMenber().get(i).getFmtype());
				membersJson.put("birthyear", FamilyModel.getMenber().get(i).getBirthyear());
				membersJson.put("birthmonth", FamilyModel.getMenber().get(i).getBirthmonth());
				// Optional fields are left out when null, so the key is absent rather than sent as
				// null.
				if(FamilyModel.getMenber().get(i).getOccupation() != null){
					membersJson.put("occupation", FamilyModel.getMenber().get(i).getOccupation());
				}
				if(FamilyModel.getMenber().get(i).getRetirementage() != null){
					membersJson.put("retirementage", FamilyModel.getMenber().get(i).getRetirementage());
				}
				if(FamilyModel.getMenber().get(i).getSitype() != null){
					membersJson.put("sitype", FamilyModel.getMenber().get(i).getSitype());
				}
					
				// 加入数组对象
				membersArray.put(membersJson);
			}
			
			JSONObject json = new JSONObject();
			// 添加数据
			json.put("uid", loginModel.getData().getUid());
			json.put("gender", FamilyModel.getGender());
			json.put("married", FamilyModel.getMarried());
			// Residence comes from the stored "province", "city" and "district" preferences, not
			// from FamilyqueryModel.
			json.put("resideprovince", PreferenceStore.getString(activity, "province"));
			json.put("residecity", PreferenceStore.getString(activity, "city"));
			json.put("residedist", PreferenceStore.getString(activity, "district"));
			json.put("members", membersArray);
			
			// The whole JSON body is URL-encoded because braces, quotes and non-ASCII text cannot
			// appear raw in a query string.
			String http = baseUrl+"r=plan/familyupdate&token="+loginModel.getData().getToken()+"&p=" + URLEncoder.encode(json.toString(), "UTF-8");;
			System.out.println("添加个人数据json= "+json.toString());
			// Same URL as above with the token masked, so the log does not expose it.
			System.out.println("添加个人数据http = "+baseUrl+"r=plan/familyupdate&token=***&p=" + URLEncoder.encode(json.toString(), "UTF-8"));
			// Request completion alone is not enough; the helper's success flag must also be set.
			if (httpHelper.requestJsonWithLog(http) && httpHelper.isSucceed()) {
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bResult;
	}
	/**
	 * 发送个人财务数据
	 */
	public boolean postFinanceData(){
		boolean bResult = false;
		// Reads the finance singleton at call time, so the latest values are sent.
		financeModel = UserFinanceModel.getInstance();
		try {
			JSONObject json = new JSONObject();
			
			// 添加数据
			json.put("uid", loginModel.getData().getUid());
			json.put("salaryincome", financeModel.getSalaryincome());
			json.put("otherexpense", financeModel.getOtherexpense());
			json.put("cash", financeModel.getCash());
			json.put("otherassets", financeModel.getOtherassets());
			json.put("liabilities", financeModel.getLiabilities());
			json.put("moneyfund", financeModel.getMoneyfund());
			json.put("fixedincomeinvest", financeModel.getFixedincomeinvest());
			json.put("equityinvest", financeModel.getEquityinvest());
			json.put("otherinvest", financeModel.getOtherinvest());
			
			String http = baseUrl+"r=plan/simpleplanupdate&token="+loginModel.getData().getToken()+"&p=" + URLEncoder.encode(json.toString(), "UTF-8");
			System.out.println("添加家庭财务json= "+json.toString());
			System.out.println("添加家庭财务http = "+baseUrl+"r=plan/simpleplanupdate&token=***&p=" + URLEncoder.encode(json.toString(), "UTF-8"));
			if (httpHelper.requestJsonWithLog(http) && httpHelper.isSucceed()) {
				return true;
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return bResult;
	}
	/**
	 * 风险评估
	 * @param answers 评估答案
	 */
	public boolean postRiskCheck(String answers){
		boolean bResult = false;
		try{
			JSONObject json = new JSONObject();
			
			json.put("uid", loginModel.getData().getUid());
			// The answers string is sent as given, without parsing or checking.
			json.put("answers", answers);
			
			String http = baseUrl+"r=plan/riskcheck&token="+loginModel.getData().getToken()+"&p=" + URLEncoder.encode(json.toString(), "UTF-8");
			System.out.println("3.5风险评估json= "+json.toString());
			System.out.println("3.5风险评估http = "+baseUrl+"r=plan/riskcheck&token=***&p=" + URLEncoder.encode(json.toString(), "UTF-8"));
			if (httpHelper.requestJsonWithLog(http) && httpHelper.isSucceed()) {
				return true;
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return bResult;
	}
	/**
	 * 3.10 体验规划，成功后缓存返回结果
	 */
	public boolean postEvaluation(EvaluationModel evaluationModel){
		boolean bResult = false;
		try{
			JSONObject json = new JSONObject();
			
			json.put("cash", evaluationModel.getCash());
			json.put("income", evaluationModel.getIncome());
			json.put("expense", evaluationModel.getExpense());
			json.put("answers", evaluationModel.getAnswers());
			
			// Unlike the other calls, this request carries no token or uid.
			String http = baseUrl+"r=plan/xp"+"&p=" + URLEncoder.encode(json.toString(), "UTF-8");
			System.out.println("3.10体验规划json= "+json.toString());
			System.out.println("3.10体验规划http = "+http);
			if (httpHelper.requestJsonWithLog(http) && httpHelper.isSucceed()) {
				// The raw response body is saved under type "evaluation"; getEvaluationInfo reads
				// it back by that same key.
				CacheEntry record = new CacheEntry();
				record.setCacheType("evaluation");
				record.setCacheValue(httpHelper.getResponseString());
				dataStore.save(record);
				return true;
			}
			
		}catch (Exception e){
			e.printStackTrace();
		}
		return bResult;
	}
	
	public String getEvaluationInfo()
	{
		String info = "";
		String json = dataStore.getValue("evaluation");
		// No stored response, or an empty one, gives "".
		if(json == null || json.equals("")) {
			return info;
		}
		
		try {
			// Expects {"data": {"info": "..."}}; a missing or null "data" or "info" leaves info as
			// "".
			JSONObject jsonObject = new JSONObject(json);
			if(!jsonObject.isNull("data")){
				jsonObject = jsonObject.getJSONObject("data");
				if(!jsonObject.isNull("info")){
					info = jsonObject.getString("info");
					System.out.println("-----------------info====" + info);
				}
			}
			return info;
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return info;
	}
}
