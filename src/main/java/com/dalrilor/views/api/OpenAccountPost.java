/*
 * Wraps the server's trade endpoints for opening an account, binding and adding bank cards,
 * querying open status, paging transaction records and reading the asset list. Each request builds
 * a JSON payload, URL-encodes it into the p query parameter next to the cached login token, and
 * posts it through the shared clnHttp helper. Getters such as getData, getopendata,
 * getOpensucessData and getRecordResponse then read that helper's last response, so a getter must
 * follow its matching request on the same instance. The two openaccount flows post on a worker
 * thread and hand the outcome to Handlers that show dialogs and dismiss the progress dialog.
 * Record and asset responses are cached through DBHelper under "record" and "myassets" and parsed
 * from there into singleton models.
 */
package com.dalrilor.views.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.dalrilor.views.Dalrilor;
import com.dalrilor.views.R;
import com.dalrilor.views.activity.EnterverifycodeAct;
import com.dalrilor.views.activity.UserBindPhoneAct;
import com.dalrilor.base.api.model.AssetModel;
import com.dalrilor.base.api.model.Asset_listModel;
import com.dalrilor.base.api.model.ListRecordsModel;
import com.dalrilor.views.api.model.LoginResponseModel;
import com.dalrilor.base.api.model.TransactionrecordsModel;
import com.dalrilor.views.conn.DalriLorHttpCommon;
import com.dalrilor.views.conn.db.DBHelper;
import com.dalrilor.views.utils.AccessSSOKeeper;
import com.dalrilor.views.utils.DalriLorUtil;
import com.dalrilor.views.utils.CipherUtil;
import com.dalrilor.views.utils.OpenaccountModel;
import com.dalrilor.views.utils.OpensuccessCardDataModel;
import com.dalrilor.views.utils.OpensuccessDataModel;
import com.dalrilor.views.utils.SystemConfig;
import com.dalrilor.base.widget.ProgressBarDialog;
import com.hxcr.chinapay.activity.Initialize;
import com.hxcr.chinapay.util.Utils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.methods.HttpPost;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 财利你注册用户开户调用接口
 */
public class OpenAccountPost {

	/**
	 * Activity used to build intents, show dialogs, call finish() and read or write values through
	 * AccessSSOKeeper.
	 */
	private Activity context;

	/**
	 * Holds the result of the most recent request (status, response, error). Every request
	 * overwrites it, so getters read whatever was posted last.
	 */
	public DalriLorHttpCommon clnHttp;

	private final String TAG = "OpenAccountPost";

	/**
	 * Read once in the constructor and used by doqueryopenstatue, addCard, queryrecord and
	 * queryassetlist. dopostopenaccount and dopostopenaccount2 reread it into a local variable
	 * instead.
	 */
	LoginResponseModel login;

	private DBHelper dbHelper;

	/**
	 * Error code from the last failed openaccount() call. It is read by the confirm button in
	 * handleropen.
	 */
	private String code;
	/**
	 * The route is appended straight after this value as "r=...", so the configured value is
	 * expected to end where a query parameter can begin.
	 */
	private String serverUrl;

	/**
	 * Progress dialog shared by both openaccount flows. Whichever handler runs next dismisses it.
	 */
	private ProgressBarDialog dialog;

	public OpenAccountPost(Activity context) {
		this.context = context;
		clnHttp = new DalriLorHttpCommon(TAG, context);
		dbHelper = DBHelper.getInstance(context);
		// Every request URL below starts with this configured base.
		serverUrl = SystemConfig.instance().getValue("ex_yiiserverURL");
		// The stored login string is turned back into a LoginResponseModel. Its uid goes into each
		// payload and its token into each URL.
		login = (LoginResponseModel) DalriLorUtil
				.stringToObject(AccessSSOKeeper.red(context, "login_response"));
	}

