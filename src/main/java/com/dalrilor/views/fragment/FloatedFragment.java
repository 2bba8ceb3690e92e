/*
 * Shows the floated product list of a ProductData passed in the fragment arguments under "model",
 * inside a pull-to-refresh layout. onCreateView reads that argument, registers with EventBus,
 * builds the list adapter and hands a StockQuoteFetchTask to the app's task executor. A
 * pull-to-refresh hands off that task again and enqueues an HTTP request for the trade list with a
 * ProductListLoader callback. Each ProductListResponse posted on EventBus is handled in
 * onEventMainThread, which stores its floated list back into productData, stops the spinner and
 * rebuilds the list adapter. Page start and end are reported to MobclickAgent in onResume and
 * onPause.
 */
package com.dalrilor.views.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.dalrilor.base.api.model.IndexPkModel;
import com.dalrilor.base.api.model.UiModel;
import com.dalrilor.base.login.AppInitializer;
import com.dalrilor.base.login.TradeUrlBuilder;
import com.dalrilor.base.model.gson.ProductData;
import com.dalrilor.base.model.gson.ProductListResponse;
import com.dalrilor.base.net.OkHttpApiClient;
import com.dalrilor.base.widget.MyLinearLayoutForListView;
import com.dalrilor.views.R;
import com.dalrilor.views.adapter.ClassifyAdapter;
import com.dalrilor.views.dao.RecordManager;
import com.umeng.analytics.MobclickAgent;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class FloatedFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener{
    private View rootView;
    GridView indexGrid;
    MyLinearLayoutForListView matchList;
    SwipeRefreshLayout swipeRefresh;
    ClassifyAdapter adapter;
    List<IndexPkModel> indexPkModels = new ArrayList<IndexPkModel>();
    String tabTitles[] = null;
    ProductData productData;
    UiModel uiModel;

    /**
     * Shared by every PkAdapter.getView call; each call reassigns it before using it, so it only
     * ever holds the row being bound at that moment.
     */
    private PkViewHolder holder;
    RecordManager repository;
     Handler uiHandler = new FloatedHandler(this);

     Handler refreshHandler = new FloatedGridHandler(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView=inflater.inflate(R.layout.fragment_floated, container, false);
        Bundle args = getArguments();
        repository = RecordManager.getInstance(getActivity().getApplication());
        // Requires arguments holding a Serializable ProductData under "model"; with no arguments,
        // args is null and this call throws a NullPointerException.
        productData = (ProductData) args.getSerializable("model");
        // Registered before the views exist and unregistered in onDestroyView, so events can
        // arrive while the view exists.
        EventBus.getDefault().register(this);
        // Views must be bound first: initViews builds the adapter from productData, and
        // onEventMainThread uses swipeRefresh and matchList.
        initViews();
        loadData();
        return rootView;
    }
    /**
     * Called by EventBus on the main thread for each posted ProductListResponse while this
     * fragment is registered. It writes the new floated list into productData before building the
     * adapter, so the adapter and productData hold the same list.
     */
    public void onEventMainThread(ProductListResponse productListResponse) {
        productData.setFloated(productListResponse.getData().getFloated());
        swipeRefresh.setRefreshing(false);
        matchList.removeAllViews();//清除控件
        adapter = new ClassifyAdapter(productListResponse.getData().getFloated(),productData,getActivity());
        matchList.setAdapter(adapter);
    }

    private void initViews() {
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.id_swipe_ly);
        swipeRefresh.setOnRefreshListener(this);     //为SwipeRefreshLayout添加下拉刷新监听器

        swipeRefresh.setColorScheme(android.R.color.holo_green_dark,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);         //设置下拉刷新进度条颜色

        indexGrid = (GridView) rootView.findViewById(R.id.gv_index);
        matchList = (MyLinearLayoutForListView) rootView.findViewById(R.id.match_list);

        // The adapter is built from productData's floated list for every new view. Later
        // lists replace it in onEventMainThread.
        adapter = new ClassifyAdapter(productData.getFloated(),productData,getActivity());
        matchList.setAdapter(adapter);


    }

    @Override
    public void onRefresh() {
        loadData();
        TradeUrlBuilder builder = new TradeUrlBuilder(getActivity());
        new OkHttpApiClient("", getActivity()).getClient().newCall(new Request.Builder().url(builder.buildTradeListUrl("")).build()).enqueue(new ProductListLoader(this));
    }

    private void loadData() {
        // Only hands StockQuoteFetchTask, which gets this fragment, to the app-wide executor; the
        // task's work is done by the executor.
        AppInitializer.getInstance().getTaskExecutor().execute(new StockQuoteFetchTask(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("FloatedFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("FloatedFragment");
    }

    /**
     * Binds IndexPkModel entries to grid cells and colours each cell by the sign of its key2
     * value.
     */
    public class PkAdapter extends BaseAdapter {
        List<IndexPkModel> pkModels;
        Context context;

        public PkAdapter(Context context, List<IndexPkModel> pkModels) {
            this.pkModels = pkModels;
            this.context = context;
        }

        @Override
        public int getCount() {
            return pkModels.size();
        }

        @Override
        public Object getItem(int position) {
            return pkModels.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A new row is inflated and its views cached in a holder only when no recycled view is
            // offered; a recycled view reuses the holder stored in its tag.
            if (convertView == null) {
                holder = new PkViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.disc_grid_item, parent, false);
                holder.textName = (TextView) convertView.findViewById(R.id.tv_name);
                holder.textIndex = (TextView) convertView.findViewById(R.id.tv_index);
                holder.textIncrease = (TextView) convertView.findViewById(R.id.tv_increase);
                holder.btnPk = (Button) convertView.findViewById(R.id.btn_pk);
                convertView.setTag(holder);
            } else {
                holder = (PkViewHolder) convertView.getTag();
            }

            IndexPkModel indexPkModel = pkModels.get(position);
            // key2 is parsed as a float, and a null key2 counts as 0. Example: "1.5" gives
            // bg_red_color, "-0.3" gives green_fall, and null or "0" gives acxount_text_color. A
            // non-numeric string makes parseFloat throw NumberFormatException.
            float key2 = indexPkModel.getKey2() != null ? Float.parseFloat(indexPkModel.getKey2()) : 0;
            if (key2 > 0) {
                holder.textIncrease.setTextColor(getResources().getColor(R.color.bg_red_color));
                holder.textIndex.setTextColor(getResources().getColor(R.color.bg_red_color));
            } else if (key2 < 0) {
                holder.textIncrease.setTextColor(getResources().getColor(R.color.green_fall));
                holder.textIndex.setTextColor(getResources().getColor(R.color.green_fall));
            } else {
                holder.textIncrease.setTextColor(getResources().getColor(R.color.acxount_text_color));
                holder.textIndex.setTextColor(getResources().getColor(R.color.acxount_text_color));
            }
            holder.textName.setText(indexPkModel.getName());
            holder.textIndex.setText(indexPkModel.getKey1());
            holder.textIncrease.setText(indexPkModel.getKey2() + "%");

            // A new FloatedItemClick, given this adapter, is set on every bind and replaces the
            // listener a recycled button had before.
            holder.btnPk.setOnClickListener(new FloatedItemClick(this));

            return convertView;
        }
    }

    /**
     * Caches the four child views of one disc_grid_item row and is stored as that row's tag.
     */
    private class PkViewHolder {
        public TextView textName;
        public TextView textIncrease;
        public TextView textIndex;
        private Button btnPk;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onCreateView, so no events reach this fragment once its
        // view is gone. A recreated view registers again, which EventBus allows only after this
        // unregister.
        EventBus.getDefault().unregister(this);
    }
}
