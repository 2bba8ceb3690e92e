/*
 * Fetches plan-related JSON from the server stored under "ex_yiiserverURL", saves each response in
 * the local cache under a type key, and later parses those cached strings into singleton models.
 * Each fetch is paired with a parse through a shared cache key: fetchPlanResult with
 * parsePlanResult ("planresultquery"), fetchFamilyQuery with parseFamilyQuery ("familyquery"),
 * fetchSimplePlanQuery with parseUserFinance ("simpleplanquery"), and fetchPlanExplain with
 * parseCachedExplain ("planexplain"). A parse method reads only the cache, so calling it before
 * its fetch has succeeded parses whatever the cache already holds for that key. fetchPlanExplain,
 * buildPlanExplainUrl and traceAction take uid and token from the login session instead of from
 * parameters.
 */
package com.dalrilor.base.api;

import android.app.Activity;

import com.dalrilor.views.CacheEntry;
import com.dalrilor.base.api.model.ActionModel;
import com.dalrilor.base.api.model.FamilyqueryModel;
import com.dalrilor.base.api.model.InsuranceModel;
import com.dalrilor.base.api.model.MembersModel;
import com.dalrilor.base.api.model.OriginalinvestsModel;
import com.dalrilor.base.api.model.PlanexplainModel;
import com.dalrilor.base.api.model.Planexplain_actionsModel;
import com.dalrilor.base.api.model.PlanresultqueryModel;
import com.dalrilor.base.api.model.UserFinanceModel;
import com.dalrilor.base.login.AppInitializer;
import com.dalrilor.base.model.gson.LoginModel;
import com.dalrilor.base.net.OkHttpApiClient;
import com.dalrilor.base.net.cache.DalrilorDbManager;
import com.dalrilor.base.utils.PreferenceStore;
import com.dalrilor.base.utils.SystemConfig2;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlanApi {
    /**
     * One client serves every request made here, and it is public, so its state after a request
     * can be read from outside this class.
     */
    public OkHttpApiClient http;
    /**
     * The fetch methods write responses into this store and the parse methods read them back,
     * matched by the cache type strings.
     */
    private DalrilorDbManager cache;
    private final String tag = "FamilyqueryPost";
    /**
     * Every request URL is this prefix with the query appended directly, beginning with "r=".
     */
    private String baseUrl;
    private Activity activity;

    public PlanApi(Activity activity) {
        http = new OkHttpApiClient(tag, activity);
        cache = DalrilorDbManager.getInstance(activity);
        baseUrl = SystemConfig2.getInstance().getConfigValue(
                "ex_yiiserverURL", activity);
        this.activity=activity;
    }

    /**
     * 生成下载动态表格规划结果相关信息的链接
     */
    public String buildPlanResultUrl(String uid, String token) {
        // Stays "" if building the JSON or encoding throws, because the URL is assigned only after
        // both steps succeed, so a caller gets "" rather than a partial URL.
        String http = "";
        try {
            JSONObject json = new JSONObject();
            json.put("uid", uid);
            http = baseUrl + "r=plan/planresultquery&token=" + token + "&p="
                    + URLEncoder.encode(json.toString(), "UTF-8");
            System.out.println("规划相关输出数据查询3.8 = "
                    + json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return http;
    }

    /**
     * 通过这个链接，下载动态表格规划结果的相关信息
     */
    public Boolean fetchPlanResult(String uid, String token) {
        try {
            JSONObject json = new JSONObject();
            json.put("uid", uid);
            String http = baseUrl + "r=plan/planresultquery&token=" + token
                    + "&p=" + URLEncoder.encode(json.toString(), "UTF-8");
            System.out.println("规划相关输出数据查询3.8 = "
                    + json.toString());
            // The response is cached only when requestJsonWithLog returns true and the client's
            // isSucceed also reports success. Otherwise nothing is saved, and parsePlanResult then
            // reads whatever the cache already held under "planresultquery".
            if (this.http.requestJsonWithLog(http) && this.http.isSucceed()) {
                CacheEntry record = new CacheEntry();
                record.setCacheType("planresultquery");
                record.setCacheValue(this.http.getResponseString());
                cache.save(record);
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 通过这个链接，下载动态表格的相关内容
     */
    public Boolean fetchFamilyQuery(String uid, String token) {
        // Starts as false and becomes true only after the response has been cached; httpString
        // holds the URL, and this.http is the client.
        Boolean http = false;
        try {
            JSONObject json = new JSONObject();
            // A failed put is caught here, so the request is still sent, with an empty JSON
            // object.
            try {
                json.put("uid", uid);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String httpString = baseUrl + "r=plan/familyquery&token=" + token
                    + "&p=" + URLEncoder.encode(json.toString(), "UTF-8");
            System.out.println("个人/家庭基础数据查询3.1 = "
                    + json.toString());
            if (this.http.requestJsonWithLog(httpString) && this.http.isSucceed()) {
                CacheEntry record = new CacheEntry();
                record.setCacheType("familyquery");
                record.setCacheValue(this.http.getResponseString());
                cache.save(record);
                http = true;
            } else
                http = false;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return http;
    }

    /**
     * Clears the PlanresultqueryModel singleton and fills it, so a field missing from this
     * response is left empty. "persondata" becomes "true" only after
     * the whole data object parses. Data given as the string "null", or a JSON error, writes
     * "false". An empty cache, or a missing or JSON-null data, leaves it untouched.
     */
    public void parsePlanResult() {
        String cacheJson = cache.getValue("planresultquery");
        if (cacheJson != null && !cacheJson.equals("")) {
            try {
                JSONObject JsonObject = new JSONObject(cacheJson);
                if (!JsonObject.isNull("data")) {
                    // getString turns any data value into text, so only the literal string "null"
                    // goes to the else branch. An object passes on to getJSONObject, and any other
                    // type makes it throw JSONException.
                    if (!JsonObject.getString("data").equals("null")) {
                        JSONObject data = JsonObject.getJSONObject("data");
                        PlanresultqueryModel build = PlanresultqueryModel
                                .getInstance();
                        build.setChecktime(null);
                        build.setPlanamount(null);
                        build.setCash(null);
                        build.setMoneyfund(null);
                        build.setInsurance(null);
                        build.setFixedincomeinvest(null);
                        build.setEquityinvest(null);
                        build.setOtherinvest(null);
                        build.setMaxriskrate(null);
                        // Actions and explain start as empty lists rather than null. They stay
                        // empty when the response has no actions, or when the explain step below
                        // fills nothing.
                        build.setActions(new ArrayList<ActionModel>());
                        build.setExplain(new ArrayList<PlanexplainModel>());
                        if (!data.isNull("checktime"))
                            build.setChecktime(data.getString("checktime"));
                        if (!data.isNull("planamount"))
                            build.setPlanamount(data.getString("planamount"));
                        if (!data.isNull("cash"))// 现金类
                            build.setCash(data.getString("cash"));
                        if (!data.isNull("moneyfund"))// 货币基金
                            build.setMoneyfund(data.getString("moneyfund"));
                        if (!data.isNull("insurance"))// 保险
                            build.setInsurance(data.getString("insurance"));
                        if (!data.isNull("fixedincomeinvest"))// 固定收益投资类
                            build.setFixedincomeinvest(data
                                    .getString("fixedincomeinvest"));
                        if (!data.isNull("equityinvest"))// 股票型投资类
                            build.setEquityinvest(data.getString("equityinvest"));
                        if (!data.isNull("otherinvest"))// 其他投资类
                            build.setOtherinvest(data.getString("otherinvest"));
                        if (!data.isNull("maxriskrate"))
                            build.setMaxriskrate(data.getString("maxriskrate"));
                        // Any other planexplain value goes to parseExplainList, which reads the
                        // same cached response.
                        if (!data.isNull("planexplain")) {
                            // 规划说明只给出链接时，需要单独下载
                            if (data.getString("planexplain").startsWith("https:")) {
                                // parseCachedExplain runs only when the download reports success;
                                // a failed download leaves explain as the empty list set above.
                                if (fetchPlanExplain())
                                    parseCachedExplain();
                            } else
                                parseExplainList();
                        }

                        // The new list reaches the model only when actions is present. Every
                        // element must be an object, otherwise getJSONObject throws, the rest of
                        // the parse is skipped, and "persondata" becomes "false" while the fields
                        // already set stay in the singleton.
                        List<ActionModel> list = new ArrayList<ActionModel>();
                        if (!data.isNull("actions")) {
                            JSONArray array = data.getJSONArray("actions");
                            for (int i = 0; i < array.length(); i++) {
                                ActionModel model = new ActionModel();
                                JSONObject object = array.getJSONObject(i);
                                if (!object.isNull("actionname"))
                                    model.setActionname(object
                                            .getString("actionname"));
                                if (!object.isNull("actiontype"))
                                    model.setActiontype(object
                                            .getString("actiontype"));
                                if (!object.isNull("target"))
                                    model.setTarget(object.getString("target"));
                                if (!object.isNull("amount"))
                                    model.setAmount(object.getString("amount"));
                                if (!object.isNull("progress"))
                                    model.setProgress(object
                                            .getString("progress"));
                                if (!object.isNull("status"))
                                    model.setStatus(object.getString("status"));
                                if (!object.isNull("advicetext"))
                                    model.setAdvicetext(object
                                            .getString("advicetext"));
                                if (!object.isNull("todo"))
                                    model.setTodo(object.getString("todo"));
                                list.add(model);
                            }
                            build.setActions(list);
                        }
                        // The five originalinvests keys are read with getString and no isNull
                        // check, so a missing key throws JSONException and ends the parse with
                        // "false". When originalinvests is absent altogether, an empty
                        // OriginalinvestsModel is still stored.
                        OriginalinvestsModel originalinvestsModel = new OriginalinvestsModel();
                        if (!data.isNull("originalinvests")) {
                            JSONObject originalinvestsObject = data
                                    .getJSONObject("originalinvests");
                            originalinvestsModel.setBuyequityinvest(originalinvestsObject
                                    .getString("buyequityinvest"));
                            originalinvestsModel.setBuyfixedincomeinvest(originalinvestsObject
                                    .getString("buyfixedincomeinvest"));
                            originalinvestsModel.setBuymoneyfund(originalinvestsObject
                                    .getString("buymoneyfund"));
                            originalinvestsModel.setBuyotherinvest(originalinvestsObject
                                    .getString("buyotherinvest"));
                            originalinvestsModel.setCash(originalinvestsObject
                                    .getString("cash"));
                        }
                        build.setOriginalinvests(originalinvestsModel);
                        PreferenceStore.putString(activity,
                                "persondata", "true");
                    } else
                        PreferenceStore.putString(activity,
                                "persondata", "false");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                PreferenceStore.putString(activity,
                        "persondata", "false");
            }
        }
    }

    /**
     * Reads the cached "planresultquery" response, the one parsePlanResult is parsing.
     */
    private void parseExplainList() {
        // The explain list in the singleton is replaced only after the whole array has been
        // parsed; any JSONException leaves the list that parsePlanResult set untouched.
        PlanresultqueryModel build = PlanresultqueryModel.getInstance();
        List<PlanexplainModel> explainList = new ArrayList<PlanexplainModel>();
        try {
            // When called from parsePlanResult, this entry has already been checked as non-empty
            // and parsed once.
            JSONObject response = new JSONObject(cache.getValue("planresultquery"));
            if (!response.isNull("data")) {
                // 规划说明
                if (!response.getString("data").equals("null")) {
                    JSONObject planexplain = response
                            .getJSONObject("data");
                    if (!planexplain.isNull("planexplain")) {
                        // planexplain is read as a string and parsed again, so an array value and
                        // a string holding a JSON array both work, because getString turns an
                        // array into its JSON text.
                        JSONArray array = new JSONArray(planexplain.getString("planexplain"));
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonObject = array.getJSONObject(i);
                            PlanexplainModel model = new PlanexplainModel();

                            if (!jsonObject.isNull("content"))
                                model.setContent(jsonObject
                                        .getString("content"));
                            if (!jsonObject.isNull("title"))
                                model.setTitle(jsonObject.getString("title"));

                            List<Planexplain_actionsModel> planexplain_actionsList = new ArrayList<Planexplain_actionsModel>();
                            // setActions is called only inside this branch, so a record without
                            // actions gets no actions list assigned at all.
                            if (!jsonObject.isNull("actions")) {
                                JSONArray planexplain_actionsArray = jsonObject
                                        .getJSONArray("actions");
                                for (int j = 0; j < planexplain_actionsArray
                                        .length(); j++) {
                                    JSONObject object = planexplain_actionsArray
                                            .getJSONObject(j);
                                    Planexplain_actionsModel actionsmodel = new Planexplain_actionsModel();
                                    if (!object.isNull("name"))
                                        actionsmodel.setName(object
                                                .getString("name"));
                                    if (!object.isNull("target"))
                                        actionsmodel.setTarget(object
                                                .getString("target"));
                                    planexplain_actionsList.add(actionsmodel);
                                }
                                model.setActions(planexplain_actionsList);
                            }
                            explainList.add(model);
                        }
                        build.setExplain(explainList);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Parses the "planexplain" cache entry written by fetchPlanExplain into the explain list of
     * PlanresultqueryModel. Here the top-level data value holds the explain array itself, not
     * data.planexplain as in parseExplainList. A null or empty entry, a missing data value or any
     * JSONException leaves the explain list as it was, because setExplain runs only after every
     * element has parsed.
     */
    public void parseCachedExplain() {
        PlanresultqueryModel build = PlanresultqueryModel.getInstance();
        List<PlanexplainModel> explainList = new ArrayList<PlanexplainModel>();
        String cacheJson = cache.getValue("planexplain");
        if (cacheJson != null && !cacheJson.equals("")) {
            try {
                JSONObject JsonObject = new JSONObject(cacheJson);
                if (!JsonObject.isNull("data") && JsonObject.get("data") != null) {
                    // Because getString turns an array into its JSON text, data may arrive either
                    // as an array or as a string holding one.
                    JSONArray array = new JSONArray(JsonObject.getString("data"));
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        PlanexplainModel model = new PlanexplainModel();

                        if (!jsonObject.isNull("content"))
                            model.setContent(jsonObject.getString("content"));
                        if (!jsonObject.isNull("title"))
                            model.setTitle(jsonObject.getString("title"));

                        List<Planexplain_actionsModel> planexplain_actionsList = new ArrayList<Planexplain_actionsModel>();
                        // As in parseExplainList, a record without actions gets no setActions
                        // call, and an empty actions array gives an empty list.
                        if (!jsonObject.isNull("actions")) {
                            JSONArray planexplain_actionsArray = jsonObject
                                    .getJSONArray("actions");
                            for (int j = 0; j < planexplain_actionsArray
                                    .length(); j++) {
                                JSONObject object = planexplain_actionsArray
                                        .getJSONObject(j);
                                Planexplain_actionsModel actionsmodel = new Planexplain_actionsModel();
                                if (!object.isNull("name"))
                                    actionsmodel.setName(object
                                            .getString("name"));
                                if (!object.isNull("target"))
                                    actionsmodel.setTarget(object
                                            .getString("target"));
                                planexplain_actionsList.add(actionsmodel);
                            }
                            model.setActions(planexplain_actionsList);
                        }
                        explainList.add(model);
                    }
                    build.setExplain(explainList);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 下载规划说明并存入缓存，之后由parseCachedExplain解析到PlanresultqueryModel单例类中
     */
    private boolean fetchPlanExplain() {
        boolean isSucceed = false;
        // The session lookup runs before the try, so an exception there reaches the caller. A
        // failure in getData or in building the URL inside the try is caught and returns false.
        LoginModel userInfo = AppInitializer.getInstance().getLoginSession().getLoginModel();
        try {
            JSONObject json = new JSONObject();
            json.put("uid", userInfo.getData().getUid());
            json.put("type", "explain");

            String http = baseUrl + "r=plan/view&token="
                    + userInfo.getData().getToken() + "&p="
                    + URLEncoder.encode(json.toString(), "UTF-8");
            System.out.println("planexplain3.8 json= "
                    + json.toString());
            // Only the result of requestJsonWithLog decides here; the client's isSucceed flag is
            // not checked before caching, unlike in the other fetch methods.
            if (this.http.requestJsonWithLog(http)) {
                CacheEntry record = new CacheEntry();
                record.setCacheType("planexplain");
                record.setCacheValue(this.http.getResponseString());
                cache.save(record);
                isSucceed = true;
            } else
                isSucceed = false;
        } catch (Exception e) {
            e.printStackTrace();
            isSucceed = false;
        }
        return isSucceed;

    }

    /**
     * Builds the URL that fetchPlanExplain requests, from the login session's uid and token,
     * without sending it. It returns "" when anything inside the try throws, because the URL is
     * assigned only after encoding succeeds.
     */
    public String buildPlanExplainUrl() {
        LoginModel userInfo = AppInitializer.getInstance().getLoginSession().getLoginModel();
        String http = "";
        try {
            JSONObject json = new JSONObject();
            json.put("uid", userInfo.getData().getUid());
            json.put("type", "explain");

            http = baseUrl + "r=plan/view&token="
                    + userInfo.getData().getToken() + "&p="
                    + URLEncoder.encode(json.toString(), "UTF-8");
            System.out.println("planexplain3.8 json= "
                    + json.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return http;
    }

    /**
     * 解析动态表格的json字符串，并返回FamilyqueryModel实例。
     */
    public FamilyqueryModel parseFamilyQuery() {
        // The reset comes before the cache check, so the singleton is cleared even when this
        // method then returns null.
        FamilyqueryModel.getInstance().clear();

        FamilyqueryModel familyqueryModel = FamilyqueryModel.getInstance();
        String cacheJson = cache.getValue("familyquery");
        if (cacheJson != null && !cacheJson.equals("")) {
            try {
                JSONObject rootObject = new JSONObject(cacheJson);
                // The singleton is returned only when data is an object that parses completely. An
                // empty cache, a data value that is missing or equal to the string "null", or a
                // JSONException all give null, and after an exception the fields already set stay
                // in the singleton.
                if (!rootObject.isNull("data")) {
                    if (!rootObject.getString("data").equals("null")) {
                        JSONObject data = rootObject.getJSONObject("data");
                        // Each field is copied as a string only when it is present and not JSON
                        // null. For example "gender": 1 becomes "1", because getString turns
                        // numbers into text.
                        if (!data.isNull("gender"))
                            familyqueryModel
                                    .setGender(data.getString("gender"));
                        if (!data.isNull("married"))
                            familyqueryModel
                                    .setMarried(data.getString("married"));
                        if (!data.isNull("risklevel"))
                            familyqueryModel.setRisklevel(data
                                    .getString("risklevel"));
                        if (!data.isNull("riskpreferlevel"))
                            familyqueryModel.setRiskpreferlevel(data
                                    .getString("riskpreferlevel"));
                        if (!data.isNull("updatetime"))
                            familyqueryModel.setUpdatetime(data
                                    .getString("updatetime"));
                        if (!data.isNull("checkanswers"))
                            familyqueryModel.setCheckanswers(data
                                    .getString("checkanswers"));

                        // The member list is given to the model only when members is present, so
                        // without it setMenber is never called after the clear.
                        List<MembersModel> menberList = new ArrayList<MembersModel>();
                        if (!data.isNull("members")) {
                            JSONArray membersArray = data.getJSONArray("members");
                            for (int i = 0; i < membersArray.length(); i++) {
                                JSONObject membersArrayJSONObject = membersArray
                                        .getJSONObject(i);
                                MembersModel menbersModel = new MembersModel();
                                if (!membersArrayJSONObject.isNull("fmtype"))
                                    menbersModel.setFmtype(membersArrayJSONObject.getString("fmtype"));
                                if (!membersArrayJSONObject.isNull("birthyear"))
                                    menbersModel.setBirthyear(membersArrayJSONObject
                                            .getString("birthyear"));
                                if (!membersArrayJSONObject.isNull("birthmonth"))
                                    menbersModel.setBirthmonth(membersArrayJSONObject
                                            .getString("birthmonth"));
                                if (!membersArrayJSONObject.isNull("occupation"))
                                    menbersModel.setOccupation(membersArrayJSONObject
                                            .getString("occupation"));
                                if (!membersArrayJSONObject
                                        .isNull("retirementage"))
                                    menbersModel
                                            .setRetirementage(membersArrayJSONObject
                                                    .getString("retirementage"));
                                if (!membersArrayJSONObject.isNull("sitype"))
                                    menbersModel.setSitype(membersArrayJSONObject
                                            .getString("sitype"));

                                // A member without mi gets no setInsurance call, while an empty mi
                                // array sets an empty list; each mi entry must be an object,
                                // otherwise getJSONObject throws and the rest of the parse stops.
                                if (!membersArrayJSONObject.isNull("mi")) {
                                    JSONArray miArray = membersArrayJSONObject
                                            .getJSONArray("mi");
                                    List<InsuranceModel> insurances = new ArrayList<InsuranceModel>();
                                    for (int j = 0; j < miArray.length(); j++) {
                                        InsuranceModel insuranceModel = new InsuranceModel();
                                        JSONObject miArrayJSONObject = miArray
                                                .getJSONObject(j);
                                        if (!miArrayJSONObject.isNull("fee"))
                                            insuranceModel
                                                    .setFee(miArrayJSONObject
                                                            .getString("fee"));
                                        if (!miArrayJSONObject.isNull("line"))
                                            insuranceModel
                                                    .setLine(miArrayJSONObject
                                                            .getString("line"));
                                        if (!miArrayJSONObject.isNull("mitype"))
                                            insuranceModel
                                                    .setMitype(miArrayJSONObject
                                                            .getString("mitype"));
                                        insurances.add(insuranceModel);
                                    }
                                    menbersModel.setInsurance(insurances);
                                }
                                menberList.add(menbersModel);

                            }
                            familyqueryModel.setMenber(menberList);
                        }

                        return familyqueryModel;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Clears the UserFinanceModel singleton and fills it from the "simpleplanquery" entry written
     * by fetchSimplePlanQuery, copying each data field that is present and not JSON null as a
     * string, so "cash": 1200.5 is stored as "1200.5". An empty cache, or a data value that is
     * missing or equal to the string "null", leaves the singleton cleared. A JSONException partway
     * through keeps the fields set so far.
     */
    public void parseUserFinance() {
        UserFinanceModel.getInstance().clear();// 清除原有的旧的以及缓存的数据
        UserFinanceModel userFinanceModel = UserFinanceModel.getInstance();
        String cacheJson = cache.getValue("simpleplanquery");
        if (cacheJson != null && !cacheJson.equals("")) {
            try {
                JSONObject rootObject = new JSONObject(cacheJson);

                if (!rootObject.isNull("data")) {
                    if (!rootObject.getString("data").equals("null")) {
                        JSONObject data = rootObject.getJSONObject("data");
                        if (!data.isNull("cash"))
                            userFinanceModel.setCash(data.getString("cash"));
                        if (!data.isNull("moneyfund"))
                            userFinanceModel.setMoneyfund(data
                                    .getString("moneyfund"));
                        if (!data.isNull("fixedincomeinvest"))
                            userFinanceModel.setFixedincomeinvest(data
                                    .getString("fixedincomeinvest"));
                        if (!data.isNull("equityinvest"))
                            userFinanceModel.setEquityinvest(data
                                    .getString("equityinvest"));
                        if (!data.isNull("otherinvest"))
                            userFinanceModel.setOtherinvest(data
                                    .getString("otherinvest"));
                        if (!data.isNull("otherassets"))
                            userFinanceModel.setOtherassets(data
                                    .getString("otherassets"));
                        if (!data.isNull("liabilities"))
                            userFinanceModel.setLiabilities(data
                                    .getString("liabilities"));
                        if (!data.isNull("salaryincome"))
                            userFinanceModel.setSalaryincome(data
                                    .getString("salaryincome"));
                        if (!data.isNull("assetsincome"))
                            userFinanceModel.setAssetsincome(data
                                    .getString("assetsincome"));
                        if (!data.isNull("otherincome"))
                            userFinanceModel.setOtherincome(data
                                    .getString("otherincome"));
                        if (!data.isNull("housingexpense"))
                            userFinanceModel.setHousingexpense(data
                                    .getString("housingexpense"));
                        if (!data.isNull("basicexpense"))
                            userFinanceModel.setBasicexpense(data
                                    .getString("basicexpense"));
                        if (!data.isNull("otherexpense"))
                            userFinanceModel.setOtherexpense(data
                                    .getString("otherexpense"));
                        if (!data.isNull("updatetime"))
                            userFinanceModel.setUpdatetime(data
                                    .getString("updatetime"));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Downloads the simple plan asset and income data for uid and caches it under
     * "simpleplanquery" for parseUserFinance. It returns true only when the request succeeds and
     * the client's success flag is set, and false on any exception.
     */
    public boolean fetchSimplePlanQuery(String uid, String token) {
        try {
            JSONObject json = new JSONObject();
            json.put("uid", uid);

            String http = baseUrl + "r=plan/simpleplanquery&token=" + token
                    + "&p=" + URLEncoder.encode(json.toString(), "UTF-8");
            System.out.println("简易规划资产收支数据查询3.3 = "
                    + json.toString());
            if (this.http.requestJsonWithLog(http) && this.http.isSucceed()) {
                CacheEntry record = new CacheEntry();
                record.setCacheType("simpleplanquery");
                record.setCacheValue(this.http.getResponseString());
                cache.save(record);
                return true;
            } else
                return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 跟踪行动
     *
     * @param actiontype 行动类型
     */
    public boolean traceAction(String actiontype) {
        boolean isSucceed = false;
        // The session lookup runs outside the try, so an exception there reaches the caller rather
        // than returning false.
        LoginModel userInfo = AppInitializer.getInstance().getLoginSession().getLoginModel();
        try {
            JSONObject json = new JSONObject();
            json.put("uid", userInfo.getData().getUid());
            json.put("actiontype", actiontype);
            String http = baseUrl + "r=plan/actiontrace&token="
                    + userInfo.getData().getToken() + "&p="
                    + URLEncoder.encode(json.toString(), "UTF-8");
            System.out.println("行动跟踪3.9 = " + json.toString());
            // Nothing is cached here; the outcome is only the boolean, and it is true when both
            // the request and the client's success flag pass.
            if (this.http.requestJsonWithLog(http) && this.http.isSucceed()) {
                isSucceed = true;
            } else {
                isSucceed = false;
            }
        } catch (Exception e) {
            // isSucceed is still false at this point, so any failure while building or sending the
            // request returns false.
            e.printStackTrace();
        }
        return isSucceed;
    }
}
