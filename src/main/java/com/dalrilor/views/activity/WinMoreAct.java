/*
 * Builds the "more" tab: an auto-rotating banner of marketing events, a login row that shows the
 * stored account, an update check, links to help, feedback and about screens, and a share popup.
 * onCreateView reads the package version and share settings, binds the views in initView,
 * registers the WeChat SDK client and fills the banner through setMarketing and initRecommend.
 * onStart schedules ScrollTask, which advances currentItem off the main thread and posts to
 * handler; handler moves the pager and the dot indicators, and onStop shuts the executor down.
 * imageViews, image and currentItem are shared by the adapter, the page listener, the task and the
 * handler. onResume calls update to redraw the login labels.
 */
package com.dalrilor.views.activity;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrilor.views.R;
import com.dalrilor.views.adapter.ShareCustomAdapter;
import com.dalrilor.views.api.RiskAssessmentPost;
import com.dalrilor.base.api.model.AppInfo;
import com.dalrilor.views.api.model.EventsModel;
import com.dalrilor.views.api.model.LoginResponseModel;
import com.dalrilor.base.api.model.OnlinehelpModel;
import com.dalrilor.base.api.model.ReleaseModel;
import com.dalrilor.base.api.model.SSOPostModel;
import com.dalrilor.views.img.BitmapManager;
import com.dalrilor.views.img.MyImageLoader;
import com.dalrilor.views.service.MyApplication;
import com.dalrilor.views.utils.AccessSSOKeeper;
import com.dalrilor.views.utils.DalriLorUtil;
import com.dalrilor.views.utils.StringUtil;
import com.dalrilor.views.utils.upManager;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 发现,我的,更多,下载财理你,检查更新,意见反馈,常见问题等功能 的模块
 *
 */
public class WinMoreAct extends Fragment {

	/**
	 * Page name passed to both MobclickAgent.onPageStart in onResume and onPageEnd in onPause, so
	 * the two calls pair up.
	 */
	private String Tag = "WinMoreAct";

	//	触摸滑动部分
	private ViewPager vp;
	/**
	 * Created anew in each onStart and shut down in onStop, because a shut-down executor cannot
	 * accept new tasks.
	 */
	private ScheduledExecutorService scheduledExecutorService;
	private LinearLayout layout_point;
	/**
	 * Banner pages built by initRecommend. Its size is both MyAdapter's page count and the
	 * wrap-around modulus used by ScrollTask.
	 */
	private List<ImageView> imageViews;
	/**
	 * Dot indicators with the same indexes as imageViews; the one disabled dot marks the page
	 * being shown.
	 */
	private ImageView[] image;
	private LoginResponseModel login = null;
	/**
	 * Index of the shown page. ScrollTask writes it on the executor thread, MyPageChangeListener
	 * writes it on user swipes, and handler reads it.
	 */
	private int currentItem = 0;
	private LinearLayout rLogin;
	private TextView mLoginType, mUserName;

	private AlertDialog.Builder builder;
	private LinearLayout update_layout;
	private LinearLayout rIssue, share_layout;
	private LinearLayout rFeedback;
	private LinearLayout rAbout;
	private PackageInfo info;
	private PackageManager manager;
	/**
	 * Marketing events; each item is a string map read by the keys switch, image, share, type,
	 * object, title and Shareimage.
	 */
	private EventsModel portal;	
	/**
	 * Share settings read by the keys text, image and url. It stays null when none are stored, and
	 * the share text then falls back to empty strings.
	 */
	private HashMap<String, String> map;
	//本地版本信息更新
	private upManager mUpdateManager;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		//获取packagemanager的实例
		manager = getActivity().getPackageManager();
		//getPackageName()是你当前类的包名
		try {
			// Only versionName of this info is read later, in isUpdata; a failed lookup just logs
			// and leaves info unset.
			info =	manager.getPackageInfo(getActivity().getPackageName(),	1);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		OnlinehelpModel mo = OnlinehelpModel.getInstance();
		// The share map is kept only when present, so map stays null otherwise.
		if(null != mo.getShare() && !mo.getShare().equals("")) {
			map = OnlinehelpModel.getInstance().getShare(); 
		}				
		View v = inflater.inflate(R.layout.activity_more, container,false);
		// initView must run before setMarketing, because the banner code uses vp and layout_point,
		// which initView assigns.
		initView(v);
		
		// The client is created and registered here, before any share, because sendcircle sends
		// through api and the share list is built with it.
		api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WX_APP_ID", false);
		api.registerApp("YOUR_WX_APP_ID");
		
		setMarketing();
		
		return v;
	}

