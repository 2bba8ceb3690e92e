/*
 * Drives the home tab: a product list, a banner board, an assets summary and login notices.
 * onCreateView shows a progress dialog, takes an initial ProductListResponse from the arguments,
 * registers with EventBus and for the "conetoindex.action" broadcast, builds the views, then
 * starts a background account task and the product load. Product results come back as
 * ProductListResponse events through EventBus. Background tasks and the three handlers all get
 * this fragment and share its fields, such as loginModel, marketingModel and currentNotifyItem.
 * Both registrations are undone in onDestroyView.
 */
package com.dalrilor.views.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrilor.base.api.ServerDataFetcher;
import com.dalrilor.base.api.model.UiModel;
import com.dalrilor.base.login.AppInitializer;
import com.dalrilor.base.login.TradeUrlBuilder;
import com.dalrilor.base.model.gson.LoginModel;
import com.dalrilor.base.model.gson.LoginMoreAccounts;
import com.dalrilor.base.model.gson.LoginNotifyItem;
import com.dalrilor.base.model.gson.LoginNotify_actionsItem;
import com.dalrilor.base.model.gson.MarketingModel;
import com.dalrilor.base.model.gson.MarketingTypeOneItemModel;
import com.dalrilor.base.model.gson.ObjectModel;
import com.dalrilor.base.model.gson.ProductListResponse;
import com.dalrilor.base.net.OkHttpApiClient;
import com.dalrilor.base.utils.PreferenceStore;
import com.dalrilor.base.utils.image.ImageLoader;
import com.dalrilor.base.widget.MyLinearLayoutForListView;
import com.dalrilor.base.widget.ProgressBarDialog;
import com.dalrilor.base.widget.SingleToast;
import com.dalrilor.views.R;
import com.dalrilor.views.activity.AllFinancialActivity;
import com.dalrilor.views.adapter.ClassifyAdapter;
import com.dalrilor.views.dao.RecordManager;
import com.dalrilor.views.service.MyApplication;
import com.dalrilor.views.utils.MyAppUtils;
import com.dalrilor.views.widget.Advertisements;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

