/*
 * Shows a single ShowCatFragment inside R.id.showcat_container under the title 理财方案, and forwards
 * the activity's resume and pause to MobclickAgent.
 */
package com.dalrilor.views.activity;

import android.os.Bundle;

import com.dalrilor.views.R;
import com.dalrilor.views.base.BaseActivityTopBar;
import com.dalrilor.views.fragment.ShowCatFragment;
import com.umeng.analytics.MobclickAgent;

/**
 * 理财方案：承载 ShowCatFragment；extra "index" 留在本界面的 Intent 上，由 ShowCatFragment 读取
 */
public class ShowCatAct extends BaseActivityTopBar {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_showcat);
		setTitle("理财方案");
		// After a recreation the fragment manager restores the fragment by itself, so adding it
		// again here would stack a second copy in the container.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.showcat_container, new ShowCatFragment()).commit();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 页面统计 "ShowCatAct" 由 ShowCatFragment 记录
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
}
