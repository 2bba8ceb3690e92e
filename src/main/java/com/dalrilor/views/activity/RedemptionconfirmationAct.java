/*
 * Confirmation screen for redeeming an asset. It takes the asset model from the Intent and
 * rebuilds account data from a string cached in preferences. It adds one radio button per payment
 * card and, on a button tap, checks the password, the selected card and the agreement checkbox. It
 * also holds a helper that re-queries and caches assets on a background thread running its own
 * Looper.
 */
package com.dalrilor.views.activity;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Looper;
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

import com.dalrilor.base.api.model.Asset_listModel;
import com.dalrilor.base.model.gson.OpenSuccessModel;
import com.dalrilor.base.utils.DalriLorUtil;
import com.dalrilor.base.utils.PreferenceStore;
import com.dalrilor.base.widget.ProgressBarDialog;
import com.dalrilor.views.R;
import com.dalrilor.views.api.OpenAccountManager;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * 确认赎回界面
 * 
 */
public class RedemptionconfirmationAct extends Activity {

	private TextView contract1;
	RadioGroup rg_select;
	EditText et_enter_psd;
	CheckBox checkBox;
	private Asset_listModel model;
	private String time;
	private ImageView logo_title;
	private Button signupBut;
	private ProgressBarDialog dialog;
	private String fund;
	private OpenSuccessModel data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.redemptionconfirmation);
		PushAgent.getInstance(this).onAppStart();// 友盟推送服务
		// The model is read from the "model" extra and is null if that extra is missing.
		model = (Asset_listModel) getIntent().getSerializableExtra(
				"model");
		logo_title = (ImageView) findViewById(R.id.logo_title);
		rg_select = (RadioGroup) findViewById(R.id.rg_select);
		// The account data is rebuilt from the "open_account_data" preference string. The next
		// line dereferences data, getData() and getPayments() directly, so a null at any step
		// throws NullPointerException here.
		data = (OpenSuccessModel) DalriLorUtil.stringToObject(PreferenceStore
				.getString(this, "open_account_data"));
		int paymentsNum = data.getData().getPayments().size();
		// 每张银行卡对应一个单选按钮
		if (paymentsNum > 0) {
			// The count check keeps init from running with zero cards, where getChildAt(0) would
			// return null.
			init(paymentsNum);
		}
		et_enter_psd = (EditText) findViewById(R.id.et_enter_psd);
		contract1 = (TextView) findViewById(R.id.contract1);
		// setFlags replaces the paint's entire flag set with the underline flag rather than adding
		// to it.
		contract1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		checkBox = (CheckBox) findViewById(R.id.checkBox);
		logo_title.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				RedemptionconfirmationAct.this.finish();
			}
		});

		signupBut = (Button) findViewById(R.id.signupBut);
		signupBut.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String password = et_enter_psd.getText().toString().trim();
				// The trimmed password must be non-empty and 6 to 16 characters long, bounds
				// included. For example, 5 characters is rejected while 6 and 16 pass, and each
				// rejection sets an error on the field.
				if (password.equals("")) {
					et_enter_psd.setError("\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a");
				} else if (password.length() > 16 || password.length() < 6) {
					et_enter_psd.setError("\u5bc6\u7801\u957f\u5ea6\u4e0d\u5bf9");
				} else {
					// When nothing is checked the id is -1 and findViewById returns null, so
					// cardId falls back to -1. Otherwise the tag gives the card's index.
					View radioButton = findViewById(rg_select
							.getCheckedRadioButtonId());
					int cardId = radioButton != null ? (Integer) radioButton
							.getTag() : -1;
					if (!checkBox.isChecked()) {
						Toast.makeText(
								getApplicationContext(),
								"\u8bf7\u5148\u9605\u8bfb\u65b0\u534e\u4fe1\u7528\u589e\u76caC\u534f\u8bae",
								Toast.LENGTH_SHORT).show();
					}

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
		// Dismisses the dialog if one was created, so it is not left attached to a destroyed
		// window.
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/**
	 * 按银行卡数量动态添加单选按钮
	 * 
	 * @param bankLength
	 */
	private void init(int bankLength) {

		for (int i = 0; i < bankLength; i++) {
			// Inflating with a null parent means layout params declared on the XML root are not
			// applied.
			RadioButton inflate = (RadioButton) LayoutInflater.from(
					getApplicationContext()).inflate(R.layout.select_bank_card,
					null);
			// The id and tag both equal the index i, which lines up with the position in the
			// payments list. The click handler reads this tag back as cardId.
			inflate.setId(i);
			inflate.setTag(i);
			rg_select.addView(inflate);
		}
		((CompoundButton) rg_select.getChildAt(0)).setChecked(true);
		rg_select
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {

					}
				});
	}

	/**
	 * 重新查资产
	 */
	private void getAsset_list() {
		// The query runs off the main thread. Looper.prepare gives this thread a message loop, and
		// Looper.loop then blocks, so the thread stays alive after the query until its looper is
		// quit.
		new Thread(new Runnable() {

			@Override
			public void run() {
				// 为后台线程准备消息循环
				Looper.prepare();
				OpenAccountManager account = new OpenAccountManager(
						RedemptionconfirmationAct.this);
				// The assets are cached only when queryAssets returns true.
				if (account.queryAssets()) {
					// 资产更新
					account.cacheAssets();
				}
				// 开启looper
				Looper.loop();
			}
		}).start();
	}
}
