/*
 * A tab host with four fragments switched by a RadioGroup. selectTab is the single entry point: it
 * adds a tab's fragment on first use under the tag main_tab plus its index, and afterwards only
 * shows and hides, so each tab keeps its state. The RadioGroup, the "index" extra, a new intent,
 * result code 2 and saved state all route into it. onCreate also starts a background thread that
 * refreshes cached server data in a fixed order.
 */
package com.dalrilor.views.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.dalrilor.base.api.FundTradeApi;
import com.dalrilor.base.api.ServerDataFetcher;
import com.dalrilor.views.R;
import com.dalrilor.views.base.BaseAct;
import com.dalrilor.views.fragment.Main_AssetFragment;
import com.dalrilor.views.fragment.Main_FinancialFragment;
import com.dalrilor.views.fragment.Main_HomeFragment;
import com.dalrilor.views.fragment.Main_MoreFragment;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * 主界面：首页、理财、资产、更多四个标签，extra "index" 选择标签
 */
public class MainActivity extends BaseAct implements RadioGroup.OnCheckedChangeListener {

	public enum SEARCH_TYPE {
		DETAILS, SEARCH
	}

	/** 当前主界面，MyAppUtils 用它打开特权页 */
	public static Activity activity;

	private static final String TAB_TAG = "main_tab";
	private static final int[] TAB_IDS = { R.id.main_tab_home, R.id.main_tab_financial,
			R.id.main_tab_asset, R.id.main_tab_more };

	private RadioGroup tabGroup;
	/**
	 * -1 until the first selection, so the first selectTab call is never skipped.
	 */
	private int currentIndex = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_tabs);
		// Stored in a static field on every creation, so it points at the latest instance.
		activity = this;
		PushAgent.getInstance(this).onAppStart();
		tabGroup = (RadioGroup) findViewById(R.id.main_tabs);
		tabGroup.setOnCheckedChangeListener(this);
		// After recreation the fragment manager restores the fragments by tag, so selectTab finds
		// and shows them instead of adding duplicates.
		if (savedInstanceState != null) {
			selectTab(savedInstanceState.getInt("index", 0));
		} else {
			selectTab(getIntent().getIntExtra("index", 0));
		}
		fetchServerData();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		// Without an "index" extra the default is the current tab, which selectTab ignores.
		selectTab(intent.getIntExtra("index", currentIndex));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 特权页选中可用的券后返回 2，切到 data 中的标签（理财）
		if (resultCode == 2) {
			// Falls back to tab 1 when there is no data or no extra.
			selectTab(data != null ? data.getIntExtra("index", 1) : 1);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved so a recreated activity reopens the same tab.
		outState.putInt("index", currentIndex);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Maps the checked button id to its tab position.
		for (int i = 0; i < TAB_IDS.length; i++) {
			if (TAB_IDS[i] == checkedId) {
				selectTab(i);
			}
		}
	}

	/**
	 * 显示第 index 个标签，隐藏其他标签；标签第一次显示时才创建
	 */
	final void selectTab(int index) {
		// Out-of-range indexes are ignored. The equality check also ends the loop back from
		// tabGroup.check, whose change event calls selectTab again with the same index.
		if (index < 0 || index >= TAB_IDS.length || index == currentIndex) {
			return;
		}
		// Set before tabGroup.check, so the re-entrant call returns early.
		currentIndex = index;
		FragmentManager manager = getSupportFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		for (int i = 0; i < TAB_IDS.length; i++) {
			Fragment tab = manager.findFragmentByTag(TAB_TAG + i);
			if (i == index) {
				if (tab == null) {
					transaction.add(R.id.main_container, newTab(i), TAB_TAG + i);
				} else {
					transaction.show(tab);
				}
			} else if (tab != null) {
				transaction.hide(tab);
			}
		}
		// Lets the switch go through even after state has been saved, e.g. from onNewIntent; the
		// change may be lost if the activity is then killed.
		transaction.commitAllowingStateLoss();
		tabGroup.check(TAB_IDS[index]);
	}

	private Fragment newTab(int index) {
		Fragment tab;
		switch (index) {
		case 0:
			tab = new Main_HomeFragment();
			break;
		case 1:
			tab = new Main_FinancialFragment();
			break;
		case 2:
			// Tabs 2 and 3 return directly and get no arguments.
			return new Main_AssetFragment();
		default:
			return new Main_MoreFragment();
		}
		// 首页和理财页读取参数 "response" 中的产品列表（缓存 index，没有时为 funds.json）
		Bundle bundle = new Bundle();
		// Loaded on the main thread when the tab is first created.
		bundle.putSerializable("response", new FundTradeApi(this).loadIndexProducts(this));
		tab.setArguments(bundle);
		return tab;
	}

	/**
	 * 后台更新各界面读取的配置缓存：版本、产品库、在线帮助、字典、风险问卷、银行、协议
	 */
	private void fetchServerData() {
		final ServerDataFetcher fetcher = new ServerDataFetcher(this);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The calls run one after another on this thread, so each finishes before the next
				// starts, e.g. fetchRelease before getRelease and fetchOnlineHelp before
				// loadOnlineHelp.
				fetcher.fetchUi();
				fetcher.fetchRelease();
				fetcher.getRelease();
				fetcher.fetchProducts();
				fetcher.fetchOnlineHelp();
				fetcher.loadOnlineHelp();
				fetcher.fetchStringDict();
				fetcher.fetchRiskQuestions();
				fetcher.fetchBanks();
				fetcher.fetchPlatformPact();
				fetcher.fetchPartnerPact();
			}
		}).start();
	}
}
