/*
 * Shows a paged list of transaction records in an XListView and swaps in a no-data panel when
 * there is nothing to show. The "size" extra picks the source. A value of 0 shows the empty panel,
 * and any value other than 0 or -1 uses cached records. A missing extra (-1) fetches page 1 over
 * the network, or falls back to the cache when offline. getrecords fetches pages on a worker
 * thread and reports back as a message to handlerMessag on the main thread. setdata then appends
 * the records to MyAdapter, so the list grows as onLoadMore requests further pages.
 */
package com.dalrilor.views.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrilor.base.api.model.TransactionrecordsModel;
import com.dalrilor.base.utils.DalriLorUtil;
import com.dalrilor.base.widget.ProgressBarDialog;
import com.dalrilor.base.widget.XListView;
import com.dalrilor.views.R;
import com.dalrilor.views.api.OpenAccountManager;
import com.dalrilor.views.base.BaseActivityTopBar;
import com.dalrilor.views.service.MyApplication;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

@SuppressLint("ResourceAsColor")
public class Transaction_recordsActivity extends BaseActivityTopBar implements XListView.IXListViewListener {
	/**
	 * Created on the main thread; delays refresh and load-more work by 500 ms, then runs it there.
	 */
	private Handler mHandler;
	private int size;
	private MyAdapter adapter;
	LinearLayout nodata_layout;
	XListView lv_record;
	private List<TransactionrecordsModel> total_list;
	// 每页10个数据
	private final String COUNT = "10";
	/**
	 * Page number most recently reported through getPage after a successful query. A value of -1
	 * means there are no further pages, which stops onLoadMore from requesting more.
	 */
	int page = 1;
	ProgressBarDialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.transaction_records);
		PushAgent.getInstance(this).onAppStart();
		// -1 is the default when the caller passes no size, and it selects the network-or-cache
		// path below.
		size = this.getIntent().getIntExtra("size", -1);
		lv_record = (XListView) findViewById(R.id.lv_record);
		nodata_layout = (LinearLayout) findViewById(R.id.nodata_layout);
		mHandler = new Handler();
		lv_record.setXListViewListener(this);
		lv_record.setPullLoadEnable(true);
		lv_record.setPullRefreshEnable(false);
		setTitle("交易记录");
		adapter = new MyAdapter();
		if (size == 0) {
			nodata_layout.setVisibility(View.VISIBLE);
			lv_record.setVisibility(View.GONE);
		} else if (size == -1) {
			 System.out.println("---------------------size-------=====-1");
			 MyApplication application = MyApplication.getInstance();
			if (application.isNetworkAvailable(getApplicationContext())) {
				// The progress dialog is shown only on a live activity; handlerMessag dismisses it
				// when the result arrives.
				if (!this.isFinishing()) {
					dialog = new ProgressBarDialog(this, R.style.MyDialogTheme);
					dialog.show();
				}
				getrecords(page + "", COUNT);
			} else {
				OpenAccountManager openAccountManager = new OpenAccountManager(this);
				mList = openAccountManager.getCachedTransactionRecords();
				System.out.println("----------------mlist.size-----=" + mList.size());
				setdata();
			}
		}
		else {
			OpenAccountManager openAccountManager = new OpenAccountManager(this);
			mList = openAccountManager.getCachedTransactionRecords();
			setdata();
		}

		// Set after setdata, so the adapter already holds any cached rows when the list first
		// binds.
		lv_record.setAdapter(adapter);
	}



	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("Transaction_recordsActivity");
		/** 必须在onResume中调用 **/
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Transaction_recordsActivity");
		/** 必须在onPause中调用 **/
		MobclickAgent.onPause(this);
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh is disabled in onCreate, so this only resets the header and footer state
		// after 500 ms and reloads nothing.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
			}
		}, 500);
	}

	/**
	 * Runs the query off the main thread and reports to handlerMessag. Message 1 means new records
	 * are in mList, 3 means the reported page is -1, and 2 carries the HTTP client's message on
	 * failure. Arguments are text; for example, page 2 is sent as "2" with count "10".
	 */
	final void getrecords(final String pages, final String count) {

		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				// Gives the worker thread its own Looper so Handlers can be created on it,
				// including the one below. The quit is posted before loop() starts, so loop()
				// handles it and returns, and the thread can end.
				Looper.prepare();
				OpenAccountManager openAccountManager = new OpenAccountManager(Transaction_recordsActivity.this);
				if (openAccountManager.queryTransactionRecords(pages, count, "")) {
					// On success the pager gives the page number as text.
					// Non-numeric text throws NumberFormatException on this worker thread.
					page = Integer.parseInt(openAccountManager.getPage());
					if (page != -1) {
						// mList is written here on the worker thread and read by setdata on the
						// main thread once message 1 is handled.
						mList = openAccountManager.getTransactionRecords();

						handlerMessag.sendEmptyMessage(1);
					} else {
						handlerMessag.sendEmptyMessage(3);
					}
				} else {
					Message m2 = new Message();
					m2.what = 2;
					m2.obj = openAccountManager.httpClient.getMessage();
					handlerMessag.sendMessage(m2);
				}
				new Handler().post(new Runnable() {
					@Override
					public void run() {
						Looper.myLooper().quit();
					}
				});
				Looper.loop();
			}
		});
		thread.start();
	}

	/**
	 * 加载更多
	 */
	@Override
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// A null mList means nothing has loaded yet, so paging restarts at 1. Otherwise
				// the next request is page + 1 (after page 2 it asks for 3), unless page is -1,
				// which reports that there is no more data.
				if (mList == null) {
					page = 1;
					getrecords(page + "", COUNT);
				} else {
					if (page != -1) {
						getrecords((page + 1) + "", COUNT);
					} else {
						handlerMessag.sendEmptyMessage(3);
					}
				}
			}
		}, 500);
	}

	/**
	 * Ends both the refresh header and the load-more footer animations and stamps the refresh
	 * label.
	 */
	final void onLoad() {
		lv_record.stopRefresh();
		lv_record.stopLoadMore();
		lv_record.setRefreshTime("刚刚");
	}


	/**
	 * Appends rather than replaces: each call adds the current mList to the adapter's own list. An
	 * empty or null mList swaps in the no-data panel instead.
	 */
	final void setdata() {
		if (mList != null && mList.size() > 0) {
			nodata_layout.setVisibility(View.GONE);
			lv_record.setVisibility(View.VISIBLE);
			adapter.addData(mList);
			System.out.println("------------------------mllllllll=================" + mList.size());
			adapter.notifyDataSetChanged();
		} else {
			nodata_layout.setVisibility(View.VISIBLE);
			lv_record.setVisibility(View.GONE);
		}

	}

	List<TransactionrecordsModel> mList = null;

	/**
	 * Keeps its own growing list of records. getItem and getItemId return fixed values, so only
	 * getCount and getView read the data.
	 */
	private class MyAdapter extends BaseAdapter {
		private List<TransactionrecordsModel> List;

		public void addData(List<TransactionrecordsModel> list) {
			if (List == null) {
				List = new ArrayList<TransactionrecordsModel>();
			}
			List.addAll(list);
		}

		@Override
		public int getCount() {
			return List != null ? List.size() : 0;
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.transaction_records_items, parent, false);
				holder = new ViewHolder();
				holder.tv_productname = (TextView) convertView.findViewById(R.id.tv_productname);
				holder.tv_tradetype = (TextView) convertView.findViewById(R.id.tv_tradetype);
				holder.tv_amount = (TextView) convertView.findViewById(R.id.tv_amount);
				holder.tv_tradetime = (TextView) convertView.findViewById(R.id.tv_tradetime);
				holder.tv_tradeno = (TextView) convertView.findViewById(R.id.tv_tradeno);
				holder.tv_paymethod = (TextView) convertView.findViewById(R.id.tv_paymethod);
				holder.tv_paymethod_bank = (TextView) convertView.findViewById(R.id.tv_paymethod_bank);
				holder.tv_tradefee = (TextView) convertView.findViewById(R.id.tv_tradefee);
				holder.confirm_time = (TextView) convertView.findViewById(R.id.confirm_time);
				holder.come_account_time = (TextView) convertView.findViewById(R.id.come_account_time);
				holder.come_account_time_tv = (TextView) convertView.findViewById(R.id.come_account_time_tv);
				holder.confirm_time_tv = (TextView) convertView.findViewById(R.id.confirm_time_tv);

				holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
				holder.confirm_layout = (LinearLayout) convertView.findViewById(R.id.confirm_layout);
				holder.come_account_layout = (LinearLayout) convertView.findViewById(R.id.come_account_layout);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			TransactionrecordsModel model = List.get(position);
			holder.tv_paymethod.setText(model.getPaymethod());
			// A payment method of two or more space-separated words is split. The first word goes
			// to the bank label and the second to the method label, so "A B C" shows bank A and
			// method B. A single word stays whole in the method label.
			if (!model.getPaymethod().equals("")) {

				String[] pypath = model.getPaymethod().split(" ");
				if (pypath.length >= 2) {
					holder.tv_paymethod_bank.setText(pypath[0]);
					holder.tv_paymethod.setText(pypath[1]);
				}
			}
			holder.tv_productname.setText(model.getProductname() + "(" + model.getProductcode() + ")");
			String status = model.getStatus();
			// Colour and amount text are set only for the listed status and type combinations.
			// Other rows keep the colour the recycled view last showed and show no amount.
			if ("确认成功".equals(status)) {
				holder.tv_status.setTextColor(getResources().getColor(R.color.FF8A00));
			} else if ("确认失败".equals(status)) {
				holder.tv_status.setTextColor(getResources().getColor(R.color.bg_red_color));
			} else if ("待确认".equals(status)) {
				holder.tv_status.setTextColor(getResources().getColor(R.color.green_fall));
			}
			holder.tv_status.setText(status);
			holder.tv_tradeno.setText(model.getTradeno());
			holder.tv_tradetime.setText(model.getTradetime());
			String tradetype = model.getTradetype();
			holder.tv_amount.setText("");
			// 申购
			if (tradetype.equals("申购") && model.getStatus().equals("确认成功")) {
				holder.tv_amount.setText(model.getAmount() + "元 (" + model.getUnits() + "份)");
			} // 赎回
			else if (tradetype.equals("赎回") && model.getStatus().equals("确认成功")) {
				holder.tv_amount.setText(model.getUnits() + "份 (" + model.getAmount() + "元)");
			} else if (tradetype.equals("申购") && model.getStatus().equals("待确认")) {
				holder.tv_amount.setText(model.getAmount() + "元 ");
			} else if (tradetype.equals("赎回") && model.getStatus().equals("待确认")) {
				holder.tv_amount.setText(model.getUnits() + "份 ");
			}

			// Dividend rows replace the amount text set above. An amount of -1 or -1.00 shows the
			// units instead, for example "5份"; any other amount is shown followed by 元.
			if (tradetype.equals("分红")) {
				if (model.getAmount().equals("-1") || model.getAmount().equals("-1.00")) {
					holder.tv_amount.setText(model.getUnits() + "份");

				} else {
					holder.tv_amount.setText(model.getAmount() + "元");
				}
			}
			if (tradetype.equals("其他")) {
				holder.tv_amount.setText(model.getAmount() + "元");
			}

			holder.tv_tradetype.setText(tradetype);
			// Only an all-digit fee gets the unit appended, so "3" shows as "3元", while "1.50" or
			// a text note is shown unchanged.
			if (isNumeric(model.getTradefee())) {
				holder.tv_tradefee.setText(model.getTradefee() + "元");
			} else {
				holder.tv_tradefee.setText(model.getTradefee());
			}
			// Applies to 申购 and 赎回 rows only. A 待确认 row whose date is not "0" shows the
			// expected-confirmation label and date. A 确认成功 row with a date other than "0" shows
			// the confirmation date. Every other case, and every other trade type, hides the row.
			if (model.getTradetype().equals("申购") || model.getTradetype().equals("赎回")) {
				if (!model.getStatus().equals("待确认") || model.getThink_confirmdate().equals("0")) {
					if (!model.getThink_confirmdate().equals("0") && model.getStatus().equals("确认成功")) {
						holder.confirm_time.setText(model.getThink_confirmdate());
						holder.confirm_time_tv.setText("确认日期");
						holder.confirm_layout.setVisibility(View.VISIBLE);
					} else {
						holder.confirm_layout.setVisibility(View.GONE);
					}

				} else {
					holder.confirm_time_tv.setText("预计确认日期");
					holder.confirm_time.setText(model.getThink_confirmdate());
					holder.confirm_layout.setVisibility(View.VISIBLE);

				}

			} else {
				holder.confirm_layout.setVisibility(View.GONE);
			}
			// The expected-arrival row appears only for 赎回 rows whose arrival time is not "0".
			if (model.getTradetype().equals("赎回") && !model.getRed_account_time().equals("0")) {
				holder.come_account_time_tv.setText("预计到账日期");
				holder.come_account_time.setText(model.getRed_account_time());
				holder.come_account_layout.setVisibility(View.VISIBLE);
			} else {
				holder.come_account_layout.setVisibility(View.GONE);
			}
			return convertView;
		}
	}

	private class ViewHolder {
		private TextView tv_productname;
		private TextView tv_tradetype;
		private TextView tv_amount;
		private TextView tv_tradetime;
		private TextView tv_status;
		private TextView tv_tradeno;
		private TextView tv_paymethod;
		private TextView tv_paymethod_bank;
		private TextView tv_tradefee;
		private LinearLayout confirm_layout;
		private LinearLayout come_account_layout;
		private TextView confirm_time;
		private TextView confirm_time_tv;
		private TextView come_account_time_tv;
		private TextView come_account_time;
		private ImageView img_status;
		private LinearLayout all_layout;

	}

	/**
	 * matches() must consume the whole string, so any non-digit fails; because of "*", the empty
	 * string also matches.
	 */
	public boolean isNumeric(String s) {
		//java正则表达式
		Pattern pattern = Pattern.compile("[0-9]*");
		return pattern.matcher(s).matches();
	}

	/**
	 * Created as a field during construction on the main thread, so handleMessage runs there and
	 * can update the views.
	 */
	Handler handlerMessag = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (dialog != null) {
				dialog.dismiss();
			}
			// The footer stops once the result is here, so no second load starts before it.
			onLoad();
			switch (msg.what) {
			case 1: {
				setdata();
				break;
			}
			case 2:
				// With page -1 and nothing loaded, a "暂无数据" toast is shown. Otherwise the error
				// text is shown unless it is empty or the login prompt.
				if (page == -1 && mList == null) {
					DalriLorUtil.logAndToast(Transaction_recordsActivity.this, "暂无数据", "WinMessageAct", "");
				} else {
					if (msg.obj != null && !msg.obj.equals("") && !msg.obj.equals("请先登录后再操作")) {
						DalriLorUtil.logAndToast(Transaction_recordsActivity.this, msg.obj.toString(), "WinMessageAct", "");
					}
				}
				break;
			case 3:
				DalriLorUtil.logAndToast(Transaction_recordsActivity.this, "没有更多数据", "WinMessageAct", "");
				break;
			default:
				break;
			}
			// Whatever the message, the visible panel follows mList: the list shows only when the
			// latest mList holds records.
			if (mList != null && mList.size() > 0) {
				nodata_layout.setVisibility(View.GONE);
				lv_record.setVisibility(View.VISIBLE);
			} else {
				nodata_layout.setVisibility(View.VISIBLE);
				lv_record.setVisibility(View.GONE);
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing here closes a progress dialog that is still open when the activity is
		// destroyed before the result arrives.
		if (dialog != null) {
			dialog.dismiss();
		}
	}

}
