/*
 * Shows the logged-in user's fund flow records, filtered by a spinner of record types and paged by
 * pulling up on an XListView. getData sends a GET built by getUrl through OkHttp, then parses the
 * JSON with Gson on the UI thread and hands the row list to InventoryAdapter. Default switches the
 * request between two modes: DOWM asks for page 1 with num rows and replaces the list, while UP
 * asks for page `page` with page_count rows and appends. onLoadMore sets UP and nothing shown sets
 * it back, so after the first pull-up every request, including one after a spinner change, is made
 * in UP mode.
 */
package com.dalrilor.views.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalrilor.base.login.AppInitializer;
import com.dalrilor.base.model.gson.InventoryModel;
import com.dalrilor.base.model.gson.ProductDetailsModel;
import com.dalrilor.base.net.OkHttpApiClient;
import com.dalrilor.base.widget.ProgressBarDialog;
import com.dalrilor.base.widget.SingleToast;
import com.dalrilor.base.widget.XListView;
import com.dalrilor.views.R;
import com.dalrilor.views.adapter.InventoryAdapter;
import com.dalrilor.views.base.BaseActivityTopBar;
import com.dalrilor.views.utils.SystemConfig;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({"InlinedApi", "ResourceAsColor", "ViewHolder"})
public class FundInventoryActivity extends BaseActivityTopBar implements XListView.IXListViewListener {

