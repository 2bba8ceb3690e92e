/*
 * Shows the user's asset screen: a portfolio total header, a fixed-term account section and a fund
 * account section, refreshed by pulling down. onCreateView inflates the layout, registers with
 * EventBus (undone in onDestroyView), binds the views and then sets up the marketing entries from
 * the UI config. Each onResume checks the login session. When logged in it hides the reminder and
 * starts an asset fetch; otherwise it shows the login/register reminder and blanks the figures. A
 * pull-down runs the same fetch with progress shown. Account events are stored and passed to the
 * handler as message 1. Clicks route to other activities, some only when logged in or once an
 * account is loaded.
 */
package com.dalrilor.views.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrilor.base.api.ServerDataFetcher;
import com.dalrilor.base.api.model.UiModel;
import com.dalrilor.base.login.AppInitializer;
import com.dalrilor.base.login2.LoginAccountsHolder;
import com.dalrilor.base.model.gson.LoginMoreAccounts;
import com.dalrilor.base.model.gson.Login_accountsItem;
import com.dalrilor.base.model.gson.MarketingTypeOneItemModel;
import com.dalrilor.base.widget.RiseNumberTextView;
import com.dalrilor.views.R;
import com.dalrilor.views.activity.AllFinancialActivity;
import com.dalrilor.views.activity.FundAccountDetails;
import com.dalrilor.views.activity.FundInventoryActivity;
import com.dalrilor.views.activity.My_Bank_CardActivity;
import com.dalrilor.views.activity.PrivilegeActivity;
import com.dalrilor.views.activity.Transaction_recordsActivity;
import com.dalrilor.views.activity.UserLoginAct;
import com.dalrilor.views.activity.UserSignupAct;
import com.dalrilor.views.utils.MyAppUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Map;

