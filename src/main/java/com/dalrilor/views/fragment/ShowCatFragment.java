/*
 * Shows four activities as swipeable ViewPager pages, hosting them in the fragment's own
 * LocalActivityManager and keeping the pager in step with a bottom RadioGroup. onCreateView builds
 * the pages, restores saved evaluation inputs, calls loadHomeData and registers three broadcast
 * receivers that onDestroyView unregisters. loadHomeData and onResume use the login session and
 * the cached family record checked by hasFamilyData to decide between the content layout and the
 * no-data layout. When a plan, family or finance singleton is still empty, they start background
 * threads to fetch it.
 */
package com.dalrilor.views.fragment;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.dalrilor.base.api.PlanApi;
import com.dalrilor.base.api.ServerDataFetcher;
import com.dalrilor.base.api.model.EvaluationModel;
import com.dalrilor.base.api.model.FamilyqueryModel;
import com.dalrilor.base.api.model.OnlinehelpModel;
import com.dalrilor.base.api.model.PlanresultqueryModel;
import com.dalrilor.base.api.model.StringdictModel;
import com.dalrilor.base.api.model.UserFinanceModel;
import com.dalrilor.base.login.AppInitializer;
import com.dalrilor.base.model.gson.LoginModel;
import com.dalrilor.base.utils.DalriLorUtil;
import com.dalrilor.base.utils.PreferenceStore;
import com.dalrilor.base.widget.ProgressBarDialog;
import com.dalrilor.views.R;
import com.dalrilor.views.activity.ActiontrackingAct;
import com.dalrilor.views.activity.InterpretationAct;
import com.dalrilor.views.activity.MatchingproductsAct;
import com.dalrilor.views.activity.SummaryAct;
import com.dalrilor.views.dao.RecordManager;
import com.dalrilor.views.service.MyApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowCatFragment extends Fragment {

	/**
	 * The cash, income and expense inputs, prefilled from the evaluation saved in "first_pref"
	 * under "EVALUATION".
	 */
	EditText crashEdit;
	EditText incomeEdit;
	EditText expenseEdit;
	// 存放Tab内容页面的
	List<View> pageViews;
	ViewPager viewPager;
	MyPagerAdapter pagerAdapter;
	private RecordManager dataStore;
	private RadioGroup tabGroup; // 下面Tab菜单
	LoginModel loginModel;
	ProgressBarDialog progressDialog;
	/**
	 * Index of the last selected page. onResume takes it from the host intent or uses it to nudge
	 * the pager.
	 */
	int currentIndex;
	private Button nextButton;
	private Button loginButton;
	private TextView explainText;
	/**
	 * Created anew in each onCreateView. Every page view and the lookup of page "D" come from it,
	 * and onDestroyView destroys the activities it started.
	 */
	private LocalActivityManager activityManager = null;
	private LocationClient locationClient;
	LinearLayout noDataLayout;
	LinearLayout contentLayout;
	/**
	 * These receivers are created with the fragment but are registered only while its view exists,
	 * from onCreateView until onDestroyView.
	 */
	BroadcastReceiver indexReceiver = new ShowCatRefreshReceiver(this);
	BroadcastReceiver addDataReceiver = new ShowCatEvaluationReceiver(this);
	// 自己定义的网络连接改变时的广播接受器
	BroadcastReceiver networkReceiver = new ShowCatUpdateReceiver(this);
    Handler updateHandler = new ShowCatEvaluationHandler(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_showwing, container,
				false);
		// Must run before any startTabActivity call, because LocalActivityManager refuses to add
		// activities until dispatchCreate has run. The saved state is handed on to the hosted
		// activities.
		activityManager = new LocalActivityManager(getActivity(), true); // 必须得有
		activityManager.dispatchCreate(savedInstanceState);

		IntentFilter mFilter = new IntentFilter("conetoindex.action");
		// Paired with an unregisterReceiver call in onDestroyView; unregistering a receiver that
		// was never registered throws.
		getActivity().registerReceiver(indexReceiver, mFilter);
		dataStore = RecordManager.getInstance(getActivity());
		viewPager = (ViewPager) view.findViewById(R.id.vp); // id为vp的ViewPager，用来做切换
		pageViews = new ArrayList<View>(); // 页卡视图集合
		// The adapter keeps this same list, so later pageViews.set calls change what the pager
		// shows.
		pagerAdapter = new MyPagerAdapter(pageViews);
		Intent summaryIntent = new Intent(getActivity(), SummaryAct.class);
		// The page ids A to D are reused by the page listener to restart each page and by onResume
		// to find page D.
		pageViews.add(startTabActivity("A", summaryIntent)); // 通过startTabActivity方法，将Activity转化成View,addView进页面内
		Intent interpretationIntent = new Intent(getActivity(),
				InterpretationAct.class);
		pageViews.add(startTabActivity("B", interpretationIntent));

		Intent actiontrackingIntent = new Intent(getActivity(),
				ActiontrackingAct.class);
		pageViews.add(startTabActivity("C", actiontrackingIntent));

		Intent matchingproductsIntent = new Intent(getActivity(),
				MatchingproductsAct.class);
		pageViews.add(startTabActivity("D", matchingproductsIntent));

		noDataLayout = (LinearLayout) view
				.findViewById(R.id.nodata_layout);
		contentLayout = (LinearLayout) view.findViewById(R.id.alLayout);
		tabGroup = (RadioGroup) view.findViewById(R.id.rg_main_btns);
		explainText = (TextView) view.findViewById(R.id.tv_explain);
		initTabListener(); // 给tab菜单做按钮事件监听
		// A limit of 5 exceeds the four pages, so the pager keeps every page attached instead of
		// destroying and rebuilding it.
		viewPager.setOffscreenPageLimit(5); // 设置不会随便销毁的页面个数
		viewPager.setAdapter(pagerAdapter); // 设置ViewPager对应的PagerAdapter,自定义的
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		loginButton = (Button) view.findViewById(R.id.loginBut);
		loginButton.setOnClickListener(new ShowCatPersonalClickListener(this));

		crashEdit = (EditText) view.findViewById(R.id.et_crash);
		incomeEdit = (EditText) view.findViewById(R.id.et_income);
		expenseEdit = (EditText) view.findViewById(R.id.et_expense);
		// The saved string is turned back into a model. The fields are copied only when the model
		// exists and has a cash value; otherwise the inputs stay as inflated.
		EvaluationModel evaluationModel = (EvaluationModel) DalriLorUtil
				.stringToObject(getActivity()
						.getSharedPreferences("first_pref", Context.MODE_PRIVATE)
						.getString("EVALUATION", ""));
		if (evaluationModel != null && evaluationModel.getCash() != null) {
			crashEdit.setText(evaluationModel.getCash());
			incomeEdit.setText(evaluationModel.getIncome());
			expenseEdit.setText(evaluationModel.getExpense());
		}
		nextButton = (Button) view.findViewById(R.id.next);
		nextButton.setOnClickListener(new ShowCatRiskAssessmentClickListener(this));
		// 获取缓存中配置数据
		loadHomeData();
		// 当网络状态发生改变的时候
		IntentFilter mFilter2 = new IntentFilter(
				"connect.network.update");
		// The network-update and "adddata" receivers are registered after loadHomeData, which
		// writes to loginButton, explainText and the inputs and so needs them already bound.
		getActivity().registerReceiver(networkReceiver, mFilter2);

		IntentFilter mFilter3 = new IntentFilter(
				"adddata");
		getActivity().registerReceiver(addDataReceiver, mFilter3);
		return view;
	}

	/**
	 * On each selection it resumes the hosted activities, checks the matching tab, restarts that
	 * page's activity under its id, puts the new decor view into pageViews and notifies the
	 * adapter. Positions outside 0 to 3 change nothing.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageSelected(int position) { // 页面选择响应函数

			activityManager.dispatchResume();
			switch (position) {
			case 0:
				currentIndex = 0;
				tabGroup.check(R.id.buyHomeTab);
				pageViews.set(
						0,
						startTabActivity(
								"A",
								new Intent(getActivity(), SummaryAct.class)));
				pagerAdapter.notifyDataSetChanged();
				break;
			case 1:
				currentIndex = 1;
				tabGroup.check(R.id.winAfficheTab);
				pageViews.set(
						1,
						startTabActivity(
								"B",
								new Intent(getActivity(),
										InterpretationAct.class)));
				pagerAdapter.notifyDataSetChanged();
				break;

			case 2:
				currentIndex = 2;
				tabGroup.check(R.id.integralTab);
				pageViews.set(
						2,
						startTabActivity(
								"C",
								new Intent(getActivity(),
										ActiontrackingAct.class)));
				pagerAdapter.notifyDataSetChanged();
				break;

			case 3:
				currentIndex = 3;
				tabGroup.check(R.id.moreTab);
				pageViews.set(
						3,
						startTabActivity(
								"D",
								new Intent(getActivity(),
										MatchingproductsAct.class)));
				pagerAdapter.notifyDataSetChanged();
				break;
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

		@Override
		public void onPageScrollStateChanged(int state) {
		}
	}


	@Override
	public void onPause() {
		super.onPause();
		// The page name must match the one given to onPageStart in onResume so that the analytics
		// page timing pairs up.
		MobclickAgent.onPageEnd("ShowCatAct");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Destroys all hosted activities as finishing, then removes the three receivers registered
		// in onCreateView.
		activityManager.dispatchDestroy(true);
		getActivity().unregisterReceiver(networkReceiver);
		getActivity().unregisterReceiver(addDataReceiver);
		getActivity().unregisterReceiver(indexReceiver);
	}

	/**
	 * 给下面Tab菜单做按钮事件监听
	 */
	private void initTabListener() {
		// Tab checks go to ShowCatTabChangeListener, while swipes update the tab through
		// MyOnPageChangeListener.
		tabGroup.setOnCheckedChangeListener(new ShowCatTabChangeListener(this));
	}

	/**
	 * 通过Activity产生 View
	 */
	final View startTabActivity(String id, Intent intent) {
		// Starts the activity under the given id and returns its window's decor view for use as a
		// page.
		return activityManager.startActivity(id, intent).getDecorView();
	}

	/**
	 * 页面加载完成后的调用函数
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ShowCatAct");
		// When the host activity has an intent, its "index" extra (default 0) becomes
		// currentIndex. For index 1 the intent is then cleared, so later resumes take the nudge
		// branches instead.
		if (getActivity().getIntent() != null) {
			currentIndex = getActivity().getIntent().getIntExtra("index", 0);

			if (currentIndex == 1) {
				getActivity().setIntent(null);
			}

		} else if (currentIndex < 4) {
			// Selecting a neighbouring page and then coming back fires onPageSelected for the
			// current page, which rebuilds it. For example, currentIndex 2 selects 3 and then 2,
			// ending at 2.
			currentIndex++;
			viewPager.setCurrentItem(currentIndex);
			currentIndex--;
			viewPager.setCurrentItem(currentIndex);
		} else if (currentIndex == 4) {
			currentIndex--;
			viewPager.setCurrentItem(currentIndex);
			currentIndex++;
			viewPager.setCurrentItem(currentIndex);
		}
		loginModel = AppInitializer.getInstance().getLoginSession()
				.getLoginModel();
		// Logged in means a login model with a non-empty uid plus a non-empty stored
		// "login_response". Content is shown only for a logged-in user with cached family data,
		// and the no-data layout only for a logged-out user without it. Other combinations keep
		// the current visibility.
		if (loginModel != null && loginModel.getData().getUid() != null
				&& !loginModel.getData().getUid().equals("") && !PreferenceStore.getString(getActivity(), "login_response").
				 equals("")) {
			if (hasFamilyData()) {
				contentLayout.setVisibility(View.VISIBLE);
				noDataLayout.setVisibility(View.GONE);

			}
		} else {
			if (!hasFamilyData()) {
				contentLayout.setVisibility(View.GONE);
				noDataLayout.setVisibility(View.VISIBLE);

			}
		}
		activityManager.dispatchResume();
		
		if (null != viewPager) {
			// While page 3 is showing, hosted activity "D" is told through invisibleOnScreen,
			// guarded against it being absent or of another type.
			if (viewPager.getCurrentItem() == 3) {
				Activity act = this.activityManager.getActivity("D");
				if (null != act && act instanceof MatchingproductsAct) {
					((MatchingproductsAct) act).invisibleOnScreen();
				}
			}
		}
	}

	// 获取缓存中配置数据
	final void loadHomeData() {
		// The login button label comes from the string dictionary's simpleplan and the explanation
		// from help tip 9. Each is left as inflated when its source value is missing.
		StringdictModel stringdictModel = new ServerDataFetcher(getActivity())
				.getStringDict();
		if (stringdictModel != null && stringdictModel.getSimpleplan() != null) {
			loginButton.setText(stringdictModel.getSimpleplan());
		}

		OnlinehelpModel onlinehelpModel = OnlinehelpModel.getInstance();
		if (onlinehelpModel.getTips() != null
				&& onlinehelpModel.getTips().containsKey(9)) {
			this.explainText
					.setText((CharSequence) onlinehelpModel.getTips().get(
							Integer.valueOf(9)));
		}
		loginModel = AppInitializer.getInstance().getLoginSession()
				.getLoginModel();
		if (loginModel != null && loginModel.getData().getUid() != null
				&& !loginModel.getData().getUid().equals("") && !PreferenceStore.getString(getActivity(), "login_response").
				 equals("")) {
			if (MyApplication.getInstance().isNetworkReady(getActivity())) {
				// 获取理财方案
				if (PlanresultqueryModel.getInstance().getChecktime() == null) {
					if (!getActivity().isFinishing()) {
						progressDialog = new ProgressBarDialog(getActivity(),
								R.style.MyDialogTheme);
						progressDialog.show();
					}
					PlanresultqueryModel.getInstance().clear();
					loadPlanResult();
				} else {
					if (hasFamilyData()) {
						contentLayout.setVisibility(View.VISIBLE);
						noDataLayout.setVisibility(View.GONE);

					}
					Intent update = new Intent(
							"updatafamilydata.action");
					if (getActivity() != null) {
						getActivity().sendBroadcast(update);
					}
				}
				// Family and finance data are fetched only while their singleton fields gender and
				// cash are still null, so repeated calls do not refetch them.
				if (FamilyqueryModel.getInstance().getGender() == null) {
					loadFamilyData();
				}
				if (UserFinanceModel.getInstance().getCash() == null) {
					loadFinanceData();
				}
			}

			// Runs whether or not the network is ready: PlanApi's four parse calls run in this
			// order, and the same update broadcast is then sent.
			PlanApi mPA = new PlanApi(getActivity());
			mPA.parsePlanResult();
			mPA.parseFamilyQuery();
			mPA.parseUserFinance();
			mPA.parseCachedExplain();
			Intent update = new Intent("updatafamilydata.action");
			if (getActivity() != null) {
				getActivity().sendBroadcast(update);
			}
		} else {
			// 加载用户风险评估信息
			EvaluationModel evaluationModel = (EvaluationModel) DalriLorUtil
					.stringToObject(getActivity()
							.getSharedPreferences("first_pref",
									Context.MODE_PRIVATE).getString(
									"EVALUATION", ""));
			if (evaluationModel != null && evaluationModel.getCash() != null) {
				crashEdit.setText(evaluationModel.getCash());
				incomeEdit.setText(evaluationModel.getIncome());
				expenseEdit.setText(evaluationModel.getExpense());
			}

			if (!hasFamilyData()) {
				contentLayout.setVisibility(View.GONE);
				noDataLayout.setVisibility(View.VISIBLE);

			}
		}
	}
	/**
	 * 获取闲置资金分析
	 */
	private void loadFinanceData() {
		// Each loader starts a new plain Thread on every call and keeps no handle to it, so
		// nothing here prevents overlapping fetches.
		new Thread(new ShowCatRevokeTask(this)).start();
	}
	/**
	 * 获取家庭信息
	 */
	private void loadFamilyData() {
		new Thread(new ShowCatQueryTask(this)).start();
	}
	/**
	 * 加载理财方案
	 */
	private void loadPlanResult() {
		new Thread(new ShowCatLoadTask(this)).start();

	}

	/**
	 * 缓存中是否有家庭信息
	 */
	final Boolean hasFamilyData() {
		// Returns true when the stored "familyquery" record parses as JSON with a non-null "data"
		// member. A null or empty record, or a JSON error (which is printed), yields false.
		Boolean exist = false;
		String familyResult = dataStore.findName("familyquery");
		if (familyResult != null && !familyResult.equals("")) {
			try {
				JSONObject json = new JSONObject(familyResult);
				if (!json.isNull("data")
						&& (!json.getString("data").equals("null") || json
								.getString("data") != null)) {
					exist = true;
					System.out.println("]]]]]]]]]]]]=" + json.getString("data")
							+ "[[[[[[[[[" + exist);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return exist;
	}

	// 内部类，自定义ViewPager的PagerAdapter
	public class MyPagerAdapter extends PagerAdapter {

		/**
		 * The same list object as the fragment's pageViews, not a copy.
		 */
		public List<View> views;

		public MyPagerAdapter(List<View> views) {
			this.views = views;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(views.get(position));
		}

		@Override
		public void finishUpdate(View container) {

		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(views.get(position), 0);
			return views.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {

		}

		@Override
		public Parcelable saveState() {
			// No adapter state is saved, so restoreState has nothing to restore.
			return null;
		}

		@Override
		public void startUpdate(View container) {

		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}


}
