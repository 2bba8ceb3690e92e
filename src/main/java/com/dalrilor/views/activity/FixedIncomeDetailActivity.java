/*
 * Shows the details of one holding passed in through the launching Intent and lets the user delete
 * it or open an edit screen for it. onCreate reads the holding, its account, the account id and
 * option flags from the Intent, then initView fills the views from holdModel. A
 * LoginAccountsHolder event from EventBus can swap in a newer copy of the same holding and run
 * initView again. Deleting runs the network call on a worker thread and hands the outcome to
 * edithandler on the main thread, which either finishes the screen with result 1 or shows a
 * failure toast.
 */
package com.dalrilor.views.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dalrilor.base.api.DeleteAccountApi;
import com.dalrilor.base.login.AccountManager;
import com.dalrilor.base.login2.LoginAccountsHolder;
import com.dalrilor.base.model.gson.Login_accountsItem;
import com.dalrilor.base.model.gson.Login_holdingsItem;
import com.dalrilor.base.utils.CommonUtils;
import com.dalrilor.base.utils.DecimalMathUtils;
import com.dalrilor.base.utils.PreferenceStore;
import com.dalrilor.base.widget.PortalDialog;
import com.dalrilor.base.widget.SingleToast;
import com.dalrilor.views.R;
import com.dalrilor.views.base.BaseActivityTopBar;
import com.dalrilor.views.utils.MyAppUtils;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import de.greenrobot.event.EventBus;

/**
 * 非标信息
 */