	/**
	 * The banner is filled only when a marketing response is cached and the fragment is still
	 * attached to an activity; with no response the pager is hidden.
	 */
	private void setMarketing() {
		RiskAssessmentPost mRiskAssessmentPost = new RiskAssessmentPost(getActivity());
		
		if(mRiskAssessmentPost.getmarketingRespone() != null) {
			portal = mRiskAssessmentPost.getmarketingRespone().getEvents();
			// initRecommend creates its views with getActivity(), so it is skipped while the
			// fragment is detached.
			if(getActivity() != null) {
				if(portal != null) {
					initRecommend();
				}
			}	
		} else {
			vp.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Builds a banner from the three bundled drawables, set as view backgrounds, and creates its
	 * dots the same way initRecommend does.
	 */
	private void no_initRecommend() {
			imageViews = new ArrayList<ImageView>();
			int[] bitmap ={R.drawable.mon_web1,R.drawable.mon_web2,R.drawable.mon_web3};
			ImageView imageView = null;
			for (int i = 0; i < 3; i++) {
				imageView = new ImageView(getActivity());
				imageView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 
						LayoutParams.WRAP_CONTENT));
				imageView.setScaleType(ScaleType.CENTER_CROP);
				imageView.setBackgroundResource(bitmap[i]);
				imageViews.add(imageView);
			}
			
			// One 10×10 dot per page, each 5 px to the right of the previous one. Dot 0 starts
			// disabled because page 0 shows first.
			image = new ImageView[imageViews.size()];
			for (int i = 0; i < imageViews.size(); i++) {
				ImageView iv = new ImageView(getActivity());
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(10, 10);
				layoutParams.setMargins(5, 0, 0, 0);
				iv.setLayoutParams(layoutParams);
				iv.setImageResource(R.drawable.dot);
				image[i] = iv;
				if (i == 0){
					image[i].setEnabled(false);
				} else {
					image[i].setEnabled(true);
				}
				layout_point.addView(image[i]);
			}	
			vp.setAdapter(new MyAdapter());
			vp.setOnPageChangeListener(new MyPageChangeListener());
	}

