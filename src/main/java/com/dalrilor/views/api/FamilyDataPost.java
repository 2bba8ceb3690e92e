/*
 * Submits the user's household profile, simple finances and risk answers, plus a trial evaluation,
 * to the server configured under "ex_yiiserverURL". Each submitting method builds a JSON object,
 * URL-encodes it as UTF-8 into the p query parameter, posts it through the shared clnHttp and
 * returns false on any failure or exception. The uid and token come from the login record loaded
 * once in the constructor, and commitevaluation sends neither. Only the evaluation reply is kept:
 * it is cached in the database under "evaluation" and later read back by getEvaluationInfo.
 */
package com.dalrilor.views.api;

import android.app.Activity;

import com.dalrilor.views.Dalrilor;
import com.dalrilor.base.api.model.EvaluationModel;
import com.dalrilor.base.api.model.FamilyqueryModel;
import com.dalrilor.views.api.model.LoginResponseModel;
import com.dalrilor.base.api.model.MembersModel;
import com.dalrilor.base.api.model.UserFinanceModel;
import com.dalrilor.views.conn.DalriLorHttpCommon;
import com.dalrilor.views.conn.db.DBHelper;
import com.dalrilor.views.utils.AccessSSOKeeper;
import com.dalrilor.views.utils.DalriLorUtil;
import com.dalrilor.views.utils.SystemConfig;

import java.net.URLEncoder;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 家庭数据提交
 *
 */
public class FamilyDataPost
{
    private final String TAG = "FamilyDataPost";
    public DalriLorHttpCommon clnHttp;
    private Activity context;
    private String serverUrl;
    private LoginResponseModel login;
    private UserFinanceModel finance;
    private DBHelper dbHelper;
    
    public FamilyDataPost(Activity context)
    {
        this.context = context;
        dbHelper = DBHelper.getInstance(context);
        clnHttp = new DalriLorHttpCommon(TAG, context);
        this.serverUrl = SystemConfig.instance().getValue("ex_yiiserverURL");
        // The login is loaded only here, so one saved after construction is not seen. When it is
        // null, each method that reads it throws, catches the exception and returns false.
        this.login = (LoginResponseModel) DalriLorUtil.stringToObject(AccessSSOKeeper.red(context, "login_response"));
    }
    
