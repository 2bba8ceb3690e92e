/*
 * Shows the signed-in user's accounts in an expandable list, with each account as a group and its
 * holdings as children, under a header with total value, last-day income and rate. Loading is
 * indirect: listAccount starts the spinner and asks AccountManager to refresh, and the result
 * comes back through EventBus to onEventMainThread, which stores it in model and posts message 1
 * so handler rebuilds the header and list. Long-pressing a group offers deletion on a worker
 * thread, and long-pressing a holding offers delete or edit. A successful delete either reloads
 * directly through message 3 or sends an "update" broadcast that NetChangeReceiver turns into a
 * reload.
 */
package com.dalrilor.views.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.annotation.SuppressLint;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrilor.base.api.AccountQueryApi;
import com.dalrilor.base.api.DeleteAccountApi;
import com.dalrilor.base.login.AccountManager;
import com.dalrilor.base.login.AppInitializer;
import com.dalrilor.base.login2.LoginAccountsHolder;
import com.dalrilor.base.model.gson.LoginMoreAccounts;
import com.dalrilor.base.model.gson.Login_accountsItem;
import com.dalrilor.base.model.gson.OpenSuccessModel;
import com.dalrilor.base.utils.DalriLorUtil;
import com.dalrilor.base.utils.CommonUtils;
import com.dalrilor.base.utils.DecimalMathUtils;
import com.dalrilor.base.utils.PreferenceStore;
import com.dalrilor.base.widget.PortalDialog;
import com.dalrilor.base.widget.ProgressBarDialog;
import com.dalrilor.base.widget.RiseNumberTextView;
import com.dalrilor.base.widget.SingleToast;
import com.dalrilor.views.R;
import com.dalrilor.views.adapter.AccountListAdapter;
import com.dalrilor.views.base.BaseActivityTopBar;
import com.dalrilor.views.service.MyApplication;
import com.dalrilor.views.utils.MyAppUtils;
import com.dalrilor.views.widget.MyDialog;
import com.umeng.analytics.MobclickAgent;
import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 全部账户
 */