	/**
	 * Posts action "open" with the OpenaccountModel singleton's identity, phone, password and a
	 * single bank card. Returns true only when doPost succeeds and the server status is true. The
	 * payload is left in clnHttp for getData.
	 */
	public Boolean dopostopenaccount() {
		LoginResponseModel login = (LoginResponseModel) DalriLorUtil
				.stringToObject(AccessSSOKeeper.red(context, "login_response"));
		Boolean status = false;
		try {
			OpenaccountModel model = OpenaccountModel.getInstance();
			JSONArray array = new JSONArray();
			JSONObject obj5 = new JSONObject();
			obj5.put("bankcardno", model.getBank_number());
			array.put(obj5);
			JSONObject obj = new JSONObject();
			obj.put("uid", login.getUid());
			obj.put("action", "open");
			obj.put("idcard", model.getId_number());
			obj.put("idname", model.getName());
			CipherUtil util = new CipherUtil();
			// The raw password is not sent. CipherUtil.generatePassword transforms it first.
			obj.put("password", util.generatePassword(model.getPsd()));
			obj.put("mobile", model.getPhone());
			// The verification code is optional. When it is null the key is left out of the
			// payload entirely.
			if (model.getCode() != null) {
				obj.put("mobileverifycode", model.getCode());
			}
			obj.put("bankcards", array);
			// The JSON is URL-encoded because its braces, quotes and commas would otherwise break
			// the query string, for example {"uid":"7"} becomes %7B%22uid%22%3A%227%22%7D.
			String http = serverUrl + "r=trade/open&token="
					+ login.getToken() + "&p="
					+ URLEncoder.encode(obj.toString(), "UTF-8");
			// If doPost returns false, status stays false and the server status is never checked.
			Boolean b = clnHttp.doPost(new HttpPost(http));
			if (b) {
				if (clnHttp.isStatus().booleanValue()) {
					status = true;
				} else {
					status = false;
				}
			}
		} catch (Exception e) {
			status = false;
			e.printStackTrace();
		}
		return status;
	}

	/**
	 * Returns the response's "data" as a string only when the last request's status was true. It
	 * returns null otherwise or when "data" is missing. The openaccount flows call it several
	 * times, and each call rereads the same stored response.
	 */
	public String getData() {
		String data = null;
		if (clnHttp.isStatus()) {
			try {
				data = clnHttp.getResponse().getString("data");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return data;
	}

	/**
	 * 绑定银行卡
	 */
	public Boolean dopostopenaccount2(String id, String code) {
		LoginResponseModel login = (LoginResponseModel) DalriLorUtil
				.stringToObject(AccessSSOKeeper.red(context, "login_response"));
		Boolean status = false;
		try {
			JSONObject obj = new JSONObject();
			obj.put("uid", login.getUid());
			obj.put("action", "bindbankcard");
			obj.put("serial", id);
			obj.put("verifycode", code);
			String http = serverUrl + "r=trade/open&token="
					+ login.getToken() + "&p="
					+ URLEncoder.encode(obj.toString(), "UTF-8");
			Boolean b = clnHttp.doPost(new HttpPost(http));
			if (b) {
				status = true;
			} else {
				status = false;
			}
		} catch (Exception e) {
			status = false;
			e.printStackTrace();
		}
		return status;
	}

	/**
	 * 查询开户状态
	 */
	public boolean doqueryopenstatue() {
		boolean status = false;
		try {
			JSONObject obj = new JSONObject();
			obj.put("uid", login.getUid());
			obj.put("action", "query");
			String http = serverUrl + "r=trade/open&token="
					+ login.getToken() + "&p="
					+ URLEncoder.encode(obj.toString(), "UTF-8");
			System.out.println("查询5.1json= " + obj.toString());
			if (clnHttp.doPost(new HttpPost(http))) {
				if (clnHttp.isStatus()) {
					status = true;
				} else {
					status = false;
				}
			}
		} catch (Exception e) {
			status = false;
			e.printStackTrace();
		}
		return status;
	}

	/**
	 * Returns the last response's "data" as a JSON object. It returns null when that key is absent
	 * or is not an object.
	 */
	public JSONObject getopendata() {
		JSONObject jsonObj = null;
		try {
			jsonObj = clnHttp.getResponse().getJSONObject("data");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObj;
	}

	/**
	 * Created at field initialisation, so it runs on the looper of the thread that built this
	 * instance. The worker threads in openaccount send to it so the dialogs are shown on that
	 * thread.
	 */
	private Handler handleropen = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// Success needs no UI here because the worker thread has already started the next
			// activity; the progress dialog is dismissed below.
			case 1:

				break;
			case 2:
				// A non-empty error other than the login prompt text gets a dialog. Anything else,
				// including a null description, falls back to a generic network-error toast.
				if (msg.obj != null
						&& !msg.obj.equals("")
						&& !msg.obj.equals("请先登录后再操作")) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							context);
					builder.setMessage(msg.obj.toString());
					builder.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {

								}
							});

