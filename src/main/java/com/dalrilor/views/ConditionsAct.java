/*
 * Shows a title and body text passed in through the launching Intent's "title" and "text" extras,
 * and closes when the logo image is tapped. Analytics page timing starts in onResume and ends in
 * onPause under the "ConditionsAct" page name.
 */
package com.dalrilor.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public class ConditionsAct extends Activity {
	private String text;
	private String title;
	private TextView tv_content;
	private TextView tv_title;
	private ImageView logo_title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.conditions);
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
		tv_content = (TextView) findViewById(R.id.tv_content);
		// An absent extra leaves the field null, and TextView shows null as empty text, so the
		// screen still opens without either extra.
		if (getIntent().hasExtra("text")) {
			text = getIntent().getStringExtra("text");

		}
		tv_content.setText(text);
		tv_title = (TextView) findViewById(R.id.tv_title);
		if (getIntent().hasExtra("title")) {
			title = getIntent().getStringExtra("title");

		}
		tv_title.setText(title);
		logo_title = (ImageView) findViewById(R.id.logo_title);
		// The logo works as a back button: tapping it finishes the activity.
		logo_title.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("ConditionsAct");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("ConditionsAct");
		MobclickAgent.onPause(this);
	}

}
