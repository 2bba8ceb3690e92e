/*
 * Shows products matching the plan categories for a logged-in user. onCreate sends users who are
 * not logged in to the login screen and finishes; otherwise, when the network is available,
 * Querymatchproduct requests the "plan" trade list with OkHttp. The callback parses the body into
 * the shared field list and posts to handler: message 1 triggers update and message 2 shows the
 * server's error. update keeps the selected products whose go value has a second '+'-separated
 * part matching a locally stored category, orders them by category and hands them to
 * ClassifyAdapter.
 */
package com.dalrilor.views.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.dalrilor.base.api.model.ReleaseModel;
import com.dalrilor.base.login.AppInitializer;
import com.dalrilor.base.login.TradeUrlBuilder;
import com.dalrilor.base.model.gson.ProductClasses;
import com.dalrilor.base.model.gson.ProductListResponse;
import com.dalrilor.base.net.OkHttpApiClient;
import com.dalrilor.base.utils.DalriLorUtil;
import com.dalrilor.base.widget.MyLinearLayoutForListView;
import com.dalrilor.base.widget.ProgressBarDialog;
import com.dalrilor.views.R;
import com.dalrilor.views.adapter.ClassifyAdapter;
import com.dalrilor.views.service.MyApplication;
import com.dalrilor.views.utils.MyAppUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.util.LogUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 匹配类别产品
 *
 */
public class MatchingproductsAct extends Activity {
    private MyLinearLayoutForListView match_list;//列表
    /**
     * Written on the OkHttp callback thread and read by update on the main thread after handler
     * message 1.
     */
    ProductListResponse list; //数据
    private ClassifyAdapter adapter;//列表适配器
    private ProgressBarDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.matchingproducts);
        PushAgent.getInstance(this).onAppStart();
        match_list=(MyLinearLayoutForListView)findViewById(R.id.match_list);
        boolean loginModel = AppInitializer.getInstance().getLoginSession().isLoggedIn(this);
        if (!loginModel) {
            MyAppUtils.goUserLogin(this);
            finish();
        } else {
            getnetworkdata();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("MatchingproductsAct"); //统计页面
        MobclickAgent.onResume(this); //发生在当前屏幕上的页面统计分析
    }
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("MatchingproductsAct");
        MobclickAgent.onPause(this); // 在背后页面统计分析
    }

    /**
     * 获取匹配产品数据
     */
    private void getnetworkdata() {
        // Without a network connection nothing is requested and the list stays empty.
        if (MyApplication.getInstance().isNetworkAvailable(this)) {
            Querymatchproduct();
        }
    }

    public void invisibleOnScreen(){

    }

    /**
     * 匹配产品接口
     */
    private void Querymatchproduct() {
        TradeUrlBuilder u = new TradeUrlBuilder(this);
        OkHttpApiClient client = new OkHttpApiClient("ProductListPost",this);
        Request request = new Request.Builder()
                .url(u.buildTradeListUrl("plan"))
                .build();
        // enqueue runs the request off the main thread, and results reach the UI only through
        // handler. onFailure has an empty body, so the screen stays empty after a failed request.
        client.getClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    Gson gson=new Gson();
                    list = gson.fromJson(response.body().string(), ProductListResponse.class);
                    // A status with succeed equal to 0 is treated as an error; a missing status or
                    // any other value is treated as success.
                    if (list.getStatus() != null && list.getStatus().getSucceed() == 0) {
                        Message message = new Message();
                        message.what = 2;
                        message.obj = list.getStatus().getError_desc();
                        handler.sendMessage(message);
                    } else {
                        handler.sendEmptyMessage(1);
                    }
                }catch (Exception e) {
                    LogUtils.e("数据出错");
                }
            }
        });



    }


    /**
     * 更新
     */
    final void update(){
        List<String> strings=new ArrayList<>();
        List<String> stringList=new ArrayList<>();
        List<String>strings1=getTypeList();
        List<ProductClasses>list1=new ArrayList<>();
        // The outer loop runs over local categories and the inner loop over selected products, so
        // the result is grouped in category order. For example, categories [A, B] and products
        // with go "x+B" and "y+A" give [y, x], since "x+B" splits to go[1] = "B". A product that
        // matches no category is dropped.
        for(int i=0;i<strings1.size();i++){
            for(int j=0;j<list.getData().getSelected().size();j++){
                String[] go=list.getData().getSelected().get(j).getGo().split("\\+");
                if(strings1.get(i).equals(go[1])){
                    list1.add(list.getData().getSelected().get(j));
                }
            }
        }
        // The adapter gets the filtered list and the full data object.
        adapter=new ClassifyAdapter(list1,list.getData(),MatchingproductsAct.this);
        match_list.setAdapter(adapter);
    }

    /**
     * 获取本地种类
     */
    private List<String> getTypeList() {
        return ReleaseModel.getInstance().getCailinitypesort();
    }


    /**
     * Overrides dispatchMessage instead of handleMessage, so messages are processed here directly;
     * the handler is created on the main thread, so this runs there.
     */
    Handler handler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if(list!=null){
                        update();
                    }
                    break;
                case 2:
                    // Empty text and the log-in-first prompt are not shown; any other error text
                    // is logged and toasted.
                    if (msg.obj != null && !msg.obj.equals("")
                            && !msg.obj.equals("请先登录后再操作")) {
                        DalriLorUtil
                                .logAndToast(MatchingproductsAct.this, msg.obj.toString(), "MatchingproductsAct", "");
                    }
                    break;
            }
        }
    };
}
