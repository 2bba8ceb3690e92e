/*
 * Shows one investment account: a header with cash, income and total assets, a line chart of
 * market value, and its holdings split into two lists chosen by two radio buttons. The account
 * comes either from the intent's "model" extra or, when that is absent, from an account refresh
 * whose result arrives through EventBus and is matched by the "type" id. Network work runs on
 * background threads and reports back through two main-thread handlers: handler drives the view
 * and delete results, and chartHandler draws the chart. initView must run before setAccountData,
 * since setAccountData uses the views and adapter that initView looks up.
 */
package com.dalrilor.views.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalrilor.base.api.AccountQueryApi;
import com.dalrilor.base.api.ChartApi;
import com.dalrilor.base.api.model.AccounttypesModel;
import com.dalrilor.base.api.model.ChartModel;
import com.dalrilor.base.api.model.Chart_listModel;
import com.dalrilor.base.api.model.UiModel;
import com.dalrilor.base.login.AccountManager;
import com.dalrilor.base.login.AppInitializer;
import com.dalrilor.base.login2.LoginAccountsHolder;
import com.dalrilor.base.model.gson.Login_accountsItem;
import com.dalrilor.base.model.gson.Login_holdingsItem;
import com.dalrilor.base.utils.DalriLorUtil;
import com.dalrilor.base.utils.CommonUtils;
import com.dalrilor.base.utils.DecimalMathUtils;
import com.dalrilor.base.utils.PreferenceStore;
import com.dalrilor.base.widget.MyMarkerView;
import com.dalrilor.base.widget.PortalDialog;
import com.dalrilor.base.widget.ProgressBarDialog;
import com.dalrilor.base.widget.RiseNumberTextView;
import com.dalrilor.base.widget.SingleToast;
import com.dalrilor.views.R;
import com.dalrilor.views.adapter.HoldingsAdapter;
import com.dalrilor.views.base.BaseActivityTopBar;
import com.dalrilor.views.utils.MyAppUtils;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.umeng.analytics.MobclickAgent;
import de.greenrobot.event.EventBus;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Activity for a single account's details; it also serves as the click listener for the chart
 * range buttons, the holding list radio buttons and the add-asset icon.
 */
