/*
 * Shows a paged list of transaction records in an XListView whose footer drives all loading:
 * nothing is fetched in onCreate, and each pull-up waits 500 ms before calling getrecords.
 * getrecords queries OpenAccountManager on a new worker thread and reports back through
 * handlerMessag on the thread that built the activity, using code 1 for a page of rows, 2 for a
 * failed query with its error text, and 3 for no more data. The worker writes page and mList, and
 * the handler and the next onLoadMore read them. On code 1, setdata appends mList to MyAdapter,
 * which accumulates every page received.
 */
package com.dalrilor.views.activity;

import android.app.Activity;
import android.content.res.ColorStateList;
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
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class FundDetailValuationAct extends Activity implements XListView.IXListViewListener {

	/**
	 * Holds only the most recent page returned by the server, replaced on each successful query,
	 * while MyAdapter keeps the accumulated rows. It stays null until the first success, which is
	 * how onLoadMore knows to start again at page 1.
	 */
	List<TransactionrecordsModel> mList;
	XListView lv_record;
	private ImageView logo_title;
	private final String COUNT = "10";
	private int size;
	private MyAdapter adapter;
	private Handler mHandler;
	/**
	 * The page number last reported by the server, overwritten by the worker after each successful
	 * query; -1 marks that no more pages exist, and onLoadMore then answers with code 3 instead of
	 * querying.
	 */
	int page = 1;
	LinearLayout nodata_layout;
	ProgressBarDialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.funddetail_records);
		PushAgent.getInstance(this).onAppStart();
		lv_record = (XListView) findViewById(R.id.lv_record);
		nodata_layout=(LinearLayout) findViewById(R.id.nodata_layout);
		mHandler = new Handler();
		lv_record.setXListViewListener(this);
		// Only pull-up loading is enabled, so onLoadMore is the sole entry point for fetching;
		// onRefresh only runs if pull-down is switched on.
		lv_record.setPullLoadEnable(true);
		lv_record.setPullRefreshEnable(false);
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("Transaction_recordsActivity");
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Transaction_recordsActivity");
		MobclickAgent.onPause(this);
	}
	@Override
	public void onRefresh() {
		// Does not fetch anything: after 500 ms it just stops the header and footer indicators.
		mHandler.postDelayed(new Runnable() {
			public void run() {
				onLoad();
			}
		}, 500);
	}

	final void getrecords(final String page,final String count) {

		new Thread(new Runnable() {


			public void run() {

				// The worker needs its own Looper because the Handler constructed further down on
				// this thread throws without one.
				Looper.prepare();

				OpenAccountManager openAccountManager = new OpenAccountManager(FundDetailValuationAct.this);

				if(openAccountManager.queryTransactionRecords(page, count, ""))

				{

					// The server's page string replaces the requested page, so the next onLoadMore
					// continues from what the server reported, not from the local counter.
					FundDetailValuationAct.this.page=   Integer.parseInt(openAccountManager.getPage());
					if(FundDetailValuationAct.this.page!=-1)
					{
						
						mList = openAccountManager.getTransactionRecords();
						handlerMessag.sendEmptyMessage(1);
					}
					else
					{
						handlerMessag.sendEmptyMessage(3);
					}

				}  else

				{

					// A failed query sends code 2 with the HTTP client's error text as obj, and
					// handleMessage filters that text before showing it.
					Message message = new Message();

					message.what = 2;

					message.obj = openAccountManager.httpClient.getErrorMessage();
					
					handlerMessag.sendMessage(message);

				}

				// Posts a quit to this thread's own Looper and then enters loop(), so the loop
				// handles anything already queued, reaches the quit, and lets the thread end
				// instead of blocking forever.
				new Handler().post(new Runnable() {
					public void run() {
						Looper.myLooper().quit();
					}
				});
				Looper.loop();

			}

		}).start();

	}
	/**
	 * Digits only, with any length: "12" and "0" match, while "12.50" and "-3" do not, so fees
	 * with a decimal point are shown without the unit suffix.
	 */
	public boolean isNumeric(String str) {

		Pattern pattern = Pattern.compile("[0-9]*");

		return pattern.matcher(str).matches();

	}

	// ListView加载下一页数据
	public void onLoadMore() {
		mHandler.postDelayed(new Runnable() {
			public void run() {
				// Example: the first pull-up requests page 1; if the server then reports page 2,
				// the next pull-up requests page 3, and once it reports -1 every further pull-up
				// only shows the no-more-data message.
				if(mList==null)
				{
					page=1;
					getrecords(""+page, "10");
				}
				else
				{
					if(page!=-1)
					{
						page++;
						getrecords(""+page, "10");
					}
					else
					{
						handlerMessag.sendEmptyMessage(3);
					}
				}
			}
		}, 500);
	}
	Handler handlerMessag= new Handler() {

		public void handleMessage(Message msg) {
			if(dialog!=null)
			{
				dialog.dismiss();
			}
			// The footer stops once the result is here, so no second load starts before it.
			onLoad();
			
			switch (msg.what) {

			case 1:

				setdata();

				break;
			case 2:
				// An error with page -1 and no page ever loaded shows the no-data message. Any
				// other error shows the server text only when it is non-null, non-empty and not
				// the login prompt string.
				if((page==-1)&&(mList==null))
				{
					DalriLorUtil.showMessage(FundDetailValuationAct.this, "暂无数据", "WinMessageAct", "");
				}
				else
				{
					if(msg.obj==null)
					{
						
					}
					else
					if(msg.obj.equals("")||msg.obj.equals("请先登录后再操作"))
					{

					}
					else
					{
						DalriLorUtil.showMessage(FundDetailValuationAct.this, msg.obj.toString(), "WinMessageAct", "");
					}

				}

				break;

			case 3:
				DalriLorUtil.showMessage(FundDetailValuationAct.this, "没有更多数据", "WinMessageAct", "");
				break;
			


			}
			// Visibility follows the latest page in mList rather than the adapter's total, so an
			// error before any success leaves the empty layout showing.
			if(mList!=null&&mList.size()>0)
			{
				nodata_layout.setVisibility(View.GONE);
				lv_record.setVisibility(View.VISIBLE);
			}

			else
			{
				nodata_layout.setVisibility(View.VISIBLE);
				lv_record.setVisibility(View.GONE);
			}
		};

	};
	final void onLoad() {
		lv_record.stopRefresh();
		lv_record.stopLoadMore();
		lv_record.setRefreshTime("刚刚");
	}

	/**
	 * Adds the latest page to the adapter. The adapter is built and attached only on the first
	 * non-empty page, and every later call appends to its list, so rows are never replaced.
	 */
	final void setdata() {

		if(mList!=null&&mList.size()>0)
		{
			nodata_layout.setVisibility(View.GONE);
			lv_record.setVisibility(View.VISIBLE);

			// The adapter is created and attached on the first loaded page
			if(adapter==null)
			{
				adapter = new MyAdapter();
				lv_record.setAdapter(adapter);
			}
			adapter.addData(mList);
			System.out.println("------------------------mllllllll================="+mList.size());
			adapter.notifyDataSetChanged();
		}

		else
		{
			nodata_layout.setVisibility(View.VISIBLE);
			lv_record.setVisibility(View.GONE);
		}

	}
	private class MyAdapter extends BaseAdapter {

		/**
		 * Grows by one page per addData call and is created on the first call; getCount reports 0
		 * until then.
		 */
		private List<TransactionrecordsModel> List;
		private ViewHolder holder;
		
		public void addData(List<TransactionrecordsModel> mList ) {
			if (List == null)
				List = new ArrayList<TransactionrecordsModel>();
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
			// Each row view is inflated once and its child views are cached in a ViewHolder on the
			// tag. Because views are recycled, every field below is explicitly reset or
			// overwritten for each position.
			if (convertView == null) {
				
				
				convertView = LayoutInflater.from(
						getApplicationContext()).inflate(
						R.layout.transaction_records_items, parent, false);
				holder = new ViewHolder();
				holder.tv_productname = (TextView) convertView
						.findViewById(R.id.tv_productname);
				holder.tv_tradetype = (TextView) convertView
						.findViewById(R.id.tv_tradetype);
				holder.tv_amount = (TextView) convertView
						.findViewById(R.id.tv_amount);
				holder.tv_status = (TextView) convertView
						.findViewById(R.id.tv_status);
				// The layout's original status colour is captured before any recolouring, so
				// recycled rows with an unlisted status can be set back to it.
				holder.status_default_color = holder.tv_status.getTextColors();
				holder.tv_tradetime = (TextView) convertView
						.findViewById(R.id.tv_tradetime);
				holder.tv_tradeno = (TextView) convertView
						.findViewById(R.id.tv_tradeno);
				holder.tv_paymethod = (TextView) convertView
						.findViewById(R.id.tv_paymethod);
				holder.tv_paymethod_bank = (TextView) convertView
						.findViewById(R.id.tv_paymethod_bank);
				holder.tv_tradefee = (TextView) convertView
						.findViewById(R.id.tv_tradefee);
				holder.tv_comfirm_time = (TextView) convertView
						.findViewById(R.id.confirm_time);
				holder.tv_comeAccount = (TextView) convertView
						.findViewById(R.id.come_account_time);
				holder.come_account_time_tv = (TextView) convertView
						.findViewById(R.id.come_account_time_tv);
				holder.confirm_time_tv = (TextView) convertView
						.findViewById(R.id.confirm_time_tv);
				holder.confirm_layout = (LinearLayout) convertView
						.findViewById(R.id.confirm_layout);

				holder.come_account_layout = (LinearLayout) convertView
						.findViewById(R.id.come_account_layout);
				
				convertView.setTag(holder);

			} else {
				
				holder = (ViewHolder) convertView.getTag();
			}

			
			TransactionrecordsModel model=  List.get(position);
			
			holder.tv_paymethod.setText(model.getPaymethod());
			holder.tv_paymethod_bank.setText("");

			// A space-separated pay method is split so that the first part goes to the bank field
			// and the second to the pay-method field. For example, "Bank 1234" shows "Bank" and
			// "1234", a value with no space is shown whole, and any third part is dropped.
			if(!model.getPaymethod().equals(""))
			{
				String[] bankArr=    model.getPaymethod().split(" ");
				if(bankArr.length>=2)
				{
					holder.tv_paymethod_bank.setText(bankArr[0]);
				holder.tv_paymethod.setText(bankArr[1]);
				}

			}
			holder.tv_productname.setText(model.getProductname());
			String status=   model.getStatus();
			// The colour is chosen by exact status text: "确认成功", "确认失败" and "待确认" each get their
			// own colour, and anything else gets the saved default.
			if("确认成功".equals(status))

			{
				holder.tv_status.setTextColor(getResources().getColor(R.color.FF8A00));
			}
			else
				if("确认失败".equals(status))
				{
				holder.tv_status.setTextColor(getResources().getColor(R.color.bg_red_color));

				}
				else if("待确认".equals(status))
				{
					holder.tv_status.setTextColor(getResources().getColor(R.color.green_fall));
				}
				else
				{
					holder.tv_status.setTextColor(holder.status_default_color);
				}
			holder.tv_status.setText(model.getStatus());
			holder.tv_tradeno.setText(model.getTradeno());
			holder.tv_tradetime.setText(model.getTradetime());
			String tradetype=    model.getTradetype();
			// The amount is cleared first so that trade types or statuses matched by no branch
			// below show nothing instead of a recycled row's text.
			holder.tv_amount.setText("");
			if(tradetype.equals("申购"))
			{
				if(model.getStatus().equals("确认成功"))
				{
					holder.tv_amount.setText(model.getAmount()+"元"+" ("+model.getUnits()+"份)");
					
				}
				else if(model.getStatus().equals("待确认"))
				{
					holder.tv_amount.setText(   model.getAmount()+"元 ");
				}	
				
			}
			else if(tradetype.equals("赎回"))
			{
				if(model.getStatus().equals("确认成功"))
				{
					holder.tv_amount.setText(model.getUnits()+"份"+" ("+model.getAmount()+"元)");
				}
				else if(model.getStatus().equals("待确认"))
				{
					holder.tv_amount.setText(   model.getUnits()+"份 ");
				}	
				
						
			}
			if(tradetype.equals("分红"))
			{
				// A dividend amount of "-1" or "-1.00" means units are shown instead, for example
				// "30份"; any other amount is shown in 元.
				if(model.getAmount().equals("-1") || model.getAmount().equals("-1.00"))
				{
					holder.tv_amount.setText(   model.getUnits()+"份");
				}
				else
				{
					holder.tv_amount.setText(   model.getAmount()+"元");
				}
			
			}
			
			if(tradetype.equals("其他"))
			{
			 
				holder.tv_amount.setText(   model.getAmount()+"元");
		
				 
			}

			holder.tv_tradetype.setText(tradetype);
			
			if(isNumeric(model.getTradefee()))
			{
			holder.tv_tradefee.setText(model.getTradefee()+"元");
			}
			else
			{
				holder.tv_tradefee.setText(model.getTradefee());
			}
			
			// All four date views are made visible again before the checks below hide some of
			// them, undoing whatever a recycled row left.
			holder.tv_comfirm_time.setVisibility(View.VISIBLE);
			holder.tv_comeAccount.setVisibility(View.VISIBLE);
			holder.confirm_layout.setVisibility(View.VISIBLE);
			holder.come_account_layout.setVisibility(View.VISIBLE);
			if(model.getTradetype().equals("申购")||model.getTradetype().equals("赎回"))
			{
				// A confirmation date appears only for "申购" or "赎回" with a date other than "0". It
				// is labelled as expected when the status is "待确认" and as actual when the status
				// is "确认成功".
				if(model.getStatus().equals("待确认")&&!model.getThink_confirmdate().equals("0"))
				{
					holder.confirm_time_tv.setText("预计确认日期");
					holder.tv_comfirm_time.setText(model.getThink_confirmdate());
				}
				else if(!model.getThink_confirmdate().equals("0")&&model.getStatus().equals("确认成功"))
				{
					holder.tv_comfirm_time.setText(model.getThink_confirmdate());
					holder.confirm_time_tv.setText("确认日期");
				}
			}
			else
			{
				holder.tv_comfirm_time.setVisibility(View.GONE);
			}
			
			// An arrival date is shown only for "赎回" records whose date is not "0"; every other
			// row hides it.
			if(model.getTradetype().equals("赎回")&&!model.getRed_account_time().equals("0"))
			{
				holder.come_account_time_tv.setText("预计到账日期");
				holder.tv_comeAccount.setText(model.getRed_account_time());
			}
			else
			{
				holder.tv_comeAccount.setVisibility(View.GONE);
			}
			
			// When both date values are hidden, their container layouts are hidden too, so the row
			// collapses instead of showing empty labels.
			if(holder.tv_comeAccount.getVisibility()==View.GONE&&holder.tv_comfirm_time.getVisibility()==View.GONE)
			{
				holder.confirm_layout.setVisibility(View.GONE);
				holder.come_account_layout.setVisibility(View.GONE);	
			} 
			
			return convertView;
		}

	}
	
	private class ViewHolder {
		private TextView tv_productname;
		private TextView tv_tradetype;
		private TextView tv_amount;
		private TextView tv_status;
		private TextView tv_tradetime;
		private TextView tv_tradeno;
		private TextView tv_paymethod;
		private TextView tv_paymethod_bank;
		private TextView tv_tradefee;
		private TextView tv_comfirm_time;
		private TextView tv_comeAccount;
		private TextView confirm_time_tv;
		private TextView come_account_time_tv;
		private LinearLayout confirm_layout;
		private LinearLayout come_account_layout;
		private ColorStateList status_default_color;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(dialog!=null){
			dialog.dismiss();
		}
	}
}
