/*
 * Shows a filtered list of products and opens the right screen when one is tapped. getData takes
 * the product list from the "list" intent extra, or fetches it over HTTP behind a progress dialog
 * when that extra is absent. classType then reads the "type" extra, sets the title and copies
 * matching products from list into data, and setList binds data to the ListView. The fields list
 * (source) and data (filtered) are shared between these steps, so classType must run before
 * setList. The resume and pause hooks report sessions to MobclickAgent.
 */
package com.dalrilor.views.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dalrilor.base.api.model.OnlinehelpModel;
import com.dalrilor.base.login.TradeUrlBuilder;
import com.dalrilor.base.model.gson.ObjectModel;
import com.dalrilor.base.model.gson.ObjectShareModel;
import com.dalrilor.base.model.gson.ProductDetailsModel;
import com.dalrilor.base.model.gson.ProductListResponse;
import com.dalrilor.base.net.OkHttpApiClient;
import com.dalrilor.base.widget.ProgressBarDialog;
import com.dalrilor.views.R;
import com.dalrilor.views.adapter.SelectedProductAdapter;
import com.dalrilor.views.base.BaseActivityTopBar;
import com.dalrilor.views.utils.MyAppUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class ProductMoreAct extends BaseActivityTopBar {
    ProgressBarDialog barDialog;
    /**
     * Products actually shown, in adapter order; the click handler and replaceTx index into it by
     * list position.
     */
    List<ProductDetailsModel> data;
    /**
     * Share template copied from the OnlinehelpModel singleton on a click; keeps the previous
     * click's copy when the singleton has none.
     */
    HashMap<String, String> onlineMap;
    /**
     * Unfiltered source list, taken from the intent or parsed from the server response.
     */
    List<ProductDetailsModel> list;
    /**
     * Filter value compared against each product's cailinitype or producttype.
     */
    private String type;
    private ListView more_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.productmore);
        PushAgent.getInstance(ProductMoreAct.this).onAppStart();
        getData();

    }


    private void getData() {
        // Starts empty on each call so that the filter methods only append to a fresh list.
        data = new ArrayList<ProductDetailsModel>();

        // Unchecked cast: the extra is expected to be a serializable List of ProductDetailsModel.
        list = (List<ProductDetailsModel>) getIntent().getSerializableExtra("list");
        if (null == list) {
            // No list passed in: load the product list from the server
            barDialog = new ProgressBarDialog(ProductMoreAct.this, R.style.MyDialogTheme);
            barDialog.show();
            TradeUrlBuilder urlBuilder = new TradeUrlBuilder(this);
            String url = urlBuilder.buildTradeListUrl("");

            OkHttpApiClient client = new OkHttpApiClient("ProductListPost", this);
            // enqueue runs both callbacks on an OkHttp worker thread, so dialog and view work is
            // posted with runOnUiThread.
            client.getClient().newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            barDialog.dismiss();
                        }
                    });
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body is read on the worker thread so that network I/O stays off the main
                    // thread; only the resulting string is passed to the UI runnable.
                    final String  content = response.body().string();

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                ProductListResponse dateResponse = new Gson().fromJson(content, ProductListResponse.class);
                                // A status whose succeed is 0 is treated as failure: the dialog
                                // closes and no adapter is set. A null status falls through to the
                                // success branch.
                                if (dateResponse.getStatus() != null && dateResponse.getStatus().getSucceed() == 0) {
                                    barDialog.dismiss();
                                } else {
                                    list = dateResponse.getData().getAll();
                                    classType();
                                    setList();
                                    barDialog.dismiss();
                                }
                            } catch (Exception e) {
                                LogUtils.e("数据出错");
                                barDialog.dismiss();
                            }
                        }
                    });
                }
            });

        } else {
            // The list came with the intent, so filtering and binding happen at once without a
            // request.
            classType();
            setList();
        }
    }

    void classType() {

        // Types "1"–"4" filter on cailinitype, and "32"/"33"/"34" filter on producttype; for
        // example, type "33" keeps products whose producttype is "33". With a null type,
        // String.equals(null) is false, so nothing matches and data stays empty.
        type = getIntent().getStringExtra("type");
        if (null == type) {
            getProducttypeData();
        } else if (type.equals("0")) {
            setTitle("未分类");
        } else if (type.equals("1")) {
            setTitle(R.string.activity_account_currency);
            getCailinitypeData();
        } else if (type.equals("2")) {
            setTitle(R.string.activity_account_bondfund);
            getCailinitypeData();
        } else if (type.equals("3")) {
            setTitle(R.string.activity_account_stockfund);
            getCailinitypeData();
        } else if (type.equals("4")) {
            setTitle("另类投资");
            getCailinitypeData();
        } else if (type.equals("32") || type.equals("33")) {
            setTitle("集合理财");
            getProducttypeData();
        } else if (type.equals("34")) {
            setTitle("信托");
            getProducttypeData();
        } else {
            getProducttypeData();
        }
    }

    void setList() {
        more_list = (ListView) findViewById(R.id.more_list);

        // The adapter wraps data as it is now; later changes to data would need the adapter to be
        // notified.
        SelectedProductAdapter adapter1 = new SelectedProductAdapter(data, ProductMoreAct.this);
        more_list.setAdapter(adapter1);
        more_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Routing: "fund" opens DetailsActivity with code and type, "32" opens
                // GatherFinancialActivity with the whole model, and anything else opens a web page
                // with share info attached.
                final String producttype = data.get(position).getProducttype();
                Intent intent;
                if ("fund".equals(producttype)) {
                    intent = new Intent(ProductMoreAct.this, DetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("code", data.get(position).getProductcode());
                    bundle.putSerializable("producttype", data.get(position).getProducttype());
                    intent.putExtras(bundle);
                    intent.putExtra("flag", true);
                    startActivity(intent);
                } else if ("32".equals(producttype)) {
                    intent = new Intent(ProductMoreAct.this,
                            GatherFinancialActivity.class);
                    Bundle bundle = new Bundle();
                    // The model is passed whole, so ProductDetailsModel must be Serializable at
                    // runtime.
                    bundle.putSerializable("model", (Serializable) data.get(position));
                    intent.putExtras(bundle);

                    startActivity(intent);
                } else {
                    ObjectModel model = data.get(position).getObject();
                    OnlinehelpModel mode = OnlinehelpModel.getInstance();

                    // A copy is taken so that replaceTx writes into the copy and the singleton's
                    // template keeps its placeholders for the next click.
                    if (mode.getSubscribeshare() != null && !mode.getSubscribeshare().equals("")) {
                        onlineMap = new HashMap<String, String>(OnlinehelpModel.getInstance().getSubscribeshare());
                    }
                    // Turns the template into share fields for the tapped product: image, text,
                    // title and url.
                    HashMap<String, String> mapNet = replaceTx(onlineMap, position);
                    ObjectShareModel shareModel = new ObjectShareModel();
                    shareModel.setImage(mapNet.get("image"));
                    shareModel.setText(mapNet.get("text"));
                    shareModel.setTitle(mapNet.get("title"));
                    shareModel.setUrl(mapNet.get("url"));
                    model.setShare(shareModel);
                    MyAppUtils.goToWeb(ProductMoreAct.this, model);
                }

            }
        });

    }

    // Fills the share template placeholders with the product at the given position
    HashMap<String, String> replaceTx(HashMap<String, String> map, int position) {
        // Builds the text value from the first two entries of getKeys(), so the product needs at
        // least two keys. For example, ("Yield","5%") and ("Term","90d") give "Yield:5%,Term:90d".
        // Every value then has the {fundname}, {productcode} and {producttype} placeholders filled
        // in; for example, "...?code={productcode}" with code 000123 becomes "...?code=000123".
        Iterator<String> it = map.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            String str = map.get(key);
            if ("text".equals(key)) {
                str = data.get(position).getKeys().get(0).getDesc()
                        + ":" + data.get(position).getKeys().get(0).getValue()
                        + "," + data.get(position).getKeys().get(1).getDesc()
                        + ":" + data.get(position).getKeys().get(1).getValue();
            }
            str = str.replace("{fundname}", data.get(position).getProductname());
            str = str.replace("{productcode}", data.get(position).getProductcode());
            str = str.replace("{producttype}", data.get(position).getProducttype());

            // Replacing the value of an existing key is not a structural change, so the keySet
            // iterator stays valid.
            map.put(key, str);
        }
        return map;
    }

    /**
     * Appends the products whose cailinitype equals type, in source order, and skips null values;
     * does nothing if list is null.
     */
    private void getCailinitypeData() {
        if (null != list) {
            for (int j = 0; j < list.size(); j++) {
                if (null != list.get(j).getCailinitype() && list.get(j).getCailinitype().equals(type)) {
                    data.add(list.get(j));
                }
            }
        }

    }

    /**
     * Same as getCailinitypeData but matches on producttype.
     */
    private void getProducttypeData() {
        if (null != list) {
            for (int j = 0; j < list.size(); j++) {
                if (null != list.get(j).getProducttype() && list.get(j).getProducttype().equals(type)) {
                    data.add(list.get(j));
                }

            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Session tracking for analytics, paired with the onPause call.
        MobclickAgent.onResume(ProductMoreAct.this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(ProductMoreAct.this);
    }


}
