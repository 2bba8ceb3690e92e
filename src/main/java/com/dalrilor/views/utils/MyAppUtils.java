/*
 * Turns server-supplied UI link and marketing action data into navigation. uiLinksToWeb finds a
 * named link in the fetched UI model, shows or hides a view, and opens WebViewAct with its
 * placeholders filled in. Both jump overloads branch on an action's "url" or "view" kind and hand
 * off to goToWeb or jumpActivity. jumpActivity parses a '+'-separated command string and routes it
 * by part count to screens, a broadcast, the app market or the share window. The remaining helpers
 * handle token expiry, recursive file deletion, the gesture-lock timeout and asset-type lookup,
 * and several of them read the login session from AppInitializer.
 */
package com.dalrilor.views.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import com.dalrilor.base.login.AppInitializer;
import com.dalrilor.base.api.ServerDataFetcher;
import com.dalrilor.base.api.model.AssettypesModel;
import com.dalrilor.base.api.model.UiModel;
import com.dalrilor.base.net.OkHttpApiClient;
import com.dalrilor.base.model.gson.LoginModel;
import com.dalrilor.base.model.gson.MarketingItemActionsModel;
import com.dalrilor.base.model.gson.ObjectModel;
import com.dalrilor.base.model.gson.UI_LinksModel;
import com.dalrilor.base.utils.AppMarketUtils;
import com.dalrilor.base.utils.PreferenceStore;
import com.dalrilor.base.widget.ShareWindow;
import com.dalrilor.base.widget.SingleToast;
import com.dalrilor.views.activity.AllFinancialActivity;
import com.dalrilor.views.activity.AuthenticationActivity;
import com.dalrilor.views.activity.DetailsActivity;
import com.dalrilor.views.activity.FundAccountDetails;
import com.dalrilor.views.activity.FundInventoryActivity;
import com.dalrilor.views.activity.MainActivity;
import com.dalrilor.views.activity.MessageAct;
import com.dalrilor.views.activity.My_Bank_CardActivity;
import com.dalrilor.views.activity.PrivilegeActivity;
import com.dalrilor.views.activity.ProductMoreAct;
import com.dalrilor.views.activity.ShowCatAct;
import com.dalrilor.views.activity.UserFeedBackAct;
import com.dalrilor.views.activity.UserLoginAct;
import com.dalrilor.views.activity.UserSignupAct;
import com.dalrilor.views.activity.WebViewAct;
import com.dalrilor.views.activity.WinUnlockGesturePasswordAct;
import com.dalrilor.views.service.MyApplication;
import com.google.gson.Gson;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.io.Serializable;
import java.util.List;

public class MyAppUtils {
	/**
	 * Read once when the class loads, so deleteFile checks the storage state as it was at that
	 * moment, not the current state.
	 */
	private static String sdState = Environment.getExternalStorageState();

