/*
 * Runs the "more" tab: a menu of rows that open login or profile, help, feedback and about
 * screens, check for an update, or show a share popup, above an auto-scrolling marketing banner.
 * onCreateView reads the installed package info and the shared share parameters, binds the rows in
 * initView, registers the WeChat API, and then fills the banner through setMarketing. onStart
 * schedules ScrollTask on a background executor; it advances currentItem and posts to handler,
 * which moves the ViewPager and the indicator dots on the handler's thread. Manual swipes write
 * back into the same currentItem through MyPageChangeListener, and onResume and invisibleOnScreen
 * both redraw the user name through update.
 */
package com.dalrilor.views;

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

import com.dalrilor.views.adapter.ShareCustomAdapter;
import com.dalrilor.views.api.RiskAssessmentPost;
import com.dalrilor.views.api.model.AppInfo;
import com.dalrilor.views.api.model.EventsModel;
import com.dalrilor.views.api.model.LoginResponseModel;
import com.dalrilor.views.api.model.OnlinehelpModel;
import com.dalrilor.views.api.model.ReleaseModel;
import com.dalrilor.views.api.model.SSOPostModel;
import com.dalrilor.views.img.BitmapManager;
import com.dalrilor.views.img.MyImageLoader;
import com.dalrilor.views.utils.AccessSSOKeeper;
import com.dalrilor.views.utils.DalriLorUtil;
import com.dalrilor.views.utils.MApplication;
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
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class WinMoreAct extends Fragment {

	private String Tag = "WinMoreAct";
	/**
	 * Menu rows; initView gives each one its click listener, and update_layout and share_layout
	 * drive the update check and the share popup.
	 */
	private LinearLayout rLogin, rIssue, rAbout, rFeedback, update_layout,
			share_layout;

	private TextView mLoginType, mUserName;
	/**
	 * Rebuilt on every update call from the stored "login_response" string; it stays null when
	 * nothing is stored.
	 */
	private LoginResponseModel login = null;

	/**
	 * Set in onCreateView; its versionName is the local side of the comparison in isUpdata, and it
	 * stays null if the package lookup throws.
	 */
	private PackageInfo info;

	private ViewPager vp;
	// 定义ViewPager广告条
	private List<ImageView> imageViews;
	/**
	 * One indicator dot per banner page, at the same index as imageViews; the dot for the current
	 * page is disabled and every other dot is enabled.
	 */
	private ImageView[] image;
	/** 滚动图片指示点 */
	private LinearLayout layout_point;

	private AlertDialog.Builder builder;
	/** 当前广告位置 */
	private int currentItem = 0;

	/**
	 * A new instance is created for each confirmed update, in downLoadApk.
	 */
	private upManager mUpdateManager;
	// 保存分享链接及参数，用于区别其他地方的推广分享链接及参数
	private HashMap<String, String> map;
	/** 发送消息到微信和微信朋友圈 */
	private IWXAPI api;
	// 微信活动数据model
	private EventsModel portal;

	// 默认的分享内容控制类
	final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");

	/**
	 * 切换当前显示的图片
	 */
	private Handler handler = new Handler() {
		// Applies the currentItem value that ScrollTask computed on the executor thread, because
		// the ViewPager and dots must be changed on the thread that owns them. With three pages
		// and currentItem 1, dots 0 and 2 end up enabled and dot 1 disabled.
		public void handleMessage(android.os.Message msg) {
			vp.setCurrentItem(currentItem);// 切换当前显示的图片
			for (int i = 0; i < image.length; i++) {
				if (currentItem != i) {
					image[i].setEnabled(true);
				} else {
					image[i].setEnabled(false);
				}
			}
		};
	};
	private PackageManager manager;

	PopupWindow sharePopupWindow = null;
	/** 定时任务 , 轮播 */
	private ScheduledExecutorService scheduledExecutorService;

	@Override
	public void onStop() {
		// 当Activity不可见的时候停止切换
		scheduledExecutorService.shutdown();
		// The executor created in onStart is shut down here, so each start and stop pair owns one
		// executor; the next onStart builds a fresh one, because a shut-down executor takes no new
		// tasks.
		super.onStop();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		manager = this.getActivity().getPackageManager();
		try {
			// Of this PackageInfo only versionName is read later, by isUpdata.
			info = manager.getPackageInfo(this.getActivity().getPackageName(),
					PackageManager.GET_ACTIVITIES);
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

		/**************************************** 推广分享 **********************************************/
		// 获取推广分享
		OnlinehelpModel model = OnlinehelpModel.getInstance();
		// The share map is taken only when it is non-null; otherwise map stays null and the share
		// popup falls back to empty text, image and url.
		if (model.getShare() != null && !model.getShare().equals("")) {
			map = OnlinehelpModel.getInstance().getShare();
		}

		// initView must run before setMarketing, which touches vp and layout_point.
		View v = inflater.inflate(R.layout.activity_more, container, false);
		initView(v);

		// api must exist before the share popup is built, because StringUtil.getShareAppList
		// receives it, and before sendcircle sends to the timeline.
		api = WXAPIFactory.createWXAPI(getActivity(),
				"YOUR_WECHAT_APP_ID", false);
		api.registerApp("YOUR_WECHAT_APP_ID");

		/*************************** 营销 ***********************************/
		setMarketing();

		return v;
	}

	/**
	 * 设置营销
	 */
	private void setMarketing() {
		// 刚进去首次启动广告条在此获取的是空
		RiskAssessmentPost post = new RiskAssessmentPost(getActivity());
		// There are three outcomes: no cached response hides the banner; events whose switch is
		// "on" show the banner and fill it; any other switch value hides it. When the events are
		// null or the fragment is detached, visibility is left as it was.
		if (post.getmarketingRespone() != null) {
			portal = post.getmarketingRespone().getEvents();
			if (getActivity() != null && portal != null) {
				if (portal.getSwitchs().equals("on")) {
					vp.setVisibility(View.VISIBLE);
					initRecommend();
				} else {
					vp.setVisibility(View.GONE);
				}
			}
		} else {
			vp.setVisibility(View.GONE);
		}

	}

	/**
	 * Fills the banner from three bundled drawables, with the same dot, adapter and listener
	 * wiring as initRecommend but with no click handling.
	 */
	private void no_initRecommend() {
		imageViews = new ArrayList<ImageView>();
		int[] src = { R.drawable.mon_web1, R.drawable.mon_web2,
				R.drawable.mon_web3 };
		for (int j = 0; j < 3; j++) {
			ImageView imageView = new ImageView(getActivity());
			imageView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT));
			// 设置显示图片
			imageView.setScaleType(ScaleType.CENTER_CROP);
			imageView.setBackgroundResource(src[j]);
			imageViews.add(imageView);
		}

		image = new ImageView[imageViews.size()];

		// 创建图片广告数据
		// 加入点到ViewGroup中
		for (int i = 0; i < imageViews.size(); i++) {
			ImageView iv = new ImageView(getActivity());
			// The dots are 10 by 10 pixels with a 5-pixel left margin, since LayoutParams integers
			// are raw pixels.
			LayoutParams params = new LayoutParams(10, 10);
			params.setMargins(5, 0, 0, 0);
			iv.setLayoutParams(params);
			iv.setImageResource(R.drawable.dot);
			image[i] = iv;
			if (i == 0) {
				// 第一个点为选中状态
				image[i].setEnabled(false);
			} else {
				image[i].setEnabled(true);
			}
			layout_point.addView(image[i]);
		}
		// 为viewpager设置Adapter和监听事件
		vp.setAdapter(new MyAdapter());
		vp.setOnPageChangeListener(new MyPageChangeListener());
	}

	/**
	 * 滚动主线程
	 */
	@Override
	public void onStart() {
		// 获取线程池
		scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
		// 当Activity显示出来后，每三秒钟切换一次图片
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 3, 3,
				TimeUnit.SECONDS);
		// The first switch comes three seconds after start and then every three seconds, each tick
		// running ScrollTask on the executor's single thread.
		super.onStart();
	}

	/**
	 * Builds one page per portal item, loading the item's "image" URL into the page through
	 * MyImageLoader, then one dot per page. The size of imageViews fixed here is what
	 * MyAdapter.getCount returns and what ScrollTask wraps around.
	 */
	private void initRecommend() {
		imageViews = new ArrayList<ImageView>();

		if (portal != null) {
			for (int j = 0; j < portal.getItems().size(); j++) {
				ImageView imageView = new ImageView(getActivity());
				imageView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
						LayoutParams.WRAP_CONTENT));
				MyImageLoader loder = new MyImageLoader();
				// 设置显示图片
				imageView.setScaleType(ScaleType.CENTER_CROP);
				loder.downLoad(portal.getItems().get(j).get("image"), imageView,
						getActivity());
				// 点击（跳转）
				final int pos = j;
				imageView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						// Only items whose "type" is "url" react to taps: they open WebViewAct
						// with the item's "object" as the url and its "title"; taps on other types
						// do nothing.
						if (portal.getItems().get(pos).get("type").equals("url")) {
							Intent intent = new Intent(getActivity(),
									WebViewAct.class);
							intent.putExtra("url", portal.getItems().get(pos)
									.get("object"));
							intent.putExtra("title", portal.getItems().get(pos)
									.get("title"));
							startActivity(intent);
						}
					}
				});

				imageViews.add(imageView);
			}

		}

		image = new ImageView[imageViews.size()];

		// 创建图片广告数据
		// 加入点到ViewGroup中
		for (int i = 0; i < imageViews.size(); i++) {
			ImageView iv = new ImageView(getActivity());
			LayoutParams params = new LayoutParams(10, 10);
			params.setMargins(5, 0, 0, 0);
			iv.setLayoutParams(params);
			iv.setImageResource(R.drawable.dot);
			image[i] = iv;
			if (i == 0) {
				// 第一个点为选中状态
				image[i].setEnabled(false);
			} else {
				image[i].setEnabled(true);
			}
			layout_point.addView(image[i]);
		}
		// 为viewpager设置Adapter和监听事件
		vp.setAdapter(new MyAdapter());
		vp.setOnPageChangeListener(new MyPageChangeListener());
	}

	@Override
	public void onResume() {
		super.onResume();
		// Page tracking runs under Tag between onResume and onPause; update also refreshes the
		// shown name each time the fragment resumes.
		MobclickAgent.onPageStart(Tag);
		update();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(Tag);
	}

	/**
	 * 初始化控件
	 */
	private void initView(View v) {
		vp = (ViewPager) v.findViewById(R.id.vp);
		layout_point = (LinearLayout) v.findViewById(R.id.layout_point);

		mLoginType = (TextView) v.findViewById(R.id.loginType);
		mUserName = (TextView) v.findViewById(R.id.mUserName);
		rLogin = (LinearLayout) v.findViewById(R.id.rLogin);
		rLogin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				String userinfo = AccessSSOKeeper.red(getActivity(),
						"login_response");
				// The logged-in state is decided only by whether the stored "login_response"
				// string is empty.
				if (!userinfo.equals("")) {
					Intent intent = new Intent(getActivity(),
							UserMyHomeAct.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(getActivity(),
							UserLoginAct.class);
					startActivity(intent);
				}
			}
		});
		update_layout = (LinearLayout) v.findViewById(R.id.update_layout);
		update_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				ReleaseModel model = ReleaseModel.getInstance();
				// Compares the android version in ReleaseModel with the installed versionName.
				// Confirming the dialog sends the download URL to VersionHandler, which passes it
				// to downLoadApk; cancelling does nothing.
				if (isUpdata(model.getAndroid())) {
					builder = new AlertDialog.Builder(getActivity());
					builder.setTitle("提示");
					builder.setMessage("检测到最新版本，是否要更新？");
					builder.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Message msg = new Message();
									// Code 2 is the only message code VersionHandler acts on, and
									// obj carries the download URL.
									msg.what = 2;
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
					AlertDialog dialog = builder.create();
					dialog.show();
				} else {
					Toast.makeText(getActivity(), "已经是最新版本", Toast.LENGTH_LONG)
							.show();
				}

			}
		});
		rIssue = (LinearLayout) v.findViewById(R.id.rIssue);
		rIssue.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getActivity(), WinHelpAct.class);
				startActivity(intent);
			}
		});
		rFeedback = (LinearLayout) v.findViewById(R.id.rFeedback);
		rFeedback.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getActivity(),
						UserFeedBackAct.class);
				startActivity(intent);
			}
		});
		rAbout = (LinearLayout) v.findViewById(R.id.rAbout);
		rAbout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getActivity(), WinAboutAct.class);
				startActivity(intent);
			}
		});

		// 推广分享
		share_layout = (LinearLayout) v.findViewById(R.id.share_layout);
		share_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				initSharePopupWindow(view);
			}
		});
	}

	/**
	 * 获取安装有分享的应用程序
	 * 
	 * @return
	 */
	private List<AppInfo> getShareAppList() {
		// Lists the text/plain ACTION_SEND targets as AppInfo entries. Right after the activity
		// named ShareImgUI it inserts an extra timeline entry with a bundled icon. When the query
		// returns null, the method returns null.
		List<AppInfo> shareAppInfos = new ArrayList<AppInfo>();
		PackageManager packageManager = this.getActivity()
				.getPackageManager();
		String appPkgName, appLauncherClassName, appName;
		Drawable appIcon;
		List<ResolveInfo> resolveInfos = getShareApps(this.getActivity());
		if (resolveInfos == null) {
			shareAppInfos = null;
		} else {
			for (ResolveInfo resolveInfo : resolveInfos) {
				AppInfo appInfo = new AppInfo();
				appPkgName = resolveInfo.activityInfo.packageName;
				appLauncherClassName = resolveInfo.activityInfo.name;
				appName = resolveInfo.loadLabel(packageManager).toString();
				appIcon = resolveInfo.loadIcon(packageManager);

				appInfo.setAppPkgName(appPkgName);
				appInfo.setAppLauncherClassName(appLauncherClassName);
				appInfo.setAppName(appName);
				appInfo.setAppIcon(appIcon);
				// For resolved activities [A, ShareImgUI, B], the result is [A, ShareImgUI,
				// timeline entry, B], because the first entry is added here and the replacement
				// entry is added below.
				if (resolveInfo.activityInfo.name
						.equals("com.tencent.mm.ui.tools.ShareImgUI")) {
					shareAppInfos.add(appInfo);
					appInfo = new AppInfo();
					appInfo.setAppPkgName("com.tencent.mm");
					appInfo.setAppLauncherClassName("com.tencent.mm.ui.tools.ShareToTimeLineUI");
					appInfo.setAppName("微信朋友圈");
					Drawable drawable = this.getActivity()
							.getResources().getDrawable(R.drawable.wxcircel);
					appInfo.setAppIcon((Drawable) drawable);
				}
				shareAppInfos.add(appInfo);
			}
		}
		return shareAppInfos;
	}

	/**
	 * 从系统中查找出能够分享的应用程序
	 * 
	 * @param context
	 * @return
	 */

	public List<ResolveInfo> getShareApps(Context context) {
		List<ResolveInfo> mApps = new ArrayList<ResolveInfo>();
		Intent intent = new Intent(Intent.ACTION_SEND, null);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setType("text/plain"); // 此处可发送多种文本
		PackageManager pManager = context.getPackageManager();
		// The result of queryIntentActivities, for plain-text ACTION_SEND targets in the default
		// category, replaces the list allocated above.
		mApps = pManager.queryIntentActivities(intent, 0);
		return mApps;
	}

	/**
	 * 实现应用分享的popuwindow
	 * 
	 * @param parent
	 */
	private void initSharePopupWindow(View parent) {
		LayoutInflater layoutInflater = (LayoutInflater) this.getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		double density = (double) dm.density;
		double rate = 7.5;
		int hight = dm.heightPixels;
		int width = dm.widthPixels;

		// The popup and its grid are built only once and then reused; later taps only show it
		// again, so the share list and the width are captured on the first tap.
		if (this.sharePopupWindow == null) {
			View view = layoutInflater.inflate(R.layout.pop_share, null);
			GridView shareList = (GridView) view.findViewById(R.id.share_list);

			List<AppInfo> shareApps = StringUtil.getShareAppList(getActivity(), api);

			ShareCustomAdapter shareCustomAdapter = new ShareCustomAdapter(
					this.getActivity(), shareApps, width);
			// 对GridView控件设置适配器
			shareList.setAdapter(shareCustomAdapter);
			shareList.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The stored encrypted user id, when non-empty, is appended to the shared link
					// as its source.
					String uid = AccessSSOKeeper.red(
							WinMoreAct.this.getActivity(), "user_encryptid");
					if (uid == null) {
						uid = "";
					}
					String imgUrl = "";
					String content = "";
					String url = "";
					// The share fields are used only when map holds a non-empty "text"; otherwise
					// all three stay empty and the content is just the url.
					if (map != null && map.get("text") != null
							&& !map.get("text").equals("")) {
						imgUrl = map.get("image");
						content = map.get("text");
						url = map.get("url");
					}
					if (uid != null && !uid.equals("")) {
						// For a url "p" and a uid "abc", this gives "p?&source=abc", and the
						// content becomes the share text followed by that url.
						url = url + "?&source=" + uid;
					}
					content = content + url;
					AccessSSOKeeper.write(getActivity(), "come_from",
							"more");
					AppInfo appInfo = (AppInfo) parent.getAdapter().getItem(
							position);
					// The synthetic timeline entry goes through getBitmap and sendcircle to the
					// SDK. Any other choice gets an explicit ACTION_SEND intent aimed at the
					// chosen package and activity, carrying the title and the content.
					if ("com.tencent.mm.ui.tools.ShareToTimeLineUI"
							.equals(appInfo.getAppLauncherClassName())) {
						getBitmap(imgUrl, url, content);
					} else {

						Intent shareIntent = new Intent(Intent.ACTION_SEND);
						// 引用包名
						ComponentName component = new ComponentName(
								appInfo.getAppPkgName(),
								appInfo.getAppLauncherClassName());
						shareIntent.setComponent(component);
						shareIntent.setType("text/plain");
						shareIntent.putExtra(Intent.EXTRA_TITLE, "财理你");
						shareIntent.putExtra(Intent.EXTRA_TEXT, content);
						// 执行这个Intent
						shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						startActivity(shareIntent);
					}
					// The popup is dismissed on both paths; the timeline path goes on in
					// getBitmap's own thread.
					sharePopupWindow.dismiss();
				}
			});
			// 设置popuwindow弹出窗体的元素 设置popuwindow弹出窗体的大小
			double re_height = hight - hight / rate * density;
			double re_width = width - 100;
			sharePopupWindow = new PopupWindow(view, (int) re_width,
					(int) re_height);
		}

		// 设置popuwindow弹出窗体的属性
		this.sharePopupWindow.setFocusable(true); // 设置popuwindow弹出窗体可点击
		this.sharePopupWindow.setOutsideTouchable(true); // 设置popuwindow弹出窗体可点击
		// A non-null background is what lets outside touches and the back key dismiss the popup on
		// older platform versions.
		this.sharePopupWindow.setBackgroundDrawable(new BitmapDrawable());
		// The popup is centred on the window and shifted 8 pixels down.
		this.sharePopupWindow.showAtLocation(parent, Gravity.CENTER, 0, 8);
		this.sharePopupWindow.update();
	}

	/**
	 * Fetches the share image on a new thread, scaled by BitmapManager to a 100 by 100 thumbnail
	 * with a factor of 0.4. It falls back to the bundled dalrilor drawable when the network is
	 * unavailable, the status is not 200, the request fails, or no bitmap results, and then posts
	 * to the timeline.
	 */
	private void getBitmap(final String spath, final String url,
			final String s) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 初始化内容以防网络加载错误
				Bitmap bitmap = null;
				if (!MApplication.getInstance().isNetworkAvailable(
						getActivity())) {
					bitmap = BitmapFactory.decodeResource(getResources(),
							R.drawable.dalrilor);
				}
				// A new client is made for each call, and its connection manager is shut down in
				// the finally block whatever the outcome.
				HttpClient client = new DefaultHttpClient();
				HttpGet getRequest = new HttpGet(spath);
				try {
					// 发送请求
					HttpResponse response = client.execute(getRequest);
					// 判断是否请求成功
					if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
						bitmap = BitmapFactory.decodeResource(getResources(),
								R.drawable.dalrilor);
					}
					// 获得响应信息
					HttpEntity entity = response.getEntity();
					// 判断响应实体是否为空
					if (entity != null) {
						InputStream inputStream = null;
						try {
							// 得response的输入
							inputStream = entity.getContent();
							// 缩放为100*100的缩略图
							bitmap = BitmapManager.scaleBitmap(getActivity(),
									inputStream, 100, 100, (float) .4);
						} finally {
							if (inputStream != null) {
								inputStream.close();
							}
							// 释放资源
							entity.consumeContent();
						}
					}
				} catch (IOException e) {
					// A failure aborts the request; bitmap keeps whatever value it had before.
					getRequest.abort();
				} catch (IllegalStateException e) {
					getRequest.abort();
				} catch (Exception e) {
					getRequest.abort();
				} finally {
					// 关闭链接管理器
					client.getConnectionManager().shutdown();
				}
				// This guarantees that sendcircle always receives a non-null thumbnail.
				if (bitmap == null) {
					bitmap = BitmapFactory.decodeResource(getResources(),
							R.drawable.dalrilor);
				}
				sendcircle(bitmap, url, s);
				bitmap.recycle();
			}
		}).start();
	}

	/**
	 * 发送到朋友圈
	 */
	private void sendcircle(final Bitmap thumb, String url, String s) {
		// Builds a webpage message with the link as its URL and the whole share content as its
		// title, and sends it to the timeline scene. The transaction string is the current time in
		// milliseconds.
		WXWebpageObject object = new WXWebpageObject();

		object.webpageUrl = url;

		WXMediaMessage msg = new WXMediaMessage(object);
		msg.title = s;

		msg.setThumbImage(thumb);

		SendMessageToWX.Req req = new SendMessageToWX.Req();

		req.transaction = String.valueOf(System.currentTimeMillis());

		req.message = msg;

		req.scene = SendMessageToWX.Req.WXSceneTimeline;

		api.sendReq(req);
	}

	/**
	 * 比较当前版本号与远程服务器版本号是否要更新
	 * 
	 * @param newVersionName 最新版本号
	 * @return
	 */
	private boolean isUpdata(String newVersionName) {
		// Versions are compared part by part, numerically where both parts are digits and
		// otherwise ignoring case, e.g. "2.0" against "1.9" gives true. A null remote version
		// always gives false.
		boolean flag = false;
		String newcode = newVersionName;
		String oldcode = info.versionName;
		int num = 0;
		if (newcode != null) {
			num = compareVersion(newcode, oldcode);
		}
		if (num > 0) {
			flag = true;
		}
		return flag;
	}

	/**
	 * Missing parts count as "0", so "1.2" and "1.2.0" compare equal. Digits are compared as
	 * BigInteger, so "1.10" is greater than "1.9" and long numbers do not overflow; for mixed
	 * parts such as "2b" and "2a", text order is used. Only the sign of the result matters to
	 * callers.
	 */
	private static int compareVersion(String a, String b) {
		String[] pa = a.split("\\.");
		String[] pb = b.split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			String sa = i < pa.length ? pa[i] : "0";
			String sb = i < pb.length ? pb[i] : "0";
			int c;
			if (sa.matches("\\d+") && sb.matches("\\d+")) {
				c = new BigInteger(sa).compareTo(new BigInteger(sb));
			} else {
				c = sa.compareToIgnoreCase(sb);
			}
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}

	/**
	 * 检测版本
	 */
	Handler VersionHandler = new Handler() {
		// Code 2 starts the download with the URL in obj; any other code is ignored.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				downLoadApk(msg.obj.toString());
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 更新版本
	 * 
	 * @param url
	 */
	private void downLoadApk(String url) {
		mUpdateManager = new upManager(getActivity(), url);
		// checkUpdateInfo starts upManager's own update flow for the given URL.
		mUpdateManager.checkUpdateInfo();
	}

	/**
	 * android activity Fragments 当前showfragment时触发的事件
	 */
	public void invisibleOnScreen() {
		// A public hook for the hosting activity; it refreshes the name in the same way onResume
		// does.
		update();
	}

	/**
	 * 刷新视图
	 * 
	 */
	private void update() {
		// 刷新
		login = null;
		if (!AccessSSOKeeper.red(getActivity(), "login_response").equals("")) {
			
			// The login response is stored as a serialized string, and stringToObject turns it
			// back into the model.
			login = (LoginResponseModel) DalriLorUtil
					.stringToObject(AccessSSOKeeper.red(getActivity(),
							"login_response"));

			if (login != null && login.getLoginType() != null) {
				// All three stored SSO records are decoded, but only the one matching the login
				// type is read.
				SSOPostModel qqSso = (SSOPostModel) DalriLorUtil
						.stringToObject(AccessSSOKeeper.red(getActivity(),
								"QQ_SSO")), sinaSso = (SSOPostModel) DalriLorUtil
						.stringToObject(AccessSSOKeeper.red(getActivity(),
								"SINA_SSO")), wxSso = (SSOPostModel) DalriLorUtil
						.stringToObject(AccessSSOKeeper.red(getActivity(),
								"WEIXIN_SSO"));
				// Known types are "qq", "sinaweibo", "weixin", "email" and "phone", and anything
				// else shows the username. The SSO types show the provider's label when the stored
				// name is empty.
				if (login.getLoginType().equals("qq")) {
					// 设置登录方式
					mLoginType.setText(R.string.userpage_logintype_qq);
					// 登录的用户名称
					mUserName.setText(qqSso.getName().equals("") ? "腾讯QQ"
							: qqSso.getName());
				} else if (login.getLoginType().equals("sinaweibo")) {
					// 设置登录方式
					mLoginType.setText(R.string.userpage_logintype_sina);
					// 登录的用户名称
					mUserName.setText(sinaSso.getName().equals("") ? "新浪微博"
							: sinaSso.getName());
				} else if (login.getLoginType().equals("weixin")) {
					// 设置登录方式
					mLoginType.setText("微信");
					// 登录的用户名称
					mUserName.setText(wxSso.getName().equals("") ? "微信"
							: wxSso.getName());
				}  else if (login.getLoginType().equals("email")) {
					// 登录的用户名
					mUserName.setText(login.getEmail());
					// 设置登录方式
					mLoginType.setText("邮箱");
				} else if (login.getLoginType().equals("phone")) {
					// A non-empty number is masked to its first three and last four characters, so
					// "12345678901" shows as "123****8901".
					String phone = login.getMobile();
					if (!phone.equals("")) {
						// 登录的用户名
						mUserName.setText(phone.substring(0, 3) + "****" + 
								phone.substring(phone.length() - 4,
										phone.length()));
					}
					// 设置登录方式
					mLoginType.setText("手机号");

				} else {
					// 设置登录方式
					mUserName.setText(login.getUsername());
					mLoginType.setText("账号");
				}
				// The login type text is set but then hidden, so only the user name stays visible.
				mLoginType.setVisibility(View.INVISIBLE);
			}
		} else {
			// The logged-out state shows a fixed label and hides the login type.
			mUserName.setText("未登录");
			mLoginType.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 填充ViewPager页面的适配器
	 * 
	 */
	private class MyAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			// The pages are the prebuilt ImageViews in imageViews. instantiateItem adds the view
			// and returns that same view as the page key, which is why isViewFromObject compares
			// by identity.
			return imageViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(imageViews.get(position));
			return imageViews.get(position);
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object); // object
																// 也为当前view
																// ，其他页面将被销毁
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public Parcelable saveState() {
			// Nothing is saved or restored, so the adapter rebuilds no state across configuration
			// changes.
			return null;
		}

		@Override
		public void finishUpdate(View container) {
		}
	}

	/**
	 * ViewPager页面翻开监听
	 * 
	 */
	private class MyPageChangeListener implements OnPageChangeListener {
		private int oldPosition = 0;

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		/**
		 * 获取被选中的页面
		 * 
		 * 采用任务进行滚动时也会执行这里
		 * 
		 * @param position
		 */
		@Override
		public void onPageSelected(int position) {// 这时的position和currentItem一样

			currentItem = position;// 同步当前位置，供ScrollTask继续轮播
			oldPosition = position;

			// Disables the selected dot and enables every other dot, matching what handler does
			// for automatic switches.
			for (int i = 0; i < image.length; i++) {
				image[position].setEnabled(false);
				if (position != i) {
					image[i].setEnabled(true);
				}
			}
		}
	}

	/**
	 * 执行轮播图切换任务
	 * 
	 */
	private class ScrollTask implements Runnable {

		@Override
		public void run() {
			// The next page wraps around: with three pages, index 2 goes to 0. The message carries
			// no data, because handler reads currentItem directly.
			synchronized (vp) {
				// 循环切换到下一张
				currentItem = (currentItem + 1) % (imageViews.size());

				// 直接发送空消息即可
				handler.obtainMessage().sendToTarget();
			}
		}
	}
}