    XListView lv_record;
    LinearLayout no_data;
    InventoryAdapter adapter;
    int page = 1;
    // Sent to the server as-is: spinner positions 0 to 4 pass through unchanged, and position 5 is
    // sent as 6.
    int tradetype = 0;
    private Spinner spinner;
    ProgressBarDialog barDialog;
    private int page_count = 10;
    // Shared with InventoryAdapter. In DOWM mode it is replaced by the parsed list and then passed
    // to updateData, so the activity and the adapter may hold different list objects until that
    // call.
    List<ProductDetailsModel> list = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fundinventory);
        // When the login check fails the activity finishes before the dialog, views or request are
        // created, so no callback can touch unset fields.
        if (!AppInitializer.getInstance().getLoginSession().checkLogin(FundInventoryActivity.this)) {
            finish();
            return;
        }
        // The progress dialog stays up until the first response or failure dismisses it on the UI
        // thread.
        barDialog = new ProgressBarDialog(this, R.style.MyDialogTheme);
        barDialog.show();
        initView();
        getData();
    }


    private void initView() {
        setTitle("资金流水");
        no_data = (LinearLayout) findViewById(R.id.no_data);
        lv_record = (XListView) findViewById(R.id.lv_record);
        lv_record.setXListViewListener(this);
        lv_record.setPullLoadEnable(true);
        lv_record.setPullRefreshEnable(false);
        adapter = new InventoryAdapter(FundInventoryActivity.this, list);
        lv_record.setAdapter(adapter);

        spinner = (Spinner) findViewById(R.id.spinner);

        List<String> spinnerList = new ArrayList<>();
        spinnerList.add("全部");
        spinnerList.add("充值记录");
        spinnerList.add("提现记录");
        spinnerList.add("投资记录");
        spinnerList.add("回本付息记录");
        spinnerList.add("奖励记录");
        MyAdapter myAdapter = new MyAdapter(spinnerList);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The reward entry maps to trade type 6
                if (position == 5) {
                    position = 6;
                }

                // A new filter restarts paging: page goes back to 1, rows are cleared, num resets
                // to 10, and the first page of the new type is requested.
                tradetype = position;
                page = 1;
                list.clear();
                num = page_count;
                getData();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        spinner.setAdapter(myAdapter);
    }

    class FirsthanddlbhSpinnerSelectedListener implements android.widget.AdapterView.OnItemSelectedListener {
        public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
            SingleToast.getInstance().showToast(position + "--");
        }

        public void onNothingSelected(AdapterView<?> arg0) {
        }
    }

    final void getData() {
        OkHttpApiClient client = new OkHttpApiClient("", FundInventoryActivity.this);
        Request request = new Request.Builder().url(getUrl()).build();
        // OkHttp runs these callbacks on its own thread, so every view and list change is posted
        // through runOnUiThread.
        client.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e("提示:" + call.toString());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        barDialog.dismiss();
                        onLoad();
                    }
                });
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // The body is read to a String here, off the UI thread, because reading it blocks
                // on the network.
                final String content = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            InventoryModel obj;
                            barDialog.dismiss();
                            // Any exception from parsing or from the nested getters is caught
                            // below and only logged, after which the indicators are stopped.
                            obj = new com.google.gson.Gson().fromJson(content, InventoryModel.class);
                            if (obj.getData() != null) {
                                // An empty page shows the empty layout only if nothing has been
                                // loaded yet, and otherwise just shows the no-more-data toast and
                                // leaves the current rows.
                                if (obj.getData().getCp().size() == 0) {
                                    if (list.size() == 0) {
                                        no_data.setVisibility(View.VISIBLE);
                                        lv_record.setVisibility(View.GONE);
                                    }
                                    SingleToast.getInstance().showToast("没有更多数据哦~");
                                    onLoad();
                                } else {
                                    if (TYPE.DOWM == Default) {
                                        list = obj.getData().getCp();

                                    } else {
                                        list.addAll(obj.getData().getCp());
                                        // num counts the rows requested in DOWM mode: after one
                                        // appended page of 10 it goes from 10 to 20, so a page-1
                                        // request would cover both pages.
                                        num += obj.getData().getCp().size();
                                    }
                                    no_data.setVisibility(View.GONE);
                                    lv_record.setVisibility(View.VISIBLE);
                                    adapter.updateData(list);
                                    onLoad();
                                }
                            }
                        } catch (Exception e) {
                            LogUtils.e("数据出错");
                            onLoad();
                        }
                    }
                });
            }
        });

    }

    int num = page_count;
    TYPE Default = TYPE.DOWM;

    enum TYPE {
        UP, DOWM
    }

    // Example: in UP mode with page 3 and type 2, p becomes
    // {"uid":…,"paytype":1,"pager":{"page":3,"count":10},"tradetype":2}, URL-encoded and followed
    // by the token. If building or encoding throws, only the base URL is returned.
    private String getUrl() {
        String URL = SystemConfig.instance().getValue("ex_yiiserverURL", FundInventoryActivity.this);
        try {

            JSONObject pager = new JSONObject();
            if (TYPE.DOWM == Default) {
                pager.put("page", 1);
                pager.put("count", num);
            } else {
                pager.put("page", page);
                pager.put("count", page_count);
            }
            JSONObject object = new JSONObject();
            object.put("uid", AppInitializer.getInstance().getLoginSession().getUser().getData().getUid());
            object.put("paytype", 1);
            object.put("pager", pager);
            object.put("tradetype", tradetype);
            URL += "r=trade/recordv2&p=" + URLEncoder.encode(object.toString(), "UTF-8") + "&token=" +
                    AppInitializer.getInstance().getLoginSession().getUser().getData().getToken();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return URL;

    }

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

    // Left empty because pull-down refresh is disabled in initView.
    @Override
    public void onRefresh() {
    }

    // ListView加载下一页数据
    public void onLoadMore() {
        // The page is incremented before the request, so the first pull-up asks for page 2 with 10
        // rows and appends them.
        page++;
        Default = TYPE.UP;
        getData();
    }


    final void onLoad() {
        lv_record.stopRefresh();
        lv_record.stopLoadMore();
        lv_record.setRefreshTime("刚刚");
    }


    // Feeds the filter spinner. It inflates a fresh view on every call instead of reusing the
    // given one, and colours the first entry's text.
    public class MyAdapter extends BaseAdapter {
        private List<String> mList;

        public MyAdapter(List<String> s) {
            this.mList = s;
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int i) {
            return mList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View v = LayoutInflater.from(FundInventoryActivity.this).inflate(R.layout.inventory_spinner_item, viewGroup, false);
            TextView mTextView = (TextView) v.findViewById(R.id.name);

            if (i == 0) {
                mTextView.setTextColor(getResources().getColor(R.color.FF8A00));
            }
            mTextView.setText(mList.get(i));
            return v;
        }
    }
}
