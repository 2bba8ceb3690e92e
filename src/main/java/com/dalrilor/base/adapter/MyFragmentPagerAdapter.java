/*
 * Pages through a fixed list of fragment instances, handing every fragment the same argument
 * Bundle when the pager asks for it.
 */
package com.dalrilor.base.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 碎片适配器
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

	// 碎片链表
	ArrayList<Fragment> fragments;

	// 向碎片传递参数
	Bundle arguments;

	public MyFragmentPagerAdapter(FragmentManager fm,
								  ArrayList<Fragment> fragments, Bundle arguments) {
		super(fm);
		this.fragments = fragments;
		this.arguments = arguments;
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Fragment getItem(int arg0) {
		// The stored instance is returned rather than a new one, so the list must hold a distinct
		// fragment for each page.
		Fragment fragment = fragments.get(arg0);
		if (arguments != null) {
			fragment.setArguments(arguments);
		}
		return fragment;
	}
}
