/*
 * Builds the home screen fragment: a banner carousel that advances every three seconds, four tiles
 * that open tip dialogs, and a list of matched products grouped by type. getnetworkdata first
 * draws the banner and list from whatever PortalPost and ProductListPost already return. When the
 * network is up, two worker threads also fetch fresh data and hand it to main-thread handlers,
 * which redraw the banner or call updata. The same refresh runs again on every
 * connect.network.update broadcast, and imageViews and currentItem are shared by the pager
 * adapter, the page listener and the scroll task on the executor thread.
 */
package com.dalrilor.views.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.dalrilor.views.Dalrilor;
import com.dalrilor.views.R;
import com.dalrilor.views.api.PortalPost;
import com.dalrilor.views.api.ProductListPost;
import com.dalrilor.views.api.RiskAssessmentPost;
import com.dalrilor.base.api.model.IndexProductList;
import com.dalrilor.base.api.model.OnlinehelpModel;
import com.dalrilor.base.api.model.PortalModel;
import com.dalrilor.base.api.model.ProductListModel;
import com.dalrilor.base.api.model.ReleaseModel;
import com.dalrilor.views.conn.db.DBHelper;
import com.dalrilor.views.img.MyImageLoader;
import com.dalrilor.views.service.MyApplication;
import com.dalrilor.views.utils.DalriLorUtil;
import com.dalrilor.views.utils.ListViewUtil;
import com.dalrilor.views.utils.SlideAdapter;
import com.dalrilor.base.widget.ProgressBarDialog;
import com.dalrilor.views.widget.MyListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class UserMainAct extends Fragment implements View.OnClickListener{

	private ViewPager viewPager;
	private List<ImageView> imageViews;// 滑动的图片集合
	private ScheduledExecutorService scheduledExecutorService;
	/**
	 * Index of the banner page to show; written by ScrollTask on the executor thread and by the
	 * page listener on swipes, and read by handler when it moves the pager.
	 */
	private int currentItem = 0; // 当前图片的索引号
	/**
	 * Banner entries; replaced in getnetworkdata and by the getPortal worker, and read by each
	 * banner click listener at the moment of the tap.
	 */
	private List<PortalModel> portal = new ArrayList<PortalModel>();

	private MyListView match_list;
	private SlideAdapter adapter;
	private RelativeLayout relayout_simple,relayout_safe,relayout_personality,relayout_profit;
	/**
	 * Products behind match_list; reassigned by getnetworkdata and by the Querymatchproduct
	 * worker, then sorted in place by updata.
	 */
	private List<ProductListModel> list;
	private ProgressBarDialog dialog;
	private RadioGroup radioGroup;

	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DBHelper dbHelper;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.activity_portal, container, false);
		
		dbHelper = DBHelper.getInstance(getActivity().getApplication());
		// Each broadcast with this action re-runs getnetworkdata; registration here and
		// unregistration in onDestroyView must stay paired, one per created view.
		IntentFilter filter = new IntentFilter("connect.network.update");    
		getActivity().registerReceiver(broadcastReceiver, filter);
		initView(v);
		// initView must come first, because getnetworkdata sets the pager adapter and calls
		// updata, which needs viewPager and adapter.
		getnetworkdata();
		return v;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		getActivity().unregisterReceiver(broadcastReceiver);
	}
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		  public void onReceive(Context context, Intent intent) {
		   getnetworkdata();
		  }
		};

    private void getnetworkdata() {
		IndexProductList.getInstance();
		// The two requests only start here; their results arrive later through handlerPortal and
		// handlerproduct, after the drawing below has already run.
		if (MyApplication.getInstance().isNetworkAvailable(getActivity())) {
			getPortal();
			Querymatchproduct();
		}
		// Seeds the cache under key index with the bundled funds.json when that entry is empty.
		if (dbHelper.queryCaCheByKey("index").length()==0) {
			Dalrilor index=new Dalrilor();
			index.setCachetype("index");
			index.setCachevalue(MyApplication.getInstance().getFromAssets("funds.json"));
			dbHelper.saveCaChe(index);
		}
		PortalPost por=new PortalPost(getActivity());
		portal=por.getResponse();
		// A null result falls back to the three bundled drawables.
		if (portal !=null) {
			if (getActivity() != null) {
				initRecommend();
			}
		} else {
			no_initRecommend();
		}
		IndexProductList.getInstance().clear();
		ProductListPost post=new ProductListPost(getActivity());
		list=post.getIndexRespone();
		updata();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("UserMainAct");
	}
	
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("UserMainAct");
	}
	
	private void Querymatchproduct() {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Looper.prepare gives this worker thread its own queue. loop() then runs until
				// the quit queued after the result is reached.
				Looper.prepare();
				ProductListPost post=new ProductListPost(getActivity());
				if (post.doPost("")) {
					list = post.getIndexRespone();
					handlerproduct.sendEmptyMessage(1);
				}else {
					Message msg=new Message();
					msg.what=2;
					msg.obj=post.clnHttp.geterror_desc();
					handlerproduct.sendMessage(msg);
				}
				// new Handler() attaches to the looper made by Looper.prepare; Android throws if
				// the calling thread has none.
				new Handler().post(new Runnable() {
					@Override
					public void run() {
						Looper.myLooper().quit();
					}
				});
				Looper.loop();
			}
		}).start();
	}

	/**
	 * 1:请求成功
	 * 2:服务处理失败
	 */
	private Handler handlerproduct = new Handler() {

		// Field initialisation binds this handler to the thread that constructs the fragment, so
		// updata and the toast run there, not on the worker.
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 1:
				updata();
				break;
			case 2:
				// Server errors are toasted unless the text is null, empty or equal to the log-in
				// prompt, which is dropped silently.
				if (msg.obj != null &&!msg.obj.equals("")
						&&!msg.obj.equals("请先登录后再操作"))  {
					DalriLorUtil.toastMessage(getActivity(), msg.obj.toString(), "MatchingproductsAct", "");
				}
				break;
			}
			if (dialog != null) {
				dialog.dismiss();
			}
		}

	};

	@SuppressWarnings("unchecked")
	private void updata() {
		//对获取到的数据按类型排序
		for(int i=0;i<list.size();i++){
			// Bubble sort by the numeric value of getCailinitype, ascending, swapping only when
			// the left is larger, so equal types keep their order. Example: 2,3,1 becomes 2,1,3
			// after one pass and 1,2,3 after the next.
			for(int j=0;j<list.size()-1;j++){
				int num1=Integer.valueOf(list.get(j).getCailinitype());
				int num2=Integer.valueOf(list.get(j+1).getCailinitype());
				if(num1>num2){
					ProductListModel model=list.get(j);
					list.set(j, list.get(j + 1));
					list.set(j + 1, model);
				}
			}
		}
		
		// model collects what the summary shows; type records each code that has contributed a
		// product.
		List<ProductListModel> model=new ArrayList<ProductListModel>(); 
		List<String> type = new ArrayList<String>();
		List<String> cailinitype = getTypeList();
		
		// 没有类型排序时，从风险评估结果中获取
		if (cailinitype==null) {
			// Falls back to the risk-assessment ordering when the release model has none.
			RiskAssessmentPost post=new RiskAssessmentPost(getActivity());
			cailinitype=post.getReleaseRespone().getCailinitypesort();
		}
	    // Only the first four codes are read, so the ordering needs at least four entries or
	    // get(i) throws. Each adds at most two products in sorted order; e.g. products 1,1,1,2,3
	    // with order 3,1,2,4 give 3,1,1,2.
	    for(int i=0;i<4;i++){
			String str = cailinitype.get(i);
			int count = 0;
			if (!type.contains(str)) {
				for (int j = 0; j < list.size(); j++) {
					if (str.equals(list.get(j).getCailinitype())) {
						if (count < 2) {
							model.add(list.get(j));
							type.add(str);
							count++;
						}
					}
				}
			}
		}
		// The adapter receives both the picked subset and the full sorted list.
		adapter.setInfoList(model);
		adapter.setAllList(list);
		adapter.notifyDataSetChanged();
	}
	
	private List<String> getTypeList() {

		ReleaseModel releaseModel = ReleaseModel.getInstance();
		return releaseModel.getCailinitypesort();
	}

	
	@SuppressWarnings("unchecked")
	@Override
	public void onStart() {
		// A new executor is made on each start because onStop shuts the old one down and a
		// shut-down executor rejects tasks; first advance after 3 seconds, then every 3.
		scheduledExecutorService = Executors
				.newSingleThreadScheduledExecutor();
		scheduledExecutorService.scheduleAtFixedRate(new ScrollTask(), 3, 3,
				TimeUnit.SECONDS);
		super.onStart();
	}
	
	private void initView(View v) {
		viewPager = (ViewPager) v.findViewById(R.id.vp);
		
		relayout_simple = (RelativeLayout) v
				.findViewById(R.id.relayout_simple);
		relayout_safe = (RelativeLayout) v
				.findViewById(R.id.relayout_safe);
		relayout_personality = (RelativeLayout) v
				.findViewById(R.id.relayout_personality);
		relayout_profit = (RelativeLayout) v
				.findViewById(R.id.relayout_profit);
		relayout_simple.setOnClickListener(this);
		relayout_safe.setOnClickListener(this);
		relayout_personality.setOnClickListener(this);
		relayout_profit.setOnClickListener(this);
		
		match_list = (MyListView) v.findViewById(R.id.match_list);
		match_list.setFocusable(false);
		adapter = new SlideAdapter(getActivity());
		match_list.setAdapter(adapter);
		new ListViewUtil()
				.setListViewHeightBasedOnChildren(match_list);
		match_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The product comes from the list's own adapter at the clicked position; its code
				// and type go to DetailsActivity with flag set to true.
				ProductListModel model = (ProductListModel) (parent
						.getAdapter().getItem(position));
				Intent intent=new Intent(getActivity(), DetailsActivity.class);
				Bundle bundle=new Bundle();
				bundle.putSerializable("code", model.getProductcode());
				bundle.putSerializable("producttype", model.getProducttype());
				intent.putExtras(bundle);
				intent.putExtra("flag", true);
				startActivity(intent);
			}
		});
	
	}
	
	@Override
	public void onStop() {
		scheduledExecutorService.shutdown();
		super.onStop();
	}

	/**
	 * 使用本地默认图片初始化轮播图
	 */
	private void no_initRecommend() {

		imageViews = new ArrayList<ImageView>();
		int[] src = { R.drawable.mon_web1, R.drawable.mon_web2,
						R.drawable.mon_web3 };

			for (int i = 0; i < src.length; i++) {
				ImageView imageView = new ImageView(getActivity());
				imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				imageView.setBackgroundResource(src[i]);
				imageViews.add(imageView);
			}

		viewPager.setAdapter(new MyAdapter());// 设置填充ViewPager页面的适配器
		viewPager.setOnPageChangeListener(new MyPageChangeListener());
	}
	/**
	 * 根据推荐数据初始化轮播图
	 */
	private void initRecommend() {

		imageViews = new ArrayList<ImageView>();
		
		if (portal != null) {
			for (int i = 0; i < portal.size(); i++) {
				ImageView imageView = new ImageView(getActivity());
				imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
				MyImageLoader loder=new MyImageLoader();
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				loder.downLoad(portal.get(i).getUrl(), imageView,
						getActivity());
				// pos is a final copy of i so each listener reads its own page's entry.
				final int pos=i;
				imageView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						// Only entries whose action is plan respond, switching the host activity's
						// radio group to winAfficheTab; the group is looked up once and kept in
						// radioGroup.
						if(portal.get(pos).getAction().equals("plan")){
							if (radioGroup == null) {
								radioGroup = (RadioGroup) getActivity()
								.findViewById(R.id.rg_main_btns);	
							}
							radioGroup.check(R.id.winAfficheTab);
						}

					}
				});
				imageViews.add(imageView);
			}
		

		}

		// A fresh adapter is set each time so the pager shows the new imageViews list.
		viewPager.setAdapter(new MyAdapter());// 设置填充ViewPager页面的适配器
		viewPager.setOnPageChangeListener(new MyPageChangeListener());
	}

	/**
	 * 异步获取推荐数据
	 */
	private void getPortal() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs off the main thread; portal is assigned here and then read on the main
				// thread through handlerPortal.
				PortalPost post=new PortalPost(getActivity());
				if (post.doPost("")) {
					portal=post.getResponse();
					handlerPortal.sendEmptyMessage(1);
				}else {
					Message msg=new Message();
					msg.obj=post.clnHttp.geterror_desc();
					msg.what=2;
					handlerPortal.sendMessage(msg);
				}
			}
		}).start();
	}

	private Handler handlerPortal = new Handler() {
		public void handleMessage(Message msg) {
			// getActivity() is checked because the fragment may be detached by the time the result
			// arrives.
			switch (msg.what) {
			case 1:
				if (getActivity() != null) {
					initRecommend();
				}
				break;
			case 2:
				if (getActivity() != null) {
					if (msg.obj != null &&!msg.obj.equals("")) {
						DalriLorUtil.toastMessage(getActivity(), msg.obj.toString(), "UserMainAct", "");
					}
				}
				break;
			}
		}
	};

	private class ScrollTask implements Runnable {

		public void run() {
			synchronized (viewPager) {
				// Only the index changes on this thread; the page switch is handed to handler.
				// With three images the index runs 0,1,2,0.
				currentItem = (currentItem + 1) % imageViews.size();
				handler.obtainMessage().sendToTarget(); // 通过Handler切换图片
			}
		}

	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			viewPager.setCurrentItem(currentItem);
		};
	};

	private class MyAdapter extends PagerAdapter {

		public int getCount() {
			// Each page object is the ImageView itself, which is why isViewFromObject compares by
			// identity.
			return imageViews.size();
		}

		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		/**
		 * Adds the prebuilt view for that position and returns it as the page key; destroyItem
		 * removes that same view.
		 */
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(imageViews.get(position));
			return imageViews.get(position);
		}

		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		public Parcelable saveState() {
			return null;
		}

		public void startUpdate(View container) {
		}

		public void finishUpdate(View container) {
		}

	}

	private class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		private int oldPosition = 0;

		public void onPageSelected(int position) {
			// Swipes update currentItem so auto-scroll continues from the page the user chose.
			currentItem = position;

			oldPosition = position;
		}

		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		public void onPageScrollStateChanged(int arg0) {
		}

	}

	@Override
	public void onClick(View view) {
		// Each tile logs an analytics event with a one-entry map and value 2300, then opens tip
		// key 1 to 4 for simple, safe, personality and profit.
		switch (view.getId()) {
		case R.id.relayout_simple:
			HashMap<String, String> map0 = new HashMap<String, String>();
			map0.put("simple", "简单");
			MobclickAgent.onEventValue(getActivity(), "simple", map0, 2300);
			clickdialog(1);
			break;
		case R.id.relayout_safe:
			HashMap<String, String> map1 = new HashMap<String, String>();
			map1.put("safe", "安全");
			MobclickAgent.onEventValue(getActivity(), "safe", map1, 2300);
			clickdialog(2);
			break;
		case R.id.relayout_personality:
			HashMap<String, String> map2 = new HashMap<String, String>();
			map2.put("personality", "个性");
			MobclickAgent.onEventValue(getActivity(), "personality", map2, 2300);
			clickdialog(3);
			break;
		case R.id.relayout_profit:
			HashMap<String, String> map3 = new HashMap<String, String>();
			map3.put("profit", "收益");
			MobclickAgent.onEventValue(getActivity(), "profit", map3, 2300);
			clickdialog(4);
			break;
		}
	}

	private void clickdialog(int key) {
		OnlinehelpModel model = OnlinehelpModel.getInstance();
		// No dialog when tips are null or lack the key; a shown one closes on an outside tap.
		if (model.getTips() != null&&model.getTips().containsKey(key)) {
			new AlertDialog.Builder(getActivity())
					.setMessage(model.getTips().get(key)).show()
					.setCanceledOnTouchOutside(true);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (dialog != null) {
			dialog.dismiss();
		}
	}

}
