/*
 * Shows one product, a fund or a stock, with its headline figures, a trend chart, descriptive
 * fields and, for a logged-in user, a panel for the holding that matches the product code.
 * onCreate reads the product code and type from the intent and starts separate loads: account
 * holdings (via drawHandler message 3), chart data (via chartHandler) and, when the "flag" extra
 * is true, product details (via handler). The background runnables only fetch and post Messages,
 * so every view change and every write to shared fields such as hpid, holdModel, fundModel,
 * stockModel and chartModel happens in these main-thread handlers.
 */
package com.dalrilor.views.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrilor.base.api.FundTradeApi;
import com.dalrilor.base.api.ServerDataFetcher;
import com.dalrilor.base.api.model.Asset_FunddetailsModel;
import com.dalrilor.base.api.model.Asset_StockdetailsModel;
import com.dalrilor.base.api.model.ChartModel;
import com.dalrilor.base.api.model.Chart_listModel;
import com.dalrilor.base.api.model.OnlinehelpModel;
import com.dalrilor.base.api.model.UiModel;
import com.dalrilor.base.login.AccountManager;
import com.dalrilor.base.login.AppInitializer;
import com.dalrilor.base.login2.LoginAccountsHolder;
import com.dalrilor.base.model.gson.LoginModel;
import com.dalrilor.base.model.gson.LoginMoreAccounts;
import com.dalrilor.base.model.gson.Login_accountsItem;
import com.dalrilor.base.model.gson.Login_holdingsItem;
import com.dalrilor.base.model.gson.MarketingTypeOneItemModel;
import com.dalrilor.base.utils.DalriLorUtil;
import com.dalrilor.base.utils.CommonUtils;
import com.dalrilor.base.utils.DecimalMathUtils;
import com.dalrilor.base.utils.PreferenceStore;
import com.dalrilor.views.widget.MyDialog;
import com.dalrilor.base.widget.MyMarkerView;
import com.dalrilor.base.widget.ProgressBarDialog;
import com.dalrilor.base.widget.SingleToast;
import com.dalrilor.views.R;
import com.dalrilor.views.base.BaseActivityTopBar;
import com.dalrilor.views.widget.SingleChoicePopWindow;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import de.greenrobot.event.EventBus;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 资产明细
 */
@SuppressLint("InflateParams")
public class DetailsActivity extends BaseActivityTopBar implements View.OnClickListener, OnChartGestureListener, OnChartValueSelectedListener {
    /**
     * Set to this in onCreate so that listeners, where this would be the listener object, can
     * still pass the activity to dialogs.
     */
    Context context;
    private LineChart mChart;
    private Button btnDay;
    private Button btn1Month;
    private Button btn3Month;
    private Button btn1Year;
    private TextView btnNet;
    private TextView btnRecord;
    TextView tv_dayin;// 日收益
    private TextView tv_thisyearrate2;
    TextView tv_income;// 累计收益
    private TextView tv_fundsize;// 规模
    private TextView tv_bidfee1;// 申购费
    private TextView tv_buystatus;// 申购状态
    TextView tv_costs;// 成本
    TextView tv_increase;// 涨幅
    /**
     * Filled by setStockData or setFundData from the loaded model and passed on to FundDetailAct;
     * null until details arrive.
     */
    private String productname;
    TextView sp_change;
    private TextView tv_monthrate;
    private TextView tv_threeyearrate;
    private TextView tv_mstar_rate;
    private TextView tv_mstar_rate_date;

    private TextView trendChart_tv;
    private TextView tv_fundtype;//基金类型
    private TextView tv_minredamt;
    private TextView tv_redfee;
    private TextView tv_redstatus;
    TextView tv_share;// 分额
    TextView tv_market_value;// 市值
    private TextView tv_risklevel;// 风险等级
    private TextView tv_funcode;
    private TextView tv_founddate;// 成立日期
    private TextView tv_foundrate;
    private TextView tv_seasonrate;// 季度收益
    private TextView tv_semesterrate;// 半年收益
    private TextView tv_managefee;// 管理费率
    private TextView tv_salefee;// 销售费率
    TextView tv_valueperunit;
    TextView valueperunit_name;
    private TextView tv_trusteefee;// 托管费率
    private TextView tv_investtarget;// 投资目标
    private TextView tv_invststyle;// 投资风格
    private TextView tv_managername;// 基金经理
    private TextView tv0;
    private TextView tv1;
    private TextView tv2;
    private TextView tv2_left;
    private TextView tv_managers;
    private TextView tv_zl_invst_advice;
    private Button next_btn;
    private Button goumai_bt;
    private Button shuhui_bt;
    private TextView valueDate;// 日期

    private TextView tv_zl_profits;
    private TextView tv_zl_risk_rate;
    private TextView tv_zlfee;
    LinearLayout view;
    TextView fund_stock_tv;
    /**
     * Holds the id of the last holding matched by isHold, or "" when none matched; initStock and
     * initHold do nothing while it is empty.
     */
    String hpid = "";

    /**
     * Read from the "code" intent extra and used as the lookup key for details, charts and
     * holdings.
     */
    String productcode;
    /**
     * Read from the "producttype" extra, with "stock" rewritten to "11"; many methods call
     * producttype.equals(...), so they need this extra to have been supplied.
     */
    String producttype;
    /**
     * Optional text from the "result" extra, shown once as a toast in onCreate.
     */
    private String result = "";
    PopupWindow sharePopupWindow = null;
    /**
     * Account list scanned by isHold; filled from the login session by listAccount(false) or from
     * the LoginAccountsHolder event.
     */
    private LoginMoreAccounts model;
    ImageView sp_change_img;
    List<String> nameList;

    /**
     * Chosen in onCreate from OnlinehelpModel by product type: the stock map for type "11", the
     * fund map otherwise.
     */
    HashMap<String, String> onlineMap;
    /**
     * Comes from the "flag" extra, default false; only when true are product details fetched in
     * onCreate and on retry.
     */
    private boolean flag = false;
    /**
     * 单选切换布局
     */
    SingleChoicePopWindow mSingleChoicePopWindow;
    /**
     * 切换布局
     */
    RelativeLayout sp_change_layout;
    /**
     * Re-read in onResume; isHold returns early while it is null or has no uid.
     */
    private LoginModel login = null;
    View mRootView;
    /**
     * Stays 0 until a child activity returns result code 1, and is then handed back to the caller
     * on the back key.
     */
    private int resultCode;
    /**
     * Shared progress dialog: shown before loads and dismissed by setStockData, setFundData,
     * handler message 1 and drawHandler message 3; the retry click replaces it.
     */
    ProgressBarDialog dialog;
    /**
     * The account that owns holdModel; passed to DialogAct when the holding is deleted.
     */
    Login_accountsItem accountModelAll;
    private LinearLayout chart_layout;

    /**
     * Parsed from the detail JSON in handler; null until then, which is why the share button and
     * setTopRight2 check it.
     */
    Asset_FunddetailsModel fundModel;
    /**
     * Parsed stock details; only one of this and fundModel is normally filled, depending on
     * producttype.
     */
    Asset_StockdetailsModel stockModel;
    /**
     * Parsed by chartHandler or taken from the "char_mode" extra; setChartData does nothing while
     * it is null.
     */
    ChartModel chartModel;
    private UiModel uiModel;
    LinearLayout ll_view_fund;
    private LinearLayout ll_view_stock;
    private LinearLayout ll_edit;
    LinearLayout tryAgain;
    Button bt_edit;
    Button bt_delete;
    Login_holdingsItem holdModel;
    /**
     * Comma-split stock detail string; setStockData reads individual indices, and indices up to 31
     * only when there are more than 31 entries.
     */
    String[] stocks;
    int accountIndex = 0;

    /**
     * One fetcher created in onCreate and used from executor threads by getFunddetails and both
     * chart loaders.
     */
    private ServerDataFetcher post;