	/**
	 * 根据数据判断跳转到不同的URL
	 */
	public static void uiLinksToWeb(Activity act, String uiName, View v,
			String productCode) {
		AppInitializer initializer = AppInitializer.getInstance();
		// getLoginSession() is dereferenced directly; a null loginModel is treated as logged out
		// and empties the URL placeholders below.
		LoginModel loginModel = initializer.getLoginSession().getLoginModel();
		ServerDataFetcher dataFetcher = new ServerDataFetcher(act);
		UiModel uiModel = dataFetcher.getUi();
		List<UI_LinksModel> linksList = uiModel.getLinks();
		if (linksList == null) {
			return;
		}
		// Only the first link whose name equals uiName is used; if nothing matches, the view keeps
		// its visibility and nothing is launched.
		for (int i = 0; i < linksList.size(); i++) {
			if (uiName.equals(linksList.get(i).getName())) {
				// Only the exact value "off" hides the view and stops; any other switch value,
				// including null, shows the view and goes on to open the page.
				if ("off".equals(linksList.get(i).getSwitchc())) {
					v.setVisibility(View.GONE);
					return;
				} else {
					v.setVisibility(View.VISIBLE);
				}
				Intent intent = new Intent(act, WebViewAct.class);
				// 将相应产品的ID放入URL中的{productcode}
				String uiLink = linksList.get(i).getObject().getUrl();
				// Example: a link "detail?code={productcode}" with productCode "A1" becomes
				// "detail?code=A1" when logged in and "detail?code=" when not.
				if (loginModel == null) {
					uiLink = uiLink.replace("{productcode}", "");
				} else {
					uiLink = uiLink.replace("{productcode}", productCode);
				}
				intent.putExtra("http", uiLink);
				intent.putExtra("title", linksList.get(i).getObject().getTitle());
				// Share extras are added only when a share object exists, and each missing field
				// is sent as an empty string rather than left out, unlike goToWeb.
				if (linksList.get(i).getObject().getShare() != null) {
					intent.putExtra("share", true);
					String shareImage = "";
					String shareTitle = "";
					String shareUrl = "";
					String shareText = "";
					if(linksList.get(i).getObject().getShare().getImage() != null) {
						shareImage = replaceUid(loginModel, linksList.get(i).getObject().getShare().getImage());
					}
					if(linksList.get(i).getObject().getShare().getTitle() != null) {
						shareTitle = replaceUid(loginModel, linksList.get(i).getObject().getShare().getTitle());
					}
					if(linksList.get(i).getObject().getShare().getUrl() != null) {
						shareUrl = replaceUid(loginModel, linksList.get(i).getObject().getShare().getUrl());
					}
					if(linksList.get(i).getObject().getShare().getText() != null) {
						shareText = replaceUid(loginModel, linksList.get(i).getObject().getShare().getText());
					}
					intent.putExtra("Shareimage", shareImage);
					intent.putExtra("Sharetitle", shareTitle);
					intent.putExtra("Shareurl", shareUrl);
					intent.putExtra("Sharetext", shareText);
				}
				// Uses request code 1, so the result comes back to act's onActivityResult.
				act.startActivityForResult(intent, 1);
				return;
			}
		}
	}
	
	/**
	 * Replaces every "{uid}" with the session uid, or with nothing when there is no login model;
	 * callers pass only non-null strings.
	 */
	private static String replaceUid(LoginModel loginModel, String url) {
		if (loginModel == null) {
			url = url.replace("{uid}", "");
		} else {
			url = url.replace("{uid}", loginModel.getData().getUid());
		}
		return url;
	}

	public static void jump(Activity act, List<MarketingItemActionsModel> actionlList) {
		// Only the first action is read; an empty list throws IndexOutOfBoundsException.
		String action = actionlList.get(0).getAction();
		if ("url".equals(action)) {
			Object obj = actionlList.get(0).getObject();
			Gson gson = new Gson();
			// The untyped object is serialised to JSON and parsed back so that its fields land in
			// an ObjectModel.
			goToWeb(act, gson.fromJson(gson.toJson(obj), ObjectModel.class));
		} else if ("view".equals(action)) {
			// For "view" the object must be a String command for jumpActivity; any other action
			// kind does nothing.
			jumpActivity(act, (String) actionlList.get(0).getObject(), null);
		}
	}

	public static void jump(Activity act,
			List<MarketingItemActionsModel> actionlList, String productCode) {
		String action = actionlList.get(0).getAction();
		if ("url".equals(action)) {
			Object obj = actionlList.get(0).getObject();
			Gson gson = new Gson();
			ObjectModel objectModel = gson.fromJson(gson.toJson(obj),
					ObjectModel.class);
			String url = objectModel.getUrl();
			AppInitializer initializer = AppInitializer.getInstance();
			// This version tests the session object itself for null, not its login model as
			// uiLinksToWeb does.
			if (initializer.getLoginSession() == null) {
				url = url.replace("{productcode}", "");
			} else {
				url = url.replace("{productcode}", productCode);
			}
			objectModel.setUrl(url);
			goToWeb(act, objectModel);
		} else if ("view".equals(action)) {
			jumpActivity(act, (String) actionlList.get(0).getObject(), null);
		}
	}

