/*
 * Downloads configuration JSON documents from the configuration server and turns the cached copies
 * into models for the views. Each fetch method posts to serverUrl plus a fixed file name through
 * the shared clnHttp client. When that call reports success, the method stores clnHttp's response
 * content in the DBHelper cache under a fixed key: riskquestion, banks, release, onlinehelp,
 * stringdict or marketing. The matching reader loads that key back and parses it, so a fetch must
 * succeed at least once before its reader returns more than an empty list, an unchanged model or
 * null. Readers catch JSONException and print it; except for the marketing reader, whatever was
 * parsed before the failure is kept.
 */
package com.dalrilor.views.api;

import android.app.Activity;

import com.dalrilor.views.Dalrilor;
import com.dalrilor.base.api.model.ConditionsModel;
import com.dalrilor.views.api.model.EventsModel;
import com.dalrilor.base.api.model.HelpModel;
import com.dalrilor.base.api.model.Help_Content;
import com.dalrilor.views.api.model.MarketingModel;
import com.dalrilor.base.api.model.OnlinehelpModel;
import com.dalrilor.base.api.model.ReleaseModel;
import com.dalrilor.base.api.model.RiskAssessmentModel;
import com.dalrilor.base.api.model.StringdictModel;
import com.dalrilor.views.api.model.XpmoneyEventsModel;
import com.dalrilor.views.conn.DalriLorHttpCommon;
import com.dalrilor.views.conn.db.DBHelper;
import com.dalrilor.views.utils.SystemConfig;
import com.dalrilor.base.widget.ProgressBarDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RiskAssessmentPost {
	private final String TAG = "RiskAssessmentPost";
	private Activity context;
	/**
	 * Base URL of the configuration server; endpoint file names are appended with no separator, so
	 * the configured value must already end with one.
	 */
	private String serverUrl;
	private DBHelper dbHelper;
	/**
	 * Shared by every fetch method: the response content is read from this client right after its
	 * post call, so one instance must not serve two requests at the same time.
	 */
	public DalriLorHttpCommon clnHttp ;
	private ProgressBarDialog dialog;
	/**
	 * Reads the configuration server URL once, here; changes to that config value later are not
	 * seen by this instance.
	 */
	public RiskAssessmentPost(Activity context) {
		this.context = context;
		dbHelper = DBHelper.getInstance(context);
		clnHttp = new DalriLorHttpCommon(TAG, context);
		serverUrl = SystemConfig.instance().getValue("ex_confserverURL");;
	}
	/**
	 * 获取风险评估
	 */
	public boolean dogetriskassessment(){
		boolean fag = false;
		try {
			// With a serverUrl ending in a slash, this yields that URL followed by
			// riskquestion.json.
			String http = serverUrl+"riskquestion.json";
			System.out.println("---riskquestion url="+http);
			// This endpoint and banks.json go through doPostArray, while the other endpoints build
			// an HttpPost and use doPost.
			fag = clnHttp.doPostArray(http);
			// The cache is written only when the post reports success, so a failed fetch leaves
			// the previously cached copy for the reader to use.
			if (fag) {
				Dalrilor caine = new Dalrilor();
				caine.setCachetype("riskquestion");
				caine.setCachevalue(clnHttp.getResponseContent());
				dbHelper.saveCaChe(caine);
				fag = true;
			} else {
				fag = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			fag = false;
		}
		return fag;
	}
	/**
	 * Parses the cached risk questions, whether stored as a bare array or wrapped under "data".
	 * For example, a cache of [{"subject":"Q1","A":"x"}] gives one model with subject Q1 and
	 * option A set to x; B to E are left unset and the answer is blank.
	 */
	public List<RiskAssessmentModel> getLoginResponse(){
		String string = "";
		List<RiskAssessmentModel> list = new ArrayList<RiskAssessmentModel>();
		string = dbHelper.queryCaCheByKey("riskquestion");	
		System.out.println("----riskquestion---"+string);
		// A missing or empty cache entry returns an empty list, never null.
		if (string != null && !string.equals("")) {
			try {
				// the app's config sync caches the whole misc/search reply, its list under "data"
				JSONArray array = string.trim().startsWith("{") ? new JSONObject(string).getJSONArray("data") : new JSONArray(string);
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					RiskAssessmentModel risk = new RiskAssessmentModel();
					if (!object.isNull("subject")) {
						risk.setSubject(object.getString("subject"));
					}
					if (!object.isNull("A")) {
						risk.setA(object.getString("A"));
					}
					if (!object.isNull("B")) {
						risk.setB(object.getString("B"));
					}
					if (!object.isNull("C")) {
						risk.setC(object.getString("C"));
					}
					if (!object.isNull("D")) {
						risk.setD(object.getString("D"));
					}
					if (!object.isNull("E")) {
						risk.setE(object.getString("E"));
					}
					// Each question starts with a blank answer, whatever the cached item holds.
					risk.setAnswer("");
					list.add(risk);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}
	/**
	 * 获取银行列表
	 */
	public boolean doBankcode(){
		boolean fag = false;
		try {
			String http = serverUrl+"banks.json";
			System.out.println("---Bank url="+http);
			fag = clnHttp.doPostArray(http);
			if (fag) {
				Dalrilor caine = new Dalrilor();
				caine.setCachetype("banks");
				caine.setCachevalue(clnHttp.getResponseContent());
				dbHelper.saveCaChe(caine);
				fag = true;
			} else {
				fag = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			fag = false;
		}
		return fag;
	}
	/**
	 * Builds one map per cached bank with keys bankcode, icon and bankname. A key whose value is
	 * missing or null is left out of the map rather than stored as null. A parse error keeps the
	 * banks read so far.
	 */
	public List<HashMap<String, String>> getBankcodeResponse() {
		String string = "";
		List<HashMap<String, String>> list = new ArrayList<HashMap<String, String>>();
		string = dbHelper.queryCaCheByKey("banks");
		if (string != null && !string.equals("")) {
			try {
				// Unlike the risk question reader, only a bare JSON array is accepted here; an
				// object makes the constructor throw and the list stays empty.
				JSONArray array = new JSONArray(string);
				for (int i = 0; i < array.length(); i++) {
					HashMap<String, String> hashMap = new HashMap<String, String>();
					JSONObject object = array.getJSONObject(i);
					if (!object.isNull("bankcode")) {
						hashMap.put("bankcode",object.getString("bankcode"));
					}
					if (!object.isNull("icon")) {
						hashMap.put("icon",object.getString("icon"));
					}
					if (!object.isNull("bankname")) {
						hashMap.put("bankname", object.getString("bankname"));
					}
					list.add(hashMap);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}
	/***
	 * 更新版本号
	 */
	public boolean doRelease(){
		boolean fag = false;
		try {
			// The release data is fetched with a plain HttpPost that has no request body.
			String http = serverUrl+"release.json";
			HttpPost httpPost = new HttpPost(http);
			fag = clnHttp.doPost(httpPost);
			if (fag) {
				Dalrilor caine = new Dalrilor();
				caine.setCachetype("release");
				caine.setCachevalue(clnHttp.getResponseContent());
				dbHelper.saveCaChe(caine);
				fag = true;
			} else {
				fag = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			fag = false;
		}
		return fag;
	}
	/**
	 * Fills the shared ReleaseModel singleton. Fields absent from the cache keep the values from
	 * any earlier parse.
	 */
	public ReleaseModel getReleaseRespone(){
		String string = "";
		ReleaseModel release = ReleaseModel.getInstance();
		string = dbHelper.queryCaCheByKey("release");	
		if (string != null && !string.equals("")) {
			try {
				JSONObject object = new JSONObject(string);
				// Every section below, including about, configdate, fellback and cailinitypesort,
				// is read only inside this check. A cache without lastrelease therefore changes no
				// field at all.
				if (object != null && !object.isNull("lastrelease")) {
					JSONObject object1 = object.getJSONObject("lastrelease");
					if (!object1.isNull("android")) {
						release.setAndroid(object1.getString("android"));
					}
					if (!object1.isNull("androidupdate")) {
						release.setAndroidupdate(object1.getString("androidupdate"));
					}
					if (!object.isNull("about")) {
						JSONObject object2=object.getJSONObject("about");
						if (!object2.isNull("downloadurl")) {
							release.setDownloadurl(object2.getString("downloadurl"));
						}
						if (!object2.isNull("download2dimage")) {
							release.setDownload2dimage(object2.getString("download2dimage"));
						}
						if (!object2.isNull("tips")) {
							release.setTips(object2.getString("tips"));
						}
						if (!object2.isNull("website")) {
							release.setWebsite(object2.getString("website"));
						}
						if (!object2.isNull("email")) {
							release.setEmail(object2.getString("email"));
						}
						if (!object2.isNull("servicephone")) {
							release.setServicephone(object2.getString("servicephone"));
						}
						if (!object2.isNull("copyright")) {
							release.setCopyright(object2.getString("copyright"));
						}
					}
					if (!object.isNull("configdate")) {
						release.setConfigdate(object.getString("configdate"));
						String time = object.getString("configdate");
						
					}
					// The types list replaces any earlier list only when fellback.types is
					// present.
					if (!object.isNull("fellback")) {
						JSONObject object3=object.getJSONObject("fellback");
						if (!object3.isNull("types")) {
							JSONArray jsonArray=object3.getJSONArray("types");
							List<String> types=new ArrayList<String>();
							for (int i = 0; i < jsonArray.length(); i++) {
								String type=jsonArray.optString(i);
								types.add(type);
							}
							release.setType(types);
						}
					}
					// Array entries are read with optString, so an entry that is not a string is
					// converted rather than stopping the parse.
					if (!object.isNull("cailinitypesort")) {
						JSONArray jsonArray=object.getJSONArray("cailinitypesort");
						List<String> types=new ArrayList<String>();
						for (int i = 0; i < jsonArray.length(); i++) {
							String type=jsonArray.optString(i);
							types.add(type);
						}
						release.setCailinitypesort(types);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return release;
	}
	/**
	 * 获取帮助中心
	 */
	public boolean doOnlinehelp(){
		boolean fag = false;
		try {
			String http = serverUrl+"onlinehelp.json";
			System.out.println("---Onlinehelp url="+http);
			HttpPost httpPost = new HttpPost(http);
			fag = clnHttp.doPost(httpPost);
			if (fag) {
				Dalrilor caine = new Dalrilor();
				caine.setCachetype("onlinehelp");
				caine.setCachevalue(clnHttp.getResponseContent());
				dbHelper.saveCaChe(caine);
				fag = true;
			} else {
				fag = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			fag = false;
		}
		return fag;
	}
	/**
	 * Returns nothing: the parsed tips, help phone, help sections, conditions and share data are
	 * stored on the OnlinehelpModel singleton for callers to read afterwards. Because any
	 * JSONException ends the parse, sections that come before the failure are stored and later
	 * ones keep their old values.
	 */
	public void getOnlinehelpRespone(){
		String string = "";
		OnlinehelpModel onlinehelpModel = OnlinehelpModel.getInstance();
		string = dbHelper.queryCaCheByKey("onlinehelp");
		if (string != null && !string.equals("")) {
			try {
				JSONObject object = new JSONObject(string);
				if (object != null) {
					int i = 0;
					HashMap<Integer, String> mContent = new HashMap<Integer, String>();
					if (!object.isNull("tips")) {
						JSONArray array = object.getJSONArray("tips");
						// The tips map is keyed from 1. The element at index i must hold its text
						// under the key i+1, so tips[0] needs "1" and tips[1] needs "2"; a missing
						// key throws and ends the whole parse.
						while (i < array.length()) {
							JSONObject object1 = array.getJSONObject(i);
							int xint=i+1;
							mContent.put(xint, object1.getString(xint+""));
							i++;
						}
						onlinehelpModel.setTips(mContent);
					}
					if (!object.isNull("helpphone")) {
						onlinehelpModel.setHelpphone(object.getString("helpphone"));
					}
					if (!object.isNull("help")) {
						JSONArray jsonArray = object.getJSONArray("help");
						List<HelpModel> listHelp = new ArrayList<HelpModel>();
						for (i = 0; i < jsonArray.length(); i++) {
							JSONObject object2 = jsonArray.getJSONObject(i);
							HelpModel helpModel = new HelpModel();
							if (!object2.isNull("title")) {
								helpModel
										.setTitle(object2.getString("title"));
							}
							if (!object2.isNull("style")) {
								helpModel
										.setStyle(object2.getString("style"));
								// The raw style value picks the layout. "faq" reads content as an
								// array of q/a pairs, "text" reads content as one string, and any
								// other style keeps only its title and style.
								if (object2.get("style").equals("faq")) {
									List<Help_Content> list_content = new ArrayList<Help_Content>();
									if (!object2.isNull("content")) {
										JSONArray jsArray = object2
												.getJSONArray("content");
										for (int j = 0; j < jsArray.length(); j++) {
											JSONObject object3 = jsArray
													.getJSONObject(j);
											Help_Content help_Content = new Help_Content();
											if (!object3.isNull("a")) {
												help_Content.setA(object3
														.getString("a"));
											}
											if (!object3.isNull("q")) {
												help_Content.setQ(object3
														.getString("q"));
											}
											list_content.add(help_Content);
										}
										helpModel.setContent(list_content);
									}
								} else if (object2.get("style").equals("text")) {
									helpModel
											.setText(object2.getString("content"));
								}
							}
							listHelp.add(helpModel);
						}
						onlinehelpModel.setHelp(listHelp);
					}

					// The list is always created, but it reaches the model only when the
					// conditions key is present.
					List<ConditionsModel> listConditions = new ArrayList<ConditionsModel>();
					if (!object.isNull("conditions")) {
						JSONArray array2 = object.getJSONArray("conditions");
						for (i = 0; i < array2.length(); i++) {
							JSONObject object2 = array2.getJSONObject(i);
							ConditionsModel conditionsModel = new ConditionsModel();
							if (!object2.isNull("title")) {
								conditionsModel
										.setTitle(object2.getString("title"));
							}
							if (!object2.isNull("name")) {
								conditionsModel
										.setName(object2.getString("name"));
							}
							if (!object2.isNull("content")) {
								conditionsModel.setContent(object2
										.getString("content"));
							}
							listConditions.add(conditionsModel);
						}
						onlinehelpModel.setConditions(listConditions);
					}
					
					// text, image and url are all required inside fundshare, and the same holds
					// for share below. A missing one throws, and the share map is then never set.
					if (!object.isNull("fundshare")) {
						HashMap<String, String> hashMap = new HashMap<String, String>();
						JSONObject jSONObject=object.getJSONObject("fundshare");
						hashMap.put("text",jSONObject.getString("text") );
						hashMap.put("image",jSONObject.getString("image"));
						hashMap.put("url",jSONObject.getString("url"));
						onlinehelpModel.setFundshare(hashMap);
					}
					
					if (!object.isNull("share")) {
						HashMap<String, String> hashMap = new HashMap<String, String>();
						JSONObject jSONObject=object.getJSONObject("share");
						hashMap.put("text",jSONObject.getString("text") );
						hashMap.put("image",jSONObject.getString("image"));
						hashMap.put("url",jSONObject.getString("url"));
						onlinehelpModel.setShare(hashMap);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	
	/***
	 * 获取服务端名字配置
	 */
	public boolean getstringdict(){
		boolean fag = false;
		try {
			String http = serverUrl+"stringdict.json";
			System.out.println("---stringdict url="+http);
			HttpPost httpPost = new HttpPost(http);
			fag = clnHttp.doPost(httpPost);
			if (fag) {
				Dalrilor caine = new Dalrilor();
				caine.setCachetype("stringdict");
				caine.setCachevalue(clnHttp.getResponseContent());
				dbHelper.saveCaChe(caine);
				fag = true;
			} else {
				fag = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			fag = false;
		}
		return fag;
	}
	/**
	 * Only ui.buttons.simpleplan is read; each level is checked so that a missing level just
	 * leaves the singleton unchanged.
	 */
	public StringdictModel getstringdictRespone(){
		String string = "";
		StringdictModel stringdictModel = StringdictModel.getInstance();
		string = dbHelper.queryCaCheByKey("stringdict");
		if (string != null && !string.equals("")) {
			try {
				JSONObject object = new JSONObject(string);
				if (!object.isNull("ui")) {
					JSONObject object2=object.getJSONObject("ui");
					if (!object2.isNull("buttons")) {
						JSONObject object3=object2.getJSONObject("buttons");
						if (!object3.isNull("simpleplan")) {
							stringdictModel.setSimpleplan(object3.getString("simpleplan"));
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
	 * Same fetch-then-cache pattern as the other endpoints, stored under the marketing key.
	 */
	public boolean getmarketing(){
		boolean fag = false;
		try {
			String http = serverUrl+"marketing.json";
			System.out.println("---marketing url="+http);
			HttpPost httpPost = new HttpPost(http);
			fag = clnHttp.doPost(httpPost);
			if (fag) {
				Dalrilor caine = new Dalrilor();
				caine.setCachetype("marketing");
				caine.setCachevalue(clnHttp.getResponseContent());
				dbHelper.saveCaChe(caine);
				fag = true;
			} else {
				fag = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			fag = false;
		}
		return fag;
	}
	/**
	 * Returns a new MarketingModel on each call, unlike the singleton readers. It returns null
	 * when the cache is empty or any JSONException occurs, even if some sections had already
	 * parsed.
	 */
	public MarketingModel getmarketingRespone(){
		String string = "";
		MarketingModel marketing=new MarketingModel();
		string = dbHelper.queryCaCheByKey("marketing");	
		if (string != null && !string.equals("")) {
			try {
				if (!string.equals("")&&string!=null) {
					JSONObject object = new JSONObject(string);
					// the app's config sync caches the whole misc/search reply, the sections under "data"
					if (!object.isNull("data")) object = object.getJSONObject("data");
					// The events, automaticinvestment, tickets and plan sections share one layout
					// and are all parsed by getEvents.
					if (!object.isNull("events")) {
						JSONObject object1=object.getJSONObject("events");
						EventsModel eventsModel=getEvents(object1);
						marketing.setEvents(eventsModel);
					}
					if (!object.isNull("automaticinvestment")) {
						JSONObject object1=object.getJSONObject("automaticinvestment");
						EventsModel eventsModel=getEvents(object1);
						marketing.setAutomaticinvestment(eventsModel);
					}
					if (!object.isNull("tickets")) {
						JSONObject object1=object.getJSONObject("tickets");
						EventsModel eventsModel=getEvents(object1);
						marketing.setTickets(eventsModel);
					}
					if (!object.isNull("plan")) {
						JSONObject object1=object.getJSONObject("plan");
						EventsModel eventsModel=getEvents(object1);
						marketing.setPlan(eventsModel);
					}
					// switch, start, end and desc are all required in xpmoney; a missing one
					// throws and the whole method returns null.
					if (!object.isNull("xpmoney")) {
						JSONObject object1=object.getJSONObject("xpmoney");
						XpmoneyEventsModel xpmoneyEventsModel=new XpmoneyEventsModel();
						xpmoneyEventsModel.setSwitchs(object1.getString("switch"));
						xpmoneyEventsModel.setStart(object1.getString("start"));
						xpmoneyEventsModel.setEnd(object1.getString("end"));
						xpmoneyEventsModel.setDesc(object1.getString("desc"));
						marketing.setXpmoney(xpmoneyEventsModel);
					}
					return marketing;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	/**
	 * Converts one marketing section into an EventsModel; the section is read only when it has a
	 * switch value. Without it, the model comes back with no switch, description or items set.
	 */
	private EventsModel getEvents(JSONObject object1){
		EventsModel eventsModel=new EventsModel();
		try {
			if (!object1.isNull("switch")) {
				eventsModel.setSwitchs(object1.getString("switch"));
				if (!object1.isNull("desc")) {
					eventsModel.setDesc(object1.getString("desc"));
				}
				// When switch is present, items is always set, and it is an empty list if the
				// section has no items array.
				List<HashMap<String, String>> items=new ArrayList<HashMap<String, String>>();
				if (!object1.isNull("items")) {
					JSONArray array=object1.getJSONArray("items");
					for(int i=0;i<array.length();i++){
						JSONObject object2=array.getJSONObject(i);
						HashMap<String, String> hashMap=new HashMap<String, String>();
						if (!object2.isNull("title")) {
							hashMap.put("title", object2.getString("title"));
						}
						if (!object2.isNull("type")) {
							hashMap.put("type", object2.getString("type"));
						}
						if (!object2.isNull("object")) {
							hashMap.put("object", object2.getString("object"));
						}
						if (!object2.isNull("image")) {
							hashMap.put("image", object2.getString("image"));
						}
						if (!object2.isNull("expired")) {
							hashMap.put("expired", object2.getString("expired"));
						}
						if (!object2.isNull("switch")) {
							hashMap.put("switch", object2.getString("switch"));
						}
						if (!object2.isNull("share")) {
							hashMap.put("share", object2.getString("share"));
						}
						if (!object2.isNull("shareimage")) {
							// The value is stored under the capitalised key Shareimage, so readers
							// of these maps must use that spelling.
							hashMap.put("Shareimage", object2.getString("shareimage"));
						}
						items.add(hashMap);
					}
				}
				eventsModel.setItems(items);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return eventsModel;
	}
}
