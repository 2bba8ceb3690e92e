/*
 * Builds a help screen from the shared OnlinehelpModel: one tappable row per HelpModel entry plus
 * an optional phone row. init inflates a row for each entry into safe_layout and routes taps by
 * the entry's style, where "faq" opens QuestionAct with its content list, "text" opens
 * ConditionsAct with its text, and any other style does nothing. The phone row is hidden when the
 * help phone is empty, and tapping its icon dials the number with ACTION_CALL.
 */
package com.dalrilor.views.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrilor.base.api.model.HelpModel;
import com.dalrilor.base.api.model.OnlinehelpModel;
import com.dalrilor.views.R;
import com.dalrilor.views.base.BaseActivityTopBar;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.Serializable;
import java.util.List;

public class WinHelpAct extends BaseActivityTopBar implements View.OnClickListener {

	private ImageView iv_phone;
	private TextView phone_number;
	private OnlinehelpModel model;
	private RelativeLayout layout_phone;
	private LinearLayout safe_layout;
	/**
	 * Filled from model.getHelp() in onCreate before init reads it; init skips a null or empty
	 * list.
	 */
	List<HelpModel> help;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		PushAgent.getInstance(this).onAppStart();
		model=OnlinehelpModel.getInstance();
		help=model.getHelp();
		safe_layout = (LinearLayout) findViewById(R.id.safe_layout);
		// init only needs help and safe_layout, so it can run before the phone views are looked
		// up.
		init();
		iv_phone=(ImageView) findViewById(R.id.iv_phone);
		phone_number=(TextView) findViewById(R.id.phone_number);
		layout_phone=(RelativeLayout) findViewById(R.id.layout_phone);
		// When the model or its phone is null, the phone row keeps the visibility the layout gives
		// it.
		if (model!=null && model.getHelpphone()!=null) {
			if (model.getHelpphone().equals("")) {
				layout_phone.setVisibility(View.GONE);
			}else {
				layout_phone.setVisibility(View.VISIBLE);
				phone_number.setText(model.getHelpphone());
			}
		}
		iv_phone.setOnClickListener(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("WinHelpAct");
        MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("WinHelpAct");
        MobclickAgent.onResume(this);
	}
	
	private void init(){
		setTitle(getString(R.string.help_core));
		if (help!=null && help.size()>0) {
			for (int i = 0; i < help.size(); i++) {
				// A final copy of i, so each row's listener opens its own entry.
				final int position=i;
				LayoutInflater layoutInflater=LayoutInflater.from(this);
				View view=layoutInflater.inflate(R.layout.activity_help_items, null);
				RelativeLayout layout=(RelativeLayout)view.findViewById(R.id.layout);
				TextView textView=(TextView)view.findViewById(R.id.tv_text);
				textView.setText(help.get(i).getTitle());
				// Each row's id becomes its list index (0, 1, ...), but the listener relies on the
				// captured position, not this id.
				layout.setId(i);
				layout.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						HelpModel helpModel = help.get(position);
						if(helpModel.getStyle().equals("faq")){
						Intent intent = new Intent(WinHelpAct.this,QuestionAct.class);
						intent.putExtra("title", helpModel.getTitle());
						// The content list is cast to Serializable for the intent extra, so it
						// must be a serializable list type.
						intent.putExtra("list", (Serializable) helpModel.getContent());
						startActivity(intent);
						}else if (helpModel.getStyle().equals("text")) {
							Intent intent = new Intent(WinHelpAct.this,ConditionsAct.class);
							intent.putExtra("text", helpModel.getText());
							intent.putExtra("title", helpModel.getTitle());
							startActivity(intent);
						}
					}
				});
				
				
				safe_layout.addView(view);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_phone:
			// The number is trimmed, and an empty number means no call is started.
			String phone = phone_number.getText().toString().trim();
			if (phone_number!=null && !phone.equals("")) {
				Intent phoneintent = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:" + phone));
				startActivity(phoneintent);
			}
		
		default:
			break;
		}
		
		
		
	}


}
