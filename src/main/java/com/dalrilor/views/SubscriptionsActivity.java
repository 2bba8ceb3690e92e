/*
 * Collects a purchase amount for one product and hands it to Purchase_confirmationActivity.
 * onCreate reads the product code, minimum amount, name and fee from the launching Intent, shows
 * them, and wires the views. It also shows the coupon row only when the marketing response has
 * tickets switched "on". onClick checks that the amount is not empty, parses as a number and is at
 * least the minimum before it starts the confirmation screen; otherwise it sets an error on the
 * field. onResume and onPause bracket the page for analytics.
 */
package com.dalrilor.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrilor.views.api.RiskAssessmentPost;
import com.dalrilor.views.api.model.EventsModel;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public class SubscriptionsActivity extends Activity implements
		View.OnClickListener {

	/**
	 * Public static and set to the newest instance in onCreate, so other classes can reach this
	 * screen, for example to finish it.
	 */
	public static Activity activity;

	private TextView tv_productname;
	private TextView tv_minamount;// 起购金额
	private TextView tv_zlfee;// 手续费
	private TextView tv_descript;
	private EditText et_enter_psd, et_coupon;
	private Button signupBut;// 签署划款指令
	private ImageView logo_title, delete_text,iv_coupon;
	private String min, code, name,fee;// min起购金额，code产品代码
	private LinearLayout layout_coupon;
	
	/**
	 * Index of the last coupon option picked; it starts at 0, so the dialog first opens with the
	 * first option checked.
	 */
	private int items;// 定义选中项的标志
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.subscriptions);
		PushAgent.getInstance(this).onAppStart();
		activity = this;
		
		Intent intents=getIntent();
		// When no Intent extras are present these fields stay null, and that null reaches the
		// hint, labels and the minimum check below.
		if(intents!=null){
			code=intents.getStringExtra("code");
			min=intents.getStringExtra("min");
			name=intents.getStringExtra("name");
			fee=intents.getStringExtra("fee");
		}
		
		
		tv_descript = (TextView) findViewById(R.id.tv_descript);
		iv_coupon = (ImageView) findViewById(R.id.iv_coupon);
		layout_coupon=(LinearLayout)findViewById(R.id.layout_coupon);
		et_coupon = (EditText) findViewById(R.id.et_coupon);
		et_enter_psd = (EditText) findViewById(R.id.et_enter_psd);// 输入金额
		// The hint shows min exactly as received, before any parsing.
		et_enter_psd.setHint("请输入不小于" + min + "的数字");// 最小输入金额的最小值
		logo_title = (ImageView) findViewById(R.id.logo_title);
		delete_text = (ImageView) findViewById(R.id.delete_text);
		signupBut = (Button) findViewById(R.id.signupBut);// 签署划款指令
		delete_text.setOnClickListener(this);
		logo_title.setOnClickListener(this);
		signupBut.setOnClickListener(this);
		iv_coupon.setOnClickListener(this);

		tv_productname = (TextView) findViewById(R.id.tv_productname);
		tv_minamount = (TextView) findViewById(R.id.tv_minamount);
		tv_zlfee = (TextView) findViewById(R.id.tv_zlfee);
		tv_productname.setText(name);
		tv_minamount.setText("起购金额：" + min + "元");
		tv_zlfee.setText("手续费：" +fee);

		// The clear icon is shown only while the trimmed text is non-empty, so whitespace alone
		// hides it; INVISIBLE keeps its layout space.
		et_enter_psd.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {
				String enter_text = et_enter_psd.getText().toString().trim();
				if (enter_text.length() > 0) {
					delete_text.setVisibility(View.VISIBLE);
				} else {
					delete_text.setVisibility(View.INVISIBLE);

				}
			}

			@Override
			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
					int arg3) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {

			}
		});
		
		// The coupon row is hidden when there is no marketing response; when a response exists but
		// has no tickets, the visibility from the layout stays unchanged.
		RiskAssessmentPost assesspost = new RiskAssessmentPost(this);
		if(assesspost.getmarketingRespone() != null){
			EventsModel tickets = assesspost.getmarketingRespone().getTickets();
			if(tickets != null){
				if (tickets.getSwitchs().equals("on")) {
					layout_coupon.setVisibility(View.VISIBLE);
				} else {
					layout_coupon.setVisibility(View.GONE);
				}
			}
		}else{
			layout_coupon.setVisibility(View.GONE);
		}
		
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.logo_title:
			finish();
			break;
		case R.id.signupBut:
			// A blank or whitespace-only entry fails the empty check and gets the "cannot be
			// empty" error.
			String enter = et_enter_psd.getText().toString().trim();
			if (!enter.equals("")) {
				double much;
				double least;
				try {
					much = Double.valueOf(enter);
					least = Double.valueOf(min);
				} catch (RuntimeException e) {
					et_enter_psd.setError("请输入有效的数字");
					break;
				}
				// The comparison is inclusive: with min "1000", "1000" passes and "999.5" gets the
				// "less than" error.
				if (much >= least) {
					Intent intent = new Intent(SubscriptionsActivity.this,
							Purchase_confirmationActivity.class);
					// The trimmed text is forwarded as typed, not the parsed double.
					intent.putExtra("much", enter);
					intent.putExtra("code", code);
					intent.putExtra("name", name);
					startActivity(intent);
				} else {
					et_enter_psd.setError("输入金额小于" + min);
				}
			} else {
				et_enter_psd.setError("输入金额不能为空");
			}
			break;
		case R.id.delete_text:
			et_enter_psd.setText("");
			break;
		case R.id.iv_coupon:
				 // Picking an option writes its text into the coupon field and stores its index in
				 // items, so the next dialog opens with that option checked.
				 String[] str = {"java", ".net", "php"};
			    
			  	new AlertDialog.Builder(SubscriptionsActivity.this)      
			            .setSingleChoiceItems(str, items, new DialogInterface.OnClickListener() {  
			                 public void onClick(DialogInterface dialog,int item) {  
			                     et_coupon.setText(str[item]);
			                     items = item;
			                     // Closes the dialog after a single pick, so no confirm button is
			                     // needed.
			                     dialog.cancel();
			                  }  
			             }).show();
			
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause so the analytics agent can time this page.
		MobclickAgent.onPageStart("SubscriptionsActivity");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SubscriptionsActivity");
		MobclickAgent.onPause(this);
	}
}
