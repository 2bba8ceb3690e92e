/*
 * Draws a pie chart of an asset allocation read from the shared PlanresultqueryModel instance,
 * switching between the original holdings and the recommended split through a radio group. Tapping
 * the understand layout starts location updates, shows a progress dialog and runs a family query
 * on a background thread; the main-thread handler then opens PersonaldataAct on success or shows
 * the server message. When the query fails with the message checked in queryfanilydata, refresh
 * polls the login session until its token changes and then queries again. An
 * "updatafamilydata.action" broadcast redraws the recommended chart, and the volatile destroyed
 * flag lets the polling thread stop after onDestroy.
 */
package com.dalrilor.views.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.Toast;

import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.dalrilor.base.api.PlanApi;
import com.dalrilor.base.api.ServerDataFetcher;
import com.dalrilor.base.api.model.OriginalinvestsModel;
import com.dalrilor.base.api.model.PlanresultqueryModel;
import com.dalrilor.base.login.AppInitializer;
import com.dalrilor.base.model.gson.LoginModel;
import com.dalrilor.base.model.gson.MarketingBaseModel;
import com.dalrilor.base.utils.DalriLorUtil;
import com.dalrilor.base.widget.ProgressBarDialog;
import com.dalrilor.views.R;
import com.dalrilor.views.service.MyApplication;
import com.dalrilor.views.utils.SystemConfig;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SummaryAct extends Activity implements OnChartValueSelectedListener {

	private RadioGroup tabGroup;
	private PlanresultqueryModel model;
	private LinearLayout chartview, understand_layout;
	private PieChart piechart;
	/**
	 * Screen size in pixels, captured in onCreate and used only to size the chart in addPieChart.
	 */
	private int ScrHeight, ScrWidth;
	ProgressBarDialog dialog;
	private Button iv_simpleexplain;
	LoginModel login;
	/**
	 * Captured when the understand layout is tapped; refresh compares later session tokens against
	 * this value to detect a new login.
	 */
	String token;
	/**
	 * Volatile because it is written on the main thread in onDestroy and read by the polling
	 * thread started in refresh.
	 */
	private volatile boolean destroyed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DisplayMetrics dm = getResources().getDisplayMetrics();
		ScrHeight = dm.heightPixels;
		ScrWidth = dm.widthPixels;
		setContentView(R.layout.summary);
		PushAgent.getInstance(this).onAppStart();
		iv_simpleexplain = (Button) findViewById(R.id.iv_simpleexplain);

		login = AppInitializer.getInstance().getLoginSession().getLogin();
		IntentFilter bfilter = new IntentFilter("updatafamilydata.action");
		// Registered here and unregistered in onDestroy; the two calls must stay paired or the
		// receiver leaks or the unregister throws.
		this.registerReceiver(broadcastReceiver, bfilter);
		tabGroup = (RadioGroup) findViewById(R.id.tabGroup);

		tabGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int getid = group.getCheckedRadioButtonId();
				// init re-checks the button that is already checked, then init2 chooses which
				// allocation to draw from the checked id.
				init((RadioButton) findViewById(getid));
				init2(checkedId);

			}
		});
		ServerDataFetcher fetcher = new ServerDataFetcher(this);
		// The explain button is shown only when marketing data exists and its plan switch is
		// exactly "on"; if marketing data exists but the plan is null, the layout's own visibility
		// is kept.
		if (fetcher.getMarketing() != null) {
			MarketingBaseModel plan = fetcher.getMarketing().getData().getPlan();
			if (plan != null) {
				if (plan.getSwitchs().equals("on")) {
					iv_simpleexplain.setVisibility(View.VISIBLE);
				} else {
					iv_simpleexplain.setVisibility(View.GONE);
				}
			}
		} else {
			iv_simpleexplain.setVisibility(View.GONE);
		}
		iv_simpleexplain.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String ex_yiiserverURL = SystemConfig.instance().getValue("ex_yiiserverURL", SummaryAct.this);
				Intent intent = new Intent(SummaryAct.this, WebViewAct.class);
				if (login != null) {
					// Without a login, uid or token, the tap does nothing.
					if (login.getData().getUid() != null && login.getData().getToken() != null) {
						JSONObject jsonobj = new JSONObject();
						try {
							jsonobj.put("uid", login.getData().getUid());
							jsonobj.put("type", "simpleexplain");
							try {
								// The URL is the configured base plus r=plan/view, the raw token,
								// and p set to the URL-encoded JSON object holding uid and type
								// "simpleexplain".
								String url = ex_yiiserverURL + "r=plan/view&token=" + login.getData().getToken()
										+ "&p=" + URLEncoder.encode(jsonobj.toString(), "UTF-8");
								System.out.println("简易解读--------------------");
								intent.putExtra("url", url);
								intent.putExtra("title", "简易解读");
								startActivity(intent);
							} catch (UnsupportedEncodingException e) {
								e.printStackTrace();
							}
						} catch (JSONException e1) {
							e1.printStackTrace();
						}
					}
				}
			}
		});
		understand_layout = (LinearLayout) findViewById(R.id.understand_layout);
		understand_layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A login is needed before querying; if the session still has none, the tap
				// returns before location starts or the dialog appears.
				if (login != null) {
					token = login.getData().getToken();
				} else {
					login = AppInitializer.getInstance().getLoginSession().getLogin();
					if (login == null) {
						return;
					}
					token = login.getData().getToken();
				}
				// Options must be set on the shared location client before it is started; onStop
				// stops it again.
				InitLocation();
				MyApplication.getInstance().locationClient.start();
				if (MyApplication.getInstance().isNetworkConnected(getApplicationContext())) {
					// The dialog is shown only while the activity is not finishing; the handler
					// dismisses it after every message it receives.
					if (!isFinishing()) {
						dialog = new ProgressBarDialog(SummaryAct.this, R.style.MyDialogTheme);
						dialog.show();
					}
					queryfanilydata();
				} else {
					DalriLorUtil.logAndToast(SummaryAct.this, "连接网络再试！", "SummaryAct", "");
				}
			}
		});

	}

	@Override
	protected void onStop() {
		MyApplication.getInstance().locationClient.stop();
		super.onStop();
	}

	/**
	 * Runs the query off the main thread and reports back only through handler: what 1 on success
	 * after parsing, what 2 with the server message. If login, uid or token is null, no message is
	 * sent.
	 */
	final void queryfanilydata() {
		final Thread threads = new Thread(new Runnable() {
			@Override
			public void run() {
				PlanApi api = new PlanApi(SummaryAct.this);
				if (api != null && login != null) {
					if (login.getData().getUid() != null && login.getData().getToken() != null) {
						if (api.fetchFamilyQuery(login.getData().getUid(), login.getData().getToken())) {
							api.parseFamilyQuery();
							handler.sendEmptyMessage(1);
						} else {
							String state = api.http.getMessage();
							// This one server message starts refresh instead of showing a toast,
							// so the query is retried once the session holds a new token.
							if (state.equals("请先登录后再操作")) {
								refresh();
							} else {
								Message msg = new Message();
								msg.what = 2;
								msg.obj = state;
								handler.sendMessage(msg);
							}
						}
					}
				}
			}
		});
		threads.start();
	}

	/**
	 * Created during construction on the main thread, so messages sent from the worker threads are
	 * dispatched there, where starting activities and showing toasts is allowed.
	 */
	Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Intent intent = new Intent(SummaryAct.this, PersonaldataAct.class);
				startActivity(intent);
				break;

			case 2:
				// An empty message, or the same text that queryfanilydata routes to refresh, gets
				// no toast.
				if (msg.obj != null && !msg.obj.equals("") && !msg.obj.equals("请先登录后再操作")) {
					Toast.makeText(SummaryAct.this, msg.obj.toString(), Toast.LENGTH_LONG).show();
				}
				break;
			default:
				break;
			}
			if (dialog != null) {
				dialog.dismiss();
			}
		}
	};

	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			System.out.println("-----broadcastReceiver----");
			// Redraws the recommended allocation from the shared model, which the sender is
			// expected to have updated before broadcasting.
			getmachItems();
		}
	};

	// Waits until the login token has changed, then queries again
	final void refresh() {
		final Thread threads = new Thread(new Runnable() {
			@Override
			public void run() {
				// Polls once a second, rereading the login session, until its token differs from
				// the token captured in the details click listener or the activity is destroyed;
				// only a changed token sends the family query again.
				while (!destroyed && token.equals(login.getData().getToken())) {
					try {
						Thread.sleep(1000);
						login = AppInitializer.getInstance().getLoginSession().getLogin();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				// Reached either on a token change or on destroy; only a live activity queries
				// again.
				if (destroyed) {
					return;
				}
				queryfanilydata();
			}
		});
		threads.start();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SummaryAct");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SummaryAct");
		MobclickAgent.onPause(this);
	}

	/**
	 * Installs the location options on the application-wide client; they apply to the start call
	 * made right after in the click listener.
	 */
	final void InitLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationMode.Hight_Accuracy);// 设置定位模式
		option.setCoorType("gcj02");// 返回的定位结果坐标系为gcj02
		option.setScanSpan(1000);// 设置发起定位请求的间隔时间为1000ms
		option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
		MyApplication.getInstance().locationClient.setLocOption(option);
	}

	private void init2(int checkedId) {
		switch (checkedId) {
		case R.id.initialbutton:
			getItems();
			break;
		case R.id.advicebutton:
			getmachItems();
			break;
		default:
			break;
		}
	}

	private void init(RadioButton rb) {
		rb.setChecked(true);
	}

	/**
	 * Replaces the chart container's content with a freshly inflated chart each call. Height is
	 * ScrHeight / 5 + ScrHeight / 6 + 140 pixels, using integer division: for a 1920-pixel screen
	 * that is 384 + 320 + 140 = 844.
	 */
	private void addPieChart(Map<String, Float> map) {
		chartview = (LinearLayout) findViewById(R.id.chartview);
		chartview.removeAllViews();
		View convertView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.chartview, null);
		int height = ScrHeight / 5 + ScrHeight / 6 + 140;

		chartview.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, height));
		piechart = (PieChart) convertView.findViewById(R.id.pieChartView);
		piechart.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, height));
		piechart.setUsePercentValues(true);
		piechart.setDescription("");

		piechart.setTransparentCircleColor(Color.WHITE);
		piechart.setHoleRadius(58f);
		piechart.setTransparentCircleRadius(61f);
		piechart.setDrawCenterText(true);
		piechart.setRotationAngle(0);
		// enable rotation of the chart by touch
		piechart.setRotationEnabled(true);
		piechart.setOnChartValueSelectedListener(this);
		piechart.setDrawHoleEnabled(false);
		piechart.setHoleRadius(30f);
		piechart.setTransparentCircleRadius(30f);
		// Data is set before the animation and legend setup, so the legend is built from these
		// entries.
		setPieChartData(map);
		piechart.animateY(1500, Easing.EasingOption.EaseInOutQuad);
		Legend l = piechart.getLegend();
		l.setPosition(Legend.LegendPosition.BELOW_CHART_CENTER);
		l.setXEntrySpace(20f);
		l.setTextSize(16f);
		l.setFormToTextSpace(5f);
		l.setFormSize(18f);
		l.setWordWrapEnabled(true);
		l.setYEntrySpace(5f);
		chartview.addView(convertView);
	}

	private void setPieChartData(Map<String, Float> map) {
		ArrayList<Entry> yVals = new ArrayList<Entry>();
		ArrayList<String> xVals = new ArrayList<String>();
		int i = 0;
		// Entries follow HashMap iteration order, not insertion order, so slice order, and which
		// colour each category gets, depend on the map's hashing rather than the order of the put
		// calls.
		for (String key : map.keySet()) {
			yVals.add(new Entry(map.get(key), i));
			xVals.add(key);
			i++;
		}
		PieDataSet dataSet = new PieDataSet(yVals, "");
		dataSet.setSliceSpace(0f);
		dataSet.setSelectionShift(9f);

		// Six colours for at most five categories; the chart cycles through the list by entry
		// index.
		ArrayList<Integer> colors = new ArrayList<Integer>();
		colors.add(Color.rgb(240, 182, 118));
		colors.add(Color.rgb(104, 150, 184));
		colors.add(Color.rgb(97, 178, 163));
		colors.add(Color.rgb(238, 130, 118));
		colors.add(Color.rgb(154, 152, 202));
		colors.add(ColorTemplate.getHoloBlue());
		dataSet.setColors(colors);

		PieData data = new PieData(xVals, dataSet);
		// Shown as percentages because setUsePercentValues(true) was set on the chart, so the
		// slices always sum to 100 regardless of the raw amounts.
		data.setValueFormatter(new PercentFormatter());
		data.setValueTextSize(11f);
		data.setValueTextColor(Color.WHITE);
		piechart.setData(data);

		// undo all highlights
		piechart.highlightValues((Highlight[]) null);
		// Each call works on a newly inflated chart, so this flips that view's default slice-label
		// setting rather than toggling a previous state.
		piechart.setDrawSliceText(!piechart.isDrawSliceTextEnabled());
		piechart.invalidate();
	}

	/**
	 * Draws the recommended split. Parsing runs only when cash is non-null; the other getters are
	 * then dereferenced directly. A non-numeric string throws NumberFormatException, and an empty
	 * string leaves that amount at zero.
	 */
	final void getmachItems() {
		model = PlanresultqueryModel.getInstance();
		float cap = 0f, moneyfund = 0f, fixedincome = 0f, equity = 0f, otherinvest = 0f, allcap = 0f;
		if (model.getCash() != null) {
			String s1 = model.getCash();
			if (!s1.equals("")) {
				cap = Float.valueOf(s1);
			}
			s1 = model.getMoneyfund();
			if (!s1.equals("")) {
				moneyfund = Float.valueOf(s1);
			}
			s1 = model.getFixedincomeinvest();
			if (!s1.equals("")) {
				fixedincome = Float.valueOf(s1);
			}
			s1 = model.getEquityinvest();
			if (!s1.equals("")) {
				equity = Float.valueOf(s1);
			}
			s1 = model.getOtherinvest();
			if (!s1.equals("")) {
				otherinvest = Float.valueOf(s1);
			}
			s1 = model.getPlanamount();
			if (!s1.equals("")) {
				allcap = Float.valueOf(s1);
			}
		}
		// Every non-zero category is kept; unlike getItems there is no 1% cut-off. With all
		// amounts zero the map is empty and the chart gets no entries.
		Map<String, Float> map = new HashMap<String, Float>();
		if (cap != 0f) {
			map.put("现金            ", cap);
		}
		if (moneyfund != 0f) {
			map.put("货币基金    ", moneyfund);
		}
		if (fixedincome != 0f) {
			map.put("债券债权类", fixedincome);
		}
		if (equity != 0f) {
			map.put("股票股权类", equity);
		}
		if (otherinvest != 0f) {
			map.put("另类投资    ", otherinvest);
		}
		addPieChart(map);

	}

	/**
	 * Uses the model field, assigning it from the shared instance first.
	 */
	final void getItems() {
		// Draws the original holdings, read from the model's originalinvests; a null
		// originalinvests or cash leaves every amount at zero.
		model = PlanresultqueryModel.getInstance();
		OriginalinvestsModel original = model.getOriginalinvests();
		float cap = 0f, moneyfund = 0f, fixedincome = 0f, equity = 0f, otherinvest = 0f, allcap = 0f;
		if (original != null && original.getCash() != null) {
			String s1 = original.getCash();
			if (!s1.equals("")) {
				cap = Float.valueOf(s1);
			}
			s1 = original.getBuymoneyfund();
			if (!s1.equals("")) {
				moneyfund = Float.valueOf(s1);
			}
			s1 = original.getBuyfixedincomeinvest();
			if (!s1.equals("")) {
				fixedincome = Float.valueOf(s1);
			}
			s1 = original.getBuyequityinvest();
			if (!s1.equals("")) {
				equity = Float.valueOf(s1);
			}
			s1 = original.getBuyotherinvest();
			if (!s1.equals("")) {
				otherinvest = Float.valueOf(s1);
			}
		}
		// only slices above 1% of the total are shown
		allcap = cap + moneyfund + fixedincome + equity + otherinvest;
		// Worked example: cash 5 and equity 950 give a total of 955 and a threshold of 9.55, so
		// cash is dropped; cash 50 and equity 950 give a threshold of 10, so both slices stay.
		allcap = allcap / 100f;

		Map<String, Float> map = new HashMap<String, Float>();
		if (cap != 0 && cap > allcap) {
			map.put("现金            ", cap);
		}
		if (moneyfund != 0 && moneyfund > allcap) {
			map.put("货币基金    ", moneyfund);
		}
		if (fixedincome != 0 && fixedincome > allcap) {
			map.put("债券债权类", fixedincome);
		}
		if (equity != 0 && equity > allcap) {
			map.put("股票股权类", equity);
		}
		if (otherinvest != 0 && otherinvest > allcap) {
			map.put("另类投资    ", otherinvest);
		}
		addPieChart(map);
	}

	@Override
	protected void onDestroy() {
		// The receiver is removed first so no broadcast redraws the chart during teardown; setting
		// destroyed ends any polling loop started by refresh.
		this.unregisterReceiver(broadcastReceiver);
		destroyed = true;
		if (dialog != null) {
			dialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * Rounds a decimal string to one place, half away from zero: "2.45" gives "2.5", "-1.25" gives
	 * "-1.3", and "3" gives "3.0". A string BigDecimal cannot parse throws NumberFormatException.
	 */
	public static String Transformation(String s) {
		BigDecimal bd = new BigDecimal(s);
		bd = bd.setScale(1, BigDecimal.ROUND_HALF_UP);
		s = "" + bd;
		return s;
	}

	@Override
	public void onValueSelected(Entry entry, int dataSetIndex, Highlight highlight) {

	}

	@Override
	public void onNothingSelected() {

	}
}