	@Override
	public void onStart() {
		// The first tick comes 3 seconds after start and the next ones every 3 seconds after that.
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 3, 3,
				TimeUnit.SECONDS);
		super.onStart();
	}

	/**
	 * 异步任务,每隔三秒就会自动轮播一次图片.
	 *
	 */
	private class ScrollTask implements Runnable {
		@Override
		public void run() {
			// Example with 3 pages: currentItem 2 becomes (2+1)%3 = 0, so the banner wraps back to
			// the first page.
			synchronized (vp) {
				currentItem = (currentItem + 1) % imageViews.size();
				// The index is only computed here. The page change is posted through handler so
				// that the ViewPager is touched only on the thread that owns handler.
				handler.obtainMessage().sendToTarget(); 
			}
		}
	}

	/**
	 * Keeps only enabled events, makes one clickable image page for each, and then builds the
	 * matching dots and attaches the adapter and listener.
	 */
	private void initRecommend() {
		imageViews = new ArrayList<ImageView>();
		List<HashMap<String, String>> itemlist = new ArrayList<HashMap<String, String>>();
		EventsModel model = new EventsModel();
		if (portal != null) {
			// An item is kept only if its switch value is exactly "on"; a missing key or any other
			// value drops it. Example: items with on, off, missing and on give 2 pages.
			for (int i = 0; i < portal.getItems().size(); i++) {
				if(portal.getItems().get(i).get("switch") != null) {
					if(portal.getItems().get(i).get("switch").equals("on")) {
						itemlist.add(portal.getItems().get(i));
					}
				}			
			}
			model.setItems(itemlist);
		}

		if (model != null) {
			// The pager shows only when at least one event passed the filter.
			if(model.getItems().size() > 0) {
				vp.setVisibility(View.VISIBLE);
			} else {
				vp.setVisibility(View.GONE);
			}
			for (int i = 0; i < model.getItems().size(); i++) {
				ImageView imageView = new ImageView(getActivity());
				imageView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT));
				//加入图片缓存
				MyImageLoader loder = new MyImageLoader();
				imageView.setScaleType(ScaleType.CENTER_CROP);
				// Each page gets its own loader, which loads the item's image URL into that view.
				loder.downLoad(model.getItems().get(i).get("image"), imageView,
						getActivity());
				// pos is captured per iteration, so each click reads its own item.
				final int pos = i;
				imageView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						//share属性:yes，no
						boolean flag = false;
						// Sharing is offered in the web view only when share is exactly "yes".
						if(model.getItems().get(pos).get("share").equals("yes")) {
							flag = true;
						}
						String url = "";
						//type属性:url,xpmoneyshow
						if(model.getItems().get(pos).get("type").equals("url")) {
							// For type url the item's object field is opened as is; any type other
							// than url or xpmoneyshow leaves url empty.
							url = model.getItems().get(pos).get("object");
						} else if(model.getItems().get(pos).get("type").equals("xpmoneyshow")) {
							login = (LoginResponseModel) DalriLorUtil.stringToObject(AccessSSOKeeper.red(
									getActivity(), "login_response"));
							JSONObject obj = new JSONObject();
							try {
								// The uid goes into the payload only when a stored login with a
								// non-empty uid exists; otherwise the page is opened with type
								// alone.
								if (login != null && login.getUid() != null
										&& (!login.getUid().equals(""))
										&& (!AccessSSOKeeper.red(getActivity(), "login_response").equals(""))) {
									obj.put("uid", login.getUid());
								}
								obj.put("type", "look");
								try {
									// The JSON payload, for example holding uid and type "look",
									// is URL-encoded as UTF-8 and passed as the single query
									// parameter p.
									url = "https://www.app.example/html/index.php/weixin/xpmoneyshow?p=" + URLEncoder.encode(obj.toString(), "UTF-8");
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}		
						}
						
						System.out.println("--------点击活动url==" + url);
						
						// WebViewAct gets the resolved URL, the title, the share flag and both
						// image URLs of the clicked item.
						Intent intent = new Intent(getActivity(), WebViewAct.class);
						intent.putExtra("url", url);
						intent.putExtra("title", model.getItems().get(pos).get("title"));
						intent.putExtra("share", flag);
						intent.putExtra("Shareimage", model.getItems().get(pos).get("Shareimage"));
						intent.putExtra("image", model.getItems().get(pos).get("image"));
						
						startActivity(intent);
					}
				});
				imageViews.add(imageView);
			}
		} else {
			vp.setVisibility(View.GONE);
		}
		

		image = new ImageView[imageViews.size()];
		for (int i = 0; i < imageViews.size(); i++) {
			ImageView iv = new ImageView(getActivity());
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(10, 10);
			layoutParams.setMargins(5, 0, 0, 0);
			iv.setLayoutParams(layoutParams);
			iv.setImageResource(R.drawable.dot);
			image[i] = iv;
			// Page 0 shows first, so its dot starts disabled and all others enabled.
			if (i == 0)
				image[i].setEnabled(false);
			else
				image[i].setEnabled(true);
			layout_point.addView(image[i]);
		}
		
		vp.setAdapter(new MyAdapter());
		vp.setOnPageChangeListener(new MyPageChangeListener());
	}

	// ViewPager  适配器
	private class MyAdapter extends PagerAdapter {

		/**
		 * Pages are prebuilt views. instantiateItem adds the view and returns it as its own key,
		 * so isViewFromObject compares identity.
		 */
		@Override
		public int getCount() {
			return imageViews.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(imageViews.get(position));
			return imageViews.get(position);
		}

		/**
		 * The removed view stays in imageViews and is added again when the pager needs that
		 * position.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		/**
		 * No pager state is saved or restored; the pages are rebuilt from the event data each time
		 * the view is created.
		 */
		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public void finishUpdate(View container) {
		}
	}

	/**
	 * Copies the swiped position into currentItem, so auto-scrolling continues from the page the
	 * user chose rather than jumping back.
	 */
	private class MyPageChangeListener implements OnPageChangeListener {

		private int i = 0;

		@Override
		public void onPageSelected(int position) {
			currentItem = position;
			i = position;
			// Example with 3 dots and position 1: dot 1 is disabled and dots 0 and 2 are enabled.
			for (int j = 0; j < image.length; j++) {
				image[position].setEnabled(false);
				if (position != j) {
					image[j].setEnabled(true);
				}
			} 
			
			
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

	}

	/**
	 * Bound to the looper of the thread that creates the fragment. It applies the index chosen by
	 * ScrollTask to the pager and the dots.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			vp.setCurrentItem(currentItem);
			for (int j = 0; j < image.length; j++) {
				if (currentItem != j) {
					image[j].setEnabled(true);
				} else {
					image[j].setEnabled(false);
				}
			}
		};
	};

	    
	@Override
	public void onStop() {
			// shutdown stops further periodic runs; onStart creates a new executor the next time.
			scheduledExecutorService.shutdown();
			super.onStop();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(Tag);
		// The labels are re-read from storage on every resume, so a login done in another activity
		// shows up when the user returns.
		update();
	}
	
	@Override
	public void onPause() {   
		super.onPause();
		MobclickAgent.onPageEnd(Tag);
	}
	
	
	private void initView(View v) {
		// 绑定 ViewPager 切换图片
		vp = (ViewPager) v.findViewById(R.id.vp);
		layout_point = (LinearLayout) v.findViewById(R.id.layout_point);

		mLoginType = (TextView) v.findViewById(R.id.loginType);
		mUserName = (TextView) v.findViewById(R.id.mUserName);

		rLogin = (LinearLayout) v.findViewById(R.id.rLogin);
		rLogin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The stored login is read again at click time, so the choice between the home and
				// login screens follows the current stored state.
				login = (LoginResponseModel) DalriLorUtil.stringToObject(AccessSSOKeeper.red(
						getActivity(), "login_response"));
				if (login != null && login.getUid() != null
						&& (!login.getUid().equals(""))
						&& (!AccessSSOKeeper.red(getActivity(), "login_response").equals(""))) {
					Intent intent = new Intent(getActivity(),
							UserMyHomeAct.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(getActivity(),
							UserLoginAct.class);
					// Tells UserLoginAct, through the mainTag extra, that it was opened from here.
					intent.putExtra("mainTag", "NO");
					startActivity(intent);
				}
			}
		});
		
		
		
		update_layout = (LinearLayout) v.findViewById(R.id.update_layout);
		update_layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// ReleaseModel holds the server's Android version and download URL.
				ReleaseModel model = ReleaseModel.getInstance();
				if (isUpdata(model.getAndroid())) {
					builder = new AlertDialog.Builder(getActivity());
					builder.setTitle("提示");
					builder.setMessage("检测到最新版本，是否要更新？");
					builder.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									//通知线程软件更新
									Message msg = new Message();
									// what 2 is the only code VersionHandler acts on; obj carries
									// the download URL.
									msg.what = 2;
									//版本后台信息
									msg.obj = model.getDownloadurl();
									VersionHandler.sendMessage(msg);
								}

							});
					builder.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

								} 

							});
					builder.create().show();
				} else {
					// No dialog is shown when the versions match; the user just gets a long toast.
					Toast.makeText(getActivity(), "已经是最新版本", Toast.LENGTH_LONG).show();
				}
			}
		});

		rIssue = (LinearLayout) v.findViewById(R.id.rIssue);
		rIssue.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						WinHelpAct.class);
				startActivity(intent);

			}
		});

		rFeedback = (LinearLayout) v.findViewById(R.id.rFeedback);
		rFeedback.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),
						UserFeedBackAct.class);
				startActivity(intent);

			}
		});

		rAbout = (LinearLayout) v.findViewById(R.id.rAbout);
		rAbout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), WinAboutAct.class);
				startActivity(intent);
			}
		});

		share_layout = (LinearLayout) v.findViewById(R.id.share_layout);
		share_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
//				不用标准UI初始化微信
				initSharePopupWindow(v);
			}
		});
		
	}
	
	
	
	//  自定义分享
	private List<AppInfo> getShareAppList() {
		// Lists the text/plain share targets as AppInfo entries. Right after the WeChat
		// friend-share activity it adds a timeline entry with a bundled icon, so both targets show
		// in the grid.
		List<AppInfo> shareAppInfos = new ArrayList<AppInfo>();
		PackageManager packageManager =  getActivity().getPackageManager();
		List<ResolveInfo> resolveInfos = getShareApps(getActivity());
		// When the query result is null, null is returned instead of an empty list.
		if(resolveInfos == null){
			shareAppInfos = null;
		} else {
			for (ResolveInfo resolveInfo : resolveInfos) {
				AppInfo appInfo = new AppInfo();
				appInfo.setAppPkgName(resolveInfo.activityInfo.packageName);
				appInfo.setAppLauncherClassName(resolveInfo.activityInfo.name);
				appInfo.setAppName(resolveInfo.loadLabel(packageManager).toString());
				appInfo.setAppIcon(resolveInfo.loadIcon(packageManager));
				shareAppInfos.add(appInfo);
				if(resolveInfo.activityInfo.name.equals("com.tencent.mm.ui.tools.ShareImgUI")) {
					AppInfo  appInfo1 = new AppInfo();
					appInfo1.setAppPkgName("com.tencent.mm");
					appInfo1.setAppLauncherClassName("com.tencent.mm.ui.tools.ShareToTimeLineUI");
					appInfo1.setAppName("微信朋友圈");
		    		Drawable drawabletencent = getActivity().getResources().getDrawable(R.drawable.wxcircel);		    			    		
		    		appInfo1.setAppIcon(drawabletencent);
		    		shareAppInfos.add(appInfo1);
				}
			}
		}
		return shareAppInfos;
	}
	
	/**
	 * Finds every activity that accepts ACTION_SEND for text/plain in the default category.
	 */
	public List<ResolveInfo> getShareApps(Context context) {
		List<ResolveInfo> mApps = new ArrayList<ResolveInfo>();
		Intent intent = new Intent(Intent.ACTION_SEND, null);       
		intent.addCategory(Intent.CATEGORY_DEFAULT);       
		intent.setType("text/plain");       
		PackageManager pManager = context.getPackageManager();       
		mApps = pManager.queryIntentActivities(intent,  0);
		return mApps;
	}
	
	/**
	 * Built on the first share click and reused afterwards; later clicks only show it again.
	 */
	PopupWindow sharePopupWindow = null;
	final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	
	/**
	 * Sizes the popup from the display metrics, fills its grid with share targets, and routes a
	 * tap to WeChat through getBitmap or to other apps through a plain-text send intent.
	 */
	private void initSharePopupWindow(View view) {
		// Get LayoutInflater instance
		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		DisplayMetrics dMetrics =  new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dMetrics);
		double density = dMetrics.density;
		int hight = dMetrics.heightPixels;
		int width = dMetrics.widthPixels;
		
		if(sharePopupWindow == null) {
			// Get the PopupWindow layout
			View popUpView = inflater.inflate(R.layout.pop_share, null);
			GridView gvShare = (GridView)popUpView.findViewById(R.id.share_list);
			// The grid list comes from StringUtil using the registered api client, not from
			// getShareAppList in this class.
			List<AppInfo> shareAppList = StringUtil.getShareAppList(getActivity(), api);
			ShareCustomAdapter sadapter = new ShareCustomAdapter(getActivity(), shareAppList, width);
			gvShare.setAdapter(sadapter);
			gvShare.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The stored user_encryptid is tagged onto the shared link as source; a null
					// value is treated as empty.
					String share_url = AccessSSOKeeper.red(getActivity(), "user_encryptid");
					if(share_url == null) {	share_url = "";	}
					String shareimage_url = "";
					String shareword = "";
					String sharesite = "";
					// The text, image and link are used only when the share map has non-empty
					// text; otherwise all three stay empty.
					if((map != null) && (map.get("text") != null) && !map.get("text").equals("")) {
						shareimage_url = map.get("image");
						shareword = map.get("text");
						sharesite = map.get("url");
					}
					
					if(null != share_url && !share_url.equals("")) {
						sharesite = sharesite + "?&source=" + share_url;
					}
					shareword = shareword + sharesite;
					
					// come_from is set to "more" before any share is sent.
					AccessSSOKeeper.write(getActivity(),"come_from", "more");
					AppInfo appInfo = (AppInfo) parent.getAdapter().getItem(position);
						// The launcher class name picks the route: the friend-share activity sends
						// to a chat, the timeline activity to the timeline, and any other app gets
						// a text intent.
						if ("com.tencent.mm.ui.tools.ShareImgUI".equals(appInfo.getAppLauncherClassName())) {
							//微信的分享  参数1 图片 参数2 url 参数3 内容 标识 为真是分享给朋友，否则分享到朋友圈
							getBitmap(shareimage_url, sharesite, shareword, true); 
						} else if ("com.tencent.mm.ui.tools.ShareToTimeLineUI".equals(appInfo.getAppLauncherClassName())) {
							//这里是微信的朋友圈
							getBitmap(shareimage_url, sharesite, shareword, false);
						}  else {
						//	不是微信
							Intent shareIntent = new Intent(Intent.ACTION_SEND); 
							shareIntent.setComponent(new ComponentName(appInfo.getAppPkgName(), appInfo.getAppLauncherClassName()));
							shareIntent.setType("text/plain");
							//		邮件标题
							shareIntent.putExtra(Intent.EXTRA_TITLE,  "财理你"); 
							shareIntent.putExtra(Intent.EXTRA_TEXT, shareword); 
							// The intent explicitly targets the chosen app's activity.
							shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
							startActivity(shareIntent);
					}
					sharePopupWindow.dismiss();
				}
			});
			// Example: 1920 px tall at density 3 gives 1920 − 1920/7.5×3 = 1152 px; a width of
			// 1080 px gives 980 px.
			double re_height = (hight - (hight / 7.5 * density));
			double re_width = width - 100;
			sharePopupWindow = new PopupWindow(popUpView, 
					(int)re_width, (int)re_height);
		}
		 // Closes the popup window when touch outside.
		sharePopupWindow.setFocusable(true);
		// A background drawable is set together with these flags so that touches outside the popup
		// dismiss it.
		sharePopupWindow.setOutsideTouchable(true);
		/**设置PopupWindow的背景，这样设置的话可以在条目周围有白色幕布**/
		sharePopupWindow.setBackgroundDrawable(new BitmapDrawable());
		sharePopupWindow.showAtLocation(view,Gravity.CENTER,0,8);
		sharePopupWindow.update();
	}
	
	//微信分享  
    private IWXAPI api;
	/**
	 * Runs on a new thread because it fetches the thumbnail over HTTP, then sends the share from
	 * that same thread.
	 */
	private void getBitmap(final String url, final String path, final String content, final boolean flag) {
	new Thread(new Runnable() {

		@Override
		public void run() {
			Bitmap bmp=null;
			
			// When offline the bundled image is set first; the request below then fails and that
			// image is kept.
			if(!MyApplication.getInstance().isNetworkAvailable(getActivity())) {
				bmp = BitmapFactory.decodeResource(getResources(), R.drawable.dalrilor);
			}
			
			HttpClient httpclient = new DefaultHttpClient();
			// Prepare a request object
			HttpGet getRequest = new HttpGet(url);
			
			HttpResponse response;
			try {
				response = httpclient.execute(getRequest);
				// A non-200 status sets the bundled image, but a body that is present is still
				// decoded and may replace it.
				if(response.getStatusLine().getStatusCode()!=200){
					 bmp = BitmapFactory.decodeResource(getResources(), R.drawable.dalrilor);
				}
				// The body is scaled through BitmapManager with a 100×100 target.
				HttpEntity resEntity = response.getEntity();
				if (resEntity != null) {
					InputStream instream = null;
					try {
						instream = resEntity.getContent();
						bmp = BitmapManager.scaleBitmap(getActivity(), instream, 100, 100, 0.4f);
					} finally {
						if (instream != null) {
							// Closing the input stream will trigger
							// connection release
							instream.close();
						}
						// consumeContent finishes reading the entity so that the connection can be
						// released.
						resEntity.consumeContent();
					}
				}
				
			} catch (IOException e) {
				// In case of an IOException the connection will be released
				// back to the connection manager automatically
				getRequest.abort();
			} catch (IllegalStateException e) {
				// In case of an IllegalStateException we should abort the
				// connection.
				getRequest.abort();
			} catch (Exception e) {
				// Any other failure also aborts the request, and bmp keeps whatever it held
				// before.
				getRequest.abort();
			} finally {
				// Each call makes its own client, so its connection manager is shut down here
				// whatever the outcome.
				httpclient.getConnectionManager().shutdown();
			}
			
		
			//分享图片设置		
			if(bmp == null) {
				// Makes sure a thumbnail always exists before the message is built.
				bmp = BitmapFactory.decodeResource(getResources(), R.drawable.dalrilor);
			}
			
			sendcircle(bmp, path, content , flag);
			// The bitmap is recycled only after sendcircle has handed the request to api.
			bmp.recycle();
		}
	}).start();
}
	
	/**
	 * Wraps the link in a webpage message. flag true sends to a chat with a fixed title and the
	 * text as description; false sends to the timeline with the text as title.
	 */
	private void sendcircle(Bitmap bmp, String url, String content, boolean flag) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl =  url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		if(flag) {
			msg.title = "财理你";
			msg.description =  content;
		} else {
			msg.title = content;
		}
		
		msg.setThumbImage(bmp);
		
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds is used as the transaction id for each request.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		req.scene = flag ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
		api.sendReq(req);
	}	

	// 比较服务器版本与本地版本,不同则需要更新
	private boolean isUpdata(String code) {
		// Any difference counts as an update, whether higher or lower. Example: server "2.1.0"
		// against local "2.1" returns true.
		String newcode = code;
		String oldcode = info.versionName;
		if (newcode.equals(oldcode)) {
			return false;
		} else {
			return true;
		}
	}
	

	/**
	 * Started from the update dialog's confirm button; message code 2 starts the download with the
	 * URL in obj.
	 */
	Handler VersionHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 2:
				// After the download starts, case 2 runs into default, which only breaks.
				downLoadApk(msg.obj.toString());
			default:
				break;
			}
		}
	};
	
	
	/* 提示下载 */
	private void downLoadApk(String ostring) {
		// A new upManager is created for each download, with the server's URL.
		mUpdateManager = new upManager(getActivity(),ostring);
		mUpdateManager.checkUpdateInfo();
	}
	
	/**
	 * Public hook that refreshes the login labels from outside the fragment's own lifecycle.
	 */
	public void invisibleOnScreen() {
		update();
	}

	/**
	 * Re-reads the stored login and sets the type label and display name for each login type.
	 */
	private void update() { 
		login = null;
		// An empty stored login shows "未登录" and hides the type label.
		if(!AccessSSOKeeper.red(getActivity(), "login_response").equals("")) {
			login=(LoginResponseModel) DalriLorUtil.stringToObject(AccessSSOKeeper.red(getActivity(), "login_response"));
			if(login!=null){
    			if(login.getLoginType()!=null){
    				// All three SSO records are read whatever the login type is; only the one
    				// matching the type is used below.
    				SSOPostModel sso_QQ=(SSOPostModel) DalriLorUtil.stringToObject(AccessSSOKeeper.red(getActivity(), "QQ_SSO"));
            		SSOPostModel sso_sina=(SSOPostModel) DalriLorUtil.stringToObject(AccessSSOKeeper.red(getActivity(), "SINA_SSO"));
            		SSOPostModel sso_wx=(SSOPostModel) DalriLorUtil.stringToObject(AccessSSOKeeper.red(getActivity(), "WEIXIN_SSO"));
            		if(login.getLoginType().equals("qq")){
						mLoginType.setText(R.string.userpage_logintype_qq);
						// An empty SSO name shows the platform's own label instead.
						mUserName.setText(sso_QQ.getName().equals("")?"腾讯QQ":sso_QQ.getName());
					}
					else if(login.getLoginType().equals("sinaweibo")){
						mLoginType.setText(R.string.userpage_logintype_sina);
						mUserName.setText(sso_sina.getName().equals("")?"新浪微博":sso_sina.getName());
					}
					else if(login.getLoginType().equals("weixin")){
						mLoginType.setText("微信");
						mUserName.setText(sso_wx.getName().equals("")?"微信":sso_wx.getName());
					}
					else if(login.getLoginType().equals("email")){
						mUserName.setText(login.getEmail());
						mLoginType.setText("邮箱");
					}
					else if(login.getLoginType().equals("phone")){
						String phone = login.getMobile();
						if(!phone.equals("")){
							// The mobile number is masked to its first 3 and last 4 digits.
							// Example: "13812345678" shows as "138****5678".
							mUserName.setText(phone.substring(0, 3)+"****"+phone.substring(phone.length()-4, phone.length()));
						}
						mLoginType.setText("手机号");
					}else{
						// Any login type not matched above shows the username with the generic
						// account label.
						mUserName.setText(login.getUsername());
						mLoginType.setText("账号");
					}
    			}
    		}
		} else {
			mUserName.setText("未登录");
			mLoginType.setVisibility(View.INVISIBLE);
		}
	}
	   
}
