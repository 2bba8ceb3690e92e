/*
 * Shows the signed-in user's coupons and red packets, fetched with one network request, and
 * returns a choice to the caller. onCreate sends users without a login session to the login screen
 * and closes; otherwise initView wires the list and the retry panel, then getData fetches and
 * parses the ticket JSON. A successful response with tickets fills the list through
 * PrivilegeAdapter. A network failure, an error status or an empty list shows the no-data panel,
 * and tapping that panel repeats the request.
 */
package com.dalrilor.views.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrilor.base.login.AppInitializer;
import com.dalrilor.base.login.TradeUrlBuilder;
import com.dalrilor.base.model.gson.TicketDataTypeModel;
import com.dalrilor.base.model.gson.TicketModel;
import com.dalrilor.base.net.OkHttpApiClient;
import com.dalrilor.base.widget.ProgressBarDialog;
import com.dalrilor.views.R;
import com.dalrilor.views.adapter.PrivilegeAdapter;
import com.dalrilor.views.base.BaseActivityTopBar;
import com.dalrilor.views.utils.MyAppUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 我的优惠券
 */
public class PrivilegeActivity extends BaseActivityTopBar {
    ListView lv;
    PrivilegeAdapter adapter;
    List<TicketDataTypeModel> mList;
    ProgressBarDialog barDialog;
    LinearLayout no_data, content;
    private TextView no_data_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privilege);
        // finish runs right after login is launched, so this screen is not left open without data.
        if (!AppInitializer.getInstance().getLoginSession().isLogin(PrivilegeActivity.this)) {
            MyAppUtils.goUserLogin(PrivilegeActivity.this);
            finish();
        } else {
            initView();
            getData();
        }

    }

    private void initView() {
        setTitle("红包/优惠券");
        no_data = (LinearLayout) findViewById(R.id.no_data);
        content = (LinearLayout) findViewById(R.id.content);
        no_data_tv = (TextView) findViewById(R.id.no_data_tv);
        mList = new ArrayList<>();
        lv = (ListView) findViewById(R.id.lv);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only tickets with status 1 react: the caller gets result code 2 with index 1 in
                // the Intent, and this screen closes. mList is replaced by each response, so
                // positions match the adapter's rows.
                if (Integer.parseInt(mList.get(position).getStatus()) == 1) {
                    //支持使用
                    Intent intent = new Intent();
                    intent.putExtra("index", 1);
                    PrivilegeActivity.this.setResult(2, intent);
                    PrivilegeActivity.this.finish();
                }
            }
        });

        // The no-data panel doubles as a retry button.
        no_data.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });
    }

    final void getData() {
        // A new dialog is made for each call, so a retry replaces the field; both the failure and
        // response paths dismiss it.
        barDialog = new ProgressBarDialog(this, R.style.MyDialogTheme);
        barDialog.show();

        TradeUrlBuilder urlBuilder = new TradeUrlBuilder(this);
        OkHttpApiClient httpApiClient = new OkHttpApiClient("PrivilegeActivity", PrivilegeActivity.this);
        OkHttpClient client = httpApiClient.getClient();
        Request request = new Request.Builder()
                .url(urlBuilder.buildTicketUrl(this))
                .build();
        Call call = client.newCall(request);
        // enqueue runs the call off the main thread; each callback hops back through runOnUiThread
        // before touching views.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        barDialog.dismiss();
                        no_data.setVisibility(View.VISIBLE);
                        content.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read here on the OkHttp worker thread, because string() does
                // blocking I/O and the body can be consumed only once.
                final String s = response.body().string();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            barDialog.dismiss();
                            Gson gson = new Gson();
                            TicketModel mModel = gson.fromJson(s, TicketModel.class);
                            mList = mModel.getData().getMoneytickets();
                            // A status with succeed 0 shows no data even when tickets were parsed;
                            // a missing status counts as success and falls through to the list
                            // check.
                            if (mModel.getStatus() != null && mModel.getStatus().getSucceed() == 0) {
                                no_data.setVisibility(View.VISIBLE);
                                content.setVisibility(View.GONE);
                            } else {
                                if (mList == null || mList.size() == 0) {
                                    no_data.setVisibility(View.VISIBLE);
                                    content.setVisibility(View.GONE);
                                } else {
                                    no_data.setVisibility(View.GONE);
                                    content.setVisibility(View.VISIBLE);
                                    adapter = new PrivilegeAdapter(mList, PrivilegeActivity.this);
                                    lv.setAdapter(adapter);
                                }
                            }
                        } catch (Exception e) {
                            // Parse and null-field errors are only logged; the dialog was already
                            // dismissed at the top of the block.
                            LogUtils.e("数据出错");
                        }
                    }
                });
            }
        });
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
}
