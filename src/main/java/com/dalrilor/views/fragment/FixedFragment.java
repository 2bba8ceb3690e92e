/*
 * Lists the fixed products from a ProductData passed in the arguments under "model", and lets the
 * user pull to refresh them. onRefresh enqueues an HTTP request for the product list with
 * FixedRefreshCallback. A refreshed list comes back as a ProductListResponse event, which
 * onEventMainThread uses to update productData, stop the spinner and rebuild the adapter. The
 * fragment stays registered with EventBus from onCreateView until onDestroyView, so events reach
 * it only while its view exists.
 */
package com.dalrilor.views.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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

import okhttp3.Call;
import okhttp3.Request;

public class FixedFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener
{

	private View rootView;
	MyLinearLayoutForListView listView;
	SwipeRefreshLayout refreshLayout;
	ClassifyAdapter adapter;
	RecordManager dataManager;
	ProductData productData;
	Handler handler = new FixedFragmentHandler(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = inflater.inflate(R.layout.fragment_fixed, container, false);
		Bundle args = getArguments();
		dataManager = RecordManager.getInstance(getActivity().getApplication());
		// The arguments must carry a ProductData under "model", because initViews reads its fixed
		// list straight away.
		productData = (ProductData) args.getSerializable("model");
		// Balanced by unregister in onDestroyView.
		EventBus.getDefault().register(this);
		initViews();
		return rootView;
		
		
	}

	/**
	 * EventBus calls this on the main thread for any ProductListResponse posted while this
	 * fragment is registered, not only for responses from its own refresh.
	 */
	public void onEventMainThread(ProductListResponse model)
	{
		productData.setFixed(model.getData().getFixed());
		refreshLayout.setRefreshing(false);
		// The old rows are cleared before the new adapter is attached.
		listView.removeAllViews();
		adapter =  new ClassifyAdapter(model.getData().getFixed(), productData, getActivity());
		listView.setAdapter(adapter);
	}

	private void initViews()
	{
		refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.id_swipe_ly);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setColorScheme(android.R.color.holo_green_dark, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
		listView = (MyLinearLayoutForListView) rootView.findViewById(R.id.match_list);
		// The adapter is null on first creation. If the view is recreated on the same fragment
		// instance, the last adapter is reused, possibly one built from a refresh.
		if (this.adapter == null)
		{
			adapter = new ClassifyAdapter(productData.getFixed(), productData, getActivity());
		}
		listView.setAdapter(adapter);

	}

	@Override
	public void onRefresh()
	{
		TradeUrlBuilder urlBuilder = new TradeUrlBuilder(getActivity());
		OkHttpApiClient client = new OkHttpApiClient("ProductListPost", getActivity());
		Call call = client.getClient().newCall(
				new Request.Builder().url(urlBuilder.buildTradeListUrl("")).build());
		// The response is handled asynchronously, and the spinner stays visible until
		// onEventMainThread stops it.
		call.enqueue(new FixedRefreshCallback(this));
	}

	@Override
	public void onResume()
	{
		super.onResume();
		MobclickAgent.onPageStart("FixedFragment");
	}

	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPageEnd("FixedFragment");
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		EventBus.getDefault().unregister(this);
	}


	
	
}
