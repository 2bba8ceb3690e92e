/*
 * An empty screen titled 测试 that reports itself to MobclickAgent as the page "TestActivity" while
 * it is visible.
 */
package com.dalrilor.views.activity;

import android.os.Bundle;

import com.dalrilor.views.base.BaseActivityTopBar;
import com.umeng.analytics.MobclickAgent;

/**
 * 测试界面：由关于界面的隐藏入口 go 打开
 */
public class TestActivity extends BaseActivityTopBar {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("测试");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The page name must match the one in onPageEnd so the start and end pair up.
		MobclickAgent.onPageStart("TestActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("TestActivity");
		MobclickAgent.onPause(this);
	}
}