public class AllFinancialActivity extends BaseActivityTopBar {
	ExpandableListView mListView;
	LoginMoreAccounts model;
	public static List<Integer> mOpenItem = new ArrayList<Integer>();
	/**
	 * Static, so it outlives this screen; onDestroy puts it back to "0".
	 */
	public static String isAuto = "0";
	/**
	 * Static like isAuto; onDestroy resets it to -1.
	 */
	public static int tranItem = -1;
	AccountListAdapter mAdapter;
	RiseNumberTextView tvTotal;
	TextView tvDayin;
	TextView tvDayin_2;
	LinearLayout not_data;
	SwipeRefreshLayout myRefreshListView;
	public static List<Integer> mNoDataItem = new ArrayList<Integer>();
	View headerView;
	private View footerView;
	private ImageView add;
	/**
	 * Flat list position of the last long-pressed row, which counts header rows; the child branch
	 * turns it back into a packed position.
	 */
	int longPressPosition = 0;
	private NetChangeReceiver receiver;
	/**
	 * Static and shared by all instances: shown in onCreate, dismissed by handler message 1 and by
	 * onDestroy.
	 */
	static ProgressBarDialog dialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_allfinancial);
		// Registration comes before the login check, so the unconditional unregister in onDestroy
		// always has a matching register, even when the screen finishes at once.
		EventBus.getDefault().register(this);
		if (!AppInitializer.getInstance().getLoginSession()
				.isLoggedIn(AllFinancialActivity.this)) {
			MyAppUtils.goUserLogin(AllFinancialActivity.this);
			AllFinancialActivity.this.finish();
		} else {
			initView();
			// Stored open-account data is read once here; checkBankInfo uses it to decide which
			// special accounts to hide.
			bankModel = (OpenSuccessModel) DalriLorUtil
					.stringToObject(PreferenceStore
							.getString(this, "open_account_data"));
			dialog = new ProgressBarDialog(AllFinancialActivity.this,
					R.style.MyDialogTheme);
			dialog.show();
			// Listens for the "update" action that childhandler broadcasts after a holding is
			// deleted.
			IntentFilter filter = new IntentFilter("update");
			receiver = new NetChangeReceiver();
			registerReceiver(receiver, filter);
			// Seeds model from the cached singleton so long-press can work early; the list itself
			// is only drawn when the refresh event arrives.
			if (LoginMoreAccounts.getInstance() != null)
				model = LoginMoreAccounts.getInstance();
			mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
				@Override
				public boolean onItemLongClick(AdapterView<?> parent,
						View view, int position, long id) {
					longPressPosition = position;
					if (ExpandableListView.getPackedPositionType(id) == ExpandableListView.PACKED_POSITION_TYPE_GROUP) {
						// position counts header rows, so it is mapped to a packed position first;
						// the group index then addresses model.getAccounts(), the same list that
						// checkBankInfo filters in place before it goes to the adapter.
						int groupPosition = ExpandableListView
								.getPackedPositionGroup(((ExpandableListView) parent)
										.getExpandableListPosition(position));
						// Final copy so the worker Runnable below can capture the index.
						final int num = groupPosition;
						final String accountid = model.getAccounts()
								.get(groupPosition).getAccountid();
						// Accounts "-1" and "-4" cannot be deleted or edited here: message 4 says so.
						if ("-1".equals(accountid) || "-4".equals(accountid))
							return handler.sendEmptyMessage(4);

						PortalDialog.Builder builder = new PortalDialog.Builder(
								AllFinancialActivity.this);
						builder.setMessage(getResources().getString(
								R.string.is_delete_this_item));
						builder.setTitle(getResources().getString(
								R.string.delete_confirmation));
						builder.setPositiveButton(
								getResources().getString(R.string.cp_ok),
								new android.content.DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											final DialogInterface dialog,
											int which) {
										// The network call runs off the main thread; its result
										// goes to handler as message 3 (toast and reload) or 5
										// (failure toast), while the dialog closes without
										// waiting.
										new Thread(new Runnable() {
											@Override
											public void run() {
												AccountQueryApi api = new AccountQueryApi(
														AllFinancialActivity.this);
												if (api.postAccountAction(
														model.getAccounts()
																.get(num),
														"delete"))
													handler.sendEmptyMessage(3);
												else
													handler.sendEmptyMessage(5);
											}
										}).start();
										dialog.dismiss();
									}
								});
						builder.setNegativeButton(
								getResources().getString(R.string.cp_cancel),
								new android.content.DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
						builder.create().show();
					}
					if (ExpandableListView.getPackedPositionType(id) == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
						// The packed position is recomputed from the stored flat position to get
						// both the group and child index.
						long exid = ((ExpandableListView) parent)
								.getExpandableListPosition(longPressPosition);
						final int groupPosition = ExpandableListView
								.getPackedPositionGroup(exid);
						final int childPosition = ExpandableListView
								.getPackedPositionChild(exid);
						// Guards the get below against a negative group index.
						if (groupPosition < 0
								|| groupPosition > model.getAccounts().size())
							return false;
						final String accountid = model.getAccounts()
								.get(groupPosition).getAccountid();
						// Holdings under these two accounts get no menu; returning false leaves
						// the long press unconsumed.
						if ("-1".equals(accountid) || "-4".equals(accountid))
							return false;
						// Menu rows in order: index 0 deletes, index 1 edits; onItemClick relies
						// on that order through paramInt.
						List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
						Map<String, Object> map = new HashMap<String, Object>();
						map.put("text", "删除");
						map.put("img", R.drawable.point_no);
						data.add(map);
						Map<String, Object> map2 = new HashMap<String, Object>();
						map2.put("text", "修改");
						map2.put("img", R.drawable.point_no);
						data.add(map2);

						MyDialog.showItemDialog(
								AllFinancialActivity.this,
								"选择删除或修改",
								data,
								new AdapterView.OnItemClickListener() {

									@Override
									public void onItemClick(
											AdapterView<?> paramAdapterView,
											View paramView, int paramInt,
											long paramLong) {
										if (paramInt == 0) {
											final DeleteAccountApi api = new DeleteAccountApi(
													AllFinancialActivity.this);
											// The delete request runs on a worker thread;
											// childhandler was created on the main thread, so its
											// messages 1 (success) and 2 (failure) are handled
											// there.
											new Thread(new Runnable() {
												@Override
												public void run() {
													Looper.prepare();
													if (api.postDeleteHolding(
															model.getAccounts()
																	.get(groupPosition),
															"update",
															model.getAccounts()
																	.get(groupPosition)
																	.getHoldings()
																	.get(childPosition)))
														childhandler
																.sendEmptyMessage(1);
													else
														childhandler
																.sendEmptyMessage(2);
													Looper.myLooper().quit();
													Looper.loop();
												}
											}).start();
										} else if ("".equals(model
												.getAccounts()
												.get(groupPosition)
												.getHoldings()
												.get(childPosition)
												.getProductcode())) {
											Intent intent = new Intent();
											intent.setClass(
													AllFinancialActivity.this,
													AccountAddRegularlyAct.class);
											Bundle bundle = new Bundle();
											if (model.getAccounts().get(
													groupPosition) != null) {
												bundle.putSerializable(
														"accountmodel",
														model.getAccounts().get(
																groupPosition));
												bundle.putSerializable(
														"holdModel",
														model.getAccounts()
																.get(groupPosition)
																.getHoldings()
																.get(childPosition));
												intent.putExtras(bundle);
											}
											// Request code 1 is also used by the search button.
											startActivityForResult(intent, 1);
										} else if ("-4"
												.equals(model.getAccounts()
														.get(groupPosition)
														.getAccountid())) {
											Intent intent = new Intent();
											intent.setClass(
													AllFinancialActivity.this,
													AccountAddRegularlyAct.class);
											Bundle bundle = new Bundle();
											if (model.getAccounts().get(
													groupPosition) != null) {
												bundle.putSerializable(
														"accountmodel",
														model.getAccounts().get(
																groupPosition));
												bundle.putSerializable(
														"holdModel",
														model.getAccounts()
																.get(groupPosition)
																.getHoldings()
																.get(childPosition));
												intent.putExtras(bundle);
											}
											startActivityForResult(intent, 1);
										} else {
											// Despite the variable name, the value read is the
											// holding's producttype; "11" opens the stock editor,
											// anything else the fund editor, both in "edit" mode.
											String productcode = model
													.getAccounts()
													.get(groupPosition)
													.getHoldings()
													.get(childPosition)
													.getProducttype();
											Intent intent = new Intent();
											if (productcode.equals("11")) {
												intent.setClass(
														AllFinancialActivity.this,
														AccountAddStockAct.class);
											} else {
												intent.setClass(
														AllFinancialActivity.this,
														AccountAddFundAct.class);
											}
											intent.putExtra("type", "edit");
											Bundle bundle = new Bundle();
											Login_accountsItem accountModel = model
													.getAccounts().get(
															groupPosition);
											if (accountModel != null) {
												bundle.putSerializable(
														"accountmodel",
														accountModel);
												bundle.putSerializable(
														"holdModel",
														model.getAccounts()
																.get(groupPosition)
																.getHoldings()
																.get(childPosition));
												intent.putExtras(bundle);
											}
											startActivityForResult(intent, 1);
										}
										// Closes the menu after either choice; the delete result
										// arrives later through childhandler.
										MyDialog.hideDialog();
									}

								});

					}
					return true; // 返回true表示 如果长按 子View 或 父View 时只提示长按父View的效果
				}

			});

			// First load; handler message 1 later dismisses the progress dialog shown above.
			listAccount();
		}

	}

	private OpenSuccessModel bankModel;

	/**
	 * Builds the static parts of the screen: top-bar search and add buttons, pull-to-refresh wired
	 * to listAccount, and a list without group arrows. The header is inflated here but only
	 * attached by handler message 1, and the adapter is created here but only set there.
	 */
	private void initView() {
		setTitle("资产管家");
		addRightLayoutView(R.drawable.search_selector, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(AllFinancialActivity.this, SearchActivity.class);
				startActivityForResult(intent, 1);
			}
		});
		addRightLayoutView(R.drawable.add_img_select, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AllFinancialActivity.this,
						AccountManageAct.class);
				startActivityForResult(intent, 0);
			}
		});
		myRefreshListView = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
		myRefreshListView.setColorScheme(R.color.red, R.color.blue,
				R.color.white, R.color.black);
		myRefreshListView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				listAccount();
			}
		});
		mListView = (ExpandableListView) findViewById(R.id.lv_port);
		mListView.setGroupIndicator(null);
		// Inflated with the list as parent but not attached, so the list's layout params apply
		// while handler controls when it is added.
		headerView = getLayoutInflater().inflate(
				R.layout.layout_portfolio_header, mListView, false);
		footerView = getLayoutInflater().inflate(R.layout.asset_bottom_layout,
				mListView, false);
		add = (ImageView) footerView.findViewById(R.id.add);
		add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AllFinancialActivity.this,
						AccountManageAct.class);
				startActivityForResult(intent, 0);

			}
		});

		// The footer is added once here, unlike the header, which is re-added on every refresh.
		mListView.addFooterView(footerView);

		mAdapter = new AccountListAdapter(this);
		not_data = (LinearLayout) findViewById(R.id.not_data);

	}

	/**
	 * greenrobot EventBus calls this on the main thread when AccountManager publishes accounts; it
	 * swaps in the new model and reuses the message 1 path to redraw.
	 */
	public void onEventMainThread(LoginAccountsHolder holder) {
		model = holder.getAccounts();
		handler.sendEmptyMessage(1);
	}

	Handler handler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				if (model != null) {
					// Removing before re-adding keeps repeated refreshes from stacking several
					// headers on the list.
					mListView.removeHeaderView(headerView);
					tvTotal = (RiseNumberTextView) headerView.findViewById(R.id.tv_port_total);
					tvDayin = (TextView) headerView.findViewById(R.id.tv_port_dayin);
					tvDayin_2 = (TextView) headerView.findViewById(R.id.tv_port_dayin_2);
					String a = DecimalMathUtils.formatAmount(model.getAllvalue());
					tvTotal.withNumber(a);
					String allLastDayIncome = DecimalMathUtils
							.formatAmount(model.getAlllastdayincome());
					tvDayin.setText(allLastDayIncome);
					tvDayin_2.setText("(" + model.getAllrate() + ")");
					CommonUtils.setChangeColors(MyApplication.getInstance()
							.getApplicationContext(), tvDayin, tvDayin_2);
					// The header goes in before setAdapter, an order older Android versions
					// require for list headers.
					mListView.addHeaderView(headerView);
					// Preference flag set to "no" once fresh data is shown; the delete paths set
					// it back to "yes".
					PreferenceStore.putString(AllFinancialActivity.this,
							"gengxingshuju", "no");
					mListView.setAdapter(mAdapter);
					// checkBankInfo may remove the "-1" and "-4" groups from model.getAccounts()
					// itself, so the count below is taken after that filtering.
					List<Login_accountsItem> models = checkBankInfo(model
							.getAccounts());
					// With nothing left to show, the empty view replaces the refresh layout and a
					// tap on it opens account management.
					if (models.size() == 0) {
						not_data.setVisibility(View.VISIBLE);
						myRefreshListView.setVisibility(View.GONE);
						not_data.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								Intent intent = new Intent(
										AllFinancialActivity.this,
										AccountManageAct.class);
								startActivityForResult(intent, 0);
							}
						});
					} else {
						not_data.setVisibility(View.GONE);
						myRefreshListView.setVisibility(View.VISIBLE);
					}
					mAdapter.setAccounts(models, mListView);
				}
				// Runs even when model is null: the list is hidden when logged out or when there
				// are no accounts, including after filtering emptied the list.
				if (!AppInitializer.getInstance().getLoginSession()
						.isLoggedIn(AllFinancialActivity.this)) {
					mListView.setVisibility(View.GONE);
				} else {
					if (model == null || model.getAccounts() == null
							|| model.getAccounts().size() <= 0) {
						mListView.setVisibility(View.GONE);
					} else {
						mListView.setVisibility(View.VISIBLE);
					}
				}
				// Always ends the progress dialog and the refresh spinner, whatever the data
				// state.
				dialog.dismiss();
				myRefreshListView.setRefreshing(false);
				break;
			case 3:
				Toast.makeText(AllFinancialActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
				// Both preference flags are raised after a group delete; only the first is cleared
				// again by message 1.
				PreferenceStore.putString(AllFinancialActivity.this,
						"gengxingshuju", "yes");
				PreferenceStore.putString(AllFinancialActivity.this,
						"gengxingshuju1", "yes");
				if (AppInitializer.getInstance().getLoginSession()
						.isLoggedIn(AllFinancialActivity.this))
					listAccount();
				break;
			case 4:
				SingleToast.getInstance().showToast("星河账户不可删除！");
				break;
			case 5:
				SingleToast.getInstance().showToast("删除失败");
				break;
			}
		};
	};

	/**
	 * Mutates and returns the same list, removing "-1" when a payment with paytype "0" has no bank
	 * cards and "-4" when one with paytype "1" has none. Example: payments [{paytype "0", no
	 * cards}] and ids ["-1","7","-4"] give ["7","-4"]. If bankModel, its data or its payments are
	 * null, the list is returned unchanged.
	 */
	final List<Login_accountsItem> checkBankInfo(List<Login_accountsItem> list) {
		if (bankModel != null && bankModel.getData() != null
				&& bankModel.getData().getPayments() != null) {
			for (Iterator<Login_accountsItem> iter = list.iterator(); iter.hasNext();) {
				Login_accountsItem item = iter.next();
				if (item.getAccountid().equals("-1")) {
					for (int i = 0; i < bankModel.getData().getPayments()
							.size(); i++) {
						if ("0".equals(bankModel.getData().getPayments()
								.get(i).getPaytype())
								&& bankModel.getData().getPayments().get(i)
										.getBankcards().size() == 0) {
							// The break matters: calling iter.remove twice for the same element
							// would throw IllegalStateException.
							iter.remove();
							break;
						}
					}
				} else if (item.getAccountid().equals("-4")) {
					for (int i = 0; i < bankModel.getData().getPayments()
							.size(); i++) {
						if ("1".equals(bankModel.getData().getPayments()
								.get(i).getPaytype())
								&& bankModel.getData().getPayments().get(i)
										.getBankcards().size() == 0) {
							iter.remove();
							break;
						}
					}
				}
			}
		}
		return list;
	}

	/**
	 * Only starts the refresh; the spinner is stopped by handler message 1 when the EventBus
	 * result arrives.
	 */
	public void listAccount() {
		myRefreshListView.setRefreshing(true);
		AccountManager.getInstance().refresh(this);
	}

	/**
	 * Handles results of the holding delete started from the long-press menu.
	 */
	Handler childhandler = new Handler() {
		@Override
		@SuppressLint("HandlerLeak")
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				PreferenceStore.putString(AllFinancialActivity.this,
						"gengxingshuju", "yes");
				Intent intent = new Intent();
				// A success is reported by broadcast, so the success toast and reload come from
				// NetChangeReceiver.
				intent.setAction("update");
				sendBroadcast(intent);
				break;
			case 2:
				SingleToast.getInstance().showToast("删除子账户失败");
				break;
			}
		};
	};

	@Override
	public void onResume() {
		super.onResume();
		// Pairs with onPause to open and close the MobclickAgent analytics session for this
		// screen.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Registered in onCreate for "update"; reloads when the user is still logged in, but shows the
	 * success toast either way.
	 */
	public class NetChangeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("update")) {
				if (AppInitializer.getInstance().getLoginSession()
						.isLoggedIn(AllFinancialActivity.this))
					listAccount();
				Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void onDestroy() {
		// The static fields outlive the activity, so they are reset here for the next instance.
		isAuto = "0";
		tranItem = -1;
		if (dialog != null) {
			dialog.dismiss();
		}
		super.onDestroy();
		// receiver stays null when onCreate redirected to login, so the guard avoids unregistering
		// a receiver that was never registered.
		if (receiver != null)
			unregisterReceiver(receiver);
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Enables pull-to-refresh only when the list is scrolled to its very top, then forwards
	 * onScroll to an optional wrapped listener.
	 */
	public static class SwpipeListViewOnScrollListener implements
			AbsListView.OnScrollListener {
		private SwipeRefreshLayout mSwipeView;
		private AbsListView.OnScrollListener mOnScrollListener;

		public SwpipeListViewOnScrollListener(SwipeRefreshLayout swipeView) {
			mSwipeView = swipeView;
		}

		public SwpipeListViewOnScrollListener(SwipeRefreshLayout swipeView,
				AbsListView.OnScrollListener onScrollListener) {
			mSwipeView = swipeView;
			mOnScrollListener = onScrollListener;
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {

			View firstChildView = view.getChildAt(firstVisibleItem);
			// Example: first item 0 with its top at 0 enables refresh; after scrolling a few
			// pixels, top is negative and refresh is disabled, so the swipe scrolls the list
			// instead.
			mSwipeView
					.setEnabled(firstVisibleItem == 0
							&& (firstChildView == null || firstChildView.getTop() == 0));

			if (mOnScrollListener != null) {
				mOnScrollListener.onScroll(view, firstVisibleItem,
						visibleItemCount, totalItemCount);
			}
		}
	}

	/**
	 * Same handling as NetChangeReceiver: reload when logged in, then the success toast.
	 */
	public class Receiver extends BroadcastReceiver {

		@Override
		public void onReceive(final Context context, final Intent intent) {
			String action = intent.getAction();
			if (action.equals("update")) {
				if (AppInitializer.getInstance().getLoginSession()
						.isLoggedIn(AllFinancialActivity.this))
					listAccount();
				Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Formats with exactly two decimals in the default locale, rounding half-even, and strips
	 * comma grouping: 1234.5 becomes "1,234.50", then "1234.50".
	 */
	public String subString(double num) {
		DecimalFormat dft = new DecimalFormat();
		dft.setMinimumFractionDigits(2);
		dft.setMaximumFractionDigits(2);
		String s = dft.format(num).replaceAll(",", "");
		return s;
	}
}
