/*
 * Keeps app configuration for risk questions, banks, release data, products, screen layout, online
 * help, a string dictionary, marketing and two agreements. Each fetch method sends one GET and
 * stores the body as text in the shared store, and where a parser exists here, it later rebuilds
 * model objects from that stored text. Parsers set a model field only when its key is present and
 * catch JSONException, so they return whatever was filled before a failure. A parser only sees
 * data after a matching fetch has stored some. The last methods instead request product detail and
 * chart data directly, or search the login session's holdings, and they throw when that fails.
 */
package com.dalrilor.base.api;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.dalrilor.views.CacheEntry;
import com.dalrilor.base.api.model.AccountS;
import com.dalrilor.base.api.model.AccounttypesEditorModel;
import com.dalrilor.base.api.model.AccounttypesModel;
import com.dalrilor.base.api.model.AcctypeOptionsModel;
import com.dalrilor.base.api.model.Achievement;
import com.dalrilor.base.api.model.AssettypesAccount;
import com.dalrilor.base.api.model.AssettypesEditorModel;
import com.dalrilor.base.api.model.AssettypesModel;
import com.dalrilor.base.api.model.ConditionsModel;
import com.dalrilor.base.api.model.DownLoadFiles;
import com.dalrilor.base.api.model.HelpModel;
import com.dalrilor.base.api.model.Help_Content;
import com.dalrilor.base.api.model.IndexPkModel;
import com.dalrilor.base.api.model.OnlinehelpModel;
import com.dalrilor.base.api.model.OptionsModle;
import com.dalrilor.base.api.model.Planed;
import com.dalrilor.base.api.model.ReleaseModel;
import com.dalrilor.base.api.model.RiskAssessmentModel;
import com.dalrilor.base.api.model.StringdictModel;
import com.dalrilor.base.api.model.UIAccountmngModel;
import com.dalrilor.base.api.model.UiModel;
import com.dalrilor.base.api.model.UnPlaned;
import com.dalrilor.base.api.model.UnVerified;
import com.dalrilor.base.api.model.Verified;
import com.dalrilor.base.login.AppInitializer;
import com.dalrilor.base.model.gson.LoginModel;
import com.dalrilor.base.model.gson.Login_accountsItem;
import com.dalrilor.base.model.gson.Login_holdingsItem;
import com.dalrilor.base.model.gson.MarketingModel;
import com.dalrilor.base.net.OkHttpApiClient;
import com.dalrilor.base.net.cache.DalrilorDbManager;
import com.dalrilor.base.utils.SystemConfig2;
import com.dalrilor.base.utils.io.AssetReader;
import com.dalrilor.base.widget.ProgressBarDialog;
import com.google.gson.Gson;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Configuration JSON is fetched from two servers and stored raw in DalrilorDbManager under a
 * per-type key. Each fetchX method writes the cache and the matching getX or loadX method parses
 * it, so the parsing methods never touch the network. Both server URLs are read once, in the
 * constructor.
 */
public class ServerDataFetcher {
    /**
     * The one HTTP client shared by every fetch method. Each fetch calls requestJsonWithLog and
     * then, only when that returned true, reads the body from this same client with
     * getResponseString.
     */
    public OkHttpApiClient fetcher;
    /**
     * Base of the release request. "release.json" is appended with no separator, so the configured
     * value must already end where a file name can follow.
     */
    private String confServerUrl;
    /**
     * Base of every misc/search request. "r=misc/search&p=" is appended directly, so the
     * configured value must already end where a query parameter can begin.
     */
    private String yiiServerUrl;
    /**
     * Key-value store for raw response text. The type strings written here are riskquestion,
     * banks, release, products, ui, onlinehelp, stringdict, marketing, callinipact and
     * zhonglupact, and each parser reads back with the same string it was saved under.
     */
    private DalrilorDbManager cacheStore;
    /**
     * Kept so that fetchDetail and fetchFundChart can build their own API objects with it; the
     * constructor also hands it to the store and the client.
     */
    private Activity activity;
    private ProgressBarDialog progressDialog;
    /**
     * Passed to the client constructor once, so every request type made through this fetcher
     * carries this same tag, not only the risk-question request.
     */
    private final String tag="RiskAssessmentPost";

    /**
     * Only wires up the store, the client and the two base URLs from SystemConfig2; no request is
     * made until a fetch method is called.
     */
    public ServerDataFetcher(Activity activity) {
        this.activity = activity;
        cacheStore = DalrilorDbManager.getInstance(activity);
        fetcher = new OkHttpApiClient(tag, activity);
        confServerUrl = SystemConfig2.getInstance().getConfigValue(
                "ex_confserverURL", activity);
        yiiServerUrl = SystemConfig2.getInstance().getConfigValue(
                "ex_yiiserverURL", activity);
    }