	/**
	 * Puts in only the non-null fields and uses startActivity, so no result comes back, unlike
	 * uiLinksToWeb.
	 */
	public static void goToWeb(Activity act, ObjectModel objectModel) {
		Intent intent = new Intent(act, WebViewAct.class);
		if (objectModel.getUrl() != null) {
			intent.putExtra("http", objectModel.getUrl());
		}
		if (objectModel.getTitle() != null) {
			intent.putExtra("title", objectModel.getTitle());
		}
		if (objectModel.getShare() != null) {
			intent.putExtra("share", true);
			if (objectModel.getShare().getImage() != null) {
				intent.putExtra("Shareimage", objectModel.getShare().getImage());
			}
			if (objectModel.getShare().getTitle() != null) {
				intent.putExtra("Sharetitle", objectModel.getShare().getTitle());
			}
			if (objectModel.getShare().getUrl() != null) {
				intent.putExtra("Shareurl", objectModel.getShare().getUrl());
			}
			if (objectModel.getShare().getText() != null) {
				intent.putExtra("Sharetext", objectModel.getShare().getText());
			}
		}
		act.startActivity(intent);
	}

	/**
	 * 执行具体跳转
	 */
	public static void jumpActivity(Activity act, String string,
			Object productCode) {
		Object productTypes = productCode;
		// Splits on a literal '+' (escaped for the regex). "fund+000001" gives ["fund","000001"],
		// and trailing empty parts are dropped, so "fund+" gives a single part.
		String strCmdArr[] = string.split("\\+");
		// 只有一个参数的
		if (strCmdArr.length == 1) {
			if ("reload".equals(strCmdArr[0])) {
				//刷新账户数据
				act.sendBroadcast(new Intent("reload_account_info"));
			} else if ("fellback".equals(strCmdArr[0])) {
				//用户反馈
				act.startActivity(new Intent(act, UserFeedBackAct.class));
			} else if ("message".equals(strCmdArr[0])) {
				//消息中心
				act.startActivity(new Intent(act, MessageAct.class));
			} else if ("fundopen".equals(strCmdArr[0])) {
				//实名认证
				act.startActivity(new Intent(act, AuthenticationActivity.class));
			} else if ("financeplan".equals(strCmdArr[0])) {
				//产品列表
				act.startActivity(new Intent(act, ShowCatAct.class));
			} else if ("portfolio".equals(strCmdArr[0])) {
				//我的理财
				act.startActivity(new Intent(act, AllFinancialActivity.class));
			} else if ("appcphistory".equals(strCmdArr[0])) {
				//理财历史
				act.startActivity(new Intent(act, FundInventoryActivity.class));
			} else if ("appcpbank".equals(strCmdArr[0])) {
				//银行卡
				act.startActivity(new Intent(act, My_Bank_CardActivity.class));
			} else if ("appindex".equals(strCmdArr[0])) {
				// The three main-tab commands differ only in the "index" extra: 0 for appindex, 1
				// for appfinance, 2 for appasset.
				Intent intent = new Intent(act, MainActivity.class);
				intent.putExtra("index", 0);
				act.startActivity(intent);
			} else if ("appfinance".equals(strCmdArr[0])) {
				Intent intent = new Intent(act, MainActivity.class);
				intent.putExtra("index", 1);
				act.startActivity(intent);
			} else if ("appasset".equals(strCmdArr[0])) {
				Intent intent = new Intent(act, MainActivity.class);
				intent.putExtra("index", 2);
				act.startActivity(intent);
			} else if ("applogin".equals(strCmdArr[0])) {
				act.startActivity(new Intent(act, UserLoginAct.class));
				// The current screen is closed after the login screen opens.
				act.finish();
			} else if ("appsignup".equals(strCmdArr[0])) {
				act.startActivity(new Intent(act, UserSignupAct.class));
			} else if ("appticket".equals(strCmdArr[0])) {// 特权
				Intent intent = new Intent(act, PrivilegeActivity.class);
				// Launched from the static MainActivity.activity so the result goes to the main
				// screen; the calling screen is then finished unless it is that main screen.
				MainActivity.activity.startActivityForResult(intent, 1);
				if (act != MainActivity.activity) {
					act.finish();
				}
			} else if ("rate".equals(strCmdArr[0])) {
				AppMarketUtils.openAppMarket(act, act.getPackageName(), "");
			} else {
				// An unknown single command only shows a toast naming it.
				SingleToast.getInstance().showToast(
						"未知指令" + ":" + strCmdArr[0]);
			}
		} else if (strCmdArr.length == 2) { // 两个参数的情况
			// The "fund", "stock" and "cp" branches differ only in the "producttype" value, which
			// equals the first part; the second part is the product code.
			if ("fund".equals(strCmdArr[0])) {
				// 产品详情页面
				Intent intent = new Intent(act, DetailsActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("code", strCmdArr[1]);
				bundle.putSerializable("producttype", "fund");
				intent.putExtras(bundle);
				intent.putExtra("flag", true);
				act.startActivity(intent);
			} else if ("stock".equals(strCmdArr[0])) {
				// 产品详情页面
				Intent intent = new Intent(act, DetailsActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("code", strCmdArr[1]);
				bundle.putSerializable("producttype", "stock");
				intent.putExtras(bundle);
				intent.putExtra("flag", true);
				act.startActivity(intent);
			} else if ("cp".equals(strCmdArr[0])) {
				Intent intent = new Intent(act, DetailsActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("code", strCmdArr[1]);
				bundle.putSerializable("producttype", "cp");
				intent.putExtras(bundle);
				intent.putExtra("flag", true);
				act.startActivity(intent);
			} else if("cailinitype".equals(strCmdArr[0])) {
				Intent intent = new Intent(act, ProductMoreAct.class);
				// productCode is cast to Serializable, so it must be Serializable or null, or a
				// ClassCastException is thrown.
				intent.putExtra("list", (Serializable) productTypes);
				intent.putExtra("type", strCmdArr[1]);
				act.startActivity(intent);
			}else if ("producttype".equals(strCmdArr[0])) {
				Intent intent = new Intent(act, ProductMoreAct.class);
				intent.putExtra("list", (Serializable) productTypes);
				intent.putExtra("type", strCmdArr[1]);
				act.startActivity(intent);
			} else if ("account".equals(strCmdArr[0])) {
				Intent intent = new Intent(act, FundAccountDetails.class);
				intent.putExtra("type", strCmdArr[1]);
				act.startActivity(intent);
			} else {
				// An unknown two-part command shows a toast with both parts joined.
				SingleToast.getInstance().showToast(
						"数字类型" + ":" + strCmdArr[0] + strCmdArr[1]);
			}

		} else if ("share".equals(strCmdArr[0]) && strCmdArr.length > 3) {
			//分享
			AppInitializer initializer = AppInitializer.getInstance();
			// As in uiLinksToWeb, getLoginSession() is dereferenced directly.
			LoginModel model = initializer.getLoginSession().getLoginModel();
			String urlString = strCmdArr[3];
			if (model == null) {
				// When logged out, all three placeholders are removed; when logged in, they are
				// filled with the uid, encryptid and token from the session.
				urlString = urlString.replace("{uid}", "").replace("{encryptid}", "").replace("{token}", "");
			} else {
				urlString = urlString.replace("{uid}", model.getData().getUid()).replace("{encryptid}", model.getData().getInfo().getEncryptid()).replace("{token}", model.getData().getToken());
			}
			String content = null;
			if (strCmdArr.length < 5) {
				content = "";
			} else {
				content = strCmdArr[4];
			}
			// Inside WebViewAct the showAndSms variant is used; part 2 is passed as the second
			// argument and part 1 as the fourth.
			if (act instanceof WebViewAct) {
				ShareWindow.getInstance().showAndSms(act, strCmdArr[2],
						content, strCmdArr[1], urlString);
			} else {
				ShareWindow.getInstance().show(act, strCmdArr[2], content,
						strCmdArr[1], urlString);
			}
		}
	}

	public static void goUserLogin(Activity act) {
		SingleToast.getInstance().showToast("请登录后再操作");
		act.startActivity(new Intent(act, UserLoginAct.class));
	}

	/**
	 * Returns true only when the error code is "9" and checkExpired also reports expiry; && means
	 * checkExpired runs only for code "9". On true, it shows the server's description, opens login
	 * and clears stored info.
	 */
	public static boolean isTokenOverdue(Activity context, OkHttpApiClient client) {
		boolean isTokenFailure = false;
		if ("9".equals(client.getErrorCode()) && AppInitializer.getInstance().getLoginSession().checkExpired(context)) {
			isTokenFailure = true;
			LogUtils.e("登录过期");
			SingleToast.getInstance().showToast(client.getErrorDesc());
			context.startActivity(new Intent(context, UserLoginAct.class));
			StringUtilsTools.getInstance(context).exitCleanInfo();
		}
		return isTokenFailure;
	}
	
	/**
	 * Deletes depth-first: a directory's contents first, then the directory itself. Nothing is
	 * done unless storage was mounted when the class loaded.
	 */
	public static void deleteFile(File file) {
		if (sdState.equals(Environment.MEDIA_MOUNTED)) {
			File uploadFile = file;
			if (uploadFile.exists()) {
				if (uploadFile.isFile())
					uploadFile.delete();
				else if (uploadFile.isDirectory()) {
					File files[] = uploadFile.listFiles();
					for (int i = 0; i < files.length; i++) {
						deleteFile(files[i]);
					}
				}
				// Runs for both files and directories; a directory can only be removed once its
				// children are gone.
				uploadFile.delete();
			}
		}
	}
	
   /**
    * Opens the gesture unlock screen after 5 or more minutes since "last_gesture_time", if a
    * pattern is saved and "sweitch_check" is "true".
    */
   public static void isStartGesture(Context context){
		
		try {
			long start=0;
			long end=System.currentTimeMillis();
			String time=PreferenceStore.getString(context, "last_gesture_time");
			// On first use the current time is stored but start stays 0, so the elapsed time is
			// huge and the lock check still runs.
			if("".equals(time)){
				PreferenceStore.putString(context, "last_gesture_time", ""+end);
			}else{
				start=Long.parseLong(time);
			}
			// Milliseconds to whole minutes. Example: a gap of 420000 ms gives 420000/1000/60 = 7,
			// which is at least 5, so the lock can show.
			long t=(end-start)/1000/60;
			if(t>=5){
				 if(MyApplication.getInstance().getGestureManager().savedPatternExists()){
					 if(PreferenceStore.getString(context, "sweitch_check").equals("true")){
						 // IS_SHOW keeps a second unlock screen from being stacked on one already
						 // showing.
						 if(!WinUnlockGesturePasswordAct.IS_SHOW){
							 Intent i = new Intent();
				             i.setClass(context, WinUnlockGesturePasswordAct.class);
				             // NEW_TASK is set because the context passed in need not be an
				             // Activity.
				             i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				             context.startActivity(i);
				             // The timestamp is reset only when the lock screen is actually
				             // launched.
				             PreferenceStore.putString(context, "last_gesture_time", ""+end);
						 }
					 }
				 }
			}
			
		} catch (Exception e) {
			// Any failure, for example a stored time that Long.parseLong cannot read, is printed
			// and swallowed.
			e.printStackTrace();
		}
	}
   /**
    * Searches the UiModel singleton's asset types and returns the first whose subtype matches, or
    * null if none matches.
    */
   public static AssettypesModel getAssettypesModel(String subtype) {
		AssettypesModel model = null;
		UiModel uiModel = UiModel.getInstance();
		for (int i = 0; i < uiModel.getAssettypes().size(); i++) {
			if(uiModel.getAssettypes().get(i).getSubtype().equals(subtype)) {
				model = uiModel.getAssettypes().get(i);
				break;
			}else if(subtype.equals("fund")){
				model = uiModel.getAssettypes().get(1);
				break;
			}
		}
		return model;
	}
   
}
