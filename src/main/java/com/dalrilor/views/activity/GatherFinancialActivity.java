/*
 * Shows the detail screen for a pooled wealth-management product and keeps its buy button in step
 * with the sale window. onCreate reads the product passed in the intent, builds a query URL from
 * it, fetches JSON over OkHttp and binds the parsed fields to the labels on the UI thread. Unless
 * the product is already full, a runnable posted on timeHandler then counts down to the start or
 * end time once a second while isCountdown is true, switching the button between not-yet-started,
 * open and closed states. onPause clears isCountdown so the loop stops after its next tick, and
 * onResume sets it and restarts the loop once data exists. A failed load shows the retry layout,
 * whose click fetches again.
 */
package com.dalrilor.views.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrilor.base.api.ServerDataFetcher;
import com.dalrilor.base.api.model.OnlinehelpModel;
import com.dalrilor.base.api.model.UiModel;
import com.dalrilor.base.net.OkHttpApiClient;
import com.dalrilor.base.model.gson.MarketingTypeOneItemModel;
import com.dalrilor.base.model.gson.ProductDetailsModel;
import com.dalrilor.base.model.gson.SetFinancialDataDetailModel;
import com.dalrilor.base.model.gson.SetFinancialModel;
import com.dalrilor.base.utils.DecimalMathUtils;
import com.dalrilor.base.widget.ProgressBarDialog;
import com.dalrilor.base.widget.ShareWindow;
import com.dalrilor.views.R;
import com.dalrilor.views.base.BaseActivityTopBar;
import com.dalrilor.views.utils.MyAppUtils;
import com.dalrilor.views.utils.SystemConfig;
import com.google.gson.Gson;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 集合理财详情
 */
