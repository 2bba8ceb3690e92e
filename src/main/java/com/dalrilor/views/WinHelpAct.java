/*
 * Builds a help screen from the shared OnlinehelpModel instance. Each HelpModel entry becomes an
 * inflated row in safe_layout, and tapping a row opens either a question-list screen or a text
 * screen depending on its style. A phone row is shown when the model carries a non-empty help
 * number, and tapping its icon places a call to the number read back from that row. Analytics page
 * start and end are reported in onResume and onPause under the same page name.
 */
package com.dalrilor.views;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrilor.views.api.model.HelpModel;
import com.dalrilor.views.api.model.OnlinehelpModel;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.io.Serializable;
import java.util.List;

public class WinHelpAct extends Activity implements OnClickListener{
	private List<HelpModel> help;
	private LinearLayout safe_layout;
	private OnlinehelpModel model;
	private View view_help,view_phone,view_phone2;
	private ImageView iv_phone;
	private TextView phone_number;
	private LinearLayout layout_phone;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		// Reports the app start to the push agent each time this screen is created.
		PushAgent.getInstance(this).onAppStart();
		model=OnlinehelpModel.getInstance();
		help=model.getHelp();
		safe_layout=(LinearLayout)findViewById(R.id.safe_layout);
		view_help=findViewById(R.id.view_help);
		view_phone=findViewById(R.id.view_phone);
		view_phone2 = findViewById(R.id.view_phone2);
		// init needs safe_layout and view_help, so it must run after they are looked up here; the
		// phone views it does not use are found afterwards.
		init();
		iv_phone=(ImageView)findViewById(R.id.iv_phone);
		phone_number=(TextView)findViewById(R.id.phone_number);
		layout_phone=(LinearLayout)findViewById(R.id.layout_phone);
		if(model!=null){
			// A null help number leaves the phone views at their layout defaults, while an empty
			// string hides the phone row and both divider views.
			if(model.getHelpphone()!=null){
				if(model.getHelpphone().equals("")){
					layout_phone.setVisibility(View.GONE);
					view_phone.setVisibility(View.GONE);
					view_phone2.setVisibility(View.GONE);
				}else {
					view_phone.setVisibility(View.VISIBLE);
					view_phone2.setVisibility(View.VISIBLE);
					layout_phone.setVisibility(View.VISIBLE);
					phone_number.setText(model.getHelpphone());
				}
			}
		}
		
		// Registers this activity as the icon's listener, so taps go to the switch in onClick
		// below.
		iv_phone.setOnClickListener(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Ends the "WinHelpAct" page opened by onPageStart in onResume, so each visible stretch is
		// counted once.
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
		findViewById(R.id.logo_title).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// A null or empty help list hides view_help and adds no rows to safe_layout.
		if(help!=null&&help.size()>0){
			for (int i = 0; i < help.size(); i++) {
				view_help.setVisibility(View.VISIBLE);
				View v=LayoutInflater.from(this).inflate(R.layout.activity_help_items, null);
				LinearLayout layout=(LinearLayout)v.findViewById(R.id.layout);
				TextView tv_text=(TextView)v.findViewById(R.id.tv_text);
				tv_text.setText(help.get(i).getTitle());
				// Each row's layout gets its list index as its view id.
				layout.setId(i);
				// Each listener keeps its own index copy, so tapping the third row reads
				// help.get(2).
				final int pos=i;
				layout.setOnClickListener(new OnClickListener() {
					@SuppressWarnings("unchecked")
					@Override
					public void onClick(View arg0) {
						HelpModel model=help.get(pos);
						Intent intent=null;
						// A "faq" entry sends its title and its content list, passed as a
						// Serializable "list" extra, to QuestionAct. A "text" entry sends its text
						// and title to ConditionsAct. Any other style opens nothing.
						if(model.getStyle().equals("faq")){
							Intent faq=new Intent(WinHelpAct.this,QuestionAct.class);
							faq.putExtra("title", model.getTitle());
							faq.putExtra("list", (Serializable)model.getContent());
							WinHelpAct.this.startActivity(faq);
							return;
						}
						if(model.getStyle().equals("text")){
							intent=new Intent(WinHelpAct.this,ConditionsAct.class);
							intent.putExtra("text", model.getText());
							intent.putExtra("title", model.getTitle());
							startActivity(intent);
						}
						
					}
				});
				safe_layout.addView(v);
			}
		}else{
			view_help.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.iv_phone:
			// The number is taken from the displayed text and trimmed, so a blank number places no
			// call; ACTION_CALL dials at once rather than opening the dialer.
			String number= phone_number.getText().toString().trim();
			if(phone_number!=null&&!number.equals("")){
				Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));  
	            startActivity(intent); 
			}
			break;

		default:
			break;
		}
		
	}

}