    public boolean dopostfamilydata()
    {
        try
        {
            FamilyqueryModel familymodel = FamilyqueryModel.getInstance();
            
            JSONArray array = new JSONArray();
            // Sends one JSON object per member, in list order, calling getMenber() again on every
            // access.
            for (int i = 0; i < familymodel.getMenber().size(); i++)
            {
                JSONObject jo = new JSONObject();
                jo.put("fmtype", familymodel.getMenber().get(i).getFmtype());
                jo.put("birthyear", familymodel.getMenber().get(i).getBirthyear());
                jo.put("birthmonth", familymodel.getMenber().get(i).getBirthmonth());
                
                // The last three fields are added only when non-null, so a member without them is
                // sent with just fmtype, birthyear and birthmonth.
                if (familymodel.getMenber().get(i).getOccupation() != null)
                {
                    jo.put("occupation", familymodel.getMenber().get(i).getOccupation());
                }
                if (familymodel.getMenber().get(i).getRetirementage() != null)
                {
                    jo.put("retirementage", familymodel.getMenber().get(i).getRetirementage());
                }
                if (familymodel.getMenber().get(i).getSitype() != null)
                {
                    jo.put("sitype", familymodel.getMenber().get(i).getSitype());
                }
                array.put(jo);
                
            }
            JSONObject json = new JSONObject();
            json.put("uid", login.getUid());
            json.put("gender", familymodel.getGender());
            json.put("married", familymodel.getMarried());
            // The residence comes from values stored under "province", "city" and "district" in
            // AccessSSOKeeper, not from the family model.
            json.put("resideprovince", AccessSSOKeeper.red(context, "province"));
            json.put("residecity", AccessSSOKeeper.red(context, "city"));
            json.put("residedist", AccessSSOKeeper.red(context, "district"));
            json.put("members", array);
            
            // With the explicit UTF-8 charset, non-ASCII values are percent-encoded byte by byte,
            // so a Chinese character becomes three %XX groups.
            String url = serverUrl + "r=plan/familyupdate&token=" + login.getToken() + "&p=" + URLEncoder.encode(json
                            .toString(), "UTF-8");
            System.out.println("添加个人数据json= " + json.toString());
            
            if (clnHttp.doPost(new HttpPost(url)) && clnHttp.isStatus())
            {
                
                return true;
            }
            else
            {
                return false;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
    }
    
    /**
     * 提交简单家庭财务数据
     */
    public boolean dopostinvestment()
    {
        // The finance singleton is read at call time and kept in the field. Its nine amounts are
        // sent exactly as its getters return them.
        finance = UserFinanceModel.getInstance();
        try
        {
            JSONObject json = new JSONObject();
            json.put("uid", login.getUid());
            json.put("salaryincome", finance.getSalaryincome());
            json.put("otherexpense", finance.getOtherexpense());
            json.put("cash", finance.getCash());
            json.put("otherassets", finance.getOtherassets());
            json.put("liabilities", finance.getLiabilities());
            json.put("moneyfund", finance.getMoneyfund());
            json.put("fixedincomeinvest", finance.getFixedincomeinvest());
            json.put("equityinvest", finance.getEquityinvest());
            json.put("otherinvest", finance.getOtherinvest());
            String url = serverUrl + "r=plan/simpleplanupdate&token=" + login.getToken() + "&p=" + URLEncoder.encode
                            (json.toString(), "UTF-8");
            System.out.println("添加家庭财务json= " + json.toString());
            if (clnHttp.doPost(new HttpPost(url)) && clnHttp.isStatus())
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
    }
    
    /**
     * 风险评估
     * @param answer 答案
     * @return boolean
     */
    public boolean dopostriskassessment(String answer)
    {
        try
        {
            // 风险评估接口3.5
            JSONObject json0 = new JSONObject();
            json0.put("uid", login.getUid());
            // The answers string is forwarded unchanged as a single JSON value, so its format is
            // whatever the caller built.
            json0.put("answers", answer);
            
            String url0 = serverUrl + "r=plan/riskcheck&token=" + login.getToken() + "&p=" + URLEncoder.encode
                            (json0.toString(), "UTF-8");
            System.out.println("3.5风险评估json= " + json0.toString());
            
            // Returns true only when both doPost and isStatus succeed; the reply body is not
            // examined.
            if (clnHttp.doPost(new HttpPost(url0)) && clnHttp.isStatus())
            {
                
                return true;
            }
            else
            {
                return false;
            }
            
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
    }
    
    /**
     * Sends cash, income, expense and answers without a uid or token. On success the full raw
     * reply text is saved as a cache entry of type "evaluation". An exception while saving still
     * makes the method return false, even though the server accepted the request.
     */
    public boolean commitevaluation(EvaluationModel evaluation)
    {
        try
        {
            JSONObject json = new JSONObject();
            json.put("cash", evaluation.getCash());
            json.put("income", evaluation.getIncome());
            json.put("expense", evaluation.getExpense());
            json.put("answers", evaluation.getAnswers());
            
            String url = serverUrl + "r=plan/xp" + "&p=" + URLEncoder.encode(json.toString(), "UTF-8");
            System.out.println("3.10体验规划json= " + json.toString());
            System.out.println("3.10体验规划http = " + url);
            if (clnHttp.doPost(new HttpPost(url)) && clnHttp.isStatus())
            {
                Dalrilor dalrilor = new Dalrilor();
                dalrilor.setCachetype("evaluation");
                dalrilor.setCachevalue(clnHttp.getResponseContent());
                dbHelper.saveCaChe(dalrilor);
                return true;
            }
            else
            {
                return false;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }
    }
    
    /**
     * Returns the info string from the cached evaluation reply. It returns an empty string when
     * nothing is cached, when the text is not valid JSON, or when data or info is missing. For a
     * cached {"data":{"info":"abc"}} it returns abc.
     */
    public String getEvaluationInfo()
    {
        String result = dbHelper.queryCaCheByKey("evaluation");
        String text = "";
        if (result != null && !result.equals(""))
        {
            try
            {
                JSONObject json = new JSONObject(result);
                if (!json.isNull("data"))
                {
                    JSONObject json2 = json.getJSONObject("data");
                    if (!json2.isNull("info"))
                    {
                        text = json2.getString("info");
                        System.out.println("-----------------info====" + text);
                    }
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
        return text;
    }
}
