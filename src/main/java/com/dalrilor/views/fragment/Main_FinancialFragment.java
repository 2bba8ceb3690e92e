/*
 * Hosts a two-page ViewPager of fixed and floated product fragments. onCreateView reads a
 * ProductListResponse from its arguments, builds the pages and passes the response's data to the
 * adapter in a bundle under "model". Page changes go to FinancialPageListener, and clicks on the
 * two tab layouts jump to the matching page.
 */
package com.dalrilor.views.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.dalrilor.base.adapter.MyFragmentPagerAdapter;
import com.dalrilor.base.model.gson.ProductListResponse;
import com.dalrilor.views.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class Main_FinancialFragment extends Fragment implements  OnClickListener{

	private View rootView;
	/**
	 * Static, so it holds the pager of the most recently created instance and outlives any one
	 * fragment's view.
	 */
	public static ViewPager viewPager;
	
	private ArrayList<Fragment> pages;
	
	private ProductListResponse response;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_main_financial,
				container, false);
		// The fragment must be created with an arguments bundle holding a ProductListResponse
		// under "response".
		response=(ProductListResponse) getArguments().getSerializable("response");
		initViews();
		setupPager();
		return rootView;
	}

	private void initViews() {
		viewPager=(ViewPager)rootView.findViewById(R.id.financial_viewpager);
		
		pages=new ArrayList<Fragment>();
		FixedFragment fixedFragment=new FixedFragment();
		FloatedFragment floatedFragment=new FloatedFragment();
		
		// Order matters: index 0 is the fixed page and index 1 the floated page, matching the
		// indices used in onClick.
		pages.add(fixedFragment);
		pages.add(floatedFragment);
	}
	
	//初始化ViewPager
	private void setupPager(){
		Bundle bundle=new Bundle();
		bundle.putSerializable("model", response.getData());
		MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(getChildFragmentManager(),
				pages,bundle);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(new FinancialPageListener(this));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fixed_layout:
			viewPager.setCurrentItem(0);
			break;
			
		case R.id.floated_layout:
			viewPager.setCurrentItem(1);
			break;
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		MobclickAgent.onPageStart("Main_FinancialFragment"); 
	}

	@Override
	public void onPause() {
		super.onPause();
		
		MobclickAgent.onPageEnd("Main_FinancialFragment");
	}

}