public class GatherFinancialActivity extends BaseActivityTopBar implements OnClickListener {
	RelativeLayout content;
	LinearLayout tryAgain;
	TextView productname, yearrate, perioddata, residue_money, totalamount, time, method, repayment_class;
	Button buy;
	/**
	 * Epoch milliseconds set in getData from the server's start and end values; the countdown
	 * compares them with the current time.
	 */
	long endtime, starttime;
	/**
	 * Gate for rescheduling: the countdown runnable reposts itself only while this is true.
	 */
	boolean isCountdown;
	private LinearLayout add_layout;
	/**
	 * Null until the first response is parsed; the share button, the countdown and onResume all
	 * check or read it.
	 */
	SetFinancialModel info;
	private ProductDetailsModel model;
	ProgressBarDialog barDialog;
	private ServerDataFetcher post;
	private UiModel uiModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gatherfinancial);
		// The extra named "model" is required: getUrl reads its type and code, and the buy click
		// passes its code on.
		model = (ProductDetailsModel) getIntent().getSerializableExtra("model");
		post = new ServerDataFetcher(this);
		uiModel = post.getUi();
		initView();
		getData();
	}

	private void getData() {
		// A new dialog is created on each call, including retries from the tryAgain click.
		barDialog = new ProgressBarDialog(GatherFinancialActivity.this, R.style.MyDialogTheme);
		barDialog.show();
		OkHttpApiClient apiClient = new OkHttpApiClient("", this);
		apiClient.getClient().newCall(new Request.Builder().url(getUrl()).build()).enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						barDialog.dismiss();
						content.setVisibility(View.GONE);
						tryAgain.setVisibility(View.VISIBLE);
					}
				});
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// The body is read on the OkHttp worker thread; only parsing and view updates are
				// moved to the UI thread.
				final String s = response.body().string();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							Gson gson = new Gson();
							info = gson.fromJson(s, SetFinancialModel.class);
							// Null data is handled like a network failure: the content is hidden
							// and the retry layout shown.
							if (info.getData() == null) {
								barDialog.dismiss();
								content.setVisibility(View.GONE);
								tryAgain.setVisibility(View.VISIBLE);
							} else {
								productname.setText(info.getData().getProductname());
								yearrate.setText(info.getData().getYearrate());
								perioddata.setText(info.getData().getPerioddata());
								String total = info.getData().getTotalamount();

								String perToal = info.getData().getProgress();
								// Remaining amount is total minus progress, computed and formatted
								// by DecimalMathUtils from the two strings.
								residue_money.setText(DecimalMathUtils.subtractFormatted(total, perToal, true));
								totalamount.setText(info.getData().getTotalamount());
								repayment_class.setText(info.getData().getRepaymentmethod());
								method.setText(info.getData().getMethod());
								int progress = getProgress(info.getData().getProgressrate());
								// getProgress truncates, so "100%" and "100.5%" both give 100; the
								// product is then shown as sold out and no countdown is started.
								if (100 == progress) {
									time.setText("已关闭购买");
									buy.setText("已抢完");					
									buy.setBackgroundResource(R.drawable.btn_button_grey);
									buy.setOnClickListener(null);
								} else {
									// Appending "000" to the text multiplies a seconds value by
									// 1000, e.g. "1500000000" becomes 1500000000000 ms.
									endtime = Long.parseLong(info.getData().getEndtime() + "000");
									starttime = Long.parseLong(info.getData().getStarttime() + "000");
									// Zero delay makes the first tick run at once; later ticks
									// depend on isCountdown.
									timeHandler.postDelayed(runnable, 0);
								}
								for (int i = 0; i < info.getData().getDetail().size(); i++) {
									addOtherView(info.getData().getDetail().get(i));
								}
								barDialog.dismiss();
								content.setVisibility(View.VISIBLE);
								tryAgain.setVisibility(View.GONE);
							}
						} catch (Exception e) {
							LogUtils.e("数据出错");
							barDialog.dismiss();
							content.setVisibility(View.GONE);
							tryAgain.setVisibility(View.VISIBLE);
						}
					}
				});
			}
		});
	}

	/** 增加view */
	final void addOtherView(final SetFinancialDataDetailModel model) {
		// Inflating against add_layout without attaching gives the row that parent's layout
		// params; it is added explicitly on the next lines.
		View view = LayoutInflater.from(this).inflate(R.layout.item_gatherfinancial, add_layout, false);
		((TextView) view.findViewById(R.id.item_tv_id)).setText(model.getName());
		add_layout.addView(view);
		view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each row opens the web target stored in its own detail object, captured by the
				// final parameter.
				MyAppUtils.goToWeb(GatherFinancialActivity.this, model.getObject());
			}
		});
	}

	private void initView() {
		setTitle("集合理财");
		addRightLayoutView(R.drawable.share_selector, new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Share texts come from a server template whose placeholders are filled from the
				// loaded product; nothing is shown before data is loaded.
				HashMap<String, String> map = OnlinehelpModel.getInstance().getCpshare();
				String title = map.get("title");
				String dsc = map.get("text");
				String imgUrl = map.get("image");
				String url = map.get("url");
				if (info != null && info.getData() != null) {
					title = title.replace("{fundname}", info.getData().getProductname());
					dsc = dsc.replace("{yearrate}", info.getData().getYearrate()).replace("{perioddata}", info.getData().getPerioddata());
					url = url.replace("{productcode}", info.getData().getProductcode());
					ShareWindow.getInstance().show(GatherFinancialActivity.this, title, dsc, imgUrl, url);
				}
			}
		});
		content = (RelativeLayout) findViewById(R.id.content);
		tryAgain = (LinearLayout) findViewById(R.id.tryAgain);
		productname = (TextView) findViewById(R.id.productname);
		yearrate = (TextView) findViewById(R.id.yearrate);
		perioddata = (TextView) findViewById(R.id.perioddata);
		residue_money = (TextView) findViewById(R.id.residue_money);

		totalamount = (TextView) findViewById(R.id.totalamount);
		time = (TextView) findViewById(R.id.time);
		method = (TextView) findViewById(R.id.method);
		repayment_class = (TextView) findViewById(R.id.repayment_class);
		buy = (Button) findViewById(R.id.buy);
		add_layout = (LinearLayout) findViewById(R.id.add_layout);
		buy.setOnClickListener(this);
		tryAgain.setOnClickListener(this);
	}

	/**
	 * The no-argument Handler binds to the Looper of the thread creating the activity, so the
	 * runnable touches views on the main thread.
	 */
	Handler timeHandler = new Handler() {
	};
	Runnable runnable = new Runnable() {

		@Override
		public void run() {

			// Three states: before start (countdown to start, button disabled), after end
			// (closed), otherwise open (countdown to end, button enabled).
			if (System.currentTimeMillis() < starttime) {
				buy.setText("即将开始");
				buy.setBackgroundResource(R.drawable.will_start_btn);
				buy.setOnClickListener(null);

				long time32 = starttime - System.currentTimeMillis();
				// Worked split: 90,061,000 ms gives 1 day (86,400,000), leaving 3,661,000 ms,
				// which is 1 hour, 1 minute and 1 second.
				long day32 = time32 / (24 * 60 * 60 * 1000);
				long hour32 = (time32 - day32 * (24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
				long min32 = ((time32 - day32 * (24 * 60 * 60 * 1000)) - hour32 * (60 * 60 * 1000)) / (60 * 1000);
				long second32 = (((time32 - day32 * (24 * 60 * 60 * 1000)) - hour32 * (60 * 60 * 1000)) - min32 * (60 * 1000)) / 1000;
				GatherFinancialActivity.this.time.setText("还有" + day32 + "天" + hour32 + "小时" + min32 + "分" + second32 + "秒开始");
				if (isCountdown) {
					timeHandler.postDelayed(this, 1000);
				}
			} else if (System.currentTimeMillis() > endtime) {
				GatherFinancialActivity.this.time.setText("已关闭购买");
				// Plain string equality of total and progress decides between the sold-out and
				// ended labels.
				if (info.getData().getTotalamount().equals(info.getData().getProgress())) {
					buy.setText("已抢完");
				} else {
					buy.setText("已结束");
				}
				buy.setBackgroundResource(R.drawable.btn_button_grey);
				buy.setOnClickListener(null);
			} else {
				// When the product is full but still inside its window, the button text is left as
				// it was.
				if (!info.getData().getTotalamount().equals(info.getData().getProgress())) {
					buy.setText(getResources().getString(R.string.now_responsive_bid));
				}
				buy.setBackgroundResource(R.drawable.btn_bluelitte_selector);
				buy.setOnClickListener(GatherFinancialActivity.this);
				long time22 = endtime - System.currentTimeMillis();
				long day2 = time22 / (24 * 60 * 60 * 1000);
				long hour2 = (time22 - day2 * (24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
				long min2 = ((time22 - day2 * (24 * 60 * 60 * 1000)) - hour2 * (60 * 60 * 1000)) / (60 * 1000);
				long second2 = (((time22 - day2 * (24 * 60 * 60 * 1000)) - hour2 * (60 * 60 * 1000)) - min2 * (60 * 1000)) / 1000;
				GatherFinancialActivity.this.time.setText(day2 + "天" + hour2 + "小时" + min2 + "分" + second2 + "秒");
				if (isCountdown) {
					timeHandler.postDelayed(this, 1000);
				}
			}
		}
	};

	private String getUrl() {
		String url = SystemConfig.instance().getValue("ex_yiiserverURL", this);
		try {
			JSONObject jobj = new JSONObject();
			jobj.put("producttype", model.getProducttype());
			jobj.put("productcode", model.getProductcode());
			// The JSON holding producttype and productcode is URL-encoded as parameter p; on an
			// encoding or JSON error the base URL is returned unchanged.
			url += "r=trade/view" + "&p=" + URLEncoder.encode(jobj.toString(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return url;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.buy:
			// Every entry keyed "cpbuy" in any map of links3 triggers a jump with its actions and
			// the product code; with none, the click does nothing.
			List<Map<String, MarketingTypeOneItemModel>> menusModels3 = uiModel.getLinks3();
			if (null != menusModels3) {
				for (int i = 0; i < menusModels3.size(); i++) {
					Map<String, MarketingTypeOneItemModel> listMap = menusModels3.get(i);
					Set<String> keys = listMap.keySet();
					for (String string : keys) {
						if ("cpbuy".equals(string)) {
							MyAppUtils.jump(GatherFinancialActivity.this, listMap.get(string).getActions(), model.getProductcode());
						}
					}
				}
			}
			break;
		case R.id.tryAgain:
			getData();
			break;
		default:
			break;
		}
	}

	/**
	 * Parses the text before the first "%" as a double and truncates toward zero, e.g. "99.9%"
	 * gives 99; non-numeric text throws, which getData's catch handles.
	 */
	final int getProgress(String s) {
		return (int) Double.valueOf(s.split("%")[0]).doubleValue();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		// Set before the restart so the resumed loop keeps rescheduling itself.
		isCountdown=true;
		// the countdown reads info.getData(), so only restart it once data is loaded
		if(info!=null && info.getData()!=null){
			timeHandler.postDelayed(runnable, 1000);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
		// A tick already posted still runs once, but it will not repost itself.
		isCountdown = false;
	}

}
