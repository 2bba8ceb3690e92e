/*
 * Shows a titled block of text passed in through the intent extras "text" and "title", and reports
 * the page to analytics while it is visible.
 */
package com.dalrilor.views.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.dalrilor.views.R;
import com.dalrilor.views.base.BaseActivityTopBar;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public class ConditionsAct extends BaseActivityTopBar {
	private String title;
	private String text;
	private TextView tv_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.conditions);
		// 调用统计
		PushAgent.getInstance(this).onAppStart();
		tv_content = (TextView) findViewById(R.id.tv_content);
		// Without the extra, text stays null and the view receives null.
		if (getIntent().hasExtra("text")) {
			text = getIntent().getStringExtra("text");
		}
		tv_content.setText(text);
		if (getIntent().hasExtra("title")) {
			title = getIntent().getStringExtra("title");
		}
		setTitle(title);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The fixed page name must match the one passed to onPageEnd in onPause.
		MobclickAgent.onPageStart("ConditionsAct");// 统计页面
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ConditionsAct"); // 保证 onPageEnd 在 onPause 之前调用
		MobclickAgent.onPause(this);
	}

}
