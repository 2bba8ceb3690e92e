/*
 * Shows three fund-detail screens as swipeable pages by starting each child activity through a
 * LocalActivityManager and using its window's decor view as a ViewPager page. Each page position
 * matches both its index in listViews and one radio button. Swiping and tapping a tab each lead to
 * a call on the other side, so the pager and the radio group stay in step. The intent extra "TAG"
 * picks the starting tab. The host's create, pause, resume and destroy calls are passed on to the
 * hosted children.
 */
package com.dalrilor.views.activity;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dalrilor.base.api.model.ChartModel;
import com.dalrilor.base.login.AppInitializer;
import com.dalrilor.base.model.gson.LoginModel;
import com.dalrilor.base.utils.PreferenceStore;
import com.dalrilor.base.widget.ProgressBarDialog;
import com.dalrilor.views.R;
import com.dalrilor.views.base.BaseActivityTopBar;
import com.dalrilor.views.dao.RecordManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 基金详情
 */

public class FundDetailAct extends BaseActivityTopBar {

	ViewPager viewPager;
	private RadioGroup radioGroup;
	private RadioButton rb_historynet_tab, rb_record_tab, rb_valuation_tab;
	MyPagerAdapter mpAdapter;
	List<View> listViews;
	/**
	 * Hosts the child activities; getView uses it, so it must be created and given dispatchCreate
	 * before any page is built.
	 */
	private LocalActivityManager manager = null;
	int index;
	private String productcode,productname;
	private ChartModel chartModel;
	private LoginModel login;
	private RecordManager dbHelper;
	private ProgressBarDialog dialog;
	private LinearLayout alLayout;
	private int TAG = 0;
	private String fundType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_funddetail);
		// The true flag puts the manager in single mode, where only one child activity is kept
		// resumed at a time.
		manager = new LocalActivityManager(this, true);
		manager.dispatchCreate(savedInstanceState);
		// The launching intent must carry extras, because getExtras() is dereferenced directly
		// here and again for "char_mode" in init.
		productcode = getIntent().getExtras().getString("productcode");
		// Expected values are 0, 1 and 2, the page positions; any other value leaves every radio
		// button unchecked.
		TAG = getIntent().getIntExtra("TAG",0);
		fundType = getIntent().getStringExtra("found_type");
		productname = getIntent().getStringExtra("productname");
		init();
	}

	/**
	 * Builds the pages in the fixed order A, B, C, and the listeners rely on list index = page
	 * position = tab.
	 */
	private void init() {
		viewPager = (ViewPager) findViewById(R.id.vp_funddetail);
		listViews = new ArrayList<View>();
		mpAdapter = new MyPagerAdapter(listViews);
		Intent intent = new Intent(FundDetailAct.this,FundDetailNetAct.class);
		// bundle你可放一些你想传递给子activity的东西
		Bundle bundle = new Bundle();
		// found_type is passed on only when it is non-empty; without it FundDetailNetAct shows its
		// no-data layout.
		if(fundType!=null && fundType.length() != 0){
			intent.putExtra("found_type",fundType);
		}
		chartModel = (ChartModel) getIntent().getExtras().getSerializable("char_mode");
		bundle.putSerializable("char_mode", chartModel);
		intent.putExtras(bundle);
		listViews.add(getView("A", intent));
		Intent intent2 = new Intent(FundDetailAct.this,	FundDetailRecordsAct.class);
		intent2.putExtra("productcode", productcode);
		listViews.add(getView("B", intent2));
		Intent intent3 = new Intent(FundDetailAct.this,FundDetailValuationAct.class);
		listViews.add(getView("C", intent3));
		radioGroup = (RadioGroup) findViewById(R.id.rg_main_btns);
		rb_historynet_tab = (RadioButton) findViewById(R.id.rb_historynet_tab);
		rb_record_tab = (RadioButton) findViewById(R.id.rb_record_tab);
		rb_valuation_tab = (RadioButton) findViewById(R.id.rb_valuation_tab);
		alLayout = (LinearLayout) findViewById(R.id.alLayout);
		if(productname!=null && productname.length() != 0){
			setTitle(productname);
		}
		// The checked-change listener is installed before the initial setChecked below, so
		// selecting the start tab already goes through the listener's page rebuild.
		InitViewPager();
		switch(TAG){
		case 0:
			rb_historynet_tab.setChecked(true);
			break;
		case 1:
			rb_record_tab.setChecked(true);
			break;
		case 2:
			rb_valuation_tab.setChecked(true);
			break;
		}
		// A limit of 5 is above the three pages, so the pager keeps every page attached and never
		// calls destroyItem while swiping.
		viewPager.setOffscreenPageLimit(5);
		viewPager.setAdapter(mpAdapter);
		viewPager.setCurrentItem(TAG);
		// 实现选项卡切换效果
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("FundDetailAct");
		// isFinishing() tells the manager whether the children are being paused because the host
		// is ending.
		manager.dispatchPause(isFinishing());

	}

	@Override
	protected void onDestroy(){
		super.onDestroy();
		manager.dispatchDestroy(isFinishing());
	}

	

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		/**
		 * Resumes the children, re-creates the selected page through getView under its fixed id,
		 * and checks the matching radio button. For example, swiping to position 1 checks
		 * rb_record_tab, which makes the radio listener rebuild page 1 again and call
		 * setCurrentItem(1) on the page already shown.
		 */
		@Override
		public void onPageSelected(int arg0) {
			manager.dispatchResume();
			Intent intent;
			switch (arg0) {
			case 0:
				index = 0;
				radioGroup.check(R.id.rb_historynet_tab);
				intent = new Intent(FundDetailAct.this, FundDetailNetAct.class);
				listViews.set(0, getView("A", intent));
				mpAdapter.notifyDataSetChanged();

				break;
			case 1:
				index = 1;
				radioGroup.check(R.id.rb_record_tab);
				intent = new Intent(FundDetailAct.this, FundDetailRecordsAct.class);
				listViews.set(1, getView("B", intent));
				mpAdapter.notifyDataSetChanged();

				break;
			case 2:
				index = 2;
				radioGroup.check(R.id.rb_valuation_tab);
				intent = new Intent(FundDetailAct.this, FundDetailValuationAct.class);
				listViews.set(2, getView("C", intent));
				mpAdapter.notifyDataSetChanged();
				break;
			}
		}
	}

	/**
	 * Handles tab taps by rebuilding the page for that tab and then moving the pager there.
	 */
	private void InitViewPager() {
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radiogroup, int id) {
				Intent intent;
				switch (id) {
				case R.id.rb_historynet_tab:
					index = 0;
					intent = new Intent(FundDetailAct.this, FundDetailNetAct.class);
					listViews.set(0, getView("A", intent));
					mpAdapter.notifyDataSetChanged();
					viewPager.setCurrentItem(0);// 设置当前显示标签页为第一页
					break;
				case R.id.rb_record_tab:
					index = 1;
					intent = new Intent(FundDetailAct.this, FundDetailRecordsAct.class);
					listViews.set(1, getView("B", intent));
					mpAdapter.notifyDataSetChanged();
					viewPager.setCurrentItem(1);// 设置当前显示标签页为第二页
					break;
				case R.id.rb_valuation_tab:
					index = 2;
					intent = new Intent(FundDetailAct.this, FundDetailValuationAct.class);
					listViews.set(2, getView("C", intent));
					mpAdapter.notifyDataSetChanged();
					viewPager.setCurrentItem(2);// 设置当前显示标签页为第三页
					break;
				}
			}
		});
	}

	/**
	 * The id (A, B or C) keys the child inside the manager, and the returned decor view is the
	 * page that is actually shown.
	 */
	final View getView(String id, Intent intent) {
		return manager.startActivity(id, intent).getDecorView();
	}

	/**
	 * Wraps the shared listViews list directly, so replacing an entry there and calling
	 * notifyDataSetChanged swaps the page.
	 */
	public class MyPagerAdapter extends PagerAdapter {
		public List<View> mListViews;

		public MyPagerAdapter(List<View> mListViews) {
			this.mListViews = mListViews;
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {
			((ViewPager) arg0).removeView(mListViews.get(arg1));
		}

		@Override
		public void finishUpdate(View arg0) {

		}

		@Override
		public int getCount() {
			return mListViews.size();
		}

		@Override
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(mListViews.get(arg1), 0);
			return mListViews.get(arg1);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// The page view itself is the key object returned by instantiateItem, so an identity
			// check is enough.
			return arg0 == arg1;
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {

		}

		@Override
		public Parcelable saveState() {
			// Returns no saved state, so the pager restores nothing for the adapter.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {

		}

	}

	/**
	 * When an "index" extra of 1 arrives, the intent is cleared, and later resumes take the else
	 * branch. That branch nudges the pager one step away from the current index and back again.
	 * For example, index 0 goes to 1 and then back to 0.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ShowCatAct");
		if (getIntent() != null) {
			index = getIntent().getIntExtra("index", 0);
			if (index == 1) {
				setIntent(null);
			}
		} else {
			if (index < 4) {
				index = index + 1;
				viewPager.setCurrentItem(index);
				index = index - 1;
				viewPager.setCurrentItem(index);
			} else if (index == 4) {
				index = index - 1;
				viewPager.setCurrentItem(index);
				index = index + 1;
				viewPager.setCurrentItem(index);
			}
		}
		login = AppInitializer.getInstance().getLoginSession().getLoginModel();
		// The alLayout bar is shown only when the session has a non-empty uid and a non-empty
		// stored "login_response".
		if (login != null && login.getData().getUid() != null && !login.getData().getUid().equals("")) {
			if(!PreferenceStore.getString(FundDetailAct.this, "login_response").equals("")){
				alLayout.setVisibility(View.VISIBLE);				
			}
		}
		// Children are resumed after the host's own resume work has finished.
		manager.dispatchResume();
		if (viewPager != null && viewPager.getCurrentItem() == 3) {
			Activity act = manager.getActivity("D");
			if (act != null && act instanceof MatchingproductsAct) {
				((MatchingproductsAct) act).invisibleOnScreen();
			}
		}

	}

	@Override
	public void onStart() {
		super.onStart();
	}

}
