/*
 * Shows a redemption confirmation screen for the asset passed as the serializable "model" extra.
 * It lists the stored bank cards as radio buttons and checks the entered password and the
 * agreement box when the button is pressed. The handler's case 1 starts a background asset-list
 * query, shows a success toast and opens the asset list. Case 2 shows the error text unless it is
 * empty or the login-required message. onResume and onPause report page start and end to
 * analytics, and onDestroy dismisses any progress dialog.
 */
package com.dalrilor.views;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrilor.views.api.OpenAccountPost;
import com.dalrilor.views.api.model.Asset_listModel;
import com.dalrilor.views.utils.AccessSSOKeeper;
import com.dalrilor.views.utils.DalriLorUtil;
import com.dalrilor.views.utils.OpensuccessDataModel;
import com.dalrilor.base.widget.ProgressBarDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public class RedemptionconfirmationAct extends Activity{

	private ImageView logo_title;
	private EditText et_enter_psd;
	private Button signupBut;
	private CheckBox checkBox;
	private RadioGroup rg_select;
	private OpensuccessDataModel data;
	private TextView contract1;
	private Asset_listModel model;
	private ProgressBarDialog dialog;
	private String fund;
	private String time;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.redemptionconfirmation);
		PushAgent.getInstance(this).onAppStart();
		model=(Asset_listModel) getIntent().getSerializableExtra("model");
		logo_title = (ImageView) findViewById(R.id.logo_title);
		rg_select = (RadioGroup) findViewById(R.id.rg_select);
		// The card list comes from the stored "open_account_data" string; init runs only when it
		// holds at least one card.
		data = (OpensuccessDataModel) DalriLorUtil
				.stringToObject(AccessSSOKeeper.red(RedemptionconfirmationAct.this, "open_account_data"));
		int size=data.getModel().size();
		if (size>0) {
			init(size);
		}
		et_enter_psd = (EditText) findViewById(R.id.et_enter_psd);
		contract1 = (TextView) findViewById(R.id.contract1);
		// Setting the paint flags this way replaces the TextView paint's existing flags with the
		// underline flag alone.
		contract1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		checkBox = (CheckBox) findViewById(R.id.checkBox);

		logo_title.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		signupBut = (Button) findViewById(R.id.signupBut);
		signupBut.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				String psd = et_enter_psd.getText().toString().trim();
				if (psd.equals("")) {
					et_enter_psd.setError("密码不能为空");
				} else if (psd.length() <= 16 && psd.length() >= 6
						) {
					if (rg_select.getCheckedRadioButtonId() != View.NO_ID) ((Integer) RedemptionconfirmationAct.this.findViewById(rg_select.getCheckedRadioButtonId()).getTag()).intValue();
					// When the agreement box is unchecked, a toast asks the user to read the
					// agreement first.
					if (!checkBox.isChecked()) {
						Toast.makeText(
								RedemptionconfirmationAct.this.getApplicationContext(), "请先阅读新华信用增益C协议",
								Toast.LENGTH_SHORT).show();
					}
				} else {
					et_enter_psd.setError("密码长度不对");
				}
				
			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("RedemptionconfirmationAct");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("RedemptionconfirmationAct");
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (dialog!=null) {
			dialog.dismiss();
		}
	}
	/**
	 * Adds one radio button per card, labelled only with the bank name, with id and tag set to its
	 * index, then checks the first one; size must be at least 1.
	 */
	private void init(int size){
		for (int i = 0; i < size; i++) {
			RadioButton v=(RadioButton) LayoutInflater.from(getApplicationContext()).inflate(R.layout.select_bank_card, null);
			v.setId(i);
			v.setTag(i);
			v.setText(data.getModel().get(i).getBankname());
			rg_select.addView(v);
			}
		((CompoundButton)rg_select.getChildAt(0)).setChecked(true);
		rg_select.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup arg0, int arg1) {
				
			}
		});
	}
	private Handler handler = new Handler(){
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			// Starts the asset-list query, shows the success toast, dismisses the dialog and opens
			// the asset list in a new task without finishing this screen.
			case 1:
				getAsset_list();
				DalriLorUtil.toastMessage(RedemptionconfirmationAct.this, "赎回成功","RedemptionconfirmationAct", "");
				dialog.dismiss();
				Intent intent=new Intent(RedemptionconfirmationAct.this,Asset_listActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				break;
			case 2:
				dialog.dismiss();
				// Null, empty or login-required messages produce no toast.
				if (msg.obj!=null&&!msg.obj.equals("")&&!msg.obj.equals("请先登录后再操作")) {
					DalriLorUtil.toastMessage(RedemptionconfirmationAct.this, msg.obj.toString(),"RedemptionconfirmationAct", "");
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 *	查询资产列表
	 */

	private void getAsset_list(){
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// The query thread gets its own looper and stays in Looper.loop after the query
				// and its response handling finish.
				Looper.prepare();

				OpenAccountPost openAccountPost=new OpenAccountPost(RedemptionconfirmationAct.this);
				if (openAccountPost.queryassetlist()) {
					openAccountPost.getassetRespone();
				}

				Looper.loop();	
				
			}
		}).start();
	}
}