@SuppressLint("HandlerLeak")
public class Main_HomeFragment extends Fragment implements
		android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {
	private RecyclerView productRecyclerView;
	private LinearLayout advertiseBoard;
	private MyLinearLayoutForListView matchList;
	private LinearLayout financePlanLayout;
	private TextView financePlanText;
	private LinearLayout  totalAssetsLayout;
	TextView totalAssetsAdd;
	TextView totalAssetsPercent;
	TextView totalAssetsNumber;
	ImageView assetsRoundnessImage;
	LinearLayout notificationLayout;
	LinearLayout actionLayout;
	/**
	 * Starts as the "response" argument and is replaced by each EventBus delivery; showProductList
	 * reads getData() from it on every call, so it must be non-null before loadData runs.
	 */
	private ProductListResponse productResponse;
	ProgressBarDialog progressDialog;
	ServerDataFetcher apiService;
	private UiModel homeUiModel;
	private ClassifyAdapter productAdapter;
	View rootView;
	SwipeRefreshLayout refreshLayout;
	private IndexRefreshReceiver indexReceiver;
	private LinearLayout tryAgainLayout;
	RecordManager appDataStore;
	MarketingModel marketingModel;
	LoginMoreAccounts moreAccounts;
	List<LoginNotifyItem> notifyItems = null;
	/**
	 * The notice whose msgid handleNotifyAction marks as read; it must be set before any action is
	 * handled.
	 */
	LoginNotifyItem currentNotifyItem = null;
	LoginModel loginModel = null;
	List<MarketingTypeOneItemModel> marketingItems = null;
	private LayoutInflater inflater;

	ImageLoader utilsHelper = new ImageLoader();

	/**
	 * Each handler gets this fragment; onResume sends what 1 to refreshHandler and what 10,
	 * carrying the LoginModel, to loginHandler.
	 */
	Handler refreshHandler = new HomeMessageHandler(this);
	Handler secondaryHandler = new MarketingMessageHandler(this);
	Handler loginHandler = new NoticeMessageHandler(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_main_home, container,
				false);
		// Stays "yes" while the first list is loading; showProductList writes "no" once a list is
		// on screen.
		PreferenceStore.putString(getActivity(), "gengxingshuju1", "yes");


		progressDialog = new ProgressBarDialog(getActivity(), R.style.MyDialogTheme);
		progressDialog.show();
		productResponse = (ProductListResponse) getArguments().getSerializable("response");
		loginModel = AppInitializer.getInstance().getLoginSession().getLoginModel();
		appDataStore = RecordManager.getInstance(getActivity().getApplication());
		apiService = new ServerDataFetcher(getActivity());

		homeUiModel = apiService.getUi();
		// Needed for onEventMainThread to receive product lists; onDestroyView unregisters, so
		// each created view has exactly one registration.
		de.greenrobot.event.EventBus.getDefault().register(this);

		// 注册首页刷新广播
		IntentFilter filter = new IntentFilter();
		filter.addAction("conetoindex.action");
		indexReceiver = new IndexRefreshReceiver();
		getActivity().registerReceiver(indexReceiver, filter);

		// initViews must come first: loadData calls showProductList, which uses refreshLayout,
		// matchList and tryAgainLayout.
		initViews();
		loadAccountInfo();
		loadData();

		return rootView;
	}

	private void initViews() {
		refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.id_swipe_ly);
		// Hidden until the first showProductList makes it visible; the progress dialog covers the
		// screen until then.
		refreshLayout.setVisibility(View.GONE);
		refreshLayout.setOnRefreshListener(this);

		// 设置刷新进度条颜色
		refreshLayout.setColorScheme(android.R.color.holo_green_dark,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);

		// 重试按钮
		tryAgainLayout = (LinearLayout) rootView.findViewById(R.id.tryAgain);
		tryAgainLayout.setOnClickListener(new HomeRefreshListener(this));

		matchList = (MyLinearLayoutForListView) rootView.findViewById(R.id.match_list);
		notificationLayout = (LinearLayout) rootView.findViewById(R.id.notification_layout);
		actionLayout = (LinearLayout) rootView.findViewById(R.id.ll_view_action);
		advertiseBoard = (LinearLayout) rootView.findViewById(R.id.llAdvertiseBoard);
		financePlanLayout= (LinearLayout) rootView.findViewById(R.id.financeplan_layout);
		totalAssetsLayout = (LinearLayout) rootView.findViewById(R.id.totalassets_layout);

		totalAssetsAdd = (TextView) rootView.findViewById(R.id.totalassets_add);
		financePlanText = (TextView) rootView.findViewById(R.id.financeplan_tv);
		totalAssetsPercent = (TextView) rootView.findViewById(R.id.totalassets_percent);
		totalAssetsNumber = (TextView) rootView.findViewById(R.id.totalassets_number);
		assetsRoundnessImage = (ImageView) rootView.findViewById(R.id.assets_roundness_img);

		totalAssetsLayout.setOnClickListener(this);

		// Each links3 entry maps names to items, and only the "financeplan" key is used. With
		// switchs "on", its title is shown and a click opens it. With any other value, for example
		// "off", the layout is hidden.
		List<Map<String, MarketingTypeOneItemModel>> homeOthers = homeUiModel.getLinks3();
		if(homeOthers!=null) {
			for (int i = 0; i < homeOthers.size(); i++) {
				Map<String, MarketingTypeOneItemModel> otherItem = homeOthers.get(i);
				for (String key : otherItem.keySet()) {
					if ("financeplan".equals(key)) {
						if("on".equals(otherItem.get(key).getSwitchs())){
							financePlanText.setText(otherItem.get(key).getTitle());
							financePlanLayout.setOnClickListener(new HomeItemClickListener(this, otherItem, key));
						}else{
							financePlanLayout.setVisibility(View.GONE);
						}
					}
				}
			}
		}
	}

	/**
	 * The current productResponse is always drawn at once, so argument or earlier data shows even
	 * offline; when online, a request is also queued and its result redraws the list later.
	 */
	final void loadData(){
		if (MyApplication.getInstance().isNetworkAvailable(getActivity())) {
			showProductList();
			requestProductList();
		} else {
			SingleToast.getInstance().showToast("当前无网络");
			showProductList();
		}
	}

	final void loadAccountInfo() {
		AppInitializer.getInstance().getTaskExecutor().execute(new HomeDataTask(this));
	}

	/**
	 * EventBus calls this on the UI thread, found by its method name, so it may touch views
	 * directly.
	 */
	public void onEventMainThread(final ProductListResponse plr) {
		productResponse = plr;
		showProductList();
	}

	private void requestProductList() {
		TradeUrlBuilder builder = new TradeUrlBuilder(getActivity());
		OkHttpClient client = new OkHttpApiClient("ProductListPost",
				getActivity()).getClient();
		// Request.Builder defaults to GET; the URL comes from buildTradeListUrl with an empty
		// argument.
		Request series = new Request.Builder()
				.url(builder.buildTradeListUrl(""))
				.build();
		Call call = client.newCall(series);
		// enqueue returns at once and runs the call on OkHttp's own threads; ProductListCallback
		// gets this fragment for the result.
		call.enqueue(new ProductListCallback(this));
	}

	/**
	 * When logged out, the assets texts are cleared, "资产管家" is shown with the empty ring image,
	 * and notices are hidden and removed. When logged in, only the ring image changes here.
	 */
	final void refreshAssetsView() {
		if (!AppInitializer.getInstance().getLoginSession().isLoggedIn(getActivity())) {
			totalAssetsAdd.setText("");
			totalAssetsPercent.setText("");
			totalAssetsNumber.setText("资产管家");
			assetsRoundnessImage.setImageResource(R.drawable.assets_roundness_not);

			notificationLayout.setVisibility(View.GONE);
			notificationLayout.removeAllViews();
		} else {
			assetsRoundnessImage.setImageResource(R.drawable.assets_roundness);
		}
	}

	public class PriorityComparator implements Comparator {
		int result;
		LoginNotifyItem item1;
		LoginNotifyItem item2;
		@Override
		@SuppressLint("UseValueOf")
		public int compare(Object object1, Object object2) {
			item1 = (LoginNotifyItem) object1;
			item2 = (LoginNotifyItem) object2;
			// Ascending by priority: for priorities 2 and 5 the result is negative, so the item
			// with 2 sorts first.
			result = new Double(item1.getPriority())
					.compareTo(new Double(item2.getPriority()));
			return result;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Main_HomeFragment");
	}

	void loginWithStoredCredentials(final String phone, final String password) {
		AppInitializer.getInstance().getTaskExecutor().execute(new HomeLoginTask(this));
	}

	@Override
	public void onClick(View v) {
		// Only the assets panel is handled: logged-in users go to AllFinancialActivity, others go
		// to login.
		switch (v.getId()) {
			case R.id.totalassets_layout: {
				if (AppInitializer.getInstance().getLoginSession().isLoggedIn(
						getActivity())){
					startActivity(new Intent(getActivity(),AllFinancialActivity.class));
				}else{
					MyAppUtils.goUserLogin(getActivity());
				}
				break;
			}
			default:
				break;
		}
	}

	/**
	 * Old rows are removed before a new adapter is built from the selected list and the full data,
	 * so repeated refreshes replace the list rather than append to it. The spinner, dialog and
	 * retry view are all reset here too.
	 */
	private void showProductList() {
		refreshLayout.setRefreshing(false);
		matchList.removeAllViews();
		productAdapter = new ClassifyAdapter(productResponse.getData().getSelected(),
				productResponse.getData(), getActivity());
		matchList.setAdapter(productAdapter);

		progressDialog.dismiss();
		refreshLayout.setVisibility(View.VISIBLE);
		tryAgainLayout.setVisibility(View.GONE);

		PreferenceStore.putString(getActivity(), "gengxingshuju1", "no");
	}

	/**
	 * Does nothing until marketingModel is set. A banner is kept if its own switchs is "on".
	 * Otherwise it is kept only if the logged-in uid is in its comma-separated test list: with
	 * test " 12, 34 " and uid "34", it is kept. The outer banner switch "on" passes 3000 to
	 * Advertisements, and any other value passes 5000.
	 */
	final void showBanner(){
		if(null != marketingModel){
			inflater = LayoutInflater.from(getActivity());
			List<MarketingTypeOneItemModel> banners = marketingModel.getData().getBanner().getItems();
			if(null == banners){
				advertiseBoard.setVisibility(View.GONE);
			}else{
				List<MarketingTypeOneItemModel> allowedItems = new ArrayList<MarketingTypeOneItemModel>();

				final String switchs = marketingModel.getData().getBanner().getSwitchs();
				if("on".equals(switchs)){
					for(int i = 0; i<banners.size();i++){
						if ("on".equals(banners.get(i).getSwitchs())) {
							allowedItems.add(banners.get(i));
						}else{
							String[] uids = banners.get(i).getTest().trim().split(",");
							for (int j = 0; j < uids.length; j++) {
								String uid = uids[j].trim().toString();
								if (null != loginModel) {
									if (uid.equals(loginModel.getData().getUid())) {
										allowedItems.add(banners.get(i));
									}
								}
							}
						}
					}
					// If no banner passes the filter, the board is hidden; otherwise the previous
					// banner view is replaced, not stacked.
					if(allowedItems.size()!=0){
						advertiseBoard.removeAllViews();
						advertiseBoard.addView(new Advertisements(getActivity(),true,inflater,3000,refreshLayout)
								.initView(allowedItems));
						advertiseBoard.setVisibility(View.VISIBLE);
					}else{
						advertiseBoard.setVisibility(View.GONE);
					}
				}else{
					List<MarketingTypeOneItemModel> items =  marketingModel.getData().getBanner().getItems();
					for(int i = 0; i<items.size();i++){
						if ("on".equals(banners.get(i).getSwitchs())) {
							allowedItems.add(banners.get(i));
						}else{
							String[] uids = items.get(i).getTest().trim().split(",");
							for (int j = 0; j < uids.length; j++) {
								String uid = uids[j].trim().toString();
								if (null != loginModel) {
									if (uid.equals(loginModel.getData().getUid())) {
										allowedItems.add(items.get(i));
									}
								}
							}
						}
					}
					if(allowedItems.size()!=0){
						advertiseBoard.removeAllViews();
						advertiseBoard.addView(new Advertisements(getActivity(),true,inflater,5000,refreshLayout)
								.initView(allowedItems));
						advertiseBoard.setVisibility(View.VISIBLE);
					}else{
						advertiseBoard.setVisibility(View.GONE);
					}
				}
			}
		}
	}

	final void loadMarketing()
	{
		AppInitializer.getInstance().getTaskExecutor().execute(new MarketingItemsLoader(this));
	}

	/**
	 * Acts on the action string. "url" parses the object as ObjectModel JSON and opens it in a web
	 * page. "view" jumps by the object string. "close" reports an empty value, and "next" reports
	 * the object string. Every path marks currentNotifyItem read. Any exception, such as a null
	 * object or bad JSON, still marks the notice read and reports an empty value, just as "close"
	 * does.
	 */
	void handleNotifyAction(LoginNotify_actionsItem action) {
		try {
			if(action.getAction().equals("url")){
				String object = action.getObject().toString();

				ObjectModel obj = new Gson().fromJson(object, ObjectModel.class);
				MyAppUtils.goToWeb(getActivity(), obj);

				markMessageRead(currentNotifyItem.getMsgid());
			}
			else if(action.getAction().equals("view")){
				String ontJump = action.getObject().toString();

				MyAppUtils.jumpActivity(getActivity(), ontJump, null);
				markMessageRead(currentNotifyItem.getMsgid());
			}else if(action.getAction().equals("close")){
				markMessageRead(currentNotifyItem.getMsgid());
				reportNotifyAction(loginModel,"");
			}else if (action.getAction().equals("next")){
				markMessageRead(currentNotifyItem.getMsgid());
				reportNotifyAction(loginModel,action.getObject().toString());
			}
		} catch (Exception e) {
			markMessageRead(currentNotifyItem.getMsgid());
			reportNotifyAction(loginModel,"");
			e.printStackTrace();
		}

	}

	void reportNotifyAction(LoginModel loginModel, String value) {
		AppInitializer.getInstance().getTaskExecutor()
				.execute(new NotifyCheckTask(this,loginModel,value));
	}

	/**
	 * Read ids are kept as one comma-joined preference; adding 9 to ",7" stores ",7,9".
	 */
	void markMessageRead(String messageId) {
		String read_msg = PreferenceStore.getString(getActivity(),"read_msg");
		read_msg += ","+messageId;

		PreferenceStore.putString(getActivity(),"read_msg",read_msg);
	}

	/**
	 * Matches whole tokens only: ",7,9" splits to "", "7" and "9", so "9" is found but "1" would
	 * not match "19".
	 */
	final boolean isMessageRead(String messageId) {
		boolean flag = false;

		String read_msg = PreferenceStore.getString(getActivity(),"read_msg");
		String[] msg = read_msg.split(",");
		for (int i = 0; i < msg.length; i++) {
			if(msg[i].equals(messageId)){
				flag = true;
				break;
			}
		}
		return flag;
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("Main_HomeFragment");
		// Reloaded on every resume because the login state may change while another screen is in
		// front.
		loginModel = AppInitializer.getInstance().getLoginSession().getLoginModel();
		refreshAssetsView();

		if(AppInitializer.getInstance().getLoginSession().isLoggedIn(
				getActivity())){
			// Only reached when logged in; the more-accounts data is cached before the handlers
			// run.
			moreAccounts = loginModel.getData().getMore().getAccounts();
			refreshHandler.sendEmptyMessage(1);

			Message message = Message.obtain();
			message.what = 10;
			message.obj = loginModel;
			loginHandler.sendMessage(message);

			// Runs RefreshTimeTask on the shared executor with this fragment.
			loadMessages();
		}
	}

	private void loadMessages() {
		AppInitializer.getInstance().getTaskExecutor()
				.execute(new RefreshTimeTask(this));
	}

	@Override
	public void onRefresh() {
		// Reloads products, the assets view and account data; then, if a login model exists, it
		// starts HomeLoginTask through loginWithStoredCredentials with the stored phone and
		// password.
		loadData();
		refreshAssetsView();
		loadAccountInfo();

		loginModel = AppInitializer.getInstance().getLoginSession().getLoginModel();
		if (loginModel != null) {
			String username = PreferenceStore.getString(getActivity(),
					"user_phone");
			String password = PreferenceStore.getString(getActivity(),
					"user_password");
			loginWithStoredCredentials(username, password);
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		de.greenrobot.event.EventBus.getDefault().unregister(this);
		// The receiver was registered on the activity, so it must be unregistered there, or the
		// activity would keep calling into this fragment.
		getActivity().unregisterReceiver(indexReceiver);
	}

    /**
     * The "conetoindex.action" broadcast reloads products and account data like a swipe, but skips
     * the assets view refresh and the stored-credential login.
     */
    class IndexRefreshReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			loadData();
			loadAccountInfo();
		}
	}
}
