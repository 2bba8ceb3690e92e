/*
 * Shows a paged list of transaction records for the product code passed in the launching intent's
 * extras. On create it either starts a background query for page 1 with a row count of 100 and
 * shows a progress dialog, or, with no network, shows cached records. Worker results reach the UI
 * thread through handlerMessag as code 1 (new rows), 2 (failure text) or 3 (no further pages), and
 * each one dismisses the dialog, stops the list's header and footer, and switches between the list
 * and the no-data layout. Pulling up to load more requests later pages, and MyAdapter appends each
 * batch, so mList holds only the latest batch.
 */
package com.dalrilor.views.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrilor.base.api.model.TransactionrecordsModel;
import com.dalrilor.base.utils.DalriLorUtil;
import com.dalrilor.base.widget.ProgressBarDialog;
import com.dalrilor.base.widget.XListView;
import com.dalrilor.views.R;
import com.dalrilor.views.api.OpenAccountManager;
import com.dalrilor.views.service.MyApplication;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("ResourceAsColor")
public class FundDetailRecordsAct extends Activity implements XListView.IXListViewListener {

	/**
	 * Shown only during the first network load; handlerMessag and onDestroy dismiss it.
	 */
	ProgressBarDialog dialog;
	XListView lv_record;
	LinearLayout nodata_layout;
	private MyAdapter adapter;
	String mProductCode;
	private Handler mHandler;
	/**
	 * Row count sent with every query.
	 */
	private final String COUNT = "100";
	/**
	 * Number of the next page to request. After each successful query it is overwritten with the
	 * value parsed from the manager's getPage(), and -1 stops further requests.
	 */
	int page = 1;
	private int size;
	/**
	 * Latest batch from a query or from the cache, not the whole list; the adapter keeps the
	 * accumulated rows.
	 */
	List<TransactionrecordsModel> mList = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.funddetail_records);

		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
		size = -1;
		lv_record = (XListView) findViewById(R.id.lv_record);
		nodata_layout = (LinearLayout) findViewById(R.id.nodata_layout);
		// The launching intent must carry extras; getExtras() returning null would throw here.
		mProductCode = this.getIntent().getExtras().getString("productcode");
		Log.i("devlog", "mProductCode="+mProductCode);
		mHandler = new Handler();
		lv_record.setXListViewListener(this);
		// Load-more is the only pull gesture enabled, so onRefresh only stops the header.
		lv_record.setPullLoadEnable(true);
		lv_record.setPullRefreshEnable(false);
		adapter = new MyAdapter();
		if (size == 0) {
			nodata_layout.setVisibility(View.VISIBLE);
			lv_record.setVisibility(View.GONE);
		} else if (size == -1) {
			System.out.println("---------------------size-------=====-1");
			// With a network, fetch page 1, showing the dialog only if the activity is not
			// finishing.
			if (MyApplication.getInstance().isNetworkConnected(
					getApplicationContext())) {
				if (!isFinishing()) {
					dialog = new ProgressBarDialog(FundDetailRecordsAct.this,
							R.style.MyDialogTheme);

					dialog.show();
				}
				getrecords(page + "", COUNT, mProductCode);

			} else {
				// Offline, cached records are shown directly, with no dialog and no paging
				// request.
				mList = new OpenAccountManager(FundDetailRecordsAct.this)
						.getCachedTransactionRecords();
				System.out.println("----------------mlist.size-----="
						+ mList.size());
				setdata();
			}
		} else {
			mList = new OpenAccountManager(FundDetailRecordsAct.this)
					.getCachedTransactionRecords();
			setdata();
		}
		// The adapter already exists from the earlier line, so setdata can add rows to it before
		// it is attached here.
		lv_record.setAdapter(adapter);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("FundDetailRecordsAct");
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();  
		MobclickAgent.onPageEnd("FundDetailRecordsAct");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onRefresh() {
		// After 500 ms it only stops the header and footer; it reloads nothing.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
			}
		}, 500);
	}

	final void getrecords(final String pages, final String count,
			final String productcode) {
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				// A Looper is needed on this worker thread because new Handler() below throws on a
				// thread without one.
				Looper.prepare();
				OpenAccountManager manager = new OpenAccountManager(
						FundDetailRecordsAct.this);
				// On success, both the page state and the rows come from the manager's getters
				// after this call.
				if (manager.queryTransactionRecords(pages, count, productcode)) {

					// A successful query reports the next page state in its pager (getPage()),
					// which must parse as an integer. -1 means the server has no further pages, so
					// message 3 only refreshes the empty/list visibility and adds no rows.
					page = Integer.parseInt(manager.getPage());

					if (page != -1) {
						mList = manager.getTransactionRecords();
						handlerMessag.sendEmptyMessage(1);
					} else {
						handlerMessag.sendEmptyMessage(3);
					}

				} else {
					// On failure, message 2 carries the HTTP client's message text for
					// handlerMessag to show.
					Message message = new Message();
					message.what = 2;
					message.obj = manager.httpClient.getMessage();
					handlerMessag.sendMessage(message);

				}
				// Ends the loop once the messages already queued on this thread have run.
				new Handler().post(new Runnable() {
					@Override
					public void run() {
						Looper.myLooper().quit();
					}
				});
				// Blocks until the posted quit runs, after which the thread ends.
				Looper.loop();
			}
		});
		thread.start();
	}

	/**
	 * The regex accepts only strings of digits, including the empty string: "15" gives true, while
	 * "12.50" gives false because of the dot.
	 */
	public boolean isNumeric(String str) {
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher isNum = pattern.matcher(str);
		if (!isNum.matches()) {
			return false;
		}
		return true;
	}

	@SuppressLint("HandlerLeak")
	Handler handlerMessag = new Handler() {

		public void handleMessage(android.os.Message msg) {
			if (dialog != null)
				dialog.dismiss();
			// The footer stops once the result is here, so no second load starts before it.
			onLoad();
			switch (msg.what) {
			case 1:
				
				setdata();
				break;
			case 2:
				// With page -1 and no batch yet, a fixed no-data dialog appears. Otherwise the
				// server text is shown unless it is empty or equals the login prompt text.
				if (page == -1 && mList == null) {
					DalriLorUtil.showMessage(FundDetailRecordsAct.this, "暂无数据",
							"WinMessageAct", "");
				} else {

					if (msg.obj != null && !msg.obj.equals("") && !msg.obj.equals("请先登录后再操作")) {
						DalriLorUtil.showMessage(FundDetailRecordsAct.this, msg.obj.toString(),
								"WinMessageAct", "");
					}
				}
				break;
			}
			// Runs for every code, including 3, which has no case above, and decides visibility
			// from the latest batch alone.
			if (mList != null && mList.size() > 0) {
				nodata_layout.setVisibility(View.GONE);
				lv_record.setVisibility(View.VISIBLE);
			} else {
				nodata_layout.setVisibility(View.VISIBLE);
				lv_record.setVisibility(View.GONE);
			}
		};
	};

	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// With no batch yet, for example after the first query failed, it starts again at
				// page 1. Otherwise it increments page, so page 1 requests "2"; at -1 it sends
				// message 3, which only stops the footer.
				if (mList == null) {
					page = 1;
					getrecords(page + "", COUNT, mProductCode);
				} else if (page != -1) {
					page++;
					getrecords(page + "", COUNT, mProductCode);

				} else {
					handlerMessag.sendEmptyMessage(3);
				}
			}
		}, 500);
	}

	/**
	 * Stops both the header and footer animations and sets the refresh-time label to fixed text.
	 */
	final void onLoad() {
		lv_record.stopRefresh();
		lv_record.stopLoadMore();
		lv_record.setRefreshTime("刚刚");
	}

	/**
	 * Appends rather than replaces, so every call with a batch adds rows, and calling it twice
	 * with the same batch would duplicate them.
	 */
	final void setdata() {
		if (mList != null && mList.size() > 0) {
			nodata_layout.setVisibility(View.GONE);
			lv_record.setVisibility(View.VISIBLE);
			adapter.addData(mList);
			System.out.println("------------------------mllllllll================="+mList.size());
			adapter.notifyDataSetChanged();
		} else {
			nodata_layout.setVisibility(View.VISIBLE);
			lv_record.setVisibility(View.GONE);
		}

	}

	/**
	 * getItem returns null and getItemId returns 0, so only getCount and getView read the rows.
	 */
	private class MyAdapter extends BaseAdapter {
		private List<TransactionrecordsModel> dataList;
		/**
		 * A shared field reassigned on each getView call, not a per-row local.
		 */
		private ViewHolder holder;

		public void addData(List<TransactionrecordsModel> datalist) {
			// Created on the first addData, so getCount returns 0 until then.
			if (dataList == null)
				dataList = new ArrayList<TransactionrecordsModel>();
			dataList.addAll(datalist);
		}

		@Override
		public int getCount() {
			return dataList != null ? dataList.size() : 0;
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@SuppressLint("ResourceAsColor")
		@Override
		public View getView(final int position, View item_view,
				ViewGroup viewgroup) {
			// A new row inflates its views and caches them in a ViewHolder tag; a recycled row
			// reads the tag back and skips findViewById.
			if (item_view == null) {
				item_view = LayoutInflater.from(getApplicationContext())
						.inflate(R.layout.transaction_records_items,
								viewgroup, false);
				holder = new ViewHolder();
				holder.tv_productname = (TextView) item_view
						.findViewById(R.id.tv_productname);
				holder.tv_tradetype = (TextView) item_view
						.findViewById(R.id.tv_tradetype);
				holder.tv_amount = (TextView) item_view
						.findViewById(R.id.tv_amount);
				holder.tv_tradetime = (TextView) item_view
						.findViewById(R.id.tv_tradetime);
				holder.tv_tradeno = (TextView) item_view
						.findViewById(R.id.tv_tradeno);
				holder.tv_paymethod = (TextView) item_view
						.findViewById(R.id.tv_paymethod);
				holder.tv_paymethod_bank = (TextView) item_view
						.findViewById(R.id.tv_paymethod_bank);
				holder.tv_tradefee = (TextView) item_view
						.findViewById(R.id.tv_tradefee);
				holder.confirm_time = (TextView) item_view
						.findViewById(R.id.confirm_time);
				holder.come_account_time = (TextView) item_view
						.findViewById(R.id.come_account_time);
				holder.come_account_time_tv = (TextView) item_view
						.findViewById(R.id.come_account_time_tv);
				holder.confirm_time_tv = (TextView) item_view
						.findViewById(R.id.confirm_time_tv);
				holder.tv_status = (TextView) item_view
						.findViewById(R.id.tv_status);
				holder.confirm_layout = (LinearLayout) item_view
						.findViewById(R.id.confirm_layout);
				holder.come_account_layout = (LinearLayout) item_view
						.findViewById(R.id.come_account_layout);
				item_view.setTag(holder);
			} else {
				holder = (ViewHolder) item_view.getTag();
			}
			
			TransactionrecordsModel model = dataList.get(position);
			
			holder.tv_paymethod.setText(model.getPaymethod());
			// A space splits the text into bank and method: "X Y" gives bank "X" and method "Y",
			// and "X Y Z" drops "Z". With fewer than two parts, the full text stays in
			// tv_paymethod.
			if (!model.getPaymethod().equals("")) {
				String[] split = model.getPaymethod().split(" ");
				if(split.length >= 2){
				holder.tv_paymethod_bank.setText(split[0]);
				holder.tv_paymethod.setText(split[1]);
				}
			}
			holder.tv_productname.setText(model.getProductname() + "("
					+ model.getProductcode() + ")");
			String status = model.getStatus();
			// The status text picks the color; any other status leaves the color the view already
			// had.
			if ("确认成功".equals(status))
				holder.tv_status
						.setTextColor(getResources().getColor(R.color.FF8A00));
			else if ("确认失败".equals(status))
				holder.tv_status.setTextColor(getResources().getColor(
						R.color.bg_red_color));
			else if ("待确认".equals(status))
				holder.tv_status.setTextColor(getResources().getColor(
						R.color.green_fall));
			holder.tv_status.setText(status);
			holder.tv_tradeno.setText(model.getTradeno());
			holder.tv_tradetime.setText(model.getTradetime());
			String tradetype = model.getTradetype();

			// The format depends on type and status. "申购" confirmed shows the amount with units in
			// brackets, e.g. "100元 (50份)", and "赎回" confirmed swaps the order; pending trades show
			// one value.
			if (tradetype.equals("申购")&&model.getStatus().equals("确认成功")) {
				holder.tv_amount.setText(model.getAmount() + "元 ("
						+ model.getUnits() + "份)");
			}else if (tradetype.equals("赎回")&&model.getStatus().equals("确认成功")) {
				holder.tv_amount.setText(model.getUnits() + "份 ("
						+ model.getAmount() + "元)");
			}else if (tradetype.equals("申购")&&model.getStatus().equals("待确认")) {
				holder.tv_amount.setText(model.getAmount() + "元 ");
			}else if (tradetype.equals("赎回")&&model.getStatus().equals("待确认")) {
				holder.tv_amount.setText(model.getUnits() + "份 ");
			}
			// For "分红", an amount of "-1" or "-1.00" shows units instead of the amount.
			if (tradetype.equals("分红")) {
				if (model.getAmount().equals("-1")
						|| model.getAmount().equals("-1.00")) {
					
					holder.tv_amount.setText(model.getUnits() + "份");
				}else {
					holder.tv_amount.setText(model.getAmount() + "元");
				}
			}
			if (tradetype.equals("其他")) {
				holder.tv_amount.setText(model.getAmount() + "元");
			}
			holder.tv_tradetype.setText(tradetype);

			// A fee made only of digits gets the "元" suffix, so "5" becomes "5元", while "5.00"
			// fails isNumeric and is shown as given.
			if (isNumeric(model.getTradefee())) {
				holder.tv_tradefee.setText(model.getTradefee() + "元");
			} else {
				holder.tv_tradefee.setText(model.getTradefee());
			}
			
			// The confirm row applies only to "申购" or "赎回" with a date other than "0". Pending
			// status uses the expected-date label and confirmed status the confirmed-date label;
			// every other case hides the row.
			if (model.getTradetype().equals("申购")||model.getTradetype().equals("赎回")){
			if (model.getStatus().equals("待确认")&&!model.getThink_confirmdate().equals("0")) {
				holder.confirm_layout.setVisibility(View.VISIBLE);
				holder.confirm_time_tv.setText("预计确认日期");
				holder.confirm_time.setText(model.getThink_confirmdate());
				
			} else if (!model.getThink_confirmdate().equals("0")&&model.getStatus().equals("确认成功")) {
				holder.confirm_layout.setVisibility(View.VISIBLE);
				holder.confirm_time.setText(model.getThink_confirmdate());
				holder.confirm_time_tv.setText("确认日期");
			}else {
				holder.confirm_layout.setVisibility(View.GONE);
			}
			}else {
				holder.confirm_layout.setVisibility(View.GONE);
			}
			
			// The arrival-date row shows only for "赎回" when red_account_time is not "0".
			if ((model.getTradetype().equals("赎回")&&!model.getRed_account_time().equals("0"))) {
				holder.come_account_layout.setVisibility(View.VISIBLE);
				holder.come_account_time_tv.setText("预计到账日期");
				holder.come_account_time.setText(model.getRed_account_time());
			}else {
				holder.come_account_layout.setVisibility(View.GONE);
			}


			return item_view;
		}

	}

	private class ViewHolder {
		private LinearLayout all_layout;
		private TextView tv_productname;
		private TextView tv_status;
		private TextView tv_amount;
		private TextView tv_tradetype,days;
		private TextView confirm_time;
		private TextView confirm_time_tv;
		private TextView tv_tradetime;
		private TextView tv_tradeno;
		private TextView tv_paymethod;
		private TextView tv_tradefee,serial_number;
		private TextView tv_paymethod_bank,counter_fee;
		private LinearLayout confirm_layout;
		private LinearLayout come_account_layout;
		private TextView come_account_time,come_account_time_tv;
		

	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissed here so the dialog does not outlive the activity's window.
		if (dialog != null)
			dialog.dismiss();
	}
}