public class FixedIncomeDetailActivity extends BaseActivityTopBar implements
		View.OnClickListener {
	private TextView start_time, type_cash;
	/**
	 * result is an optional message from the Intent, shown once as a toast on open; type_title
	 * comes from getTitle only in onCreate, so refreshes from events keep the first label.
	 */
	private String result = "", type_title;

	/**
	 * The holding on screen; it stays null when the Intent has no "holdModel" extra, and the
	 * delete dialog reads it and accountModel, so both must be set for deletion.
	 */
	Login_holdingsItem holdModel;
	Login_accountsItem accountModel;
	private TextView tv_cost, tv_units, tv_dayin, tv_yearrate, tv_buydate,
			tv_period, tv_perioddata, lixi, refunddata, moneyinterest,
			waitmoneyinterest, expire_interest;
	private LinearLayout moneyinterest_layout;
	private LinearLayout waitmoneyinterest_layout;
	private LinearLayout refunddata_layout, operationBar, start_time_layout;
	PopupWindow sharePopupWindow = null;
	/**
	 * Read from the Intent's "flag" extra; picks what the back key does in onKeyDown.
	 */
	private boolean flag = false;
	private Button delete_btn, edit_btn;
	// 删除，修改，判断权限
	private boolean isEdit = true;
	private LinearLayout myview, content_layout;
	private Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.asset_details_new);
		// 注册activity
		EventBus.getDefault().register(this);
		api = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID", false);
		api.registerApp("WECHAT_APP_ID");
		context = this;
		accountid = getIntent().getStringExtra("accountid");
		// 注册agent
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
		if (getIntent().hasExtra("holdModel")) {
			holdModel = (Login_holdingsItem) getIntent().getSerializableExtra(
					"holdModel");
			// getTitle calls equals on the product type, so the type must be non-null here.
			type_title = getTitle(holdModel.getProducttype());
		}
		if (getIntent().hasExtra("accountmodel")) {
			accountModel = (Login_accountsItem) getIntent()
					.getSerializableExtra("accountmodel");

		}
		if (getIntent().hasExtra("result")) {
			result = getIntent().getStringExtra("result");
		}
		if (result != null && !result.equals("")) {
			SingleToast.getInstance().showToast(result);
		}
		flag = getIntent().getBooleanExtra("flag", false);
		// 编辑删除
		delete_btn = (Button) findViewById(R.id.delet);
		edit_btn = (Button) findViewById(R.id.edit);
		myview = (LinearLayout) findViewById(R.id.myview);
		refunddata_layout = (LinearLayout) findViewById(R.id.refunddata_layout);
		delete_btn.setOnClickListener(this);
		edit_btn.setOnClickListener(this);
		// initView uses delete_btn, edit_btn, myview and refunddata_layout without looking them
		// up, so they must be found before this call.
		initView();
	}

	/**
	 * EventBus delivers this on the main thread; it scans every account's holdings for one with
	 * the same hpid, replaces holdModel with it and rebuilds the views, and the labelled break
	 * stops at the first match.
	 */
	public void onEventMainThread(LoginAccountsHolder event) {
		if (holdModel != null) {
			OUT: for (Login_accountsItem mac : event.getAccounts()
					.getAccounts()) {
				for (Login_holdingsItem mhd : mac.getHoldings()) {
					if (mhd.getHpid().equals(holdModel.getHpid())) {
						holdModel = mhd;
						initView();
						break OUT;
					}
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Both branches still fall through to super.onKeyDown, which handles the back key as
			// usual after the result is set or MainActivity is started.
			if (flag) {
				setResult(resultCode);
				finish();
			} else {
				startActivity(new Intent(FixedIncomeDetailActivity.this,
						MainActivity.class));
			}

		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Can run more than once (from onCreate and from events); rows hidden with GONE are never made
	 * visible again, and the detail links are cleared before being re-added.
	 */
	private void initView() {
		tv_cost = (TextView) findViewById(R.id.tv_cost);
		tv_units = (TextView) findViewById(R.id.tv_units);
		tv_dayin = (TextView) findViewById(R.id.tv_dayin);
		tv_yearrate = (TextView) findViewById(R.id.tv_yearrate);
		tv_buydate = (TextView) findViewById(R.id.tv_buydate);
		tv_period = (TextView) findViewById(R.id.tv_period);
		tv_perioddata = (TextView) findViewById(R.id.tv_perioddata);
		type_cash = (TextView) findViewById(R.id.tv1);
		lixi = (TextView) findViewById(R.id.lixi);
		// 退款信息
		refunddata = (TextView) findViewById(R.id.refunddata);
		moneyinterest = (TextView) findViewById(R.id.moneyinterest);
		waitmoneyinterest = (TextView) findViewById(R.id.waitmoneyinterest);
		expire_interest = (TextView) findViewById(R.id.expire_interest);
		// 底部操作栏
		operationBar = (LinearLayout) findViewById(R.id.operationBar);
		// 买入日期
		start_time_layout = (LinearLayout) findViewById(R.id.start_time_layout);
		content_layout = (LinearLayout) findViewById(R.id.content_layout);
		// 买入日期
		start_time = (TextView) findViewById(R.id.start_time);
		moneyinterest_layout = (LinearLayout) findViewById(R.id.moneyinterest_layout);
		waitmoneyinterest_layout = (LinearLayout) findViewById(R.id.waitmoneyinterest_layout);
		notfixed_layout = (LinearLayout) findViewById(R.id.notfixed_layout);
		notfixed_market_value = (TextView) findViewById(R.id.notfixed_market_value);
		notfixed_cost = (TextView) findViewById(R.id.notfixed_cost);
		setdefaultText();
		if (holdModel != null) {
			setTitle(holdModel.getHpname() + "详情");
			// A period of "-1" shows only the market value and cost block and hides the main
			// content; any other period hides that block and fills the full set of fields.
			if ("-1".equals(holdModel.getPeriod())) {
				notfixed_market_value.setText(holdModel.getEachasset());
				notfixed_cost.setText(holdModel.getCost());
				content_layout.setVisibility(View.GONE);
			} else {
				notfixed_layout.setVisibility(View.GONE);
				tv_cost.setText(holdModel.getCost());
				// Total shown is cost plus total income, summed by DecimalMathUtils.add2 from the
				// two strings.
				tv_units.setText(DecimalMathUtils.add2(holdModel.getCost(),
						holdModel.getProducttotalincome()));

				tv_dayin.setText(holdModel.getEachincome());
				CommonUtils.setChangeColor(this, tv_dayin);
				tv_perioddata.setText(holdModel.getDays() + "天");

				tv_yearrate.setText(holdModel.getYearratedata());
				CommonUtils.setChangeColor(this, tv_yearrate);
				tv_buydate.setText(CommonUtils.formatDate(holdModel
						.getStartdate()));

				tv_period.setText(holdModel.getPerioddata());
				lixi.setText(holdModel.getProducttotalincome());
				CommonUtils.setChangeColor(this, lixi);

				// Each optional row is hidden when its value is null or empty, so a holding with
				// no refund data shows no refund row.
				if (TextUtils.isEmpty(holdModel.getRefunddata())) {
					refunddata_layout.setVisibility(View.GONE);
				} else {
					refunddata.setText(holdModel.getRefunddata());
				}
				if (TextUtils.isEmpty(holdModel.getMoneyinterest())) {
					moneyinterest_layout.setVisibility(View.GONE);
				} else {
					moneyinterest.setText(holdModel.getMoneyinterest());
				}
				if (TextUtils.isEmpty(holdModel.getWaitmoneyinterest())) {
					waitmoneyinterest_layout.setVisibility(View.GONE);
				} else {
					waitmoneyinterest.setText(holdModel.getWaitmoneyinterest());
				}
				expire_interest.setText(holdModel.getEndincome());
				// getTitle returns null for a product type it does not list, in which case the
				// label keeps its layout text.
				if (type_title!=null) {
					type_cash.setText(type_title);
					
				}
			}
			// 账户 "-4" 显示买入日期并隐藏底部操作栏
			if ("-4".equals(accountid)) {
				start_time.setText(holdModel.getBuydate());
				operationBar.setVisibility(View.GONE);
			} else {
				start_time_layout.setVisibility(View.GONE);
			}
		}
		// Read on every call; when false, both buttons and the whole operation bar are hidden
		// whatever the account id says.
		isEdit = getIntent().getBooleanExtra("isEdit", true);
		if (!isEdit) {
			delete_btn.setVisibility(View.GONE);
			edit_btn.setVisibility(View.GONE);
			operationBar.setVisibility(View.GONE);
		}
		if (holdModel != null && holdModel.getDetail() != null) {
			myview.removeAllViews();
			myview.setVisibility(View.VISIBLE);
			for (int j = 0; j < holdModel.getDetail().size(); j++) {
				// Copied into a final local so each click listener opens the URL object of its own
				// detail entry.
				final int position = j;
				View v = LayoutInflater.from(this).inflate(
						R.layout.item_url_text, myview, false);
				TextView mTextView = (TextView) v
						.findViewById(R.id.item_tv_id);
				mTextView.setText(holdModel
						.getDetail().get(j).getName());
				mTextView.setTextColor(getResources().getColor(
						R.color.FF8A00));
				mTextView.setBackgroundResource(R.drawable.frame_yellow);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				layoutParams.setMargins(0, 20, 0, 20);
				mTextView.setLayoutParams(layoutParams);
				mTextView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						MyAppUtils.goToWeb(FixedIncomeDetailActivity.this,
								holdModel
										.getDetail().get(position).getObject());

					}
				});
				myview.addView(v);
			}
			// The child count is zero only when the detail list is empty, since one view is added
			// per entry.
			if (myview.getChildCount() == 0) {
				operationBar.setVisibility(View.GONE);
			}
		}
	}

	private void setdefaultText() {
	}

	/**
	 * Built with the no-argument constructor while the activity is constructed on the main thread,
	 * so worker-thread messages are handled there: what 0 means the delete succeeded, what 1 that
	 * it failed.
	 */
	Handler edithandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				AccountManager.getInstance().refresh(FixedIncomeDetailActivity.this);
				SingleToast.getInstance().showToast("删除成功！");

				// Saves "yes" under "gengxingshuju" in preferences, and result code 1 goes back to
				// the caller, before this screen closes.
				PreferenceStore.putString(FixedIncomeDetailActivity.this,
						"gengxingshuju", "yes");
				// 返回刷新
				setResult(1);
				FixedIncomeDetailActivity.this.finish();
				break;
			case 1:
				SingleToast.getInstance().showToast("删除失败！");
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		Message msg = new Message();
		msg.what = 0;
		Intent intent = new Intent(FixedIncomeDetailActivity.this,
				FundDetailAct.class);
		switch (v.getId()) {
		case R.id.btn_net:
			intent.putExtra("TAG", 0);
			startActivity(intent);
			break;
		case R.id.btn_record:
			intent.putExtra("TAG", 1);
			startActivity(intent);
			break;
		// Asks for confirmation with a message naming the account and the holding; only the "是"
		// button starts the delete.
		case R.id.delet:
			StringBuffer message = new StringBuffer()
					.append("是否删除").append(accountModel.getAccountname())
					.append("账户下的").append(holdModel.getHpname()).append("产品");
			PortalDialog.Builder builder = new PortalDialog.Builder(context);
			builder.setMessage(message.toString());
			builder.setTitle("提示");
			builder.setPositiveButton("是",
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							final DeleteAccountApi deleteApi = new DeleteAccountApi(
									FixedIncomeDetailActivity.this);
							new Thread(new Runnable() {
								@Override
								public void run() {
									// Gives the worker thread its own Looper so a Handler can be
									// created on it below; the delete call itself blocks this
									// thread.
									Looper.prepare();
									Log.i("---", accountModel.toString() + "-----========-----" + holdModel.toString());
									if (deleteApi.postDeleteHolding(accountModel,
											"update", holdModel)) {
										Message msg = Message.obtain();
										msg.what = 0;
										edithandler.sendMessage(msg);
									} else {
										Message msg = Message.obtain();
										msg.what = 1;
										edithandler.sendMessage(msg);
									}
									// The posted runnable quits this thread's Looper, so
									// Looper.loop() returns once earlier queued messages have run
									// and the thread can end.
									final Looper looper = Looper.myLooper();
									new Handler().post(new Runnable() {
										@Override
										public void run() {
											looper.quit();
										}
									});
									Looper.loop();
								}
							}).start();
							dialog.dismiss();

						}
					});

			builder.setNegativeButton("否",
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
			break;
		case R.id.edit:
			Intent mIntent = new Intent();
			Bundle bundle = new Bundle();
			// Nothing happens without an account; both models go to the edit screen, which is
			// started with request code 1.
			if (accountModel != null) {
				bundle.putSerializable("accountmodel", accountModel);
				bundle.putSerializable("holdModel", holdModel);

				// Product type "99" opens AccountAddOtherAct; any other type, or a null holding,
				// opens AccountAddRegularlyAct.
				if (holdModel != null
						&& "99".equals(holdModel.getProducttype())) {
					mIntent.setClass(this, AccountAddOtherAct.class);
				} else {
					mIntent.setClass(this, AccountAddRegularlyAct.class);
				}
				mIntent.putExtras(bundle);
				FixedIncomeDetailActivity.this.startActivityForResult(mIntent, 1);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Sent by the back key when flag is true; it holds 0 unless assigned, and the onActivityResult
	 * parameter of the same name shadows it rather than setting it.
	 */
	private int resultCode;

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only passes the result to the superclass, so edits made on the screen opened with
		// request code 1 are not applied here.
		super.onActivityResult(requestCode, resultCode, data);
	}

	private LinearLayout notfixed_layout;
	private TextView notfixed_market_value, notfixed_cost;
	private String accountid;
	private IWXAPI api;

	/**
	 * Maps a product type code to the label for the amount row: "31", "32"/"37", "33"/"34" and
	 * "38" each have a label, and any other code gives null. For example "37" gives "购买金额". The
	 * checks are independent ifs, but the codes differ, so at most one matches.
	 */
	private String getTitle(String str) {
		String t = null;
		if (str.equals("31")) {
			t = "存款金额";
		}
		if (str.equals("32") || str.equals("37")) {
			t = "购买金额";
		}
		if (str.equals("33") || str.equals("34")) {
			t = "投资金额";
		}

		if (str.equals("38")) {
			t = "借款金额";
		}
		return t;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng session tracking; each onResume call is matched by the onPause call below.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the register in onCreate so EventBus stops holding and posting to this destroyed
		// activity.
		EventBus.getDefault().unregister(this);
	}
}