    /**
     * Builds the query object {"type":"riskquestion","subtype":"","search":""}, URL-encodes its
     * text into the p parameter and saves the body under "riskquestion". It returns true only when
     * the request succeeded and the save ran without throwing. On false, whatever was cached
     * before stays in place, and getRiskQuestions keeps reading it.
     */
    public boolean fetchRiskQuestions() {
        boolean isFetched = false;
        try {
            JSONObject jo = new JSONObject();
            jo.put("type", "riskquestion");
            jo.put("subtype", "");
            jo.put("search", "");
            //risklevel.json问卷结构化问答评估
            String risklevelUrl = yiiServerUrl + "r=misc/search&p="
                    + URLEncoder.encode(jo.toString());
            Log.i("json_url", "riskquestion.json---" + risklevelUrl);
            // requestJsonWithLog reports success as a boolean; the body is only read and stored
            // after a true result, so a failed request never overwrites the cache with an error
            // response.
            if (fetcher.requestJsonWithLog(risklevelUrl)) {
                String risklevel = fetcher.getResponseString();
                CacheEntry record = new CacheEntry();
                record.setCacheType("riskquestion");
                record.setCacheValue(risklevel);
                // Any exception up to and including this save is caught below, printed, and turned
                // into a false result.
                cacheStore.save(record);
                isFetched = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isFetched;
    }

    /**
     * 风险评估问题接口
     * @return List<RiskAssessmentModel> 问题列表
     */
    public List<RiskAssessmentModel> getRiskQuestions() {
        // Starts empty and is returned as is when nothing is cached, so callers always get a list
        // and never null.
        List<RiskAssessmentModel> riskQuestions = new ArrayList<RiskAssessmentModel>();
        String risklevel = cacheStore.getValue("riskquestion");
        System.out.println("----riskquestion---"+risklevel);
        // Both a null and an empty cached value skip parsing entirely and leave the list empty.
        if (risklevel != null && !risklevel.equals("")) {
            try {
                JSONObject json = new JSONObject(risklevel);
                // json cannot be null after a successful constructor call, so the test that
                // matters is isNull, which is true both for a missing "data" key and for an
                // explicit JSON null.
                if (json!=null&&!json.isNull("data")) {
                    //问题列表
                    JSONArray questionsjson = json.getJSONArray("data");

                    // Each array element must be an object, or getJSONObject throws and the list
                    // stops at the questions already added.
                    for (int i = 0; i <questionsjson .length(); i++) {
                        JSONObject problem = questionsjson.getJSONObject(i);
                        RiskAssessmentModel rg=new RiskAssessmentModel();
                        // The subject and the five choices A to E are each optional; a missing or
                        // null key leaves that field unset instead of storing the text "null". A
                        // question with only A and B has no C, D or E.
                        if (!problem.isNull("subject")) {
                            rg.setSubject(problem.getString("subject"));
                        }
                        if (!problem.isNull("A")) {
                            rg.setA(problem.getString("A"));
                        }
                        if (!problem.isNull("B")) {
                            rg.setB(problem.getString("B"));
                        }
                        if (!problem.isNull("C")) {
                            rg.setC(problem.getString("C"));
                        }
                        if (!problem.isNull("D")) {
                            rg.setD(problem.getString("D"));
                        }
                        if (!problem.isNull("E")) {
                            rg.setE(problem.getString("E"));
                        }
                        // Every question is returned with an empty answer, so a list built here
                        // always starts unanswered regardless of what was chosen before.
                        rg.setAnswer("");
                        riskQuestions.add(rg);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return riskQuestions;
    }

    /**
     * banks.json银行配置
     */
    public boolean fetchBanks() {
        boolean isFetched = false;
        try {
            JSONObject jo = new JSONObject();
            jo.put("type", "banks");
            jo.put("subtype", "");
            jo.put("search", "");
            String banksUrl = yiiServerUrl + "r=misc/search&p="
                    + URLEncoder.encode(jo.toString());
            Log.i("json_url", "banks.json---" + banksUrl);
            if (fetcher.requestJsonWithLog(banksUrl)) {
                String banks = fetcher.getResponseString();
                CacheEntry record = new CacheEntry();
                record.setCacheType("banks");
                record.setCacheValue(banks);
                cacheStore.save(record);
                isFetched = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isFetched;
    }

    /**
     * Turns each element of data into a map holding at most the keys bankcode, icon and bankname.
     * A key that is missing or JSON null is left out of the map rather than stored empty. Returns
     * an empty list when nothing is cached.
     */
    public List<HashMap<String, String>>getBanks() {
        List<HashMap<String, String>>bankList=new ArrayList<HashMap<String, String>>();
        String banks = cacheStore.getValue("banks");
        if (banks != null && !banks.equals("")) {
            try {
                JSONObject json = new JSONObject(banks);
                if (json!=null&&!json.isNull("data")) {
                    //数据组
                    JSONArray bankArr = json.getJSONArray("data");
                    for(int index=0;index<bankArr.length();index++){
                        //银行信息
                        Map<String,String>bankMap=new HashMap<String,String>();
                        JSONObject jsonBank=bankArr.getJSONObject(index);
                        // Example: {"bankcode":"X","bankname":"Y"} gives a map with two entries
                        // and no icon key, so callers must handle a missing icon.
                        if(!jsonBank.isNull("bankcode")){
                            String bankcode=jsonBank.getString("bankcode");
                            bankMap.put("bankcode", bankcode);
                        }
                        if(!jsonBank.isNull("icon")){
                            String icon=jsonBank.getString("icon");
                            bankMap.put("icon", icon);
                        }
                        if(!jsonBank.isNull("bankname")){
                            String bankname=jsonBank.getString("bankname");
                            bankMap.put("bankname", bankname);
                        }
                        // The cast cannot fail because bankMap was created as a HashMap just
                        // above; the variable is only declared as Map.
                        bankList.add((HashMap<String, String>) bankMap);
                    }

                }
            } catch (JSONException e) {
                // A malformed element ends the loop here; banks added before it are still
                // returned.
                e.printStackTrace();
            }
        }
        return bankList;
    }

    /**
     * 配置文件内容
     */
    public boolean fetchRelease() {
        boolean isFetched = false;
        try {
            String releaseUrl = confServerUrl + "release.json";
            Log.i("json_url", "release.json---" + releaseUrl);
            if (fetcher.requestJsonWithLog(releaseUrl)) {
                String release = fetcher.getResponseString();
                CacheEntry record = new CacheEntry();
                record.setCacheType("release");
                record.setCacheValue(release);
                cacheStore.save(record);
                isFetched = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isFetched;
    }

    /**
     * Fills the model returned by ReleaseModel.getInstance and returns that same object even when
     * nothing is cached or parsing fails part way. A setter is only called for keys that are
     * present, so fields whose keys are absent keep whatever the model already held.
     */
    public ReleaseModel getRelease() {
        ReleaseModel r = ReleaseModel.getInstance();
        String release = cacheStore.getValue("release");
        if (release != null && !release.equals("")) {
            try {
                JSONObject json = new JSONObject(release);
                if (json!=null) {
                    /**解析文件列表**/
                    if (!json.isNull("newlists")) {
                        JSONArray jSONArray = json.getJSONArray("newlists");
                        List<DownLoadFiles> files = new ArrayList<DownLoadFiles>();
                        for (int i = 0; i < jSONArray.length(); i++) {
                            JSONObject jSONObject = (JSONObject) jSONArray.get(i);
                            DownLoadFiles downLoadFile = new DownLoadFiles();
                            // Both name and version are required for each entry; there is no
                            // isNull guard on either.
                            downLoadFile.setName(jSONObject.getString("name"));
                            downLoadFile.setVersion(jSONObject.getString("version"));
                            files.add(downLoadFile);
                        }
                        r.setFiles(files);
                    }

                    // splash is read from the top level and does not depend on lastrelease.
                    if(!json.isNull("splash")){
                        String splash=json.getString("splash");
                        r.setSplash(splash);
                    }
                    // 以下内容仅在存在lastrelease时解析
                    if(!json.isNull("lastrelease")){
                        JSONObject lastrelease=json.getJSONObject("lastrelease");
                        // The android value and the androidupdate value are each optional inside
                        // lastrelease and are stored as text.
                        if(!lastrelease.isNull("android")){
                            String android=lastrelease.getString("android");
                            r.setAndroid(android);
                        }if(!lastrelease.isNull("androidupdate")){
                            String androidupdate=lastrelease.getString("androidupdate");
                            r.setAndroidupdate(androidupdate);
                        }
                        // Each about field is optional and set on its own, so an about object
                        // carrying only a website sets only the website.
                        if(!json.isNull("about")){
                            JSONObject about=json.getJSONObject("about");
                            if(!about.isNull("downloadurl")){
                                String downloadurl=about.getString("downloadurl");
                                r.setDownloadurl(downloadurl);
                            }
                            if(!about.isNull("download2dimage")){
                                String download2dimage=about.getString("download2dimage");
                                r.setDownload2dimage(download2dimage);
                            }
                            if(!about.isNull("tips")){
                                String tips=about.getString("tips");
                                r.setTips(tips);
                            }
                            if(!about.isNull("website")){
                                String website=about.getString("website");
                                r.setWebsite(website);
                            }
                            if(!about.isNull("email")){
                                String email=about.getString("email");
                                r.setEmail(email);
                            }
                            if(!about.isNull("servicephone")){
                                String servicephone=about.getString("servicephone");
                                r.setServicephone(servicephone);
                            }
                            if(!about.isNull("copyright")){
                                String copyright=about.getString("copyright");
                                r.setCopyright(copyright);
                            }
                        }
                        if(!json.isNull("configdate")){
                            //配置日期
                            String configdate=json.getString("configdate");
                            r.setConfigdate(configdate);
                            json.getString("configdate");
                        }

                        // fellback must be an object and its types an array. optString turns each
                        // element into text, so a number such as 3 comes out as "3" instead of
                        // throwing.
                        if(!json.isNull("fellback")){
                            JSONObject fellback=json.getJSONObject("fellback");
                            if(!fellback.isNull("types")){
                                JSONArray fellbackTypesList=fellback.getJSONArray("types");
                                List<String>fellList=new ArrayList<String>();
                                // The list keeps the server's order, and setType is called only
                                // after every element is read.
                                for (int i = 0; i < fellbackTypesList.length(); i++) {
                                    String item = fellbackTypesList.optString(i);
                                    fellList.add(item);
                                }
                                r.setType(fellList);
                            }
                        }
                        //卡片类型排序
                        if (!json.isNull("cailinitypesort")) {
                            JSONArray typesort=  json.getJSONArray("cailinitypesort");
                            List<String> typesortlist=new ArrayList<String>();
                            for (int i = 0; i < typesort.length(); i++) {
                                String item = typesort.optString(i);
                                typesortlist.add(item);
                            }
                            r.setCailinitypesort(typesortlist);
                        }
                    }
                }
            } catch (JSONException e) {
                // A parse error stops here; anything already set on the model stays set.
                e.printStackTrace();
            }
        }
        return r;
    }

    /**
     * 基金股票数据库更新接口
     */
    public boolean fetchProducts() {
        boolean isFetched = false;
        try {
            JSONObject jo = new JSONObject();
            jo.put("type", "search_stocknfund");
            jo.put("subtype", "");
            jo.put("search", "");
            String productsUrl = yiiServerUrl + "r=misc/search&p="
                    + URLEncoder.encode(jo.toString());
            Log.i("json_url", "products.json---" + productsUrl);
            if (fetcher.requestJsonWithLog(productsUrl)) {
                String products = fetcher.getResponseString();
                CacheEntry record = new CacheEntry();
                record.setCacheType("products");
                record.setCacheValue(products);
                cacheStore.save(record);
                isFetched = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isFetched;
    }
    /**
     * 界面配置ui.json更新接口
     */
    public boolean fetchUi() {
        boolean isFetched = false;
        try {
            JSONObject jo = new JSONObject();
            jo.put("type", "search_ui");
            jo.put("subtype", "");
            jo.put("search", "");
            String productsUrl = yiiServerUrl + "r=misc/search&p="
                    + URLEncoder.encode(jo.toString());
            Log.i("json_url", "ui.json---" + productsUrl);
            if (fetcher.requestJsonWithLog(productsUrl)) {
                String products = fetcher.getResponseString();
                CacheEntry record = new CacheEntry();
                record.setCacheType("ui");
                record.setCacheValue(products);
                cacheStore.save(record);
                isFetched = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isFetched;
    }

    /**
     * Fills the model from UiModel.getInstance section by section, in this order: data.home,
     * accountmng, holdingmng, find, links, links3 and links4. Many keys inside a present section
     * are read with getString or getJSONObject and no guard, so a missing one throws. The catch
     * then skips every later section, while sections already set stay on the model. The same model
     * object is returned in every case.
     */
    public UiModel getUi() {
        UiModel uiModel= UiModel.getInstance();
        String ui = cacheStore.getValue("ui");
        if (ui != null && !ui.equals("")) {
            try {
                JSONObject json = new JSONObject(ui);
                if (json!=null&&!json.isNull("data")) {
                    // "data" must be an object here, unlike the other parsers where it is an
                    // array.
                    JSONObject data=json.getJSONObject("data");
                    /*卡片类型*/
                    List<AssettypesModel>  assettypes=new ArrayList<AssettypesModel>();
                    /**账户类型**/
                    List<AccounttypesModel>  accounttypes=new ArrayList<AccounttypesModel>();
                    //更新或者添账户
                    List<AccounttypesModel>  nohidenaccounttypes=new ArrayList<AccounttypesModel>();
                    /**交易计划时段**/
                    List<OptionsModle> optionsList=new ArrayList<OptionsModle>();

                    /**已验证**/
                    Verified verified=new Verified();
                    UnVerified unverified=new UnVerified();

                    /**已制定计划**/
                    Planed planed=new Planed();
                    UnPlaned unplaned=new UnPlaned();

                    /**成就**/
                    Achievement achievement=new Achievement();
                    /**账户**/
                    AccountS accounts=new AccountS();

                    // Inside home, userstatus and accounts are each optional, but once present
                    // their fields are required.
                    if(!data.isNull("home")){
                        /**首页内容**/
                        if(!data.getJSONObject("home").isNull("userstatus")){
                            JSONArray  userstatus=data.getJSONObject("home").getJSONArray("userstatus");
                            // Entries are matched by position, not by content. Index 0 holds
                            // verified and unverified, index 1 holds planned and unplanned, and
                            // index 2 holds the achievement. Entries past index 2 are ignored, and
                            // a shorter array leaves the later models unset.
                            for(int m=0;m<userstatus.length();m++){
                                if(m==0){
                                    JSONObject verifiedJson=userstatus.getJSONObject(0);

                                    // Entry 0 must contain both a "verified" and an "unverified"
                                    // object, each with tip and actionbutton, plus its own title.
                                    verified.setTip(verifiedJson.getJSONObject("verified").getString("tip"));
                                    verified.setActionbutton(verifiedJson.getJSONObject("verified").getString("actionbutton"));
                                    // Both the verified and the unverified model take the same
                                    // title, the one on entry 0.
                                    verified.setTitle(userstatus.getJSONObject(0).getString("title"));

                                    unverified.setTip(verifiedJson.getJSONObject("unverified").getString("tip"));
                                    unverified.setActionbutton(verifiedJson.getJSONObject("unverified").getString("actionbutton"));
                                    unverified.setTitle(userstatus.getJSONObject(0).getString("title"));
                                    uiModel.setVerified(verified);
                                    uiModel.setUnVerified(unverified);

                                }else if(m==1){
                                    JSONObject plannedJson=userstatus.getJSONObject(1);

                                    // Entry 1 must contain both a "planned" and an "unplanned"
                                    // object, each with tip and actionbutton.
                                    planed.setTip(plannedJson.getJSONObject("planned").getString("tip"));
                                    planed.setActionbutton(plannedJson.getJSONObject("planned").getString("actionbutton"));
                                    planed.setTitle(userstatus.getJSONObject(0).getString("title"));

                                    unplaned.setTip(plannedJson.getJSONObject("unplanned").getString("tip"));
                                    unplaned.setActionbutton(plannedJson.getJSONObject("unplanned").getString("actionbutton"));
                                    unplaned.setTitle(userstatus.getJSONObject(0).getString("title"));
                                    uiModel.setPlaned(planed);
                                    uiModel.setUnPlaned(unplaned);
                                }else if(m==2){
                                    JSONObject achievementJson=userstatus.getJSONObject(2);

                                    // Unlike the first two entries, the achievement entry is flat:
                                    // title, tip and actionbutton sit directly on it.
                                    achievement.setTitle(achievementJson.getString("title"));
                                    achievement.setTip(achievementJson.getString("tip"));
                                    achievement.setActionbutton(achievementJson.getString("actionbutton"));
                                    uiModel.setAchievement(achievement);
                                }
                            }
                        }

                        /**账户内容**/
                        if(!data.getJSONObject("home").isNull("accounts")){
                            // accounts must be an object, and its totalaccount, guidetip and desc
                            // are all required.
                            JSONObject accountJson=data.getJSONObject("home").getJSONObject("accounts");

                            accounts.setTotalaccount(accountJson.getString("totalaccount"));
                            accounts.setGuidetip(accountJson.getString("guidetip"));
                            accounts.setDesc(accountJson.getString("desc"));

                            uiModel.setAccountS(accounts);
                        }

                    }


                    if(!data.isNull("accountmng")){
                        /**账户管理内容**/
                        JSONObject accountmng = new JSONObject(data.getString("accountmng"));
                        UIAccountmngModel accountmngModel=new UIAccountmngModel();
                        if(!accountmng.isNull("title")){
                            String title=accountmng.getString("title");
                            accountmngModel.setTitle(title);
                        }
                        if(!accountmng.isNull("assetadd")){
                            String assetadd=accountmng.getString("assetadd");
                            accountmngModel.setAssetadd(assetadd);
                        }
                        if(!accountmng.isNull("accountadd")){
                            String accountadd=accountmng.getString("accountadd");
                            accountmngModel.setAccountadd(accountadd);
                        }
                        // The accountmng model is set even when none of title, assetadd or
                        // accountadd is present.
                        uiModel.setAccountmng(accountmngModel);
                        // Each asset type must carry acctypes, desc, icon, name and subtype, or
                        // the whole remaining UI parse is abandoned.
                        if(!accountmng.isNull("assettypes")){
                            JSONArray  assettypesJsonArr=accountmng.getJSONArray("assettypes");
                            for(int f=0;f<assettypesJsonArr.length();f++){
                                JSONObject assettypesJson=assettypesJsonArr.getJSONObject(f);
                                AssettypesModel assettypesModel=new AssettypesModel();
                                assettypesModel.setAcctypes(assettypesJson.getString("acctypes"));
                                assettypesModel.setDesc(assettypesJson.getString("desc"));
                                assettypesModel.setIcon(assettypesJson.getString("icon"));
                                assettypesModel.setName(assettypesJson.getString("name"));
                                assettypesModel.setSubtype(assettypesJson.getString("subtype"));

                                // When account is present, its title, desctitle and list are all
                                // required.
                                if(!assettypesJson.isNull("account")){
                                    AssettypesAccount assettypesAccount=new AssettypesAccount();
                                    assettypesAccount.setTitle(assettypesJson.getJSONObject("account").getString("title"));
                                    assettypesAccount.setDesctitle(assettypesJson.getJSONObject("account").getString("desctitle"));


                                    List<Map<String, String>> mapList = new ArrayList<Map<String, String>>();
                                    JSONArray listArr=assettypesJson.getJSONObject("account").getJSONArray("list");
                                    for(int t=0;t<listArr.length();t++){

                                        // A LinkedHashMap keeps options before acctypes. Each list
                                        // item becomes one map even when it has neither key, which
                                        // gives an empty map.
                                        Map<String, String> map = new LinkedHashMap<String, String>();
                                        if(!listArr.getJSONObject(t).isNull("options")){
                                            map.put("options", listArr.getJSONObject(t).getString("options"));
                                        }
                                        if(!listArr.getJSONObject(t).isNull("acctypes")){
                                            map.put("acctypes", listArr.getJSONObject(t).getString("acctypes"));
                                        }
                                        mapList.add(map);
                                    }
                                    assettypesAccount.setList(mapList);
                                    assettypesModel.setAccount(assettypesAccount);
                                }




                                // Created for every asset type but attached only when an editor
                                // key exists, so asset types without one keep no editor model from
                                // this call.
                                AssettypesEditorModel editorModel=new AssettypesEditorModel();
                                if(!assettypesJson.isNull("editor")){
                                    JSONObject editorJson=assettypesJson.getJSONObject("editor");

                                    // The "[]" test runs on the value's JSON text, so an empty
                                    // array given in place of an object is skipped. So is any
                                    // object whose text contains an empty array anywhere inside
                                    // it: {"title":"x","list":[]} is skipped as well.
                                    if(!editorJson.isNull("productid")  && !editorJson.get("productid").toString().contains("[]")  ){
                                        JSONObject productidJson=editorJson.getJSONObject("productid");
                                        // A present title means method, edited and desctitle are
                                        // required too; without a title, none of the four is set.
                                        if(!productidJson.isNull("title")){
                                            editorModel.setProductidtitle(productidJson.getString("title"));
                                            editorModel.setProductidmethod(productidJson.getString("method"));
                                            editorModel.setProductidedited(productidJson.getString("edited"));
                                            editorModel.setProductiddesctitle(productidJson.getString("desctitle"));
                                        }
                                        // The search block is read whether or not title was
                                        // present, and its title, tip and history are each
                                        // optional.
                                        if(!productidJson.isNull("search")){
                                            JSONObject searchJson=productidJson.getJSONObject("search");
                                            if(!searchJson.isNull("title")){
                                                editorModel.setSearchtitle(searchJson.getString("title"));
                                            }
                                            if(!searchJson.isNull("tip")){
                                                editorModel.setSearchtip(searchJson.getString("tip"));
                                            }
                                            if(!searchJson.isNull("history")){
                                                editorModel.setSearchistory(searchJson.getString("history"));
                                            }
                                        }



                                    }

                                    // Both desc and method must be present; if either is missing,
                                    // neither is set.
                                    if(!editorJson.isNull("hpname")  && !editorJson.get("hpname").toString().contains("[]")  ){
                                        JSONObject hpnameJson=editorJson.getJSONObject("hpname");
                                        if(!hpnameJson.isNull("desc") && !hpnameJson.isNull("method")){
                                            editorModel.setHpnamedesc(hpnameJson.getString("desc"));
                                            editorModel.setHpnamemethod(hpnameJson.getString("method"));
                                        }
                                    }

                                    //份额
                                    if(!editorJson.isNull("units") && !editorJson.get("units").toString().contains("[]") ){
                                        JSONObject unitsJson=editorJson.getJSONObject("units");
                                        if(!unitsJson.isNull("title")){
                                            editorModel.setUnitstitle(unitsJson.getString("title"));
                                            editorModel.setUnitsmethod(unitsJson.getString("method"));
                                            editorModel.setUnitsformat(unitsJson.getString("format"));
                                            editorModel.setUnitsdesctitle(unitsJson.getString("desctitle"));
                                        }
                                    }

                                    //成本
                                    if(!editorJson.isNull("cost") && !editorJson.get("cost").toString().contains("[]") ){
                                        JSONObject costJson=editorJson.getJSONObject("cost");
                                        if(!costJson.isNull("title")){
                                            editorModel.setCosttitle(costJson.getString("title"));
                                            editorModel.setCostmethod(costJson.getString("method"));
                                            editorModel.setCostformat(costJson.getString("format"));
                                            editorModel.setCostdesctitle(costJson.getString("desctitle"));
                                        }
                                    }

                                    //退款
                                    if(!editorJson.isNull("refund") && !editorJson.get("refund").toString().contains("[]") ){
                                        JSONObject refundJson=editorJson.getJSONObject("refund");
                                        if(!refundJson.isNull("title")){
                                            editorModel.setRefundtitle(refundJson.getString("title"));
                                            editorModel.setRefundmethod(refundJson.getString("method"));
                                            editorModel.setRefunddesctitle(refundJson.getString("desctitle"));

                                            // options2 is required once a title exists. Each
                                            // element must be an object with text keys n and v,
                                            // and those become ordered entries n to v.
                                            JSONArray  options2List=refundJson.getJSONArray("options2");
                                            Map<String, String> map = new LinkedHashMap<String, String>();
                                            // Example: [{"n":"A","v":"1"},{"n":"B","v":"2"}] gives
                                            // {A=1, B=2}. A repeated n keeps its first position
                                            // but takes the last v.
                                            for(int t=0;t<options2List.length();t++){

                                                JSONObject ob=options2List.getJSONObject(t);
                                                String n=ob.getString("n");
                                                String v=ob.getString("v");
                                                map.put(n,v);
                                            }
                                            editorModel.setRefundoptions2(map);
                                        }
                                    }


                                    //年化收益率yearrate  options  options2
                                    if(!editorJson.isNull("yearrate")  && !editorJson.get("yearrate").toString().contains("[]") ){
                                        JSONObject yearrateJson=editorJson.getJSONObject("yearrate");
                                        if(!yearrateJson.isNull("title")){
                                            editorModel.setYearratetitle(yearrateJson.getString("title"));
                                            editorModel.setYearratemethod(yearrateJson.getString("method"));
                                            editorModel.setYearratedesctitle(yearrateJson.getString("desctitle"));

                                            // The options object is flattened as text: braces and
                                            // quotes are removed, and the result is split on
                                            // commas and then on colons.
                                            // {"3%":"low","5%":"high","other":"x"} becomes
                                            // 3%:low,5%:high,other:x. Keys and values must
                                            // therefore contain no comma, colon, brace or quote,
                                            // or they are cut apart.
                                            String o=yearrateJson.getJSONObject("options").toString().replace("{", "").replace("}", "").replace("\"", "");
                                            String []o1Arr=o.split(",");
                                            String []o1Arr1=new String[o1Arr.length];
                                            String []o1Arr2=new String[o1Arr.length];
                                            Map<String, String []> map = new HashMap<String, String []>();
                                            // A piece without a colon, including the single empty
                                            // piece that {} gives, is skipped like an "other" piece.
                                            for(int k=0;k<o1Arr.length;k++){
                                                // Pieces whose key is "other" are dropped. In the
                                                // example, index 0 gets name "low" and value "3%",
                                                // index 1 gets "high" and "5%", and index 2 stays
                                                // null.
                                                if(o1Arr[k].split(":").length>1 && !o1Arr[k].split(":")[0].toString().trim().equals("other")){
                                                    // The JSON value goes into the array stored as
                                                    // "name" and the JSON key into the one stored as
                                                    // "value", so the naming is reversed relative to the
                                                    // source object.
                                                    o1Arr1[k]=o1Arr[k].split(":")[1].toString().trim();
                                                    o1Arr2[k]=o1Arr[k].split(":")[0].toString().trim();
                                                }
                                            }
                                            // removeEmpty closes the gaps left by skipped pieces,
                                            // giving ["low","high"] and ["3%","5%"]. The two
                                            // arrays line up index by index as long as every kept
                                            // key and value is non-empty.
                                            o1Arr1=removeEmpty(o1Arr1);
                                            o1Arr2=removeEmpty(o1Arr2);
                                            map.put("name", o1Arr1);
                                            map.put("value", o1Arr2);
                                            editorModel.setYearrateoptions(map);

                                            // Parsed the same way as the refund options2, and also
                                            // required once a title exists.
                                            JSONArray  options2List=yearrateJson.getJSONArray("options2");
                                            Map<String, String> map2 = new LinkedHashMap<String, String>();
                                            for(int t=0;t<options2List.length();t++){

                                                JSONObject ob=options2List.getJSONObject(t);
                                                String n=ob.getString("n");
                                                String v=ob.getString("v");
                                                map2.put(n,v);
                                            }

                                            editorModel.setYearrateoptions2(map2);
                                        }
                                    }


                                    //期限period  options   options2
                                    if(!editorJson.isNull("period") ){
                                        if(!editorJson.get("period").toString().contains("[]") ){
                                            JSONObject periodJson=editorJson.getJSONObject("period");
                                            if(!periodJson.isNull("title")){
                                                editorModel.setPeriodtitle(periodJson.getString("title"));
                                                editorModel.setPeriodmethod(periodJson.getString("method"));
                                                editorModel.setPerioddesctitle(periodJson.getString("desctitle"));

                                                String o=periodJson.getJSONObject("options").toString().replace("{", "").replace("}", "").replace("\"", "");
                                                String []o1Arr=o.split(",");
                                                String []o1Arr1=new String[o1Arr.length];
                                                String []o1Arr2=new String[o1Arr.length];
                                                Map<String, String []> map = new HashMap<String, String []>();
                                                for(int k=0;k<o1Arr.length;k++){
                                                    // Same text flattening as the yearrate options
                                                    // above, with the same example, the same "other"
                                                    // rule and the same skipping of pieces without
                                                    // a colon.
                                                    if(o1Arr[k].split(":").length>1 && !o1Arr[k].split(":")[0].toString().trim().equals("other")){
                                                        o1Arr1[k]=o1Arr[k].split(":")[1].toString().trim();
                                                        o1Arr2[k]=o1Arr[k].split(":")[0].toString().trim();
                                                    }
                                                }
                                                o1Arr1=removeEmpty(o1Arr1);
                                                o1Arr2=removeEmpty(o1Arr2);
                                                map.put("name", o1Arr1);
                                                map.put("value", o1Arr2);
                                                editorModel.setPeriodoptions(map);


                                                JSONArray  options2List=periodJson.getJSONArray("options2");
                                                Map<String, String> map2 = new LinkedHashMap<String, String>();
                                                for(int t=0;t<options2List.length();t++){

                                                    JSONObject ob=options2List.getJSONObject(t);
                                                    String n=ob.getString("n");
                                                    String v=ob.getString("v");
                                                    map2.put(n,v);
                                                }

                                                editorModel.setPeriodoptions2(map2);
                                            }
                                        }


                                        //起算时间buydate
                                        if(!editorJson.isNull("buydate")  && !editorJson.get("buydate").toString().contains("[]") ){
                                            // A present title makes desctitle and method required
                                            // as well.
                                            JSONObject buydateJson=editorJson.getJSONObject("buydate");

                                            if(!buydateJson.isNull("title")){
                                                editorModel.setBuydatatitle(buydateJson.getString("title"));
                                                editorModel.setBuydatedesctitle(buydateJson.getString("desctitle"));
                                                editorModel.setBuydatamethod(buydateJson.getString("method"));
                                            }
                                        }


                                    }


                                    //持有市值价格price
                                    if(!editorJson.isNull("price") && !editorJson.get("price").toString().contains("[]")){
                                        JSONObject priceJson=editorJson.getJSONObject("price");
                                        if(!priceJson.isNull("title")){
                                            editorModel.setPricetitle(priceJson.getString("title"));
                                            editorModel.setPricemethod(priceJson.getString("method"));
                                            editorModel.setPriceformat(priceJson.getString("format"));
                                            editorModel.setPricedesctitle(priceJson.getString("desctitle"));
                                        }
                                    }

                                    //持有市值金额value
                                    if(!editorJson.isNull("value") && !editorJson.get("value").toString().contains("[]")){
                                        JSONObject valueJson=editorJson.getJSONObject("value");
                                        if(!valueJson.isNull("title")){
                                            editorModel.setValuetitle(valueJson.getString("title"));
                                            editorModel.setValuemethod(valueJson.getString("method"));
                                            editorModel.setValueformat(valueJson.getString("format"));
                                            editorModel.setValuedesctitle(valueJson.getString("desctitle"));
                                        }
                                    }


                                    // Attached after all sections have been read, so a throw in
                                    // any section leaves this asset type without an editor model
                                    // and out of the list.
                                    assettypesModel.setEditorModel(editorModel);
                                }



                                // editor2 is parsed with exactly the same rules as editor,
                                // including the "[]" text test and buydate being nested under
                                // period, and is attached through setEditorModel2.
                                AssettypesEditorModel editor2Model=new AssettypesEditorModel();
                                if(!assettypesJson.isNull("editor2")){
                                    JSONObject editor2Json=assettypesJson.getJSONObject("editor2");


                                    // Same productid rules as in editor: a title brings method,
                                    // edited and desctitle with it, and search is read
                                    // independently of the title.
                                    if(!editor2Json.isNull("productid")   && !editor2Json.get("productid").toString().contains("[]")){
                                        JSONObject productidJson=editor2Json.getJSONObject("productid");
                                        if(!productidJson.isNull("title")){
                                            editor2Model.setProductidtitle(productidJson.getString("title"));
                                            editor2Model.setProductidmethod(productidJson.getString("method"));
                                            editor2Model.setProductidedited(productidJson.getString("edited"));
                                            editor2Model.setProductiddesctitle(productidJson.getString("desctitle"));
                                        }

                                        if(!productidJson.isNull("search")){
                                            JSONObject searchJson=productidJson.getJSONObject("search");
                                            if(!searchJson.isNull("title")){
                                                editor2Model.setSearchtitle(searchJson.getString("title"));
                                            }
                                            if(!searchJson.isNull("tip")){
                                                editor2Model.setSearchtip(searchJson.getString("tip"));
                                            }
                                            if(!searchJson.isNull("history")){
                                                editor2Model.setSearchistory(searchJson.getString("history"));
                                            }
                                        }
                                    }

                                    if(!editor2Json.isNull("hpname") && !editor2Json.get("hpname").toString().contains("[]") ){
                                        JSONObject hpnameJson=editor2Json.getJSONObject("hpname");
                                        if(!hpnameJson.isNull("desc") && !hpnameJson.isNull("method")){
                                            editor2Model.setHpnamedesc(hpnameJson.getString("desc"));
                                            editor2Model.setHpnamemethod(hpnameJson.getString("method"));
                                        }
                                    }

                                    //份额
                                    if(!editor2Json.isNull("units") && !editor2Json.get("units").toString().contains("[]") ){
                                        JSONObject unitsJson=editor2Json.getJSONObject("units");
                                        if(!unitsJson.isNull("title")){
                                            editor2Model.setUnitstitle(unitsJson.getString("title"));
                                            editor2Model.setUnitsmethod(unitsJson.getString("method"));
                                            editor2Model.setUnitsformat(unitsJson.getString("format"));
                                            editor2Model.setUnitsdesctitle(unitsJson.getString("desctitle"));
                                        }
                                    }

                                    //成本
                                    if(!editor2Json.isNull("cost") && !editor2Json.get("cost").toString().contains("[]") ){
                                        JSONObject costJson=editor2Json.getJSONObject("cost");
                                        if(!costJson.isNull("title")){
                                            editor2Model.setCosttitle(costJson.getString("title"));
                                            editor2Model.setCostmethod(costJson.getString("method"));
                                            editor2Model.setCostformat(costJson.getString("format"));
                                            editor2Model.setCostdesctitle(costJson.getString("desctitle"));
                                        }
                                    }

                                    //退款
                                    if(!editor2Json.isNull("refund") && !editor2Json.get("refund").toString().contains("[]") ){
                                        // Same required options2 list of n and v pairs as the
                                        // editor refund, kept in server order.
                                        JSONObject refundJson=editor2Json.getJSONObject("refund");
                                        if(!refundJson.isNull("title")){
                                            editor2Model.setRefundtitle(refundJson.getString("title"));
                                            editor2Model.setRefundmethod(refundJson.getString("method"));
                                            editor2Model.setRefunddesctitle(refundJson.getString("desctitle"));

                                            JSONArray  options2List=refundJson.getJSONArray("options2");
                                            Map<String, String> map = new LinkedHashMap<String, String>();
                                            for(int t=0;t<options2List.length();t++){

                                                JSONObject ob=options2List.getJSONObject(t);
                                                String n=ob.getString("n");
                                                String v=ob.getString("v");
                                                map.put(n,v);
                                            }
                                            editor2Model.setRefundoptions2(map);
                                        }
                                    }


                                    //年化收益率yearrate  options  options2
                                    if(!editor2Json.isNull("yearrate") && !editor2Json.get("yearrate").toString().contains("[]") ){
                                        JSONObject yearrateJson=editor2Json.getJSONObject("yearrate");
                                        if(!yearrateJson.isNull("title")){
                                            editor2Model.setYearratetitle(yearrateJson.getString("title"));
                                            editor2Model.setYearratemethod(yearrateJson.getString("method"));
                                            editor2Model.setYearratedesctitle(yearrateJson.getString("desctitle"));

                                            // Same text flattening as in editor. Empty options, or
                                            // a piece without a colon, is skipped.
                                            String o=yearrateJson.getJSONObject("options").toString().replace("{", "").replace("}", "").replace("\"", "");
                                            String []o1Arr=o.split(",");
                                            String []o1Arr1=new String[o1Arr.length];
                                            String []o1Arr2=new String[o1Arr.length];
                                            Map<String, String []> map = new HashMap<String, String []>();
                                            for(int k=0;k<o1Arr.length;k++){
                                                if(o1Arr[k].split(":").length>1 && !o1Arr[k].split(":")[0].toString().trim().equals("other")){

                                                    o1Arr1[k]=o1Arr[k].split(":")[1].toString().trim();
                                                    o1Arr2[k]=o1Arr[k].split(":")[0].toString().trim();
                                                }
                                            }
                                            o1Arr1=removeEmpty(o1Arr1);
                                            o1Arr2=removeEmpty(o1Arr2);
                                            map.put("name", o1Arr1);
                                            map.put("value", o1Arr2);

                                            editor2Model.setYearrateoptions(map);

                                            JSONArray  options2List=yearrateJson.getJSONArray("options2");
                                            Map<String, String> map2 = new LinkedHashMap<String, String>();
                                            for(int t=0;t<options2List.length();t++){

                                                JSONObject ob=options2List.getJSONObject(t);
                                                String n=ob.getString("n");
                                                String v=ob.getString("v");
                                                map2.put(n,v);
                                            }
                                            editor2Model.setYearrateoptions2(map2);
                                        }
                                    }

                                    //期限period  options   options2
                                    if(!editor2Json.isNull("period")   ){

                                        if(!editor2Json.get("period").toString().contains("[]")){
                                            JSONObject periodJson=editor2Json.getJSONObject("period");
                                            if(!periodJson.isNull("title")){
                                                editor2Model.setPeriodtitle(periodJson.getString("title"));
                                                editor2Model.setPeriodmethod(periodJson.getString("method"));
                                                editor2Model.setPerioddesctitle(periodJson.getString("desctitle"));

                                                String o=periodJson.getJSONObject("options").toString().replace("{", "").replace("}", "").replace("\"", "");
                                                String []o1Arr=o.split(",");
                                                String []o1Arr1=new String[o1Arr.length];
                                                String []o1Arr2=new String[o1Arr.length];
                                                Map<String, String []> map = new HashMap<String, String []>();
                                                for(int k=0;k<o1Arr.length;k++){
                                                    if(o1Arr[k].split(":").length>1 && !o1Arr[k].split(":")[0].toString().trim().equals("other")){

                                                        o1Arr1[k]=o1Arr[k].split(":")[1].toString().trim();
                                                        o1Arr2[k]=o1Arr[k].split(":")[0].toString().trim();
                                                    }
                                                }
                                                o1Arr1=removeEmpty(o1Arr1);
                                                o1Arr2=removeEmpty(o1Arr2);
                                                map.put("name", o1Arr1);
                                                map.put("value", o1Arr2);
                                                editor2Model.setPeriodoptions(map);

                                                JSONArray  options2List=periodJson.getJSONArray("options2");
                                                Map<String, String> map2 = new LinkedHashMap<String, String>();
                                                for(int t=0;t<options2List.length();t++){

                                                    JSONObject ob=options2List.getJSONObject(t);
                                                    String n=ob.getString("n");
                                                    String v=ob.getString("v");
                                                    map2.put(n,v);
                                                }

                                                editor2Model.setPeriodoptions2(map2);
                                            }
                                        }


                                        //起算时间buydate
                                        if(!editor2Json.isNull("buydate") && !editor2Json.get("buydate").toString().contains("[]") ){
                                            JSONObject buydateJson=editor2Json.getJSONObject("buydate");

                                            if(!buydateJson.isNull("title")){
                                                editor2Model.setBuydatatitle(buydateJson.getString("title"));
                                                editor2Model.setBuydatedesctitle(buydateJson.getString("desctitle"));
                                                editor2Model.setBuydatamethod(buydateJson.getString("method"));
                                            }
                                        }
                                    }

                                    //持有市值价格price
                                    if(!editor2Json.isNull("price") && !editor2Json.get("price").toString().contains("[]") ){
                                        JSONObject priceJson=editor2Json.getJSONObject("price");
                                        if(!priceJson.isNull("title")){
                                            editor2Model.setPricetitle(priceJson.getString("title"));
                                            editor2Model.setPricemethod(priceJson.getString("method"));
                                            editor2Model.setPriceformat(priceJson.getString("format"));
                                            editor2Model.setPricedesctitle(priceJson.getString("desctitle"));
                                        }
                                    }

                                    //持有市值金额value
                                    if(!editor2Json.isNull("value") && !editor2Json.get("value").toString().contains("[]") ){
                                        JSONObject valueJson=editor2Json.getJSONObject("value");
                                        if(!valueJson.isNull("title")){
                                            editor2Model.setValuetitle(valueJson.getString("title"));
                                            editor2Model.setValuemethod(valueJson.getString("method"));
                                            editor2Model.setValueformat(valueJson.getString("format"));
                                            editor2Model.setValuedesctitle(valueJson.getString("desctitle"));
                                        }
                                    }


                                    // Attached only when every section of editor2 parsed without
                                    // throwing.
                                    assettypesModel.setEditorModel2(editor2Model);
                                }




                                // Each asset type is added even when it has neither editor nor
                                // editor2, as long as its five required fields were read.
                                assettypes.add(assettypesModel);
                            }
                        }

                        /**账户类型**/
                        if(!accountmng.isNull("accounttypes")){
                            // Unlike asset types, every top-level field of an account type is
                            // optional.
                            JSONArray accounttypesList=  accountmng.getJSONArray("accounttypes");
                            for(int m=0;m<accounttypesList.length();m++){
                                AccounttypesModel accounttype=new AccounttypesModel();
                                JSONObject acctypeJson=accounttypesList.getJSONObject(m);
                                /**账户类型**/
                                if(!acctypeJson.isNull("acctype")){
                                    accounttype.setAcctype(acctypeJson.getString("acctype"));
                                }
                                if(!acctypeJson.isNull("desc")){
                                    accounttype.setDesc(acctypeJson.getString("desc"));
                                }
                                if(!acctypeJson.isNull("icon")){
                                    accounttype.setIcon(acctypeJson.getString("icon"));
                                }
                                if(!acctypeJson.isNull("name")){
                                    accounttype.setName(acctypeJson.getString("name"));
                                }
                                if(!acctypeJson.isNull("subtype")){
                                    accounttype.setSubtype(acctypeJson.getString("subtype"));
                                }
                                // hidden is kept as text; only the exact value "no" puts the type
                                // into the non-hidden list below.
                                if(!acctypeJson.isNull("hidden")){
                                    accounttype.setHidden(acctypeJson.getString("hidden"));
                                }
                                // Built only when an editor object exists; its title and
                                // updatetitle are optional.
                                if(!acctypeJson.isNull("editor")){
                                    AccounttypesEditorModel nodel=new AccounttypesEditorModel();
                                    JSONObject editor=acctypeJson.getJSONObject("editor");
                                    if(!editor.isNull("title")){
                                        nodel.setTitle(editor.getString("title"));
                                    }
                                    if(!editor.isNull("updatetitle")){
                                        nodel.setUpdatetitle(editor.getString("updatetitle"));
                                    }
                                    if(!editor.isNull("acctype")){

                                        // A present acctype editor must carry title, method,
                                        // edited and acctitle.
                                        JSONObject acctypeEditor=editor.getJSONObject("acctype");
                                        nodel.setAcctypetitle(acctypeEditor.getString("title"));
                                        nodel.setAcctypemethod(acctypeEditor.getString("method"));
                                        nodel.setAcctypeedited(acctypeEditor.getString("edited"));
                                        nodel.setAcctypeacctitle(acctypeEditor.getString("acctitle"));



                                        // Each option must carry acctype, name and icon; connect
                                        // is optional.
                                        if(!acctypeEditor.isNull("options")){
                                            JSONArray  options=acctypeEditor.getJSONArray("options");
                                            List<AcctypeOptionsModel> accountsList=new ArrayList<AcctypeOptionsModel>();
                                            for(int k=0;k<options.length();k++){
                                                JSONObject accountJson=options.getJSONObject(k);
                                                AcctypeOptionsModel option=new AcctypeOptionsModel();
                                                option.setAcctype(accountJson.getString("acctype"));
                                                option.setName(accountJson.getString("name"));
                                                option.setIcon(accountJson.getString("icon"));


                                                if(!accountJson.isNull("connect")){
                                                    option.setConnect(accountJson.getString("connect"));
                                                }
                                                // When more is present, loginname.title,
                                                // password.title and code.show are required, while
                                                // smscode is optional.
                                                if(!accountJson.isNull("more")){

                                                    option.setMoreloginname(accountJson.getJSONObject("more").getJSONObject("loginname").getString("title"));
                                                    option.setMorepassword(accountJson.getJSONObject("more").getJSONObject("password").getString("title"));
                                                    if(!accountJson.getJSONObject("more").isNull("smscode")){
                                                        option.setMoresmscode(accountJson.getJSONObject("more").getJSONObject("smscode").getString("title"));
                                                    }
                                                    option.setMorecode(accountJson.getJSONObject("more").getJSONObject("code").getString("show"));

                                                }
                                                accountsList.add(option);
                                            }
                                            nodel.setAcctypeoptionsList(accountsList);
                                        }
                                    }

                                    // accountname must carry both title and method when present.
                                    if(!editor.isNull("accountname")){
                                        nodel.setAccountnametitle(editor.getJSONObject("accountname").getString("title"));
                                        nodel.setAccountnamemethod(editor.getJSONObject("accountname").getString("method"));
                                    }
                                    // cash must carry title, method and format when present.
                                    if(!editor.isNull("cash")){
                                        editor.getJSONObject("cash").getString("title");
                                        nodel.setCashtitle(editor.getJSONObject("cash").getString("title"));
                                        nodel.setCashmethod(editor.getJSONObject("cash").getString("method"));
                                        nodel.setCashformat(editor.getJSONObject("cash").getString("format"));
                                    }
                                    accounttype.setEditorModel(nodel);

                                }

                                // A type with hidden missing, or with any value other than "no",
                                // such as "yes", stays out of the non-hidden subset but is still
                                // added to accounttypes.
                                if(!acctypeJson.isNull("hidden") && acctypeJson.getString("hidden").equals("no")){
                                    nohidenaccounttypes.add(accounttype);
                                }

                                accounttypes.add(accounttype);
                            }
                        }
                        // These three lists are set only inside the accountmng branch, so without
                        // accountmng the model keeps its earlier lists.
                        uiModel.setAssettypes(assettypes);
                        uiModel.setAccounttypes(accounttypes);
                        uiModel.setNohidenaccounttypes(nohidenaccounttypes);
                    }

                    if(!data.isNull("holdingmng")){
                        /**交易计划时段**/
                        JSONObject holdingmng = new JSONObject(data.getString("holdingmng"));
                        JSONArray  options=holdingmng.getJSONArray("options");
                        for(int s=0;s<options.length();s++){
                            OptionsModle optionsModle=new OptionsModle();
                            optionsModle.setName(options.getJSONObject(s).getString("name"));
                            optionsModle.setPrompt(options.getJSONObject(s).getString("prompt"));
                            optionsModle.setOptions(options.getJSONObject(s).getString("options"));
                            optionsList.add(optionsModle);
                        }
                        // The list is created once per call and filled only here, so the model
                        // gets an empty list when options is an empty array.
                        uiModel.setOptionsList(optionsList);
                    }

                    if(!data.isNull("find")){
                        /**排行榜**/
                        List<IndexPkModel> pkList=new ArrayList<IndexPkModel>();
                        // find must carry liststyle and top.lists; each list item needs name,
                        // stockcode, pkid, key1 and key2.
                        JSONObject rankingJson=new JSONObject(data.getString("find"));
                        //liststyle-操作样式
                        String liststyle=rankingJson.getString("liststyle");
                        uiModel.setListstyle(liststyle);
                        JSONObject top=rankingJson.getJSONObject("top");
                        JSONArray listsArr=top.getJSONArray("lists");
                        for(int g=0;g<listsArr.length();g++){
                            IndexPkModel indexPkModel=new IndexPkModel();
                            indexPkModel.setName(listsArr.getJSONObject(g).getString("name"));
                            indexPkModel.setStockcode(listsArr.getJSONObject(g).getString("stockcode"));
                            indexPkModel.setPkid(listsArr.getJSONObject(g).getString("pkid"));
                            indexPkModel.setKey1(listsArr.getJSONObject(g).getString("key1"));
                            indexPkModel.setKey2(listsArr.getJSONObject(g).getString("key2"));
                            pkList.add(indexPkModel);
                        }
                        uiModel.setIndexPkList(pkList);
                    }

                    if(!data.isNull("links")){
                        Gson gson = new Gson();
                        // getString yields the array's JSON text, which Gson converts using the
                        // Type that LinksListType provides; the list is stored without any further
                        // checks.
                        List linksList = gson.fromJson(
                                data.getString("links"), new LinksListType(
                                        this).getType());
                        uiModel.setLinks(linksList);
                    }

                    if(!data.isNull("links3")){
                        Gson gson = new Gson();
                        // links3 is converted with the Type from MarketingListType, and links4
                        // below with the one from MarketingListTypeToken.
                        List links3List = gson.fromJson(
                                data.getString("links3"), new MarketingListType(
                                        this).getType());
                        uiModel.setLinks3(links3List);
                    }
                    if(!data.isNull("links4")){
                        Gson gson = new Gson();
                        List links4List = gson.fromJson(
                                data.getString("links4"), new MarketingListTypeToken(
                                        this).getType());
                        uiModel.setLinks4(links4List);
                    }

                }
            } catch (JSONException e) {
                // Logs a fixed message through xUtils LogUtils before the stack trace, and the
                // partly filled model is still returned.
                com.lidroid.xutils.util.LogUtils.e("ui.json解析有误");
                e.printStackTrace();
            }
        }
        return uiModel;
    }

    /**
     * 在线客服与帮助json
     */
    public boolean fetchOnlineHelp() {
        boolean isFetched = false;
        try {
            JSONObject jo = new JSONObject();
            jo.put("type", "onlinehelp");
            jo.put("subtype", "");
            jo.put("search", "");
            String productsUrl = yiiServerUrl + "r=misc/search&p="
                    + URLEncoder.encode(jo.toString());
            Log.i("json_url", "onlinehelp.json---" + productsUrl);
            if (fetcher.requestJsonWithLog(productsUrl)) {
                String products = fetcher.getResponseString();
                CacheEntry record = new CacheEntry();
                record.setCacheType("onlinehelp");
                record.setCacheValue(products);
                cacheStore.save(record);
                isFetched = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isFetched;
    }

    /**
     * Returns nothing and writes only into the OnlinehelpModel instance, so callers must read
     * results from that model afterwards.
     */
    public void loadOnlineHelp() {
        OnlinehelpModel onlinehelp= OnlinehelpModel.getInstance();
        String ui = cacheStore.getValue("onlinehelp");
        if (ui != null && !ui.equals("")) {
            try {
                JSONObject json = new JSONObject(ui);
                if (json!=null&&!json.isNull("data")) {
                    JSONObject data=json.getJSONObject("data");
                    // Tips are keyed by position starting at 1, and element j must hold a key
                    // equal to j+1 written as text. [{"1":"a"},{"2":"b"}] gives {1=a, 2=b}, while
                    // [{"2":"b"}] throws and stops the rest of the parse.
                    HashMap<Integer, String> tips = new HashMap<Integer, String>();
                    if(!data.isNull("tips")){
                        JSONArray tipsJson = data.getJSONArray("tips");
                        for(int j=0;j<tipsJson.length();j++){
                            JSONObject ob=tipsJson.getJSONObject(j);
                            int key=j+1;
                            tips.put(key, ob.getString(key+""));
                        }
                        // Set only after every tip is read, so a bad element leaves the model's
                        // earlier tips in place.
                        onlinehelp.setTips(tips);
                    }
                    //客服热线
                    if(!data.isNull("helpphone")){
                        String helpphone=data.getString("helpphone");
                        onlinehelp.setHelpphone(helpphone);
                    }
                    //帮助条目
                    if(!data.isNull("help")){
                        JSONArray helpArr=data.getJSONArray("help");

                        List<HelpModel> helpModelList=new ArrayList<HelpModel>();
                        for(int i=0;i<helpArr.length();i++){
                            JSONObject help1=helpArr.getJSONObject(i);
                            HelpModel helpModel=new HelpModel();
                            // title and style are optional per help entry; an entry is added even
                            // with neither.
                            if(!help1.isNull("title")){
                                //帮助条目-标题
                                String helptitle=help1.getString("title");
                                helpModel.setTitle(helptitle);
                            }
                            if(!help1.isNull("style")){
                                //帮助条目-类型(faq常见问题 text纯文本)
                                String style=help1.getString("style");
                                helpModel.setStyle(style);

                                // Compares the raw style value. A "faq" entry reads content as an
                                // array of q and a objects, a "text" entry reads content as a
                                // single string, and any other style sets only title and style.
                                if(help1.get("style").equals("faq")){
                                    List<Help_Content> helpContent=new ArrayList<Help_Content>();
                                    if(!help1.isNull("content")){
                                        JSONArray contentJsonArr=help1.getJSONArray("content");
                                        for(int j=0;j<contentJsonArr.length();j++){
                                            JSONObject jsonObject=contentJsonArr.getJSONObject(j);
                                            Help_Content content=new Help_Content();
                                            if(!jsonObject.isNull("a")){
                                                content.setA(jsonObject.getString("a"));
                                            }
                                            if(!jsonObject.isNull("q")){
                                                content.setQ(jsonObject.getString("q"));
                                            }
                                            helpContent.add(content);
                                        }
                                        // For a faq entry without content, no content list is set.
                                        helpModel.setContent(helpContent);
                                    }
                                }else if(help1.get("style").equals("text")){
                                    // A text entry must have content, otherwise getString throws
                                    // and the remaining help entries, conditions and share blocks
                                    // are skipped.
                                    helpModel.setText(help1.getString("content"));
                                }
                            }
                            helpModelList.add(helpModel);
                        }
                        onlinehelp.setHelp(helpModelList);
                    }
                    // title, name and content are each optional per condition.
                    List<ConditionsModel> conditionsList=new ArrayList<ConditionsModel>();
                    if(!data.isNull("conditions")){
                        JSONArray conditions=data.getJSONArray("conditions");
                        for(int k=0;k<conditions.length();k++){
                            JSONObject condition1=conditions.getJSONObject(k);
                            ConditionsModel condition2=new ConditionsModel();
                            if(!condition1.isNull("title")){
                                condition2.setTitle(condition1.getString("title"));
                            }
                            if(!condition1.isNull("name")){
                                condition2.setName(condition1.getString("name"));
                            }
                            if(!condition1.isNull("content")){
                                condition2.setContent(condition1.getString("content"));
                            }
                            conditionsList.add(condition2);
                        }
                        onlinehelp.setConditions(conditionsList);
                    }
                    // fundshare and share need text, image and url. The five blocks after them
                    // (sharenew, fundsharenew, cpshare, subscribeshare and stockshare) also need
                    // title, and a missing field throws and skips every block after it.
                    if(!data.isNull("fundshare")){
                        HashMap<String,String> fundshareMap=new HashMap<String,String>();
                        JSONObject fundshareJson=data.getJSONObject("fundshare");
                        fundshareMap.put("text", fundshareJson.getString("text"));
                        fundshareMap.put("image", fundshareJson.getString("image"));
                        fundshareMap.put("url", fundshareJson.getString("url"));
                        onlinehelp.setFundshare(fundshareMap);
                    }
                    if(!data.isNull("share")){
                        HashMap<String,String> shareMap=new HashMap<String,String>();
                        JSONObject shareJson=data.getJSONObject("share");
                        shareMap.put("text", shareJson.getString("text"));
                        shareMap.put("image", shareJson.getString("image"));
                        shareMap.put("url", shareJson.getString("url"));
                        onlinehelp.setShare(shareMap);
                    }
                    if(!data.isNull("sharenew")){
                        HashMap<String,String> sharenewMap=new HashMap<String,String>();
                        JSONObject shareJson=data.getJSONObject("sharenew");
                        sharenewMap.put("title", shareJson.getString("title"));
                        sharenewMap.put("text", shareJson.getString("text"));
                        sharenewMap.put("image", shareJson.getString("image"));
                        sharenewMap.put("url", shareJson.getString("url"));
                        onlinehelp.setSharenew(sharenewMap);
                    }
                    if(!data.isNull("fundsharenew")){
                        HashMap<String,String> fundnewMap=new HashMap<String,String>();
                        JSONObject shareJson=data.getJSONObject("fundsharenew");
                        fundnewMap.put("title", shareJson.getString("title"));
                        fundnewMap.put("text", shareJson.getString("text"));
                        fundnewMap.put("image", shareJson.getString("image"));
                        fundnewMap.put("url", shareJson.getString("url"));
                        onlinehelp.setFundsharenew(fundnewMap);
                    }
                    if(!data.isNull("cpshare")){
                        HashMap<String,String> cpshareMap=new HashMap<String,String>();
                        JSONObject shareJson=data.getJSONObject("cpshare");
                        cpshareMap.put("title", shareJson.getString("title"));
                        cpshareMap.put("text", shareJson.getString("text"));
                        cpshareMap.put("image", shareJson.getString("image"));
                        cpshareMap.put("url", shareJson.getString("url"));
                        onlinehelp.setCpshare(cpshareMap);
                    }
                    if(!data.isNull("subscribeshare")){
                        HashMap<String,String> subscribeshareMap=new HashMap<String,String>();
                        JSONObject shareJson=data.getJSONObject("subscribeshare");
                        subscribeshareMap.put("title", shareJson.getString("title"));
                        subscribeshareMap.put("text", shareJson.getString("text"));
                        subscribeshareMap.put("image", shareJson.getString("image"));
                        subscribeshareMap.put("url", shareJson.getString("url"));
                        onlinehelp.setSubscribeshare(subscribeshareMap);
                    }
                    if(!data.isNull("stockshare")){
                        HashMap<String,String> subscribeshareMap=new HashMap<String,String>();
                        JSONObject shareJson=data.getJSONObject("stockshare");
                        subscribeshareMap.put("title", shareJson.getString("title"));
                        subscribeshareMap.put("text", shareJson.getString("text"));
                        subscribeshareMap.put("image", shareJson.getString("image"));
                        subscribeshareMap.put("url", shareJson.getString("url"));
                        // stockshare is stored through setStockshare even though its local map is
                        // named after subscribeshare.
                        onlinehelp.setStockshare(subscribeshareMap);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Sends and caches under "stringdict", which getStringDict reads.
     */
    public boolean fetchStringDict() {
        boolean isFetched = false;
        try {
            JSONObject jo = new JSONObject();
            jo.put("type", "stringdict");
            jo.put("subtype", "");
            jo.put("search", "");
            String productsUrl = yiiServerUrl + "r=misc/search&p="
                    + URLEncoder.encode(jo.toString());
            Log.i("json_url", "stringdict.json---" + productsUrl);
            if (fetcher.requestJsonWithLog(productsUrl)) {
                String products = fetcher.getResponseString();
                CacheEntry record = new CacheEntry();
                record.setCacheType("stringdict");
                record.setCacheValue(products);
                cacheStore.save(record);
                isFetched = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isFetched;
    }

    /**
     * Reads only data.ui.buttons.simpleplan and ignores everything else in the dictionary. Each
     * level is optional, and the model is returned unchanged when any level is missing.
     */
    public StringdictModel getStringDict() {
        StringdictModel stringdictModel = StringdictModel.getInstance();
        String marketing = cacheStore.getValue("stringdict");
        if (marketing != null && !marketing.equals("")) {
            try {
                JSONObject json = new JSONObject(marketing);
                if (json!=null&&!json.isNull("data")) {
                    JSONObject data=json.getJSONObject("data");
                    if(!data.isNull("ui")){
                        JSONObject ui=data.getJSONObject("ui");
                        if(!ui.isNull("buttons")){
                            JSONObject buttons=ui.getJSONObject("buttons");
                            if(!buttons.isNull("simpleplan")){
                                String simpleplan=buttons.getString("simpleplan");
                                stringdictModel.setSimpleplan(simpleplan);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return stringdictModel;
    }
    /**
     * Unlike the other fetches, a failed request does not make this return false: isFetched is set
     * after either branch, so false only comes from an exception. A failed request with a
     * non-empty cache keeps the earlier value.
     */
    public boolean fetchMarketing(Context context) {
        boolean isFetched = false;
        try {
            JSONObject jo = new JSONObject();
            jo.put("type", "marketing");
            jo.put("subtype", "");
            jo.put("search", "");
            String productsUrl = yiiServerUrl + "r=misc/search&p="
                    + URLEncoder.encode(jo.toString());
            Log.i("json_url", "marketing.json---" + productsUrl);
            if (fetcher.requestJsonWithLog(productsUrl)) {
                String products = fetcher.getResponseString();
                CacheEntry record = new CacheEntry();
                record.setCacheType("marketing");
                record.setCacheValue(products);
                cacheStore.save(record);
            } else {
                String marketing  = cacheStore.getValue("marketing");
                if (marketing == null || "".equals(marketing)) {
                    // 请求失败且缓存为空时使用内置的marketing.json
                    CacheEntry record = new CacheEntry();
                    record.setCacheType("marketing");
                    // The bundled asset is read through the given context, not through the stored
                    // activity, and cached as is, so getMarketing then parses it like a server
                    // response.
                    String maketingstr = AssetReader.readAsset(context, "marketing.json");
                    record.setCacheValue(maketingstr);
                    cacheStore.save(record);
                }
            }
            isFetched = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isFetched;
    }

    /**
     * Parses the whole cached text with Gson in one step. With nothing cached, Gson returns null
     * rather than an empty model, so callers must check for null.
     */
    public MarketingModel getMarketing() {
        String marketing = cacheStore.getValue("marketing");
        Gson gson = new Gson();
        MarketingModel marketingModel = gson
                .fromJson(marketing, MarketingModel.class);
        return marketingModel;
    }

    /**
     * 去除数组中的空值
     */
    private String[] removeEmpty(String[] arr) {
        List<String> strList = new ArrayList<String>();
        for (String str : arr) {
            if (str != null && str.length() != 0) {
                strList.add(str);
            }
        }
        return strList.toArray(new String[0]);
    }

    /** 协议信息 **/
    public boolean fetchPlatformPact() {
        boolean isFetched = false;
        try {
            JSONObject jo = new JSONObject();
            jo.put("type", "callinipact");
            jo.put("subtype", "");
            jo.put("search", "");
            String productsUrl = yiiServerUrl + "r=misc/search&p="
                    + URLEncoder.encode(jo.toString());
            Log.i("json_url", "callinipact.json---" + productsUrl);
            if (fetcher.requestJsonWithLog(productsUrl)) {
                String products = fetcher.getResponseString();
                CacheEntry record = new CacheEntry();
                record.setCacheType("callinipact");
                record.setCacheValue(products);
                cacheStore.save(record);
                isFetched = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isFetched;
    }
    /** 协议信息 **/
    public boolean fetchPartnerPact() {
        boolean isFetched = false;
        try {
            JSONObject jo = new JSONObject();
            jo.put("type", "zhonglupact");
            jo.put("subtype", "");
            jo.put("search", "");
            String productsUrl = yiiServerUrl + "r=misc/search&p="
                    + URLEncoder.encode(jo.toString());
            Log.i("json_url", "zhonglupact.json---" + productsUrl);
            if (fetcher.requestJsonWithLog(productsUrl)) {
                String products = fetcher.getResponseString();
                CacheEntry record = new CacheEntry();
                record.setCacheType("zhonglupact");
                record.setCacheValue(products);
                cacheStore.save(record);
                isFetched = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isFetched;
    }

    /** 产品详情 r=trade/view 的 data（JSON 文本）；请求失败时抛出异常 */
    public String fetchFundDetail(String productcode, String producttype) throws JSONException {
        return fetchDetail(productcode, producttype, "");
    }

    /** 产品净值图表 r=trade/valuechart，整理成 ChartModel 后的 JSON 文本；请求失败时抛出异常 */
    public String fetchFundChart(String productcode, String producttype) {
        ChartApi chartApi = new ChartApi(activity);
        if (!chartApi.postChartQuery(producttype, productcode, "", "m5", "")) {
            throw new IllegalStateException(chartApi.urlRequest.getErrorDesc());
        }
        return com.alibaba.fastjson.JSON.toJSONString(chartApi.fetchChart());
    }

    /** 登录会话中编号为 hpid 的持仓（JSON 文本） */
    public String listHoldingsDetail(String hpid) {
        return new Gson().toJson(findHolding(hpid));
    }

    /** 编号为 hpid 的持仓股票的详情 r=trade/view（JSON 文本）；请求失败时抛出异常 */
    public String listStockVip(String hpid) throws JSONException {
        Login_holdingsItem holding = findHolding(hpid);
        return fetchDetail(holding.getProductcode(), holding.getProducttype(), hpid);
    }

    /**
     * Shared by fetchFundDetail and listStockVip. A false result from queryProductDetail becomes
     * an IllegalStateException, so callers never get a partial result.
     */
    private String fetchDetail(String productcode, String producttype, String hpid) throws JSONException {
        FundTradeApi api = new FundTradeApi(activity);
        if (!api.queryProductDetail(productcode, producttype, hpid)) {
            throw new IllegalStateException(api.requestClient.getErrorDesc());
        }
        // getJSONObject throws JSONException when data is missing or not an object; only the data
        // object's text is returned, not the whole response.
        return api.requestClient.getJsonResponse().getJSONObject("data").toString();
    }

    /**
     * Walks every account of the current login session and each account's holdings, in order, and
     * returns the first holding whose hpid matches. hpid must not be null, because equals is
     * called on it; a holding with a null hpid simply never matches.
     */
    private Login_holdingsItem findHolding(String hpid) {
        LoginModel login = AppInitializer.getInstance().getLoginSession().getLoginModel();
        for (Login_accountsItem account : login.getData().getMore().getAccounts().getAccounts()) {
            for (Login_holdingsItem holding : account.getHoldings()) {
                if (hpid.equals(holding.getHpid())) {
                    return holding;
                }
            }
        }
        // Reached when no account holds a match, including when the session has no accounts or no
        // holdings.
        throw new IllegalArgumentException("no holding " + hpid);
    }
}