public class Main_AssetFragment extends Fragment implements
		OnRefreshListener, OnClickListener {
	private View rootView;
	// 刷新控件
	SwipeRefreshLayout refreshLayout;

	/**
	 * Inflated separately and added into headLayout, so the total and day-income views are looked
	 * up on this header rather than on rootView.
	 */
	private View portfolioHeader;
	// 投资组合合计部分
	private LinearLayout headLayout;
	// 总资产
	RiseNumberTextView portTotal;
	// 日收益
	TextView dayIncome;
	/**
	 * Second day-income field; when logged out it is emptied and turned red together with
	 * dayIncome.
	 */
	TextView dayIncome2;
	// 添加资产
	private ImageView addButton;

	// 未登录提示框
	private LinearLayout remindLayout;
	// 登录按钮
	private Button loginButton;
	// 注册按钮
	private Button registerButton;
	// 资产定期部分
	LinearLayout financialBottomLayout;
	/**
	 * Clickable card for the fixed-term account; it opens the account details only once
	 * fixedAccount has been set.
	 */
	private RelativeLayout financialInclude;
	// 定期账户基金盘存
	private LinearLayout financialFundInventoryLayout;
	// 特权
	private LinearLayout financialPrivilegeLayout;
	// 充值
	private LinearLayout financialRechargeLayout;
	// 银行卡
	private LinearLayout financialBankCardLayout;
	// 累计
	TextView financialAllTv;
	// 日收益
	TextView financialDayTv;
	/**
	 * Emptied rather than filled with dashes when logged out.
	 */
	TextView financialDayRate;
	// 累计
	TextView financialAccumulativeTv;
	// 可用余额
	TextView financialCanTv;
	// 余额盈
	private TextView canBalance;
	private TextView financialRechargeTv;
	/**
	 * Shown and given its own click handler only when the "balance" marketing entry is switched
	 * on; hidden otherwise.
	 */
	private ImageView balanceImg;
	// 体验金
	private TextView xpmoneyTv;
	/**
	 * Visibility and click handler come from the "xpmoney" marketing entry.
	 */
	private ImageView xpmoneyImg;
	// 立即使用
	private TextView xpuseBtn;
	// 使用记录
	private TextView xprecordBtn;
	TextView experienceMoney;
	// 资产基金部分
	private RelativeLayout fundInclude;
	// 基金账户基金盘存
	private LinearLayout fundFundInventoryLayout;
	// 银行卡
	private LinearLayout fundBankCardLayout;
	// 累计
	TextView fundAllTv;
	// 日收益
	TextView fundDayTv;
	TextView fundDayTvNum;
	// 累计
	TextView fundAccumulativeTv;
	// 可用余额
	TextView fundCanTv;
	// 定期账户
	Login_accountsItem fixedAccount = null;
	// 基金账户
	Login_accountsItem fundAccount = null;

    // 抢购
	private TextView purchaseTv;

	/**
	 * Visibility and click handler come from the "purchase" marketing entry.
	 */
	private ImageView purchaseImg;

	// 更多三方账号
	LoginMoreAccounts moreAccounts;

	// 接口数据
	private UiModel uiModel;

	// 客户端远程数据获取类
	private ServerDataFetcher apiClient;

	/**
	 * Handler built with this fragment; onEventMainThread posts message 1 to it after storing
	 * moreAccounts.
	 */
	Handler handler = new MainAssetHandler(this);

	/**
	 * The EventBus registration here is paired with the unregister in onDestroyView, so events
	 * only arrive while the view exists; initViews must run before onResume, which touches the
	 * bound views.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_main_asset, container,
				false);
		de.greenrobot.event.EventBus.getDefault().register(this);
		initViews();

		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		de.greenrobot.event.EventBus.getDefault().unregister(this);
	}

	/**
	 * 获取资产数据
	 *
	 * @param showProgress
	 *            是否显示进度框
	 */
	private void fetchAssets(boolean showProgress) {
		// The task receives this fragment and the progress flag and runs on the executor held by
		// AppInitializer; onResume passes false and a pull-down passes true.
		MainAssetRefreshTask task = new MainAssetRefreshTask(this, showProgress);
		AppInitializer.getInstance().getTaskExecutor().execute(task);
	}

	/**
	 * 加载三方账号
	 *
	 * @param event
	 */
	public void onEventMainThread(LoginAccountsHolder event) {
		// EventBus calls this on the main thread for each LoginAccountsHolder posted; moreAccounts
		// is assigned before message 1 is sent, so the handler sees the new accounts.
		moreAccounts = event.getAccounts();
		handler.sendEmptyMessage(1);
	}

	/**
	 * After binding views and click listeners, this reads links3 from the UI config: a list of
	 * maps whose keys "balance", "purchase", "xpmoney", "xpuse", "xprecord" and "recharge" toggle
	 * the matching widget. Other keys are ignored, and a null list leaves every widget as the
	 * layout defines it.
	 */
	private void initViews() {
		refreshLayout = (SwipeRefreshLayout) rootView
				.findViewById(R.id.id_swipe_ly);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setColorScheme(android.R.color.holo_green_dark,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);

		addButton = (ImageView) rootView.findViewById(R.id.add);
		portfolioHeader = getActivity().getLayoutInflater().inflate(
				R.layout.layout_portfolio_header, headLayout, false);

		headLayout = (LinearLayout) rootView.findViewById(R.id.head);
		headLayout.addView(portfolioHeader);

		portTotal = (RiseNumberTextView) portfolioHeader
				.findViewById(R.id.tv_port_total);
		dayIncome = (TextView) portfolioHeader.findViewById(R.id.tv_port_dayin);
		dayIncome2 = (TextView) portfolioHeader
				.findViewById(R.id.tv_port_dayin_2);

		remindLayout = (LinearLayout) rootView.findViewById(R.id.remind_layout);
		loginButton = (Button) rootView.findViewById(R.id.gologin_btn);
		registerButton = (Button) rootView.findViewById(R.id.goregister_btn);

		financialBottomLayout = (LinearLayout) rootView
				.findViewById(R.id.financial_bottom_layout);
		financialInclude = (RelativeLayout) rootView
				.findViewById(R.id.financial_include);
		financialFundInventoryLayout = (LinearLayout) rootView
				.findViewById(R.id.financial_fundinventory_layout);
		financialPrivilegeLayout = (LinearLayout) rootView
				.findViewById(R.id.financial_privilege_layout);
		financialRechargeLayout = (LinearLayout) rootView
				.findViewById(R.id.financial_recharge_layout);
		financialBankCardLayout = (LinearLayout) rootView
				.findViewById(R.id.financial_bankcard_layout);

		financialAllTv = (TextView) rootView.findViewById(R.id.financial_all_tv);
		financialDayTv = (TextView) rootView.findViewById(R.id.financial_day_tv);
		financialDayRate = (TextView) rootView
				.findViewById(R.id.financial_day_rate);
		financialAccumulativeTv = (TextView) rootView
				.findViewById(R.id.financial_accumulative_tv);
		financialCanTv = (TextView) rootView.findViewById(R.id.financial_can_tv);
		canBalance = (TextView) rootView.findViewById(R.id.can_balance);
		financialRechargeTv = (TextView) rootView
				.findViewById(R.id.financial_recharge_tv);
		balanceImg = (ImageView) rootView.findViewById(R.id.balance_img);
		xpmoneyTv = (TextView) rootView.findViewById(R.id.xpmoney_tv);
		xpmoneyImg = (ImageView) rootView.findViewById(R.id.xpmoney_img);
		xpuseBtn = (TextView) rootView.findViewById(R.id.xpuse_btn);
		xprecordBtn = (TextView) rootView.findViewById(R.id.xprecord_btn);
		experienceMoney = (TextView) rootView
				.findViewById(R.id.experiencemoney);

		fundInclude = (RelativeLayout) rootView.findViewById(R.id.fund_include);
		fundFundInventoryLayout = (LinearLayout) rootView
				.findViewById(R.id.fund_fundinventory_layout);
		fundBankCardLayout = (LinearLayout) rootView
				.findViewById(R.id.fund_bankcard_layout);
		fundAllTv = (TextView) rootView.findViewById(R.id.fund_all_tv);
		fundDayTv = (TextView) rootView.findViewById(R.id.fund_day_tv);
		fundDayTvNum = (TextView) rootView.findViewById(R.id.fund_day_tv_num);
		fundAccumulativeTv = (TextView) rootView
				.findViewById(R.id.fund_accumulative_tv);
		fundCanTv = (TextView) rootView.findViewById(R.id.fund_can_tv);

		purchaseTv = (TextView) rootView.findViewById(R.id.purchase_tv);

		purchaseImg = (ImageView) rootView.findViewById(R.id.purchase_img);

		// Only these ten views go through onClick; the marketing widgets and the recharge row get
		// their own listeners below, set only when their entry is on.
		addButton.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		financialInclude.setOnClickListener(this);
		financialFundInventoryLayout.setOnClickListener(this);
		financialPrivilegeLayout.setOnClickListener(this);
		financialBankCardLayout.setOnClickListener(this);
		fundInclude.setOnClickListener(this);
		fundFundInventoryLayout.setOnClickListener(this);
		fundBankCardLayout.setOnClickListener(this);

		// The UI config is read once per view creation, so a changed config shows up only when the
		// view is rebuilt.
		apiClient = new ServerDataFetcher(getActivity());
		uiModel = apiClient.getUi();

		List<Map<String, MarketingTypeOneItemModel>> linksTwo = uiModel
				.getLinks3();
		if (linksTwo != null) {
			for (int m = 0; m < linksTwo.size(); m++) {
				Map<String, MarketingTypeOneItemModel> itemOne = linksTwo.get(m);
				// Every key of each map is tested against all six names. If the entry's switchs is
				// "on", its title is shown and the widget gets a listener holding the whole map
				// and key. Any other value, null included, hides the widget.
				for (String mkey : itemOne.keySet()) {
					if ("balance".equals(mkey)) {
						if ("on".equals(itemOne.get(mkey).getSwitchs())) {
							canBalance.setText(itemOne.get(mkey).getTitle());
							balanceImg.setVisibility(View.VISIBLE);

							balanceImg
									.setOnClickListener(new MainAssetMarketingClickV(
											this, itemOne, mkey));
						} else {
							balanceImg.setVisibility(View.GONE);
						}
					}
					if ("purchase".equals(mkey)) {
						if ("on".equals(itemOne.get(mkey).getSwitchs())) {
							purchaseTv.setText(itemOne.get(mkey).getTitle());
							purchaseImg.setVisibility(View.VISIBLE);

							purchaseImg
									.setOnClickListener(new MainAssetMarketingClickW(
											this, itemOne, mkey));
						} else {
							purchaseImg.setVisibility(View.GONE);
						}
					}
					if ("xpmoney".equals(mkey)) {
						if ("on".equals(itemOne.get(mkey).getSwitchs())) {
							xpmoneyTv.setText(itemOne.get(mkey).getTitle());
							xpmoneyImg.setVisibility(View.VISIBLE);

							xpmoneyImg
									.setOnClickListener(new MainAssetMarketingClickX(
											this, itemOne, mkey));
						} else {
							xpmoneyImg.setVisibility(View.GONE);
						}
					}
					if ("xpuse".equals(mkey)) {
						if ("on".equals(itemOne.get(mkey).getSwitchs())) {
							xpuseBtn.setText(itemOne.get(mkey).getTitle());
							xpuseBtn.setVisibility(View.VISIBLE);

							xpuseBtn
									.setOnClickListener(new MainAssetMarketingClickY(
											this, itemOne, mkey));
						} else {
							xpuseBtn.setVisibility(View.GONE);
						}
					}
					if ("xprecord".equals(mkey)) {
						if ("on".equals(itemOne.get(mkey).getSwitchs())) {
							xprecordBtn.setText(itemOne.get(mkey).getTitle());
							xprecordBtn.setVisibility(View.VISIBLE);

							xprecordBtn
									.setOnClickListener(new MainAssetMarketingClickZ(
											this, itemOne, mkey));
						} else {
							xprecordBtn.setVisibility(View.GONE);
						}
					}
					if ("recharge".equals(mkey)) {
						if ("on".equals(itemOne.get(mkey).getSwitchs())) {
							financialRechargeLayout.setVisibility(View.VISIBLE);
							financialRechargeTv.setText(itemOne.get(mkey)
									.getTitle());
							financialRechargeLayout
									.setOnClickListener(new AssetItemClickListener(
											this, itemOne, mkey));
						} else {
							// INVISIBLE rather than GONE, so the recharge slot keeps its space in
							// the row.
							financialRechargeLayout.setVisibility(View.INVISIBLE);
						}
					}
				}
			}
		}
	}

	/**
	 * The account cards do nothing while their account is null, and the fund-section entries send
	 * the user to login when the session is not logged in.
	 */
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.add:
			intent = new Intent(getActivity(), AllFinancialActivity.class);
			// Started from the fragment, so the result returns to this fragment's onActivityResult
			// with request code 0.
			startActivityForResult(intent, 0);
			break;

		case R.id.financial_include:
			if (fixedAccount != null) {
				intent = new Intent(getActivity(), FundAccountDetails.class);
				intent.putExtra("model", fixedAccount);
				getActivity().startActivity(intent);
			}
			break;

		// Unlike the fund section's inventory entry, this opens FundInventoryActivity without
		// checking login.
		case R.id.financial_fundinventory_layout:
			intent = new Intent(getActivity(), FundInventoryActivity.class);
			getActivity().startActivity(intent);
			break;

		case R.id.financial_privilege_layout:
			intent = new Intent(getActivity(), PrivilegeActivity.class);
			// Started through the activity, so the result for request code 2 goes to the host
			// activity's onActivityResult, not to this fragment's.
			getActivity().startActivityForResult(intent, 2);
			break;

		case R.id.financial_bankcard_layout:
			intent = new Intent(getActivity(), My_Bank_CardActivity.class);
			// TAG 1 marks the fixed-term section; the fund section's bank card entry passes 0.
			intent.putExtra("TAG", 1);
			startActivity(intent);
			break;

		case R.id.fund_include:
			if (fundAccount != null) {
				intent = new Intent(getActivity(), FundAccountDetails.class);
				intent.putExtra("model", fundAccount);
				getActivity().startActivity(intent);
			}
			break;

		case R.id.fund_fundinventory_layout:
			if (AppInitializer.getInstance().getLoginSession().isLoggedIn(getActivity())) {
				// The fund section's inventory entry opens the transaction records, not
				// FundInventoryActivity.
				intent = new Intent(getActivity(), Transaction_recordsActivity.class);
				getActivity().startActivity(intent);
			} else {
				MyAppUtils.goUserLogin(getActivity());
			}
			break;

		case R.id.fund_bankcard_layout:
			if (AppInitializer.getInstance().getLoginSession().isLoggedIn(getActivity())) {
				intent = new Intent(getActivity(), My_Bank_CardActivity.class);
				intent.putExtra("TAG", 0);
				startActivity(intent);
			} else {
				MyAppUtils.goUserLogin(getActivity());
			}
			break;
		case R.id.gologin_btn:
			intent = new Intent(getActivity(), UserLoginAct.class);
			getActivity().startActivity(intent);
			break;

		case R.id.goregister_btn:
			intent = new Intent(getActivity(), UserSignupAct.class);
			getActivity().startActivity(intent);
			break;
		}
	}

	/**
	 * Runs on every return to the screen, so while logged in the assets are fetched again each
	 * time without a progress indicator.
	 */
	@Override
	public void onResume() {
		super.onResume();

		MobclickAgent.onPageStart("Main_AssetFragment");
		if (AppInitializer.getInstance().getLoginSession().isLoggedIn(getActivity())) {
			remindLayout.setVisibility(View.GONE);
			fetchAssets(false);
		} else {
			remindLayout.setVisibility(View.VISIBLE);
			// Passing null still makes the view clickable, so taps on the reminder are consumed
			// instead of reaching the views underneath.
			remindLayout.setOnClickListener(null);

			resetViews();
		}
	}

	/**
	 * Puts dashes in the amount fields, empties the secondary fields, turns the day-income figures
	 * red and hides the fixed-term bottom row, so no amounts stay on screen while logged out.
	 */
	private void resetViews() {
		portTotal.setText("———");
		dayIncome.setText("———");
		dayIncome.setTextColor(getResources().getColor(
				R.color.bg_red_color));
		dayIncome2.setText("");
		dayIncome2.setTextColor(getResources().getColor(
				R.color.bg_red_color));
		financialAllTv.setText("———");
		financialDayTv.setText("———");
		financialDayTv.setTextColor(getResources().getColor(
				R.color.bg_red_color));
		financialDayRate.setText("");
		financialAccumulativeTv.setText("———");
		financialCanTv.setText("———");
		fundAllTv.setText("———");
		fundDayTv.setText("———");
		fundDayTvNum.setText("");
		fundDayTv.setTextColor(getResources().getColor(
				R.color.bg_red_color));
		fundAccumulativeTv.setText("———");
		fundCanTv.setText("———");
		financialBottomLayout.setVisibility(View.GONE);
	}

	/**
	 * A null input gives 0; anything else goes through Double.valueOf, so "12.50" gives 12.5 and
	 * non-numeric text throws NumberFormatException.
	 */
	private double parseAmount(String amount) {
		if (amount == null) {
			return 0;
		} else {
			return Double.valueOf(amount);
		}
	}

	/**
	 * Switches on resultCode, not requestCode. Any child that finishes with result 1 opens
	 * AllFinancialActivity, whichever request started it, and other result codes do nothing.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Intent intent;
		switch (resultCode) {
		case 1:
			intent = new Intent(getActivity(), AllFinancialActivity.class);
			startActivity(intent);
			break;
		}

	}

	@Override
	public void onRefresh() {
		// A pull-down asks for the fetch with progress shown, unlike the silent fetch in onResume.
		fetchAssets(true);
	}


	@Override
	public void onPause() {
		super.onPause();

		// Pairs with onPageStart in onResume under the same page name, so each visible period is
		// recorded as one page view.
		MobclickAgent.onPageEnd("Main_AssetFragment");
	}

}