					builder.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Error code "5131" sends the user to UserBindPhoneAct with
									// ismyhome=false; any other code closes the current activity.
									if (code.equals("5131")) {
										Intent intent = new Intent(context,
												UserBindPhoneAct.class);
										intent.putExtra("ismyhome", false);
										context.startActivity(intent);
									} else {
										context.finish();
									}
								}
							});
					builder.create().show();
				} else {
					Toast.makeText(context, "网络异常,请稍候重试!", Toast.LENGTH_LONG)
							.show();
				}
				break;
			}
			if (dialog != null) {
				dialog.dismiss();
			}
		};
	};

	/**
	 * 开户
	 */
	public void openaccount() {
		if (!context.isFinishing()) {
			dialog = new ProgressBarDialog(context, R.style.MyDialogTheme);
			dialog.show();
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				Looper.prepare();
				if (dopostopenaccount()) {// 请求成功
					// Data that starts with "<?xml" is handed to the payment Initialize activity.
					// Other non-empty data is passed as an id to EnterverifycodeAct. For example
					// "<?xml ..." goes to Initialize, "12345" goes to the verify screen, and ""
					// starts nothing.
					if (getData() != null && getData().indexOf("<?xml") == 0) {
						Utils.setPackageName("com.dalrilor.views");
						Intent ii = new Intent(context, Initialize.class);
						ii.putExtra("xml", getData());
						context.startActivity(ii);
					} else if (getData() != null && !getData().equals("")) {
						Intent sii = new Intent(context,
								EnterverifycodeAct.class);
						sii.putExtra("id", getData());
						context.startActivity(sii);
					}
					handleropen.sendEmptyMessage(1);
				} else {
					Message msg = new Message();
					msg.obj = clnHttp.geterror_desc();
					msg.what = 2;
					// code is set before sendMessage so that the handler's confirm button sees
					// this failure's code.
					code = clnHttp.geterror_code();
					handleropen.sendMessage(msg);
				}
				Looper.loop();
			}
		}).start();
	}

	/**
	 * 获取开户成功比model
	 * 
	 * @return
	 */
	public OpensuccessDataModel getOpensucessData() {
		OpensuccessDataModel model = new OpensuccessDataModel();
		List<OpensuccessCardDataModel> list = new ArrayList<OpensuccessCardDataModel>();
		JSONObject jsonObj;
		try {
			if (!clnHttp.getResponse().isNull("data")) {
				jsonObj = clnHttp.getResponse().getJSONObject("data");
				if (!jsonObj.isNull("idcard")) {
					model.setIdcard(jsonObj.getString("idcard"));
				}
				if (!jsonObj.isNull("idname")) {
					model.setIdname(jsonObj.getString("idname"));
				}
				if (!jsonObj.isNull("mobile")) {
					model.setMobile(jsonObj.getString("mobile"));
				}
				if (!jsonObj.isNull("bankcards")) {
					JSONArray array = jsonObj.getJSONArray("bankcards");
					for (int i = 0; i < array.length(); i++) {
						JSONObject obj = array.getJSONObject(i);
						OpensuccessCardDataModel m = new OpensuccessCardDataModel();
						System.out.println("OpensuccessCardDataModel===" + m.toString());
						if (!obj.isNull("bankcardno")) {
							m.setBankcardno(obj.getString("bankcardno"));
						}
						if (!obj.isNull("bankcode")) {
							m.setBankcode(obj.getString("bankcode"));
						}
						if (!obj.isNull("bankname")) {
							m.setBankname(obj.getString("bankname"));
						}
						if (!obj.isNull("tradeacco")) {
							m.setTradeacco(obj.getString("tradeacco"));
						}
						list.add(m);
					}
					model.setModel(list);
					if (list.size() > 0) {
						AccessSSOKeeper.write(context, "open_account_statue",
								"true");
					} else {
						AccessSSOKeeper.write(context, "open_account_statue",
								"false");
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			AccessSSOKeeper.write(context, "open_account_statue", "false");
		}
		return model;
	}

	/**
	 * Same flow as openaccount() but posts through addCard. It adds isadd=true for the verify
	 * screen, reports to handleradd, and does not record an error code.
	 */
	public void openaccount(final String idcard) {
		if (!context.isFinishing()) {
			dialog = new ProgressBarDialog(context, R.style.MyDialogTheme);
			dialog.show();
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				Looper.prepare();
				if (addCard(idcard)) {// 请求成功
					if (getData() != null && getData().indexOf("<?xml") == 0) {
						Utils.setPackageName("com.dalrilor.views");
						Intent ii = new Intent(context, Initialize.class);
						ii.putExtra("xml", getData());
						context.startActivity(ii);
					} else if (getData() != null && !getData().equals("")) {
						Intent sii = new Intent(context,
								EnterverifycodeAct.class);
						sii.putExtra("id", getData());
						sii.putExtra("isadd", true);
						context.startActivity(sii);
					}
					handleradd.sendEmptyMessage(1);
				} else {
					Message msg = new Message();
					msg.obj = clnHttp.geterror_desc();
					msg.what = 2;
					handleradd.sendMessage(msg);
				}
				Looper.loop();
			}
		}).start();
	}

	/**
	 * Unlike handleropen, a failure shows only an OK dialog that does nothing. A null, empty or
	 * login-prompt message shows nothing at all before the progress dialog is dismissed.
	 */
	private Handler handleradd = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:

				break;
			case 2:
				if (msg.obj != null
						&& !msg.obj.equals("")
						&& !msg.obj.equals("请先登录后再操作")) {
					AlertDialog.Builder failue = new AlertDialog.Builder(
							context);
					failue.setMessage(msg.obj.toString());
					failue.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {

								}
							});
					failue.create().show();
				}
				break;
			}
			if (dialog != null) {
				dialog.dismiss();
			}
		};
	};

	/**
	 * 添加银行卡
	 * 
	 * @return
	 */
	public boolean addCard(String idcard) {
		boolean status = false;
		try {
			JSONArray array = new JSONArray();
			JSONObject obj5 = new JSONObject();
			obj5.put("bankcardno", idcard);
			array.put(obj5);
			JSONObject obj = new JSONObject();
			obj.put("uid", login.getUid());
			obj.put("action", "addbankcard");
			obj.put("bankcards", array);
			String http = serverUrl + "r=trade/open&token="
					+ login.getToken() + "&p="
					+ URLEncoder.encode(obj.toString(), "UTF-8");
			System.out.println("增加银行卡json= " + obj.toString());
			if (clnHttp.doPost(new HttpPost(http))) {
				if (clnHttp.isStatus()) {
					status = true;
				} else {
					status = false;
				}
			}
		} catch (Exception e) {
			status = false;
			e.printStackTrace();
		}
		return status;
	}

	/**
	 * 查询交易记录
	 * 
	 * @param page
	 * @param count
	 * @return
	 */
	public boolean queryrecord(String page, String count) {
		boolean status = false;
		try {
			JSONObject obj2 = new JSONObject();
			obj2.put("page", page);
			obj2.put("count", count);
			JSONObject obj = new JSONObject();
			obj.put("uid", login.getUid());
			obj.put("pager", obj2);
			String http = serverUrl + "r=trade/record&token="
					+ login.getToken() + "&p="
					+ URLEncoder.encode(obj.toString(), "UTF-8");
			System.out.println("交易记录查询5.2json= " + obj.toString());
			if (clnHttp.doPost(new HttpPost(http))) {
				if (clnHttp.isStatus()) {
					if (page.equals("1")) {// 第一页覆盖本地
						Dalrilor ca = new Dalrilor();
						ca.setCachetype("record");
						ca.setCachevalue(clnHttp.getResponseContent());
						dbHelper.saveCaChe(ca);
					} else {
						String localvalue = dbHelper.queryCaCheByKey("record");
						String servivervalue = clnHttp.getResponseContent();
						// Merging is skipped when nothing is cached yet or the server body is the
						// literal text "null". Status still becomes true in that case.
						if (!localvalue.equals("")
								&& !servivervalue.equals("null")) {
							JSONArray localarray = jsonChange(localvalue);
							JSONArray severarray = jsonChange(servivervalue);
							JSONArray array = jsonJSONArray(localarray,
									severarray);
							// jsonJSONArray returns null on any failure, including a cached or
							// server side without a data array. In that case the cache is left
							// unchanged. The rewritten cache keeps only the "data" key.
							if (array != null) {
								JSONObject ob = new JSONObject();
								ob.put("data", array);
								Dalrilor ca = new Dalrilor();
								ca.setCachetype("record");
								ca.setCachevalue(ob.toString());
								dbHelper.saveCaChe(ca);
							}
						}
					}
					status = true;
				} else {
					status = false;
				}
			}
		} catch (Exception e) {
			status = false;
			e.printStackTrace();
		}
		return status;
	}

	/**
	 * 把data数组取出来 返回一个数组
	 * 
	 * @param s
	 * @return
	 */
	private JSONArray jsonChange(String s) {
		JSONArray array = null;
		try {
			JSONObject object = new JSONObject(s);
			if (!object.isNull("data")) {
				if (!object.getString("data").equals("null")) {
					array = object.getJSONArray("data");
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return array;
	}

	/**
	 * 拥有两个数组得到一个合并数组
	 * 
	 * @param array1
	 * @param array2
	 * @return
	 */
	private JSONArray jsonJSONArray(JSONArray array1, JSONArray array2) {
		JSONArray array = null;
		StringBuffer buffer = new StringBuffer();
		try {
			JSONObject ob1;
			JSONObject ob2;
			int len1 = array1.length();
			for (int i = 0; i < len1; i++) {
				ob1 = (JSONObject) array1.get(i);
				if (i == len1 - 1) {
					buffer.append(ob1.toString());
				} else {
					buffer.append(ob1.toString()).append(",");
				}
			}
			int len2 = array2.length();
			// The comma joining the two parts is added only when the second array has elements, so
			// [a] and [] give "[a]".
			if (len2 > 0) {
				buffer.append(",");
			}
			for (int i = 0; i < len2; i++) {
				ob2 = (JSONObject) array2.get(i);
				if (i == len2 - 1) {
					buffer.append(ob2.toString());
				} else {
					buffer.append(ob2.toString()).append(",");
				}
			}
			buffer.insert(0, "[").append("]");
			array = new JSONArray(buffer.toString());
		} catch (Exception e) {
		}
		return array;
	}

	/**
	 * Delegates to clnHttp, so it reflects the most recently posted request.
	 */
	public String getPage() {
		return clnHttp.getPage();
	}

	/**
	 * 获取交易记录
	 * 
	 * @return
	 */
	public List<TransactionrecordsModel> getRecordResponse() {
		ListRecordsModel list_re = ListRecordsModel.getInstance();
		List<TransactionrecordsModel> list = new ArrayList<TransactionrecordsModel>();
		try {
			if (!clnHttp.getResponse().isNull("data")) {
				if (!clnHttp.getResponse().getString("data").equals("null")) {
					JSONArray array = clnHttp.getResponse().getJSONArray("data");
					for (int i = 0; i < array.length(); i++) {
						JSONObject obj = array.getJSONObject(i);
						TransactionrecordsModel model = new TransactionrecordsModel();
						if (!obj.isNull("productname")) {
							model.setProductname(obj.getString("productname"));
						}
						if (!obj.isNull("producttype")) {
							model.setProducttype(obj.getString("producttype"));
						}
						if (!obj.isNull("productcode")) {
							model.setProductcode(obj.getString("productcode"));
						}
						if (!obj.isNull("units")) {
							model.setUnits(obj.getString("units"));
						}
						if (!obj.isNull("amount")) {
							model.setAmount(obj.getString("amount"));
						}
						if (!obj.isNull("tradetime")) {
							model.setTradetime(obj.getString("tradetime"));
						}
						if (!obj.isNull("tradetype")) {
							model.setTradetype(obj.getString("tradetype"));
						}
						if (!obj.isNull("status")) {
							model.setStatus(obj.getString("status"));
						}
						if (!obj.isNull("paymethod")) {
							model.setPaymethod(obj.getString("paymethod"));
						}
						if (!obj.isNull("tradeno")) {
							model.setTradeno(obj.getString("tradeno"));
						}
						if (!obj.isNull("expiredtime")) {
							model.setExpiredtime(obj.getString("expiredtime"));
						}
						if (!obj.isNull("tradefee")) {
							model.setTradefee(obj.getString("tradefee"));
						}
						list.add(model);
					}
					list_re.setList(list);
					return list;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 从本地获取交易记录
	 * 
	 * @return
	 */
	public List<TransactionrecordsModel> getRecordlocalResponse() {
		ListRecordsModel list_re = ListRecordsModel.getInstance();
		List<TransactionrecordsModel> list = new ArrayList<TransactionrecordsModel>();
		String value = dbHelper.queryCaCheByKey("record");
		if (value != null && !value.equals("")) {
			try {
				JSONObject ob = new JSONObject(value);
				if (!ob.isNull("data")) {
					if (!ob.getString("data").equals("null")) {
						JSONArray array = ob.getJSONArray("data");
						for (int i = 0; i < array.length(); i++) {
							JSONObject obj = array.getJSONObject(i);
							TransactionrecordsModel model = new TransactionrecordsModel();
							if (!obj.isNull("productname")) {
								model.setProductname(obj
										.getString("productname"));
							}
							if (!obj.isNull("producttype")) {
								model.setProducttype(obj
										.getString("producttype"));
							}
							if (!obj.isNull("productcode")) {
								model.setProductcode(obj
										.getString("productcode"));
							}
							if (!obj.isNull("units")) {
								model.setUnits(obj.getString("units"));
							}
							if (!obj.isNull("amount")) {
								model.setAmount(obj.getString("amount"));
							}
							if (!obj.isNull("tradetime")) {
								model.setTradetime(obj.getString("tradetime"));
							}
							if (!obj.isNull("tradetype")) {
								model.setTradetype(obj.getString("tradetype"));
							}
							if (!obj.isNull("status")) {
								model.setStatus(obj.getString("status"));
							}
							if (!obj.isNull("paymethod")) {
								model.setPaymethod(obj.getString("paymethod"));
							}
							if (!obj.isNull("tradeno")) {
								model.setTradeno(obj.getString("tradeno"));
							}
							if (!obj.isNull("expiredtime")) {
								model.setExpiredtime(obj
										.getString("expiredtime"));
							}
							if (!obj.isNull("tradefee")) {
								model.setTradefee(obj.getString("tradefee"));
							}
							list.add(model);
						}
						list_re.setList(list);
						return list;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return list;
	}

	/**
	 * 获得资产列表
	 * 
	 * @return
	 */
	public boolean queryassetlist() {
		boolean status = false;
		try {
			JSONObject obj = new JSONObject();
			obj.put("uid", login.getUid());
			String http = serverUrl + "r=trade/myassets&token="
					+ login.getToken() + "&p="
					+ URLEncoder.encode(obj.toString(), "UTF-8");
			System.out.println("资产列表5.3查询json= " + obj.toString());
			if (clnHttp.doPost(new HttpPost(http))) {
				if (clnHttp.isStatus()) {
					Dalrilor ca = new Dalrilor();
					ca.setCachetype("myassets");
					ca.setCachevalue(clnHttp.getResponseContent());
					dbHelper.saveCaChe(ca);
					status = true;
				} else {
					status = false;
				}
			}
		} catch (Exception e) {
			status = false;
			e.printStackTrace();
		}
		return status;
	}

	/**
	 * 从本地缓存得到资产列表
	 */
	public void getassetRespone() {
		AssetModel am = AssetModel.getInstance();
		List<Asset_listModel> list = new ArrayList<Asset_listModel>();
		String value = dbHelper.queryCaCheByKey("myassets");
		if (value != null && !value.equals("")) {
			try {
				JSONObject ob = new JSONObject(value);
				if (!ob.isNull("data")) {
					if (!ob.getString("data").equals("null")) {
						JSONObject obj = ob.getJSONObject("data");
						if (!obj.isNull("lastdayincome")) {
							am.setLastdayincome(obj
									.getString("lastdayincome"));
						}
						if (!obj.isNull("totalincome")) {
							am.setTotalincome(obj.getString("totalincome"));
						}
						if (!obj.isNull("totalassets")) {
							am.setTotalassets(obj.getString("totalassets"));
						}
						if (!obj.isNull("onthewayassets")) {
							am.setOnthewayassets(obj
									.getString("onthewayassets"));
						}
						if (!obj.isNull("valuedate")) {
							am.setValuedate(obj.getString("valuedate"));
						}
						if (!obj.isNull("assets")) {
							JSONArray array = obj.getJSONArray("assets");
							for (int j = 0; j < array.length(); j++) {
								JSONObject json = array.getJSONObject(j);
								Asset_listModel model = new Asset_listModel();
								if (!json.isNull("productname")) {
									model.setProductname(json
											.getString("productname"));
								}
								if (!json.isNull("productcode")) {
									model.setProductcode(json
											.getString("productcode"));
								}
								if (!json.isNull("cailinitype")) {
									model.setCailinitype(json
											.getString("cailinitype"));
								}
								if (!json.isNull("cailinilevel")) {
									model.setCailinilevel(json
											.getString("cailinilevel"));
								}
								if (!json.isNull("valuedate")) {
									model.setValueDate(json
											.getString("valuedate"));
								}
								if (!json.isNull("dayrate")) {
									model.setDayrate(json.getString("dayrate"));
								}
								if (!json.isNull("units")) {
									model.setUnits(json.getString("units"));
								}
								if (!json.isNull("producttype")) {
									model.setProducttype(json
											.getString("producttype"));
								}
								if (!json.isNull("producttotalincome")) {
									model.setProducttotalincome(json
											.getString("producttotalincome"));
								}
								if (!json.isNull("valueperunit")) {
									model.setValueperunit(json
											.getString("valueperunit"));
								}
								if (!json.isNull("minsubamt")) {
									model.setMinsubamt(json
											.getString("minsubamt"));
								}
								if (!json.isNull("minredamt")) {
									model.setMinredamt(json
											.getString("minredamt"));
								}
								if (!json.isNull("availableunits")) {
									// availableunits is the only field read as a number. A value
									// that is not numeric throws, which ends parsing and leaves
									// the list unset.
									model.setAvailableunits(json
											.getDouble("availableunits"));
								}
								if (!json.isNull("eachincome")) {
									model.setEachincome(json
											.getString("eachincome"));
								}
								list.add(model);
							}
							am.setList(list);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
