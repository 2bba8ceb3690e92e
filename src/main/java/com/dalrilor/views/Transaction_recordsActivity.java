/*
 * Shows a paged list of transaction records in a list that loads more when the user pulls up. The
 * "size" extra chooses the source: 0 shows the empty view at once, -1 fetches page 1 from the
 * network (or reads the local copy when offline), and any other value reads the local copy.
 * Network pages are fetched on a worker thread, which reports back through handlerMessag with code
 * 1 (new page), 2 (request failed) or 3 (no more pages). page holds the last page number the
 * server returned, and -1 marks the end. Every page is appended to the adapter's own list, so
 * loaded rows build up.
 */
package com.dalrilor.views;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrilor.views.api.OpenAccountPost;
import com.dalrilor.views.api.model.TransactionrecordsModel;
import com.dalrilor.views.utils.DalriLorUtil;
import com.dalrilor.views.utils.MApplication;
import com.dalrilor.base.widget.ProgressBarDialog;
import com.dalrilor.base.widget.XListView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Transaction_recordsActivity extends Activity implements XListView.IXListViewListener {

	private ImageView logo_title;
	private XListView lv_record;
	private Handler mHandler;
	private MyAdapter adapter;
	private ProgressBarDialog dialog;
	private int size;
	/**
	 * Page size, sent as a string with each request.
	 */
	private final String COUNT = "10";
	/**
	 * Starts at 1, is overwritten with the server's page number after each successful query, and
	 * becomes -1 once no more pages exist.
	 */
	private int page = 1;
	private List<TransactionrecordsModel> mList = null;
	private LinearLayout nodata_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.transaction_records);
		PushAgent.getInstance(this).onAppStart();
		// Defaults to -1 when the extra is absent, which takes the network path below.
		size = getIntent().getIntExtra("size", -1);
		lv_record = (XListView) this.findViewById(R.id.lv_record);
		nodata_layout = (LinearLayout) this.findViewById(R.id.nodata_layout);

		mHandler = new Handler();
		lv_record.setXListViewListener(this);
		// Only pulling up to load more is enabled; pull-to-refresh is turned off, so onRefresh
		// only runs if the list calls it anyway.
		lv_record.setPullLoadEnable(true);
		lv_record.setPullRefreshEnable(false);

		logo_title = (ImageView) this.findViewById(R.id.logo_title);
		logo_title.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		adapter = new MyAdapter();
		if (size == 0) {
			nodata_layout.setVisibility(View.VISIBLE);
			lv_record.setVisibility(View.GONE);
		} else if (size == -1) {
			System.out.println("---------------------size-------=====-1");
			if (MApplication.getInstance().isNetworkAvailable(getApplicationContext())) {
				// The progress dialog is shown only while the activity is not finishing, so that a
				// window is not attached to a closing activity.
				if (!isFinishing()) {
					dialog = new ProgressBarDialog(Transaction_recordsActivity.this, R.style.MyDialogTheme);
					dialog.show();
				}
				getrecords(page + "", COUNT);

			} else {
				OpenAccountPost openBind = new OpenAccountPost(Transaction_recordsActivity.this);
				mList = openBind.getRecordlocalResponse();
				System.out.println("----------------mlist.size-----=" + mList.size());
				setdata();
			}
		} else {
			OpenAccountPost openBind = new OpenAccountPost(Transaction_recordsActivity.this);
			mList = openBind.getRecordlocalResponse();
			setdata();
		}

		lv_record.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("Transaction_recordsActivity"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Transaction_recordsActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	public void onRefresh() {
		// Refresh loads nothing; after 500 ms it only resets the header and footer.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {

				onLoad();
			}
		}, 500);
	}

	private void getrecords(final String page, final String count) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				// Gives the worker thread a Looper for the length of the request. The quit posted
				// below runs as soon as Looper.loop() starts processing the queue, so the loop
				// returns and the thread ends.
				Looper.prepare();
				OpenAccountPost openBind = new OpenAccountPost(Transaction_recordsActivity.this);
				if (openBind.queryrecord(page, count)) {
					// 判断是否还有更多数据
					Transaction_recordsActivity.this.page = Integer.parseInt(openBind.getPage());
					if (Transaction_recordsActivity.this.page != -1) {
						mList = openBind.getRecordResponse();
						// Message 1 makes setdata append the newly fetched mList to the adapter.
						handlerMessag.sendEmptyMessage(1);
					} else {
						handlerMessag.sendEmptyMessage(3);
					}
				} else {
					Message msg = new Message();
					msg.what = 2;
					// Message 2 carries the error description, which the handler uses to choose
					// which toast to show.
					msg.obj = openBind.clnHttp.geterror_desc();
					handlerMessag.sendMessage(msg);
				}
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
	 * Created with the activity on the main thread, so handleMessage runs on the UI thread even
	 * though the worker thread sends the messages.
	 */
	private Handler handlerMessag = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (dialog != null) {
				dialog.dismiss();
			}
			// The footer stops once the result is here, so no second load starts before it.
			onLoad();
			switch (msg.what) {
			case 1:
				setdata();
				break;
			case 2:
				// 说明是第一页没有数据
				if (page == -1 && mList == null) {
					DalriLorUtil.toastMessage(Transaction_recordsActivity.this, "暂无数据", "WinMessageAct", "");
				} else {
					// Empty descriptions and the "please log in first" text are not shown as
					// toasts.
					if (msg.obj != null && !msg.obj.equals("") && !msg.obj.equals("请先登录后再操作")) {
						DalriLorUtil.toastMessage(Transaction_recordsActivity.this, msg.obj.toString(), "WinMessageAct", "");
					}
				}
				break;
			case 3:
				DalriLorUtil.toastMessage(Transaction_recordsActivity.this, "没有更多数据", "WinMessageAct", "");
				break;
			}
			// Visibility is decided from the latest mList, not from the adapter's accumulated
			// list.
			if (mList != null && mList.size() > 0) {
				nodata_layout.setVisibility(View.GONE);
				lv_record.setVisibility(View.VISIBLE);
			} else {
				nodata_layout.setVisibility(View.VISIBLE);
				lv_record.setVisibility(View.GONE);
			}
		}
	};

	/**
	 * The pattern "[0-9]*" also matches an empty string. So "" counts as numeric, while "1.50"
	 * does not because of the dot.
	 */
	public boolean isNumeric(String str) {
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher isNum = pattern.matcher(str);
		return isNum.matches();
	}

	@Override
	public void onLoadMore() {
		// Posts the request 500 ms later. With no data yet it restarts at page 1; otherwise it
		// asks for page + 1, or reports the end when page is -1.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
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

	private void onLoad() {
		lv_record.stopRefresh();
		lv_record.stopLoadMore();
		// The header's last-refresh time is always set to the fixed text "刚刚".
		lv_record.setRefreshTime("刚刚");
	}

	private void setdata() {
		if (mList != null && mList.size() > 0) {
			nodata_layout.setVisibility(View.GONE);
			lv_record.setVisibility(View.VISIBLE);
			// Appends rather than replaces, so each fetched page adds to the rows already in the
			// list.
			adapter.addData(mList);
			System.out.println("------------------------mllllllll=================" + mList.size());
			adapter.notifyDataSetChanged();
		} else {
			nodata_layout.setVisibility(View.VISIBLE);
			lv_record.setVisibility(View.GONE);
		}
	}

	private class MyAdapter extends BaseAdapter {

		private ViewHolder holder;

		private List<TransactionrecordsModel> List;

		/**
		 * Creates the backing list on first use, then appends each page to it. getCount returns 0
		 * until data has been added.
		 */
		public void addData(List<TransactionrecordsModel> mList) {
			if (List == null) {
				List = new ArrayList<TransactionrecordsModel>();

			}
			List.addAll(mList);

		}

		@Override
		public int getCount() {
			return List != null ? List.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.transaction_records_items, parent, false);
				holder = new ViewHolder();
				holder.tv_productname = (TextView) convertView.findViewById(R.id.tv_productname);
				holder.tv_tradetype = (TextView) convertView.findViewById(R.id.tv_tradetype);
				holder.tv_amount = (TextView) convertView.findViewById(R.id.tv_amount);
				holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
				holder.tv_tradetime = (TextView) convertView.findViewById(R.id.tv_tradetime);
				holder.tv_tradeno = (TextView) convertView.findViewById(R.id.tv_tradeno);
				holder.tv_paymethod = (TextView) convertView.findViewById(R.id.tv_paymethod);
				holder.tv_tradefee = (TextView) convertView.findViewById(R.id.tv_tradefee);
				convertView.setTag(holder);
			} else
				holder = (ViewHolder) convertView.getTag();
			TransactionrecordsModel model = List.get(position);
			// Splits the pay method on single spaces and shows the second part. For example, "A B"
			// shows "B"; a one-word value leaves the field unchanged.
			if(!model.getPaymethod().equals("")){ //快捷充值 华夏银行    分割拼接
				String [] str =  model.getPaymethod().split(" ");
				if(str.length>=2){
					holder.tv_paymethod.setText(str[1]);
				}
			}
			holder.tv_productname.setText(model.getProductname());
			holder.tv_status.setText(model.getStatus());
			holder.tv_tradeno.setText(model.getTradeno());
			holder.tv_tradetime.setText(model.getTradetime());
			String tradetype = model.getTradetype();
			// 金额(净申购资金)
			if (tradetype.equals("申购")) {
				holder.tv_amount.setText(model.getAmount() +"元");
			} else if(tradetype.equals("赎回")){//赎回
				holder.tv_amount.setText(model.getUnits() + "份");
			}
			if(tradetype.equals("分红")){
				// For 分红, an amount of "-1" or "-1.00" means units are shown in 份 instead of an
				// amount.
				if(model.getAmount().equals("-1")||model.getAmount().equals("-1.00")){
					holder.tv_amount.setText(model.getUnits() + "份");
				}else{
					holder.tv_amount.setText(model.getAmount() +"元");
				}
			}
			if(tradetype.equals("其他")){
				holder.tv_amount.setText(model.getAmount() +"元");
			}
			holder.tv_tradetype .setText(tradetype);
			// Numeric fees get the 元 suffix; any other text is shown as it is.
			if (isNumeric(model.getTradefee())) {
				holder.tv_tradefee.setText(model.getTradefee() + "元");
			} else {
				holder.tv_tradefee.setText(model.getTradefee());
			}

			return convertView;
		}
	}

	private class ViewHolder {
		private TextView tv_productname, tv_tradetype, tv_amount, tv_status, tv_tradetime, tv_tradeno, tv_paymethod, tv_tradefee;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismissing here keeps the progress dialog's window from outliving the activity.
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