@SuppressLint("SimpleDateFormat")
public class FundAccountDetails extends BaseActivityTopBar implements
		OnClickListener {
	private LineChart mChart;

	private ImageView add_asset;
	private TextView cash_tv;
	private TextView cash;
	private RelativeLayout dayin_layout;
	private TextView dayin;
	/**
	 * Created in initView and fed go_list or over_list whenever the selected radio button or the
	 * classification result changes.
	 */
	HoldingsAdapter adapter;
	private Button btnDay;
	private Button btn1Month;
	private Button btn3Month;
	private Button btn1Year;
	private ListView listview;
	private LinearLayout head;
	private View headerView;
	private RiseNumberTextView tv_port_total;
	private TextView tvDayin;
	private TextView tvDayin_2;
	/**
	 * Account id of the shown account; "-1" and "-4" are handled apart throughout, with no edit,
	 * delete or add-asset controls and different cash labels in the header.
	 */
	String type;
	/**
	 * Passed to setResult when the back key closes the screen; nothing in this class assigns it
	 * after it is initialised to 0.
	 */
	private int resultCode = 0;
	ProgressBarDialog dialog;
	/**
	 * Written by the chart request thread before it posts to chartHandler, then read on the main
	 * thread by setChartData.
	 */
	ChartModel chartModel;
	/**
	 * Holdings shown under go_rb, built off the main thread by classiFication; it stays null until
	 * then, so the radio button clicks do nothing before the first classification finishes.
	 */
	List<Login_holdingsItem> go_list;
	/**
	 * Holdings shown under over_rb: those whose end date compares as before today.
	 */
	private List<Login_holdingsItem> over_list;
	double all_value, all_dayin, all_rate;
	private RadioButton go_rb, over_rb;
	private LinearLayout cashback_layout;
	// 基金账户图表
	LinearLayout curve_layout;
	LinearLayout not_data_layout;
	ScrollView content;
	LinearLayout tryAgain;
	// 标题
	private String title;
	/**
	 * The account being shown; every header, list and action reads from it, so it must be set
	 * before initView's cashback chips or setAccountData run.
	 */
	Login_accountsItem accountsmodel;
	/**
	 * First two characters of the account's acctype, set just before AccountManageAct is opened.
	 */
	private String acctypes_num;

	/**
	 * If the user is not logged in, only the login screen is opened and no view is set up.
	 * EventBus is registered before listAccount so the LoginAccountsHolder event from the refresh
	 * can reach onEventMainThread.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fundaccount_details);
		EventBus.getDefault().register(this);
		dialog = new ProgressBarDialog(this, R.style.MyDialogTheme);
		if(!AppInitializer.getInstance().getLoginSession().isLoggedIn(this)){
			MyAppUtils.goUserLogin(this);
		}else{
			accountsmodel = (Login_accountsItem) getIntent().getSerializableExtra("model");
			// Without a serialized model, only the id is known, so the accounts are refreshed and
			// the setup is deferred to handler message 1.
			if(accountsmodel==null){
				type = getIntent().getStringExtra("type");
				listAccount();
			}else{
				type = accountsmodel.getAccountid();
				title = accountsmodel.getAccountname();
				initView();
				setAccountData();
			}
		}
	}

	/**
	 * Wires the layout: the top bar, the retry view, the header, the cashback chips, the holdings
	 * list and the chart styling. It is also run from handler message 1 after an account refresh.
	 */
	final void initView() {
			setTop();
			tryAgain= (LinearLayout) findViewById(R.id.tryAgain);
			tryAgain.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					setAccountData();
				}
			});
			content= (ScrollView) findViewById(R.id.content);

			// The header is inflated here and replaces whatever head held before, so later header
			// lookups in setHead must go through headerView.
			headerView = getLayoutInflater().inflate(
					R.layout.layout_portfolio_header, head, false);
			head = (LinearLayout) findViewById(R.id.head);
			head.removeAllViews();
			head.addView(headerView);
			curve_layout= (LinearLayout) findViewById(R.id.curve_layout);
			not_data_layout= (LinearLayout) findViewById(R.id.not_data_layout);
			cash_tv = (TextView) findViewById(R.id.cash_tv);
			cash = (TextView) findViewById(R.id.cash);
			dayin_layout = (RelativeLayout) findViewById(R.id.dayin_layout);
			dayin = (TextView) findViewById(R.id.dayin);
			btnDay = (Button) findViewById(R.id.btnDay);
			btn1Month = (Button) findViewById(R.id.btn1Month);
			btn3Month = (Button) findViewById(R.id.btn3Month);
			btn1Year = (Button) findViewById(R.id.btn1Year);
			go_rb = (RadioButton) findViewById(R.id.go_rb);
			over_rb = (RadioButton) findViewById(R.id.over_rb);
			add_asset= (ImageView) findViewById(R.id.add_asset);
			cashback_layout= (LinearLayout) findViewById(R.id.cashback_layout);
			// The special accounts "-1" and "-4" get no add-asset entry, so the add_asset case in
			// onClick only runs for ordinary accounts.
			if ("-1".equals(type) || "-4".equals(type)){
				add_asset.setVisibility(View.GONE);
			}else{
				add_asset.setOnClickListener(this);
			}
			if(accountsmodel!=null){
					// Builds one clickable chip per cashback item; an empty or null list leaves
					// cashback_layout as the layout file defines it.
					if(accountsmodel.getCashback()!=null && accountsmodel.getCashback().size()!=0){
						cashback_layout.removeAllViews();
					for(int i=0;i<accountsmodel.getCashback().size();i++){
						// Copied into a final local so each click listener opens the web page of
						// its own cashback item.
						final int position=i;
						TextView tv = new TextView(this);
						tv.setText(accountsmodel.getCashback().get(i).
								getName());
						tv.setTextColor(getResources().getColor(R.color.FF8A00));
						tv.setBackgroundResource(R.drawable.frame_yellow_transparent_bg);
						LinearLayout.LayoutParams ll =	new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.WRAP_CONTENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						// The 10 pixel left margin spaces the chips out along the row.
						ll.setMargins(10, 0, 0, 0);
						tv.setLayoutParams(ll);
						tv.setOnClickListener(new OnClickListener() {

							@Override
							public void onClick(View v) {

								MyAppUtils.goToWeb(
										FundAccountDetails.this,
										accountsmodel.getCashback().get(
												position).getObject());

							}
						});
						cashback_layout.addView(tv);
					}
				}
			}
			listview = (ListView) findViewById(R.id.listview);
			adapter = new HoldingsAdapter(this);
			listview.setAdapter(adapter);
			btnDay.setOnClickListener(this);
			btn1Month.setOnClickListener(this);
			btn3Month.setOnClickListener(this);
			btn1Year.setOnClickListener(this);
			go_rb.setOnClickListener(this);
			over_rb.setOnClickListener(this);
			// The chart is styled here but gets no data until chartHandler calls setChartData.
			mChart = (LineChart) findViewById(R.id.chart1);
			mChart.setDrawGridBackground(false);
			mChart.setDescription("市值");
			mChart.setNoDataTextDescription("正在加载中...");
			mChart.setTouchEnabled(true);
			mChart.setDragEnabled(true);
			mChart.setScaleEnabled(true);

			mChart.setPinchZoom(true);
			MyMarkerView mv = new MyMarkerView(this, R.layout.custom_marker_view);
			mChart.setDescription("市值");
			mChart.setMarkerView(mv);

			// axis, animation and legend appearance
			XAxis xAxis = mChart.getXAxis();
			xAxis.setDrawGridLines(false);
			xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
			// The x axis is hidden, so point dates show only through the marker view, which reads
			// the label stored in each Entry.
			xAxis.setEnabled(false);
			YAxis leftAxis = mChart.getAxisLeft();

			leftAxis.setDrawGridLines(true);
			leftAxis.enableGridDashedLine(10f, 10f, 0f);
			leftAxis.setDrawAxisLine(false);
			leftAxis.setGridColor(Color.GRAY);

			YAxis rightAxis = mChart.getAxisRight();
			rightAxis.setEnabled(false);

			// Animates the x direction over 2500 ms.
			mChart.animateX(2500, Easing.EasingOption.EaseInOutQuart);
			Legend l = mChart.getLegend();
			l.setForm(Legend.LegendForm.LINE);
			l.setEnabled(false);
	}
	/**
	 * Sets the title and replaces the top-right buttons. Edit and delete buttons are added only
	 * for accounts other than "-1" and "-4".
	 */
	private void setTop(){
		setTitle(title);
		deteleTopRight();
		if(!"-1".equals(type) && !"-4".equals(type)){
				addRightLayoutView(R.drawable.edit_select, new OnClickListener() {
					@Override
					public void onClick(View v) {
						List<AccounttypesModel> list=UiModel.getInstance().getAccounttypes();
						AccounttypesModel model= new AccounttypesModel();
						// Nothing happens when the account has no acctype.
						if(accountsmodel!=null&& accountsmodel.getAcctype()!=null && !"".equals(accountsmodel.getAcctype())){
							// The first two characters of acctype pick the matching account type
							// from UiModel; if none matches, the empty new model built above is
							// sent instead.
							String acctype=accountsmodel.getAcctype().substring(0, 2);
							for(int i=0;i<list.size();i++){
								if(acctype.equals(list.get(i).getAcctype())){
									model=list.get(i);
									break;
								}
							}

							// Opens the edit screen in "update" mode with request code 0.
							Intent in=new Intent(FundAccountDetails.this,AccountAddAccountAct.class);
							Bundle b=new Bundle();
							b.putSerializable("item", model);
							b.putSerializable("item1",accountsmodel);
							in.putExtras(b);
							in.putExtra("tag", "update");
							in.putExtra("accountid", accountsmodel.getAccountid());
							in.putExtra("name", accountsmodel.getAcctype());
							startActivityForResult(in,0);
						}
					}
				});
				addRightLayoutView(R.drawable.deleteimg_select, new OnClickListener() {
					@Override
					public void onClick(View v) {
						PortalDialog.Builder builder = new PortalDialog.Builder(FundAccountDetails.this);
						builder.setMessage("是否删除账户及该账户下的所有投资记录？");
						builder.setTitle("提醒");
						builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int which) {
								//点击删除执行删除操作
								AppInitializer.getInstance().getTaskExecutor().execute(new Runnable() {
									@Override
									public void run() {
										// The delete request runs on the shared task executor; its
										// result goes to handler as message 5 with the account id,
										// or as message 6 on failure.
										AccountQueryApi api=new AccountQueryApi(FundAccountDetails.this);
										Message msg = Message.obtain();
										if(api.postAccountAction(accountsmodel, "delete")){
											msg.what=5;
											msg.obj=accountsmodel.getAccountid();
											handler.sendMessage(msg);
										} else {
											msg.what=6;
											handler.sendMessage(msg);
										}
										// finish is called whatever the delete outcome, so the
										// screen closes after either toast.
										finish();
									}
								});
							}
						});
						builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						});
						builder.create().show();
					}
				});
			}
	}
	/**
	 * Receives the refreshed accounts on the main thread and keeps the first one whose id equals
	 * type. Setup continues through handler message 1 so it runs after this search.
	 */
	public void onEventMainThread(LoginAccountsHolder event) {
		List<Login_accountsItem> accounts = event.getAccounts().getAccounts();
		for (Login_accountsItem tempItem : accounts) {
			if (tempItem.getAccountid().equals(type)) {
				accountsmodel = tempItem;
				handler.sendEmptyMessage(1);
				break;
			}
		}
	}
	/**
	 * The progress dialog shown here is dismissed by chartHandler once the chart request of the
	 * later setAccountData ends.
	 */
	private void listAccount(){
		dialog.show();
		AccountManager.getInstance().refresh(this);
	}


	/** 设置账户信息 */
	final void setAccountData() {
		// Fills the header, starts the chart request, and fills the holdings list. Views from
		// initView must exist. With no holdings the empty state shows right away; otherwise a
		// one-shot HandlerThread waits one second, classifies the holdings, posts message 3 to
		// handler and quits its looper.
		setTitle(accountsmodel.getAccountname());
		setHead();
		getChartData1();
		if (accountsmodel.getHoldings().size() == 0) {
			not_data_layout.setVisibility(View.VISIBLE);
			adapter.setData(null,type,accountsmodel);
		}else{
			HandlerThread thread=new HandlerThread("fundDetails");
			thread.start();
			Handler childHandler = new Handler(thread.getLooper()){
				@Override
				public void handleMessage(Message msg) {
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					classiFication(accountsmodel.getHoldings());
					handler.sendEmptyMessage(3);
					getLooper().quit();
				}
			};
			childHandler.sendEmptyMessage(0);
		}
		tryAgain.setVisibility(View.GONE);
		content.setVisibility(View.VISIBLE);
	}
	/**基金账户下持仓分类*/
	final void classiFication(List<Login_holdingsItem> holdings){
		// The lists are replaced on each call, so a new setAccountData rebuilds both from scratch.
		go_list = new ArrayList<Login_holdingsItem>();
		over_list = new ArrayList<Login_holdingsItem>();
		String code;
		String producttype;
		if(holdings.size()==0){
		}else{
			for(Login_holdingsItem totalItem : holdings){
				code = totalItem.getProductcode();
				producttype = totalItem.getProducttype();
				// Items with a product code and a product type other than "32" always go to
				// go_list; only the rest are checked by end date.
				if (!"".equals(code) && !"32".equals(producttype)) {
					go_list.add(totalItem);
				} else {
					String date11,date22;
					SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
					Date now = new Date();
					date11 = sdf.format(now);
					long calculate;
					try {
						date22 = totalItem.getEnddate();
						// Today and the end date are both parsed with yyyyMMdd, so any time of day
						// is dropped; a negative day count moves the item to over_list.
						calculate = CommonUtils.daysBetween(sdf.parse(date11),sdf.parse(date22));
						if (calculate < 0) {
							over_list.add(totalItem);
						} else {
							go_list.add(totalItem);
						}
					} catch (Exception e1) {
						e1.printStackTrace();
						go_list.add(totalItem);
					}
				}
			}
		}
	}
	/***设置账户头部数据**/
	private void setHead(){
			// Picks the cash label and amount by account id: "-1" shows the amount being
			// purchased, "-4" shows the usable balance, and any other id shows cash.
			String type=accountsmodel.getAccountid();
			if ("-1".equals(type)) {
				cash_tv.setText("申购中");
				cash.setText(DecimalMathUtils.formatAmount(accountsmodel.getOnthewayassets()));
			}else if ("-4".equals(type))
			{
				cash_tv.setText("可用余额");
				cash.setText(DecimalMathUtils.formatAmount(accountsmodel.getCash()));
			}else
			{
				cash_tv.setText("现金");
				cash.setText(DecimalMathUtils.formatAmount(accountsmodel.getCash()));
			}
			// INVISIBLE keeps the income row's space so the layout does not shift when it is
			// absent.
			if (accountsmodel.getTotalincome() == null) {
				dayin_layout.setVisibility(View.INVISIBLE);
			} else {
				String totalincome = accountsmodel.getTotalincome();
				dayin.setText(DecimalMathUtils.formatAmount(totalincome));
				CommonUtils.setChangeColor(this, dayin);
			}
		tv_port_total=(RiseNumberTextView) headerView.findViewById(R.id.tv_port_total);
		tvDayin=(TextView) headerView.findViewById(R.id.tv_port_dayin);
		tvDayin_2=(TextView) headerView.findViewById(R.id.tv_port_dayin_2);
		tv_port_total.withNumber(DecimalMathUtils.formatAmount(accountsmodel.getTotalassets()));
		// Last-day income is turned into a number with parsePercent and then formatted back to
		// text.
		double total_value3 = CommonUtils.parsePercent(accountsmodel.getLastdayincome());
		tvDayin.setText(	DecimalMathUtils.formatAmount(total_value3 + "")	);
		tvDayin_2.setText("("+accountsmodel.getTotalrate()+")");
		CommonUtils.setChangeColors(this, tvDayin, tvDayin_2);
	}

	/**
	 * Formats to exactly two decimals and strips grouping commas; with a comma-grouping locale,
	 * 1234.5 gives "1,234.50", which becomes "1234.50".
	 */
	public String subString(double str) {
		DecimalFormat df = new DecimalFormat();
		df.setMinimumFractionDigits(2);
		df.setMaximumFractionDigits(2);
		return df.format(str).replaceAll(",", "");
	}

	/**
	 * Copies each point's value string in list order; an empty list gives an empty array.
	 */
	private String[] listToArray(List<Chart_listModel> list) {
		String[] strarray = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {
			strarray[i] = list.get(i).getValue();
		}
		return strarray;
	}

	/**
	 * Keeps characters 2 to 7 of an 8-character stamp, joined by slashes: "abcdefgh" becomes
	 * "cd/ef/gh". Shorter input throws.
	 */
	private String changeTime(String date) {
		StringBuffer sf = new StringBuffer();
		sf.append(date.substring(2, 4)).append("/").append(date.substring(4, 6))
				.append("/").append(date.substring(6, 8));
		return sf.toString();
	}



	/**基金账户图表*/
	private void getChartData1() {
		// Queries the chart on a new thread. A reply with data posts message 0 with "ONEMONTH", so
		// the one-month series is drawn first; a reply without data posts 2, which hides the
		// chart; a failed request posts 1 with the error text.
		new Thread(new Runnable() {
			@Override
			public void run() {
				ChartApi chartApi = new ChartApi(FundAccountDetails.this);
				if (chartApi.postChartQuery("-2", type, "",	"m5", "")) {
					chartModel = chartApi.fetchChart();
					if(!chartApi.urlRequest.getResponseJson().isNull("data")){
						Message	msg = new Message();
						msg.what = 0;
						msg.obj = "ONEMONTH";
						chartHandler.sendMessage(msg);
					}else{
						chartHandler.sendEmptyMessage(2);
					}
				} else {
					Message	msg = new Message();
					msg.what = 1;
					msg.obj=chartApi.urlRequest.getErrorMessage();
					chartHandler.sendMessage(msg);
				}
			}
		}).start();
	}

	/**
	 * Chooses a series by key: "HALFYEAR", "ONEMONTH" and "THREEMONTH" map to their lists, and any
	 * other key, such as "ONEYEAR", uses getList. A null chartModel or an empty series leaves the
	 * chart as it was.
	 */
	final void setChartData(String type) {
		List<Chart_listModel> list = new ArrayList<Chart_listModel>();
		if (chartModel == null) {
		} else {
			if (type.equals("HALFYEAR")) {
				list = chartModel.getList6m();
			} else if (type.equals("ONEMONTH")) {
				list = chartModel.getList1m();
			} else if (type.equals("THREEMONTH")) {
				list = chartModel.getList3m();
			} else {
				list = chartModel.getList();
			}
			if (list != null && !list.isEmpty()) {
				ArrayList<String> xVals = new ArrayList<String>();

				ArrayList<Entry> yVals = new ArrayList<Entry>();
				for (int i = 0; i < list.size(); i++) {
					String time = changeTime(list.get(i).getTime());
					xVals.add(time);
					// Each x index is the point's position in the list and its label is the
					// reformatted time; a value that is not numeric makes parseFloat throw.
					yVals.add(new Entry(Float.parseFloat(list.get(i)
							.getValue()), i, time));
				}

				// create a dataset
				LineDataSet set1 = new LineDataSet(yVals, " ");
				// dataset appearance
				set1.setColor(getResources().getColor(R.color.chartline_color));
				set1.setLineWidth(0.5f);
				set1.setCircleRadius(3f);
				set1.setDrawCircleHole(false);

				set1.setValueTextSize(9f);
				set1.setDrawFilled(true);
				set1.setDrawValues(false);
				set1.setDrawCircles(false);

				// From API 18 the area under the line is filled with the fade drawable; earlier
				// versions get a plain fill color.
				if (Build.VERSION.SDK_INT >= 18) {

					Drawable drawable = ContextCompat.getDrawable(this,
							R.drawable.fade_yellow);
					set1.setFillDrawable(drawable);
				} else {
					set1.setFillColor(getResources().getColor(R.color.chartline_color));
				}

				ArrayList<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();
				dataSets.add(set1); // add the datasets
				LineData data = new LineData(xVals, dataSets);

				// set data
				mChart.setData(data);
				mChart.invalidate();
			}
		}
	}

	/**
	 * The range buttons leave msg.what at its default 0, so chartHandler treats them like a
	 * finished load and redraws from the cached chartModel without a new request.
	 */
	@Override
	public void onClick(View v) {
		Message msg=new Message();
		switch (v.getId()) {
		case R.id.btn1Month:
			msg.obj="ONEMONTH";
			chartHandler.sendMessage(msg);
			break;
		case R.id.btn3Month:
			msg.obj="THREEMONTH";
			chartHandler.sendMessage(msg);
			break;
		case R.id.btnDay:
			msg.obj="HALFYEAR";
			chartHandler.sendMessage(msg);
			break;
		case R.id.btn1Year:
			msg.obj="ONEYEAR";
			chartHandler.sendMessage(msg);
			break;

		// Switches the list to go_list and shows the empty state when it has no items.
		case R.id.go_rb:
			if(go_list!=null){
				if(go_list.size()==0){
					not_data_layout.setVisibility(View.VISIBLE);
				}else{
					not_data_layout.setVisibility(View.GONE);
				}
				adapter.setData(go_list,type,accountsmodel);
			}
			break;
		case R.id.over_rb:
			if(over_list!=null){
				if(over_list.size()==0){
					not_data_layout.setVisibility(View.VISIBLE);
				}else{
					not_data_layout.setVisibility(View.GONE);
				}
				adapter.setData(over_list,type,accountsmodel);
			}
			break;

		case R.id.add_asset:
			// add_asset is only clickable for accounts other than "-1" and "-4", so acctype is
			// read here only for those.
			if (!"-1".equals(accountsmodel.getAccountid())
					&&!"-4".equals(accountsmodel.getAccountid())) {
				acctypes_num = (String) accountsmodel.getAcctype().subSequence(0,2);
			}
			// Opens the manage screen in "myadd" mode with request code 1.
			Intent intent = new Intent(FundAccountDetails.this,AccountManageAct.class);
			intent.putExtra("acctypes_num", acctypes_num);
			intent.putExtra("account", accountsmodel);
			intent.putExtra("mytype", "myadd");
			startActivityForResult(intent, 1);
			break;
		default:
			break;
		}
	}
	/**
	 * Main-thread handler: 1 finishes setup after an account refresh, 2 shows the retry view with
	 * a toast, 3 shows the classified holdings, and 5 and 6 report the delete result.
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
				case 1:
					initView();
					setAccountData();
					go_rb.setChecked(true);
					break;
				case 2:
					tryAgain.setVisibility(View.VISIBLE);
					content.setVisibility(View.GONE);
					dialog.dismiss();
					SingleToast.getInstance().showToast((String)msg.obj);
					break;
				// Sent by the classification thread; checking go_rb and loading go_list makes the
				// running holdings the default view.
				case 3:
					go_rb.setChecked(true);
					if(go_list.size()==0){
						not_data_layout.setVisibility(View.VISIBLE);
					}else{
						not_data_layout.setVisibility(View.GONE);
					}
					adapter.setData(go_list,type,accountsmodel);
					break;
				case 5:
					// Account "-1" only gets a toast; any other deleted account sets a stored flag
					// and sends an "update" broadcast.
					if(msg.obj.toString().equals("-1")){
						SingleToast.getInstance().showToast("星河账户不可删除！");
					}else{
						PreferenceStore.putString(FundAccountDetails.this, "gengxingshuju", "yes");
						Intent intent=new Intent();
						intent.setAction("update");
						sendBroadcast(intent);
					}
					break;
				case 6:
					SingleToast.getInstance().showToast("删除失败");
					break;
			}
		}
	};

	/**
	 * Runs chart results on the main thread: 0 draws the series named in msg.obj, 1 reports a
	 * request error, and 2 hides the chart; each one dismisses the progress dialog.
	 */
	Handler chartHandler=new Handler(){
		@Override
		public void dispatchMessage(Message msg) {
			switch(msg.what){
			case 0:
				setChartData( msg.obj.toString());
				dialog.dismiss();
				break;
			case 1:
				// No toast is shown for an empty message or for one specific login-prompt text.
				if(msg.obj==null || msg.obj.equals("") || msg.obj.equals("请先登录后再操作")){

				}else{
					DalriLorUtil.logAndToast(FundAccountDetails.this,msg.obj.toString(), "Asset_DetailsActivity","");
				}

				dialog.dismiss();
			case 2:
				curve_layout.setVisibility(View.GONE);
				dialog.dismiss();
				break;
			}
		}
	};

	/**
	 * Back sets the result and finishes directly, and returning false skips the default back
	 * handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.setResult(resultCode);
			finish();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * The analytics agent is told when this screen resumes and pauses, paired in onResume and
	 * onPause.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	/**
	 * Balances the register in onCreate so the event bus drops this activity once it is destroyed.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

}