    private LinearLayout layout_non_monetary, layout_service;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.asset_details);
        // Registering lets onEventMainThread receive account updates; onDestroy unregisters, and
        // the two calls must stay paired.
        EventBus.getDefault().register(this);

        context = this;

        dialog = new ProgressBarDialog(this, R.style.MyDialogTheme);
        mRootView = findViewById(R.id.all_rl);
        post = new ServerDataFetcher(this);
        // Read once; initView and setStockData read its links3 switches to set up next_btn.
        uiModel = post.getUi();

        // Created before any path can reach isHold, which clears and refills it.
        accountList = new ArrayList<HashMap<String, Object>>();
        login = AppInitializer.getInstance().getLoginSession().getLoginModel();

        PushAgent.getInstance(this).onAppStart();
        if (getIntent().hasExtra("code"))
            productcode = getIntent().getStringExtra("code");
        // A "stock" type is rewritten to "11", so every later stock check only needs to compare
        // with "11".
        if (getIntent().hasExtra("producttype")) {
            producttype = (String) getIntent().getSerializableExtra("producttype");
            if ("stock".equals(producttype)) {
                producttype = "11";
            }
            // des must be set before initChart runs, because initChart uses it as the chart
            // description.
            des = getDes(producttype);
            // The stock template map is used for type "11", the fund template map for every other
            // type.
            OnlinehelpModel onlinehelpModel = OnlinehelpModel.getInstance();
            if (producttype.equals("11")) {
                if (onlinehelpModel.getStockshare() != null && !onlinehelpModel.getStockshare().equals(""))
                    onlineMap = OnlinehelpModel.getInstance().getStockshare();
            } else {
                if (onlinehelpModel.getFundsharenew() != null && !onlinehelpModel.getFundsharenew().equals(""))
                    onlineMap = OnlinehelpModel.getInstance().getFundsharenew();
            }
        }
        if (getIntent().hasExtra("result")) {
            result = getIntent().getStringExtra("result");
        }
        if (result != null && !result.equals("")) {
            Toast.makeText(getApplicationContext(), result, Toast.LENGTH_SHORT).show();
        }

        flag = getIntent().getBooleanExtra("flag", false);

        // The plus button only works when logged in, because the new holding must belong to an
        // account.
        addRightLayoutView(R.drawable.add_select, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppInitializer.getInstance().getLoginSession().isLoggedIn(DetailsActivity.this)) {
                    setTopRight2();
                } else {
                    DalriLorUtil.logAndToast(DetailsActivity.this, "请登录后再进行操作！", "DetailsActivity", "");
                }

            }
        });
        // Share is ignored until either detail model has arrived, since the dialog is built from
        // them.
        addRightLayoutView(R.drawable.share_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null == stockModel && null == fundModel) {
                    return;
                }

                WebViewStackDialog dialog = new WebViewStackDialog(DetailsActivity.this, R.style.MyDialogTheme,
                        null, stockModel, fundModel, producttype, false);
                dialog.show();

            }
        });

        // Both branches end up loading the chart: when logged in, drawHandler message 3 loads it
        // after the holding check; otherwise it is fetched straight away.
        if (AppInitializer.getInstance().getLoginSession().isLoggedIn(DetailsActivity.this)) {
            listAccount(false);
        } else {
            getChartData1();
        }

        // listAccount(false) queues message 3 before this fetch starts, so isHold has set hpid by
        // the time the detail reply reaches handler.
        if (flag) {
            getFunddetails();
        }

        // These run after the loads are started, but handler messages are processed only after
        // onCreate returns, so the views exist by the time any reply is drawn.
        initChart();
        initView();

        // The holding panel is inflated once here; drawHandler removes it from ll_view_hold and
        // re-adds it on every refresh, so it is never attached twice.
        view = (LinearLayout) getLayoutInflater().inflate(R.layout.view_activity_details_hold, null)
                .findViewById(R.id.hold_view);

    }

    /**
     * 登录回调
     */
    public void onEventMainThread(LoginAccountsHolder holder) {
        // EventBus delivers this on the main thread; it clears the retry screen, stores the new
        // accounts and reruns the holding check through message 3.
        tryAgain.setVisibility(View.GONE);
        mRootView.setVisibility(View.VISIBLE);
        model = holder.getAccounts();
        drawHandler.sendEmptyMessage(3);
    }


    /**
     * 右侧加号：添加持仓
     */
    final void setTopRight2() {

        // Builds a new holding for the product from whichever detail model has loaded; without
        // either model the user is asked to wait.
        holdModel = new Login_holdingsItem();
        if (fundModel != null && productcode != null && producttype != null) {
            holdModel.setProductname(fundModel.getProductname());
            holdModel.setHpname(fundModel.getProductname());

        } else if (stockModel != null && productcode != null && producttype != null) {
            holdModel.setProductname(stockModel.getCompany());
            holdModel.setHpname(stockModel.getCompany());

        } else {
            SingleToast.getInstance().showToast("请稍等~");
            return;
        }

        // An empty hpid marks the holding as new to the add screens.
        holdModel.setHpid("");
        holdModel.setProductcode(productcode);
        holdModel.setProducttype(producttype);
        Intent intent = new Intent();
        // Types "11" and "22" open the stock add screen; for "fund" the choice depends on
        // cailinitype ("1" goes to the fund screen, anything else to the stock screen); any other
        // type goes to the fund screen.
        if ("11".equals(producttype) || "22".equals(producttype)) {
            intent.setClass(this, AccountAddStockAct.class);

        } else if ("fund".equals(producttype)) {
            if (fundModel == null) {
                SingleToast.getInstance().showToast("请稍等~");
                return;
            }
            if ("1".equals(fundModel.getCailinitype())) {// 货币基金走产品界面
                intent.setClass(this, AccountAddFundAct.class);
            } else {// 基金走股票界面
                intent.setClass(this, AccountAddStockAct.class);
            }
            holdModel.setCailinitype(fundModel.getCailinitype());
        } else {
            intent.setClass(this, AccountAddFundAct.class);
        }
        intent.putExtra("type", "add");
        Bundle bundle = new Bundle();
        bundle.putSerializable("holdModel", holdModel);
        intent.putExtras(bundle);
        // Request code 1; onActivityResult reacts to the child's result code 1, not to this
        // request code.
        startActivityForResult(intent, 1);
    }

    /**
     * Copies the map, replacing placeholders in each value with the product's data; for type "11"
     * only {fundname} and {productcode} are filled, from stockModel. Example: a value of
     * "{fundname} {productcode}" with company "ABC" and code "123" becomes "ABC 123".
     */
    final HashMap<String, String> replaceTx(HashMap<String, String> map) throws Exception {
        HashMap<String, String> onlineResult = new HashMap<String, String>();
        if (producttype.equals("11")) {
            for (String string : map.keySet()) {
                onlineResult.put(string, map.get(string).replace("{fundname}", stockModel.getCompany())
                        .replace("{productcode}", stockModel.getProductcode()));
            }

        } else {
            for (String string : map.keySet()) {
                String text = map.get(string);
                // Only the "text" entry's template is first swapped by checkStatus before its
                // placeholders are filled.
                if ("text".equals(string)) {
                    text = checkStatus(map.get(string));
                }


                onlineResult.put(string, text.replace("{fundname}", fundModel.getProductname())
                        .replace("{yearyld}", fundModel.getYearyld())
                        .replace("{yearrate}", fundModel.getYearrate())
                        .replace("{buycount}", fundModel.getBuycount())
                        .replace("{zlfee}", fundModel.getZlfee())
                        .replace("{productcode}", fundModel.getProductcode()));
            }
        }
        return onlineResult;

    }

    /**
     * Returns the message unchanged when buystatus is "0"; otherwise picks a template by
     * cailinitype and buycount. Example: buystatus "1", cailinitype "1", buycount "850" gives the
     * seven-day-yield and fee template, since 850 < 1000. buycount must parse as an int, or
     * parseInt throws.
     */
    private String checkStatus(String message) {
        if ("0".equals(fundModel.getBuystatus())) {

        } else if ("1".equals(fundModel.getCailinitype())) {//货币基金
            if (Integer.parseInt(fundModel.getBuycount()) < 1000) {
                message = "七日年化：{yearyld},购买费率：{zlfee}";
            } else {
                message = "七日年化：{yearyld},购买人数：{buycount}";
            }
        } else {//基金
            if (Integer.parseInt(fundModel.getBuycount()) < 1000) {
                message = "近一年收益：{yearrate},购买费率：{zlfee}";
            } else {
                message = "近一年收益：{yearrate},购买人数：{buycount}";
            }
        }
        return message;
    }


    /**
     * Runs only when a holding was matched (hpid non-empty); fetches on a new thread and posts the
     * reply as code 3, or code 1 with an error text.
     */
    private void initStock() {

        if (!hpid.equals("")) {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    ServerDataFetcher sdf = new ServerDataFetcher(DetailsActivity.this);
                    try {
                        String stockData = sdf.listStockVip(hpid);
                        handler.sendMessage(DalriLorUtil.getMessage(3, stockData));
                    } catch (Exception e) {
                        handler.sendMessage(DalriLorUtil.getMessage(1, "接口异常！"));
                    }
                }
            }).start();
        }

    }

    /**
     * Same pattern as initStock but fetches holding details and posts the reply as code 4.
     */
    final void initHold() {

        if (!hpid.equals("")) {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    ServerDataFetcher sdf = new ServerDataFetcher(DetailsActivity.this);
                    try {
                        String stockData = sdf.listHoldingsDetail(hpid);
                        handler.sendMessage(DalriLorUtil.getMessage(4, stockData));
                    } catch (Exception e) {
                        handler.sendMessage(DalriLorUtil.getMessage(1, "接口异常！"));
                    }
                }
            }).start();
        }

    }

    /**
     * Scans every account's holdings for productcode and refills accountList with each match.
     * holdModel, accountModelAll and hpid end up taken from the last match. A logged-out or
     * uid-less session returns the list untouched. model must be set before this runs.
     */
    final List<HashMap<String, Object>> isHold() {

        if (login == null || login.getData().getUid() == null) {
            return accountList;
        }

        accountList.clear();
        holdModel = null;
        accountModelAll = null;
        hpid = "";
        if (model.getAccounts() != null) {
            for (Login_accountsItem accountmodel : model.getAccounts()) {
                for (Login_holdingsItem models : accountmodel.getHoldings()) {
                    // A missing product code or a null holding is skipped, so a null productcode
                    // matches nothing.
                    if (productcode == null || models == null) {
                        continue;
                    }
                    // Each match is added to accountList, and the last match overwrites holdModel,
                    // accountModelAll and hpid.
                    if (productcode.equals(models.getProductcode())) {
                        holdModel = models;
                        accountModelAll = accountmodel;
                        Log.i("测试hpid", models.getHpid());
                        hpid = models.getHpid();
                        Log.e("dev", "hpid赋值---" + hpid);
                        // 添加相关数据到集合中。
                        HashMap<String, Object> accountMap = new HashMap<String, Object>();
                        accountMap.put("holdModel", models);
                        accountMap.put("accountmodel", accountmodel);
                        accountList.add(accountMap);
                    }
                }
            }

        }
        return accountList;
    }

    /**
     * Sets up the four period buttons and the line chart's look; the data itself comes later from
     * setChartData.
     */
    private void initChart() {
        btnDay = (Button) findViewById(R.id.btnDay);
        btn1Month = (Button) findViewById(R.id.btn1Month);
        btn3Month = (Button) findViewById(R.id.btn3Month);
        btn1Year = (Button) findViewById(R.id.btn1Year);

        btnDay.setOnClickListener(this);
        btn1Month.setOnClickListener(this);
        btn3Month.setOnClickListener(this);
        btn1Year.setOnClickListener(this);

        mChart = (LineChart) findViewById(R.id.chart1);
        mChart.setDrawGridBackground(false);
        mChart.setDescription("市值");
        mChart.setNoDataTextDescription("正在加载中...");

        mChart.setTouchEnabled(true);
        mChart.setDragEnabled(true);
        mChart.setScaleEnabled(true);

        MyMarkerView mv = new MyMarkerView(this, R.layout.custom_marker_view);

        mChart.setPinchZoom(true);

        // des is null when the intent had no "producttype" extra, and then the default description
        // is used.
        if (des != null) {
            mChart.setDescription(des);
        } else {
            mChart.setDescription("市值");
        }

        mChart.setMarkerView(mv);

        XAxis xAxis = mChart.getXAxis();
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // The x axis is hidden, though each entry still carries its date label for the marker.
        xAxis.setEnabled(false);

        YAxis leftAxis = mChart.getAxisLeft();
        leftAxis.setDrawGridLines(true);
        leftAxis.enableGridDashedLine(10.0F, 10.0F, 0.0F);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setGridColor(Color.GRAY);
        mChart.getAxisRight().setEnabled(false);

        // The 2500 ms animation plays when the chart first appears.
        mChart.animateX(2500, Easing.EasingOption.EaseInOutQuart);

        Legend l = mChart.getLegend();
        l.setForm(Legend.LegendForm.LINE);
        l.setEnabled(false);
    }

    /**
     * Only replaces the stored intent; nothing reloads here, but later getIntent() reads, such as
     * "char_mode" in drawHandler, see the new extras.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // Reloaded so that isHold sees a login or logout that happened on another screen.
        login = AppInitializer.getInstance().getLoginSession().getLoginModel();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initView() {
        // 网络异常，重试下
        tryAgain = (LinearLayout) findViewById(R.id.tryAgain);

        trendChart_tv = (TextView) findViewById(R.id.trendChart_tv);
        // getTrendChart_tv calls producttype.equals, so this needs the "producttype" extra to have
        // been supplied.
        trendChart_tv.setText(getTrendChart_tv(producttype));
        shop_ll = (LinearLayout) findViewById(R.id.shop_ll);
        // 赎回购买按钮
        shuhui_bt = (Button) findViewById(R.id.shuhui);
        goumai_bt = (Button) findViewById(R.id.goumai);

        btnNet = (TextView) findViewById(R.id.btn_net);
        btnRecord = (TextView) findViewById(R.id.btn_record);
        chart_layout = (LinearLayout) findViewById(R.id.chart_layout);

        ll_view_hold = (LinearLayout) findViewById(R.id.ll_view_hold);

        ll_view_stock = (LinearLayout) findViewById(R.id.ll_view_stock);

        ll_view_fund = (LinearLayout) findViewById(R.id.ll_view_fund);


        // 添加点击监听事件。
        tryAgain.setOnClickListener(this);

        btnNet.setOnClickListener(this);
        btnRecord.setOnClickListener(this);

        shuhui_bt.setOnClickListener(this);
        goumai_bt.setOnClickListener(this);


        tv_thisyearrate2 = (TextView) findViewById(R.id.tv_thisyearrate2);

        tv_threeyearrate = (TextView) findViewById(R.id.tv_threeyearrate);
        tv_fundtype = (TextView) findViewById(R.id.tv_fundtype);

        tv_minredamt = (TextView) findViewById(R.id.tv_minredamt);
        tv_buystatus = (TextView) findViewById(R.id.tv_buystatus);
        tv_redstatus = (TextView) findViewById(R.id.tv_redstatus);
        tv_zlfee = (TextView) findViewById(R.id.tv_zlfee);
        tv_seasonrate = (TextView) findViewById(R.id.tv_seasonrate);
        tv_semesterrate = (TextView) findViewById(R.id.tv_semesterrate);
        tv_foundrate = (TextView) findViewById(R.id.tv_foundrate);
        tv_managefee = (TextView) findViewById(R.id.tv_managefee);
        tv_salefee = (TextView) findViewById(R.id.tv_salefee);
        tv_trusteefee = (TextView) findViewById(R.id.tv_trusteefee);

        tv_zl_risk_rate = (TextView) findViewById(R.id.tv_zl_risk_rate);
        tv_invststyle = (TextView) findViewById(R.id.tv_invststyle);
        tv_mstar_rate = (TextView) findViewById(R.id.tv_mstar_rate);
        tv_mstar_rate_date = (TextView) findViewById(R.id.tv_mstar_rate_date);

        tv_managername = (TextView) findViewById(R.id.tv_managername);
        tv_zl_invst_advice = (TextView) findViewById(R.id.tv_zl_invst_advice);
        tv_zl_profits = (TextView) findViewById(R.id.tv_zl_profits);
        tv_managers = (TextView) findViewById(R.id.tv_managers);
        tv_founddate = (TextView) findViewById(R.id.tv_founddate);
        tv_investtarget = (TextView) findViewById(R.id.tv_investtarget);
        tv_fundsize = (TextView) findViewById(R.id.tv_fundsize);
        tv_bidfee1 = (TextView) findViewById(R.id.tv_bidfee1);
        tv_redfee = (TextView) findViewById(R.id.tv_redfee);

        tv_risklevel = (TextView) findViewById(R.id.tv_risklevel);
        tv_monthrate = (TextView) findViewById(R.id.tv_monthrate);
        tv_funcode = (TextView) findViewById(R.id.tv_funcode);
        tv0 = (TextView) findViewById(R.id.tv0);
        tv1 = (TextView) findViewById(R.id.tv1);
        tv2 = (TextView) findViewById(R.id.tv2);
        tv2_left = (TextView) findViewById(R.id.tv2_left);

        valueDate = (TextView) findViewById(R.id.valueDate);
        layout_non_monetary = (LinearLayout) findViewById(R.id.layout_non_monetary);
        layout_service = (LinearLayout) findViewById(R.id.layout_service);

        next_btn = (Button) findViewById(R.id.next_btn);
        // next_btn starts unclickable; setFundData, initHoldView or the links3 switch decide later
        // whether it accepts clicks.
        next_btn.setClickable(false);

        next_btn.setOnClickListener(this);
        // For stocks, the button follows the "stockshow" switch in links3: anything but "on"
        // disables and greys it, and its label comes from the entry at the same index in
        // getLinks().
        if (producttype != null && producttype.equals("11")) {
            List<Map<String, MarketingTypeOneItemModel>> uiLinks3 = uiModel.getLinks3();

            for (int i = 0; i < uiLinks3.size(); i++) {
                Map<String, MarketingTypeOneItemModel> linkmap3 = uiLinks3.get(i);
                Set<String> keyss3 = linkmap3.keySet();
                for (String keyss31 : keyss3) {
                    if ("stockshow".equals(keyss31)) {
                        if (!"on".equals(linkmap3.get(keyss31).getSwitchs())) {
                            next_btn.setEnabled(false);
                            next_btn.setBackgroundResource(R.drawable.btn_grey_normal);

                        }
                        next_btn.setText(uiModel.getLinks().get(i).getDesc());
                        break;
                    }
                }
            }

        } else {
            next_btn.setText("购买");
        }
        // A favourites request is sent once the views are set up.
        FundTradeApi apis = new FundTradeApi(this);
        apis.getFavorites();


    }


    /**
     * Rounds a numeric string to two decimals, half up. Example: "2.345" gives "2.35" and "7"
     * gives "7.00"; a non-numeric string makes the BigDecimal constructor throw.
     */
    private String Transformation(String num) {
        BigDecimal bigDecimal = new BigDecimal(num);
        bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
        return "" + bigDecimal;
    }

    /**
     * Shows the progress dialog and fetches details on the shared executor; setStockData,
     * setFundData or error message 1 dismisses the dialog.
     */
    private void getFunddetails() {
        if (!dialog.isShowing()) {
            dialog.show();
        }

        AppInitializer.getInstance().getTaskExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String fundDetail = post.fetchFundDetail(productcode, producttype);


                    Message message = new Message();
                    // Stock replies go to handler case 2 and all other types to case 0; both parse
                    // the JSON on the main thread.
                    if (producttype.equals("11")) {
                        message.what = 2;

                    } else {
                        message.what = 0;
                    }

                    message.obj = fundDetail;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    handler.sendMessage(DalriLorUtil.getMessage(1, "接口异常！"));
                }
            }


        });
    }

    /**
     * Fetches chart JSON in the background and posts it to chartHandler as code 5; a failure goes
     * to handler as code 1 so the error is toasted.
     */
    final void getChartData() {
        AppInitializer.getInstance().getTaskExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String fundChart = post.fetchFundChart(productcode, producttype);
                    Message message = new Message();
                    message.what = 5;
                    message.obj = fundChart;
                    chartHandler.sendMessage(message);
                } catch (Exception e) {
                    handler.sendMessage(DalriLorUtil.getMessage(1, "接口异常！"));
                }

            }
        });

    }

    /**
     * Same request and message flow as getChartData; used for the first load, the retry click and
     * drawHandler.
     */
    final void getChartData1() {

        AppInitializer.getInstance().getTaskExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String fundChart = post.fetchFundChart(productcode, producttype);
                    Message message = new Message();
                    message.what = 5;

                    message.obj = fundChart;
                    chartHandler.sendMessage(message);
                } catch (Exception e) {
                    handler.sendMessage(DalriLorUtil.getMessage(1, "接口异常！"));
                }
            }


        });

    }

    /**
     * Fills the header, two inflated info blocks and next_btn from stockModel and the split stocks
     * array, then rebinds the period buttons and dismisses the progress dialog.
     */
    final void setStockData() {

        setTitle(stockModel.getCompany() + "  " + productcode);
        productname = stockModel.getCompany();
        layout_non_monetary.setVisibility(View.VISIBLE);
        layout_service.setVisibility(View.GONE);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        View view = getLayoutInflater()
                .inflate(R.layout.view_activity_details_stock, null);
        view = (LinearLayout) view.findViewById(R.id.stock_view);

        TextView tv_openprice = (TextView) view.findViewById(R.id.tv_openprice);
        TextView tv_lastcloseprice = (TextView) view.findViewById(R.id.tv_lastcloseprice);
        TextView tv_closeamount = (TextView) view.findViewById(R.id.tv_closeamount);
        TextView tv_auctionprice = (TextView) view.findViewById(R.id.tv_auctionprice);
        TextView tv_bidprice = (TextView) view.findViewById(R.id.tv_bidprice);
        TextView tv_valuedate = (TextView) view.findViewById(R.id.tv_valuedate);
        TextView tv_highprice = (TextView) view.findViewById(R.id.tv_highprice);
        TextView tv_lowpreice = (TextView) view.findViewById(R.id.tv_lowpreice);
        TextView tv_volume = (TextView) view.findViewById(R.id.tv_volume);
        TextView tv_bidamount = (TextView) view.findViewById(R.id.tv_bidamount);
        TextView tv_auctionamount = (TextView) view.findViewById(R.id.tv_auctionamount);


        LinearLayout view2 = (LinearLayout) getLayoutInflater().inflate(R.layout.view_activity_details_stock2, null)
                .findViewById(R.id.stock_view2);
        TextView tv_productcode = (TextView) view2.findViewById(R.id.tv_productcode);
        TextView tv_fullcompany = (TextView) view2.findViewById(R.id.tv_fullcompany);
        TextView tv_englishname = (TextView) view2.findViewById(R.id.tv_englishname);
        TextView tv_registeraddress = (TextView) view2.findViewById(R.id.tv_registeraddress);
        TextView tv_listingdate = (TextView) view2.findViewById(R.id.tv_listingdate);
        TextView tv_totalequity = (TextView) view2.findViewById(R.id.tv_totalequity);
        TextView tv_circulateequity = (TextView) view2.findViewById(R.id.tv_circulateequity);
        TextView tv_industry = (TextView) view2.findViewById(R.id.tv_industry);
        TextView tv_website = (TextView) view2.findViewById(R.id.tv_website);


        tv_productcode.setText(stockModel.getProductcode());
        tv_fullcompany.setText(stockModel.getFullcompany());
        tv_englishname.setText(stockModel.getEnglishname());
        tv_registeraddress.setText(stockModel.getRegisteraddress());
        tv_listingdate.setText(stockModel.getListingdate());
        tv_totalequity.setText(stockModel.getTotalequity());
        tv_circulateequity.setText(stockModel.getCirculateequity());
        tv_industry.setText(stockModel.getIndustry());
        tv_website.setText(stockModel.getWebsite());
        // The change is the difference between index 3 and index 2, and the ratio divides it by
        // index 2. Example: "10.00" and "10.50" give 0.5 and 0.05, which is later shown as
        // "0.500(5.00%)"; with 3 or fewer entries both values are 0.
        double dayincome = stocks != null && stocks.length > 3 ? Double.valueOf(stocks[3]) - Double.valueOf(stocks[2]) : 0;
        double v = stocks != null && stocks.length > 3 ? dayincome / Double.valueOf(stocks[2]) : 0;
        Log.i("----=====-----", dayincome + "=================" + v);
        setColor(tv2, dayincome);

        // Entries up to index 31 are read directly only when there are more than 31; otherwise the
        // model's own fields are shown.
        if (stocks != null && stocks.length > 31) {
            valueDate.setText(stocks[30] + " " + stocks[31]);
            tv0.setText("股价  ");
            // A zero at index 3 (marked by the code comment as a suspension) shows index 2 and a
            // zero change instead.
            if (getDouble(stocks[3]) == 0) {//存在停牌的情况
                tv1.setText(stocks[2]);
                tv2.setText("0.0(0.0%)");
            } else {
                tv1.setText(stocks[3]);
                tv2.setText(subString2(dayincome) + "(" + subString(v * 100) + "%" + ")");

            }


            tv_openprice.setText(stocks[1]);
            tv_lastcloseprice.setText(stocks[2]);
            // Divides by 10000 * 10000 and cuts the text to two decimals. Example: "123456789"
            // gives 1.23456789, shown as "1.23".
            double amount = Double.valueOf(stocks[9]) / (10000 * 10000);
            int l = String.valueOf(amount).indexOf(".");
            if (String.valueOf(amount).length() >= l + 3) {
                tv_closeamount.setText((String.valueOf(amount)).substring(0, l + 3));
            } else {
                tv_closeamount.setText(String.valueOf(amount));
            }

            tv_auctionprice.setText(stocks[7]);
            tv_bidprice.setText(stocks[6]);
            tv_valuedate.setText(stocks[30] + " " + stocks[31]);
            tv_lowpreice.setText(stocks[5]);
            tv_highprice.setText(stocks[4]);

            // Divides by 10000 and cuts to two decimals. Example: "1234567" gives 123.4567, shown
            // as "123.45".
            double amount2 = Double.valueOf(stocks[8]) / 10000;
            int l2 = String.valueOf(amount2).indexOf(".");
            if (String.valueOf(amount2).length() > l2 + 3) {
                tv_volume.setText(String.valueOf(amount2).substring(0, l2 + 3));
            } else {
                tv_volume.setText(String.valueOf(amount2));
            }

            // Indices 10 and 20 are divided by 100 before display.
            double auctionamount1 = Double.valueOf(stocks[10]) / 100;
            double auctionamount2 = Double.valueOf(stocks[20]) / 100;
            tv_bidamount.setText("" + auctionamount2);
            tv_auctionamount.setText("" + auctionamount1);
        } else {
            valueDate.setText(stockModel.getValuedate());
            tv0.setText("股价  ");
            tv1.setText(stockModel.getNetvalue());
            tv2.setText(stockModel.getDayrate());

            tv_openprice.setText(stockModel.getOpenprice());
            tv_lastcloseprice.setText(stockModel.getLastcloseprice());
            tv_closeamount.setText(stockModel.getCloseamount());
            tv_auctionprice.setText(stockModel.getAuctionprice());
            tv_bidprice.setText(stockModel.getBidprice());
            tv_valuedate.setText(CommonUtils.formatDate(stockModel.getValuedate()));
            tv_lowpreice.setText(stockModel.getLowpreice());
            tv_highprice.setText(stockModel.getHighprice());
            tv_volume.setText(stockModel.getVolume());
            tv_bidamount.setText(stockModel.getBidamount());
            tv_auctionamount.setText(stockModel.getAuctionamount());
        }
        ll_view_stock.addView(view, params);
        ll_view_stock.addView(view2, params);
        ll_view_stock.animate();
        // Only the first "stockshow" key in each map is used, but the loop goes through every map,
        // so a later map with that key wins. "off" greys the button; any other value makes it open
        // the entry's URL in WebViewAct.
        List<Map<String, MarketingTypeOneItemModel>> uiLinks3 = uiModel.getLinks3();
        if (uiLinks3 != null) {
            for (int i = 0; i < uiLinks3.size(); i++) {
                final Map<String, MarketingTypeOneItemModel> linkmap3 = uiLinks3.get(i);
                Set<String> keyss3 = linkmap3.keySet();
                for (final String keyss31 : keyss3) {
                    if (!"stockshow".equals(keyss31)) {
                        continue;
                    }
                    if ("off".equals(linkmap3.get(keyss31).getSwitchs())) {
                        next_btn.setClickable(false);
                        next_btn.setBackgroundResource(R.drawable.btn_grey_normal);
                        next_btn.setText(linkmap3.get(keyss31).getTitle());
                    } else {
                        next_btn.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                DalriLorUtil.logAndToast(DetailsActivity.this, linkmap3.get(keyss31).getTitle() + " !", "DetailsActivity",
                                        "");
                                Intent intent = new Intent(DetailsActivity.this, WebViewAct.class);
                                intent.putExtra("title", linkmap3.get(keyss31).getTitle());
                                intent.putExtra("http", linkmap3.get(keyss31).getUrl());
                                startActivity(intent);

                            }
                        });
                    }

                    break;
                }

            }
        }

        // These replace the listeners set in initChart with ones that post the same period
        // messages to chartHandler.
        btnDay.setOnClickListener(new View.OnClickListener() {

                                      @Override
                                      public void onClick(View v) {

                                          Message message = new Message();
                                          message.what = 0;
                                          message.obj = "HALFYEAR";
                                          chartHandler.sendMessage(message);

                                      }
                                  }
        );
        btn1Month.setOnClickListener(new View.OnClickListener() {

                                         @Override
                                         public void onClick(View v) {

                                             Message message = new Message();
                                             message.what = 0;
                                             message.obj = "ONEMONTH";
                                             chartHandler.sendMessage(message);

                                         }

                                     }
        );
        btn3Month.setOnClickListener(new View.OnClickListener() {
                                         @Override
                                         public void onClick(View v) {

                                             Message message = new Message();
                                             message.what = 0;
                                             message.obj = "THREEMONTH";
                                             chartHandler.sendMessage(message);

                                         }
                                     }
        );
        btn1Year.setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {

                                            Message message = new Message();
                                            message.what = 0;
                                            message.obj = "ONEYEAR";
                                            chartHandler.sendMessage(message);

                                        }
                                    }
        );
        // The first digit of the code decides whether the company block shows. Example: "600000"
        // gives 6, so the block is hidden; "000001" gives 0, so it is shown. A non-digit first
        // character makes Integer.valueOf throw.
        int code = Integer.valueOf(productcode.substring(0, 1));
        if (code >= 5) {
            view2.setVisibility(View.GONE);
        } else {
            view2.setVisibility(View.VISIBLE);
        }

        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }


    /**
     * Fills every fund field from fundModel; a null fundtype counts as no data, so a toast is
     * shown and the activity finishes.
     */
    final void setFundData() {

        if (fundModel.getFundtype() != null) {


            // Chart wording follows cailinitype, while the header layout below follows fundtype;
            // the two fields are checked separately.
            if ("1".equals(fundModel.getCailinitype())) {
                mChart.setDescription("万份收益");
                mChart.invalidate();
                trendChart_tv.setText("收益趋势图");
            } else {
                mChart.setDescription("单位净值");
                mChart.invalidate();
                trendChart_tv.setText("净值趋势图");
            }
            next_btn.setText("购买");

            // 以是否为货币基金判定公式
            if ("1".equals(fundModel.getFundtype())) {
                tv0.setText("七日年化  ");
                tv1.setText(fundModel.getYearyld());
                tv2.setText(fundModel.getTenthouunitincm());
                tv2_left.setText("万份收益 ");
                valueDate.setText(fundModel.getValuedate());
                layout_non_monetary.setVisibility(View.GONE);
                layout_service.setVisibility(View.VISIBLE);

            } else {
                valueDate.setText(fundModel.getValuedate());
                tv0.setText("净值  ");
                tv1.setText(fundModel.getNetvalue());
                // Turns the daily percentage r into the change against the previous value: N * (1
                // - 1/(1+r)) = N * r/(1+r). Example: net value 1.05 and a parsed rate of 5 give r
                // = 0.05, so 1.05 * 0.047619 = 0.05, shown to three decimals.
                double yearrate = CommonUtils.parsePercent(fundModel.getDayrate()) / 100;
                double yearRate = 1 - 1 / (yearrate + 1);
                double v = Double.valueOf(fundModel.getNetvalue()) * yearRate;
                tv2.setText(DecimalMathUtils.roundToScale("" + v, 3) + "(" + fundModel.getDayrate() + ")");
                // Removes the last character (the percent sign) to colour by sign; for example
                // "-1.20%" gives -1.2, so the text is green.
                setColor(tv2, Double.valueOf(fundModel.getDayrate().substring(0, fundModel.getDayrate().length() - 1)));
                layout_non_monetary.setVisibility(View.VISIBLE);
                layout_service.setVisibility(View.GONE);


            }
            tv_bidfee1.setText(fundModel.getBidfee1());
            // 此处判定为 可申购，不可申购，购买无效的操作
            if (fundModel.getBuystatus().equals("0")) {
                tv_buystatus.setText("不可申购");
                next_btn.setFocusable(false);
                next_btn.setClickable(false);
                next_btn.setText("不可申购");
                next_btn.setBackgroundResource(R.drawable.btn_grey_normal);


                goumai_bt.setClickable(false);
                goumai_bt.setBackgroundResource(R.drawable.btn_grey_normal);
                goumai_bt.setText("不可申购");
                goumai_bt.setOnClickListener(null);
            } else {
                tv_buystatus.setText("可申购");
                next_btn.setFocusable(true);
                next_btn.setClickable(true);
                next_btn.setText("购买");
            }
            tv_founddate.setText(CommonUtils.formatDate(fundModel.getFounddate()));
            tv_foundrate.setText(fundModel.getFoundrate());
            tv_fundsize.setText(fundModel.getFundsize());

            // 基金类型
            if (fundModel.getFundtype().equals("0")) {
                tv_fundtype.setText("股票型");
            } else if (fundModel.getFundtype().equals("1")) {
                tv_fundtype.setText("货币型");
            } else if (fundModel.getFundtype().equals("2")) {
                tv_fundtype.setText("债券型");
            } else if (fundModel.getFundtype().equals("3")) {
                tv_fundtype.setText("QDII");
            } else if (fundModel.getFundtype().equals("4")) {
                tv_fundtype.setText("指数型");
            } else if (fundModel.getFundtype().equals("5")) {
                tv_fundtype.setText("混合型");
            } else if (fundModel.getFundtype().equals("6")) {
                tv_fundtype.setText("ETF");
            } else if (fundModel.getFundtype().equals("7")) {
                tv_fundtype.setText("LOF");
            } else if (fundModel.getFundtype().equals("8")) {
                tv_fundtype.setText("限定型");
            } else if (fundModel.getFundtype().equals("9")) {
                tv_fundtype.setText("非限定型");
            }

            tv_investtarget.setText(fundModel.getInvesttarget());

            // 投资风格
            if (fundModel.getInvststyle().equals("0")) {
                tv_invststyle.setText("其他或未公布");
            } else if (fundModel.getInvststyle().equals("1")) {
                tv_invststyle.setText("成长型");
            } else if (fundModel.getInvststyle().equals("2")) {
                tv_invststyle.setText("收入型（价值型）");
            } else if (fundModel.getInvststyle().equals("3")) {
                tv_invststyle.setText("平衡型");
            } else if (fundModel.getInvststyle().equals("4")) {
                tv_invststyle.setText("指数型");
            } else if (fundModel.getInvststyle().equals("5")) {
                tv_invststyle.setText("保本型");
            } else if (fundModel.getInvststyle().equals("6")) {
                tv_invststyle.setText("行业型");
            } else if (fundModel.getInvststyle().equals("7")) {
                tv_invststyle.setText("股票型");
            } else if (fundModel.getInvststyle().equals("8")) {
                tv_invststyle.setText("债券型");
            } else if (fundModel.getInvststyle().equals("9")) {
                tv_invststyle.setText("货币型");
            } else if (fundModel.getInvststyle().equals("10")) {
                tv_invststyle.setText("理财型");
            }

            tv_managefee.setText(fundModel.getManagefee());
            tv_managername.setText(fundModel.getManagername());
            tv_managers.setText(fundModel.getTrusteename());

            // A minimum of "0" is shown as "---" instead of "0元起购".
            if ("0".equals(fundModel.getMinsubamt())) {
                tv_minredamt.setText("---");
            } else {
                tv_minredamt.setText(fundModel.getMinsubamt() + "元起购");
            }

            // 如果数据为0或空值，显示暂无评级
            if (fundModel.getMstar_rate().equals("0") || fundModel.getMstar_rate().equals("")) {
                tv_mstar_rate.setText("暂无评级");
                tv_mstar_rate_date.setText("无");
            } else {
                tv_mstar_rate.setText(fundModel.getMstar_rate());
                tv_mstar_rate_date.setText(CommonUtils.formatDate(fundModel.getMstar_rate_date()));
            }

            tv_redfee.setText(fundModel.getRedfee());
            // 不可赎回 可赎回
            if (fundModel.getRedstatus().equals("0")) {
                tv_redstatus.setText("不可赎回");
            } else {
                tv_redstatus.setText("可赎回");
            }
            // 风险等级
            if (fundModel.getRisklevel().equals("1")) {
                tv_risklevel.setText("保守型");
            } else if (fundModel.getRisklevel().equals("2")) {
                tv_risklevel.setText("防御型");
            } else if (fundModel.getRisklevel().equals("3")) {
                tv_risklevel.setText("稳健型");
            } else if (fundModel.getRisklevel().equals("4")) {
                tv_risklevel.setText("积极型");
            } else if (fundModel.getRisklevel().equals("5")) {
                tv_risklevel.setText("激进型");
            }

            tv_salefee.setText(fundModel.getSalefee());
            tv_seasonrate.setText(fundModel.getSeasonrate());
            tv_semesterrate.setText(fundModel.getSemesterrate());
            tv_threeyearrate.setText(fundModel.getThreeyearrate());
            tv_trusteefee.setText(fundModel.getTrusteefee());

            // Risk rating "0" or empty shows no rating for risk and profit and no advice;
            // otherwise all three come from the model.
            if (fundModel.getZl_risk_rate().equals("0") || fundModel.getZl_risk_rate().equals("")) {
                tv_zl_risk_rate.setText("暂无评级");
                tv_zl_profits.setText("暂无评级");
                tv_zl_invst_advice.setText("无");
            } else {

                tv_zl_profits.setText(fundModel.getZl_profits());
                tv_zl_invst_advice.setText(fundModel.getZl_invst_advice());
                tv_zl_risk_rate.setText(fundModel.getZl_risk_rate());
            }
            tv_zlfee.setText(fundModel.getZlfee());
            tv_thisyearrate2.setText(fundModel.getThisyearrate());// 近一年收益
            tv_monthrate.setText(fundModel.getMonthrate());// 近一月收益
            setTitle(fundModel.getProductname() + "  " + productcode);
            productname = fundModel.getProductname();
            // A payday of "0" is shown as "---".
            if ("0".equals(fundModel.getPayday())) {
                tv_funcode.setText("---");// 到账日期
            } else {
                tv_funcode.setText("预计" + fundModel.getPayday() + "个工作日");// 到账日期
            }
        } else {
            DalriLorUtil.logAndToast(DetailsActivity.this, "暂无该基金数据", "DetailsActivity", "");
            finish();
        }
        if (dialog.isShowing()) {
            dialog.dismiss();
        }

    }

    /**
     * Fills the chart from the list for the period: "HALFYEAR" uses list6m, "ONEMONTH" list1m,
     * "THREEMONTH" list3m, and anything else, including "" and "ONEYEAR", uses the full list.
     * Nothing happens while chartModel is null.
     */
    final void setChartData(String time) {

        List<Chart_listModel> list = new ArrayList<Chart_listModel>();
        if (chartModel != null) {
            if (time.equals("HALFYEAR")) {
                list = chartModel.getList6m();
            } else if (time.equals("ONEMONTH")) {
                list = chartModel.getList1m();
            } else if (time.equals("THREEMONTH")) {
                list = chartModel.getList3m();
            } else {
                list = chartModel.getList();
            }
            if (list != null && !list.isEmpty()) {
                ArrayList<String> xVals = new ArrayList<String>();
                ArrayList<Entry> yVals = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    String changeTime = changeTime(list.get(i).getTime());
                    xVals.add(changeTime);
                    // Each point's x is its list index and its y is the net worth as a float; a
                    // value that is not numeric makes parseFloat throw.
                    yVals.add(new Entry(Float.parseFloat(list.get(i).getNetWorth()), i, changeTime));
                }


                LineDataSet set1 = new LineDataSet(yVals, " ");
                set1.setColor(getResources().getColor(R.color.chartline_color));
                set1.setLineWidth(0.5f);
                set1.setCircleRadius(3f);
                set1.setDrawCircleHole(false);
                set1.setValueTextSize(9.f);
                set1.setDrawFilled(true);
                set1.setDrawValues(false);
                set1.setDrawCircles(false);
                // On API 18 and above the area is filled with the gradient drawable; below that a
                // plain fill colour is used.
                if (Build.VERSION.SDK_INT >= 18) {
                    Drawable drawable = ContextCompat.getDrawable(this, R.drawable.fade_yellow);
                    set1.setFillDrawable(drawable);
                } else {
                    set1.setFillColor(getResources().getColor(R.color.chartline_color));
                }
                ArrayList<ILineDataSet> dataSets = new ArrayList<>();
                dataSets.add(set1);
                LineData data = new LineData(xVals, dataSets);
                mChart.setData(data);
                mChart.setVisibility(View.VISIBLE);
                mChart.invalidate();
            } else if ("".equals(time)) {
                // After a fresh load an empty or missing list hides the whole chart block.
                chart_layout.setVisibility(View.GONE);
            } else {
                // For a picked period only the chart is hidden, so other periods stay selectable.
                mChart.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Takes characters 2 to 8 of the time string and inserts slashes. Example: "20150312" gives
     * "15/03/12"; a string shorter than 8 characters throws.
     */
    private String changeTime(String time) {
        StringBuffer sb = new StringBuffer();

        sb.append(time.substring(2, 4));
        sb.append("/");
        sb.append(time.substring(4, 6));
        sb.append("/");
        sb.append(time.substring(6, 8));
        return sb.toString();
    }

    /**
     * With no stored login response, opens login; otherwise "true" in open_account_statue opens
     * the purchase screen (only when fundModel is loaded), and any other value opens
     * authentication, with account_interface set so that screen knows where it was started from.
     */
    private void loginGo() {

        if (PreferenceStore.getString(this, "login_response").equals("")) {
            DalriLorUtil.logAndToast(this, "请登录后再操作 !", "", "");
            Intent intent = new Intent(this, UserLoginAct.class);
            intent.putExtra("mainTag", "NO");
            startActivity(intent);
        } else {
            String state = PreferenceStore.getString(this, "open_account_statue");
            if (state != null && state.equals("true")) {
                Intent intent = new Intent(this, SubscriptionsActivity.class);// 认购界面
                if (fundModel != null) {
                    intent.putExtra("code", productcode);
                    intent.putExtra("min", fundModel.getMinsubamt());
                    intent.putExtra("name", fundModel.getProductname());
                    intent.putExtra("zlfee", fundModel.getZlfee());// 购买费率
                    intent.putExtra("fee", fundModel.getFee());
                    intent.putExtra("trusteename", fundModel.getTrusteename());
                    intent.putExtra("cailinitype", fundModel.getCailinitype());
                    startActivity(intent);
                }

            } else if (state != null && state.equals("false")) {
                PreferenceStore.putString(DetailsActivity.this, "account_interface", "asset_details");
                startActivity(new Intent(DetailsActivity.this, AuthenticationActivity.class));
            } else {
                PreferenceStore.putString(DetailsActivity.this, "account_interface", "asset_details");
                startActivity(new Intent(DetailsActivity.this, AuthenticationActivity.class));
            }
        }
    }

    /**
     * Builds the chart message and the FundDetailAct intent before the switch, so every chart or
     * detail button shares them.
     */
    @Override
    public void onClick(View v) {

        Message message = new Message();
        message.what = 0;
        Intent intent = new Intent(this, FundDetailAct.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("char_mode", chartModel);
        if (fundModel != null) {
            intent.putExtra("found_type", fundModel.getFundtype());
        }
        // When both models exist, the stock value overrides the fund type in "found_type".
        if (stockModel != null) {
            intent.putExtra("found_type", "gupiao");
        }
        switch (v.getId()) {
            case R.id.tryAgain:

                // Retry creates a new dialog, then reloads accounts (with refresh) or the chart,
                // and details when flag is set.
                dialog = new ProgressBarDialog(this, R.style.MyDialogTheme);

                if (AppInitializer.getInstance().getLoginSession().isLoggedIn(this)) {
                    listAccount(true);
                } else {
                    getChartData1();
                }

                if (flag) {
                    getFunddetails();
                }
                break;
            case R.id.btn1Month:
                message.obj = "ONEMONTH";
                chartHandler.sendMessage(message);
                break;
            case R.id.btn3Month:
                message.obj = "THREEMONTH";
                chartHandler.sendMessage(message);
                break;
            case R.id.btnDay:
                message.obj = "HALFYEAR";
                chartHandler.sendMessage(message);
                break;

            case R.id.btn1Year:
                message.obj = "ONEYEAR";
                chartHandler.sendMessage(message);
                break;
            // Redemption only opens when a holding was matched.
            case R.id.shuhui:
                if (holdModel != null) {
                    Intent intent3 = new Intent(this, Fund_redemptionActivity.class);
                    Bundle bundle3 = new Bundle();
                    bundle3.putSerializable("model", holdModel);
                    intent3.putExtras(bundle3);

                    startActivity(intent3);
                }
                break;
            // Purchase opens only when the account-open state is "true" and fund details are
            // loaded; otherwise the click does nothing.
            case R.id.goumai:
                String state = PreferenceStore.getString(this, "open_account_statue");
                if (state != null && state.equals("true")) {
                    Intent intent2 = new Intent(this, SubscriptionsActivity.class);// 认购界面
                    if (fundModel != null) {
                        intent2.putExtra("code", productcode);
                        intent2.putExtra("min", fundModel.getMinsubamt());
                        intent2.putExtra("name", fundModel.getProductname());
                        intent2.putExtra("zlfee", fundModel.getZlfee());// 购买费率
                        intent2.putExtra("fee", fundModel.getFee());
                        intent2.putExtra("trusteename", fundModel.getTrusteename());
                        intent2.putExtra("cailinitype", fundModel.getCailinitype());
                        startActivity(intent2);
                    }

                }
                break;
            // TAG 0 and TAG 1 open the same detail screen in two modes, with the current
            // chartModel passed in the bundle.
            case R.id.btn_net:
                intent.putExtra("TAG", 0);
                intent.putExtra("productcode", productcode);
                intent.putExtra("productname", productname);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.btn_record:
                intent.putExtra("TAG", 1);
                intent.putExtra("productcode", productcode);
                intent.putExtra("productname", productname);

                intent.putExtras(bundle);
                startActivity(intent);
                break;
            case R.id.next_btn:// 去下单
                loginGo();

                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregisters the handler added in onCreate so that EventBus no longer delivers to this
        // finished activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * The chart selection and gesture callbacks are empty, so these events have no effect.
     */
    @Override
    public void onValueSelected(Entry e, int dataSetIndex, Highlight h) {

    }

    @Override
    public void onNothingSelected() {

    }

    @Override
    public void onChartLongPressed(MotionEvent me) {

    }

    @Override
    public void onChartDoubleTapped(MotionEvent me) {

    }

    @Override
    public void onChartSingleTapped(MotionEvent me) {

    }

    @Override
    public void onChartFling(MotionEvent me1, MotionEvent me2, float velocityX, float velocityY) {

    }

    @Override
    public void onChartScale(MotionEvent me, float scaleX, float scaleY) {

    }

    @Override
    public void onChartTranslate(MotionEvent me, float dX, float dY) {

    }

    /**
     * Chart description chosen by getDes in onCreate; null when no "producttype" extra was given.
     */
    private String des;

    /**
     * 持仓
     */
    private void listAccount(boolean isrefresh) {
        // On refresh, shows the dialog and asks AccountManager to refresh, without posting message
        // 3 itself; the redraw follows when onEventMainThread receives accounts. Otherwise, the
        // session's accounts are used and message 3 is posted at once.
        if (isrefresh) {
            if (!dialog.isShowing()) {
                dialog.show();
            }
            AccountManager.getInstance().refresh(DetailsActivity.this);
        } else {
            model = login.getData().getMore().getAccounts();
            drawHandler.sendEmptyMessage(3);
        }


    }


    // 此处加载数据
    Handler drawHandler = new Handler() {
        // Message 3 redoes the holding check, loads the chart from the "char_mode" extra or the
        // network, and then shows or hides the holding panel.
        public void handleMessage(Message msg2) {
            switch (msg2.what) {
                case 3:
                    // 判断是否持仓
                    isHold();
                    chartModel = (ChartModel) getIntent().getSerializableExtra("char_mode");
                    if (chartModel != null) {
                        setChartData("");
                    } else {
                        getChartData1();
                    }

                    // The panel's text views are looked up again on each pass; initHoldView then
                    // writes them from holdModel.
                    if (model.getAccounts() != null && holdModel != null) {
                        tv_dayin = (TextView) view.findViewById(R.id.tv_day_incm);
                        tv_income = (TextView) view.findViewById(R.id.tv_totaincm);
                        tv_costs = (TextView) view.findViewById(R.id.tv_6);
                        tv_increase = (TextView) view.findViewById(R.id.tv_7);
                        tv_market_value = (TextView) view.findViewById(R.id.tv_market_value);
                        valueperunit_name = (TextView) view.findViewById(R.id.valueperunit_name);
                        tv_valueperunit = (TextView) view.findViewById(R.id.tv_valueperunit);
                        tv_share = (TextView) view.findViewById(R.id.tv_volume);
                        fund_stock_tv = (TextView) view.findViewById(R.id.fund_stock_tv);
                        bt_edit = (Button) view.findViewById(R.id.bt_edit);
                        bt_delete = (Button) view.findViewById(R.id.bt_delete);
                        // Removing all views first keeps the single inflated panel from being
                        // added to the container twice.
                        ll_view_hold.removeAllViews();
                        ll_view_hold.addView(view);
                        ll_view_hold.setVisibility(View.VISIBLE);
                        initHoldView();
                    } else {
                        ll_view_hold.setVisibility(View.GONE);
                    }
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }

                    break;

                default:
                    break;
            }

        }

    };
    /**
     * Container for the holding panel; hidden when no holding matches.
     */
    LinearLayout ll_view_hold;

    /**
     * Writes the holding figures into the panel and switches buttons by holding kind; it needs
     * holdModel and the panel views to be set, so drawHandler and OnItemClick call it only after
     * that.
     */
    final void initHoldView() {
        bt_edit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ShowSingleBtnDialog dialog = new ShowSingleBtnDialog(context, R.style.MyDialogTheme, "产品维护中...", "确定", true, "msg");
                dialog.show();
            }
        });


        ll_edit = (LinearLayout) view.findViewById(R.id.ll_edit);
        // eachasset is parsed as the market value and rounded to two decimals for display.
        double marketValue = Double.valueOf(holdModel.getEachasset());
        String marketvalues_all = Transformation(marketValue + "");
        tv_market_value.setText(marketvalues_all);
        tv_dayin.setText(holdModel.getEachincome());

        CommonUtils.setChangeColor(this, tv_dayin);

        // For non-money funds, the daily change is recomputed with the holding's own dayrate,
        // using the same r/(1+r) formula as setFundData.
        if (fundModel != null && !fundModel.getFundtype().equals("1")) {
            double yearrate = CommonUtils.parsePercent(holdModel.getDayrate()) / 100;
            double yearRate = 1 - 1 / (yearrate + 1);
            double v = Double.valueOf(fundModel.getNetvalue()) * yearRate;
            tv2.setText(DecimalMathUtils.roundToScale("" + v, 3) + "(" + holdModel.getDayrate() + ")");
        }


        tv_income.setText(Transformation(holdModel.getProducttotalincome()));
        CommonUtils.setChangeColor(this, tv_income);
        if (holdModel.getProducttype().equals("11")) {
            fund_stock_tv.setText("持有股数");
        }
        tv_share.setText(Transformation(holdModel.getUnits()));
        // Cost is market value minus total income, and the increase is income divided by cost.
        // Example: 1100 and 100 give a cost of "1000.00" and an increase of "10.00%"; a zero cost
        // gives an infinite ratio, shown as "---" without "%".
        String costs = Transformation(marketValue - Double.parseDouble(holdModel.getProducttotalincome()) + "");
        tv_costs.setText(costs);

        double aa = Double.parseDouble(holdModel.getProducttotalincome()) / Double.parseDouble(costs) * 100;
        if ("---".equals(subString(aa)))
            tv_increase.setText(subString(aa));
        else
            tv_increase.setText(subString(aa) + "%");

        CommonUtils.setChangeColor(this, tv_increase);

        if (stockModel != null) {
            valueperunit_name.setText("可赎股数");
        } else if (fundModel != null) {
            valueperunit_name.setText("可赎份额");

        }
        // An hpid of "-1" shows available units and the buy/redeem row and hides next_btn and the
        // edit row; any other holding shows the edit row and next_btn.
        if (holdModel.getHpid().equals("-1")) {
            tv_valueperunit.setText(Transformation(holdModel.getAvailableunits() + ""));
            ll_edit.setVisibility(View.GONE);
            shop_ll.setVisibility(View.VISIBLE);
            next_btn.setClickable(false);
            next_btn.setVisibility(View.GONE);
            goumai_bt.setClickable(true);
            shuhui_bt.setClickable(true);

        } else {
            tv_valueperunit.setText("---");
            ll_edit.setVisibility(View.VISIBLE);
            next_btn.setVisibility(View.VISIBLE);
            shop_ll.setVisibility(View.GONE);
            next_btn.setClickable(true);
            goumai_bt.setClickable(false);
            shuhui_bt.setClickable(false);
        }
        // A buy status of "0" leaves next_btn unclickable whatever the branch above set.
        if (fundModel != null && fundModel.getBuystatus().equals("0")) {
            next_btn.setClickable(false);
        } else {
            next_btn.setClickable(true);
        }

        // Delete opens DialogAct with the holding and its account; a result code of 1 from it
        // triggers a reload in onActivityResult.
        bt_delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DetailsActivity.this, DialogAct.class);
                intent.putExtra("productname", holdModel.getProductname());
                intent.putExtra("hpid", holdModel.getHpid());
                Bundle bundle = new Bundle();
                if (holdModel != null) {
                    bundle.putSerializable("holdModel", holdModel);
                }
                if (accountModelAll != null) {
                    bundle.putSerializable("accountModelAll", accountModelAll);
                }
                intent.putExtras(bundle);
                startActivityForResult(intent, 1);


            }
        });

    }

    /**
     * One entry per matching holding, keyed "holdModel" and "accountmodel"; the list order gives
     * the positions used by OnItemClick.
     */
    List<HashMap<String, Object>> accountList;


    /**
     * Account names in accountList order, so index i matches getAccountList and
     * getChidAccountList.
     */
    final List<String> getAccountNameList() {
        List<String> list = new ArrayList<String>();
        for (int i = 0; i < accountList.size(); i++) {
            list.add(((Login_accountsItem) accountList.get(i).get("accountmodel")).getAccountname());
        }

        return list;
    }

    /**
     * Holdings in accountList order.
     */
    final List<Login_holdingsItem> getChidAccountList() {
        List<Login_holdingsItem> list = new ArrayList<Login_holdingsItem>();
        for (int i = 0; i < accountList.size(); i++) {
            list.add(((Login_holdingsItem) accountList.get(i).get("holdModel")));
        }

        return list;
    }

    /**
     * Accounts in accountList order.
     */
    final List<Login_accountsItem> getAccountList() {
        List<Login_accountsItem> list = new ArrayList<Login_accountsItem>();
        for (int i = 0; i < accountList.size(); i++) {
            list.add(((Login_accountsItem) accountList.get(i).get("accountmodel")));
        }

        return list;
    }

    Handler handler = new Handler() {
        // Case 0 parses details by type and calls initHold, case 1 toasts an error and dismisses
        // the dialog, and case 2 parses stock details and calls initStock.
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 0:
                    initHold();
                    Gson gs = new Gson();
                    if (producttype.equals("11")) {
                        stockModel = gs.fromJson((String) msg.obj, Asset_StockdetailsModel.class);
                        // The stock detail string must be non-null, because getStocks splits it
                        // directly.
                        stocks = getStocks(stockModel.getStockdetails());
                        setStockData();

                    } else {

                        fundModel = gs.fromJson((String) msg.obj, Asset_FunddetailsModel.class);
                        setFundData();


                    }
                    break;
                case 1:
                    DalriLorUtil.logAndToast(DetailsActivity.this, (String) msg.obj, "DetailsActivity", "");
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    break;
                case 2:
                    initStock();
                    Gson gs1 = new Gson();
                    stockModel = gs1.fromJson((String) msg.obj, Asset_StockdetailsModel.class);
                    stocks = getStocks(stockModel.getStockdetails());
                    setStockData();

                    break;
                default:
                    break;
            }
        }
    };

    Handler chartHandler = new Handler() {
        // Case 0 highlights the button for the period and redraws; case 5 parses new chart JSON
        // with fastjson and redraws the default full list.
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 0:
                    String time = (String) msg.obj;


                    if (time.equals("HALFYEAR")) {

                        btnDay.setBackgroundResource(R.drawable.btn_chart_selected);
                        btn1Month.setBackgroundResource(R.drawable.btn_chart_normal);
                        btn3Month.setBackgroundResource(R.drawable.btn_chart_normal);
                        btn1Year.setBackgroundResource(R.drawable.btn_chart_normal);
                    } else if (time.equals("ONEMONTH")) {
                        btnDay.setBackgroundResource(R.drawable.btn_chart_normal);
                        btn1Month.setBackgroundResource(R.drawable.btn_chart_selected);
                        btn3Month.setBackgroundResource(R.drawable.btn_chart_normal);
                        btn1Year.setBackgroundResource(R.drawable.btn_chart_normal);

                    } else if (time.equals("THREEMONTH")) {
                        btnDay.setBackgroundResource(R.drawable.btn_chart_normal);
                        btn1Month.setBackgroundResource(R.drawable.btn_chart_normal);
                        btn3Month.setBackgroundResource(R.drawable.btn_chart_selected);
                        btn1Year.setBackgroundResource(R.drawable.btn_chart_normal);

                    } else if (time.equals("ONEYEAR")) {
                        btnDay.setBackgroundResource(R.drawable.btn_chart_normal);
                        btn1Month.setBackgroundResource(R.drawable.btn_chart_normal);
                        btn3Month.setBackgroundResource(R.drawable.btn_chart_normal);
                        btn1Year.setBackgroundResource(R.drawable.btn_chart_selected);
                    }
                    setChartData(time);
                    break;
                case 5:
                    chartModel = com.alibaba.fastjson.JSONObject.parseObject((String) msg.obj, ChartModel.class);

                    // An empty period means a fresh load, so setChartData hides the whole chart
                    // block if the list is empty.
                    setChartData("");
                    break;

                default:
                    break;
            }
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 1 reloads; it is stored for the back key, any shown holding views are
        // cleared, and accounts are refreshed when logged in.
        if (resultCode == 1) {
            this.resultCode = resultCode;
            if (nameList != null) {// 清空所有数据
                if (nameList.size() != 0) {
                    nameList.clear();
                    ll_view_hold.removeAllViews();
                }
            }
            if (AppInitializer.getInstance().getLoginSession().isLoggedIn(DetailsActivity.this)) {
                listAccount(true);
            }

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back passes on the stored resultCode, which is 0 unless a child returned 1, and finishes
        // this activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(resultCode);
            finish();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    /**
     * Switches the panel to the holding at the clicked position; getAccountList and
     * getChidAccountList share accountList's order, so one index selects both. It also relies on
     * mSingleChoicePopWindow, sp_change and nameList having been set.
     */
    public class OnItemClick implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Log.i("position", "position======" + position);

            accountModelAll = getAccountList().get(position);
            holdModel = getChidAccountList().get(position);
            initHoldView();

            mSingleChoicePopWindow.show(false);
            sp_change.setText(nameList.get(position));
            if (MyDialog.dialog != null)
                MyDialog.dialog.dismiss();

            // Reloads the chart after the selection has changed.
            getChartData();
        }
    }
    private LinearLayout shop_ll;

    @Override
    public void onChartGestureStart(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

    }

    @Override
    public void onChartGestureEnd(MotionEvent me, ChartTouchListener.ChartGesture lastPerformedGesture) {

    }

    /**
     * Opens the account picker popup; its item clicks go to OnItemClick.
     */
    public void showSingleChoiceWindow() {
        mSingleChoicePopWindow.show(true);
    }

    /**
     * Splits on commas; String.split drops trailing empty strings, so "a,b,," gives two entries.
     */
    final String[] getStocks(String result) {
        return result.split(",");
    }

    /**
     * A null string counts as 0.0; a non-numeric one makes Double.valueOf throw.
     */
    private double getDouble(String str) {
        if (str != null)
            return Double.valueOf(str);
        else
            return 0.0;
    }

    /**
     * Copies each chart point's net worth string in list order.
     */
    private String[] listToArray(List<Chart_listModel> goundModel) {
        String[] result = new String[goundModel.size()];
        for (int i = 0; i < goundModel.size(); i++) {
            result[i] = goundModel.get(i).getNetWorth();
        }
        return result;
    }

    /**
     * Chart description by type: "21", "22" and "11" have labels, while "fund" and any other type
     * give "".
     */
    private String getDes(String producttype) {
        String des = "";
        if (producttype.equals("21")) {
            des = "万份收益";
        } else if (producttype.equals("22")) {
            des = "单位净值";
        } else if (producttype.equals("11")) {
            des = "股价";
        } else if (producttype.equals("fund")) {

        }
        return des;
    }

    /**
     * Formats with exactly two decimals and removes commas; infinity becomes "---". Example:
     * 12345.678 formats as "12,345.68" and is returned as "12345.68".
     */
    public String subString(double s) {
        String icheck = "";
        if (Double.isInfinite(s)) {
            icheck = "---";
        } else {
            DecimalFormat df = new DecimalFormat();
            df.setMinimumFractionDigits(2);
            df.setMaximumFractionDigits(2);
            icheck = df.format(s);
        }

        return icheck.replaceAll(",", "");
    }

    /**
     * Positive values are red, zero uses text_color2, and negatives are green; NaN fails both
     * comparisons and is also green.
     */
    private void setColor(TextView textView, double color) {

        if (color >= 0) {
            if (color == 0) {
                textView.setTextColor(getResources().getColor(R.color.text_color2));
            } else {
                textView.setTextColor(getResources().getColor(R.color.red));
            }
        } else {
            textView.setTextColor(getResources().getColor(R.color.green));
        }

    }

    /**
     * Same as subString but with three decimals; for example 0.5 gives "0.500".
     */
    public String subString2(double s) {
        String icheck = "";
        if (Double.isInfinite(s)) {
            icheck = "---";
        } else {
            DecimalFormat df = new DecimalFormat();
            df.setMinimumFractionDigits(3);
            df.setMaximumFractionDigits(3);
            icheck = df.format(s);
        }
        return icheck.replaceAll(",", "");
    }

    /**
     * Trend chart title by type, with the same cases as getDes; "fund" and any other type give "",
     * and setFundData later sets the title for funds.
     */
    private String getTrendChart_tv(String producttype) {
        String trend_des = "";
        if (producttype.equals("21")) {
            trend_des = "收益趋势图";
        } else if (producttype.equals("22")) {
            trend_des = "净值趋势图";
        } else if (producttype.equals("11")) {
            trend_des = "股价趋势图";
        } else if (producttype.equals("fund")) {

        }
        return trend_des;

    }

}
