/*
 * Collects the user's existing investments in four categories, prefilled from and written back to
 * the shared UserFinanceModel singleton, then opens RiskAssessmentAct. A static field exposes the
 * current instance. commitfamilydata and commitinvestment post family data and then finance data
 * through FamilyPlanClient on background threads, the second only after the first returns true.
 */
package com.dalrilor.views.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalrilor.base.api.FamilyPlanClient;
import com.dalrilor.base.api.model.OnlinehelpModel;
import com.dalrilor.base.api.model.UserFinanceModel;
import com.dalrilor.views.R;
import com.dalrilor.views.base.BaseActivityTopBar;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public class HaveinvestmentAct extends BaseActivityTopBar {

	FamilyPlanClient post;
	public static Activity activity;
	private TextView contract;
	UserFinanceModel model;
	EditText et_bao_investment;
	EditText et_fixed_investment;
	EditText et_income_investment;
	EditText et_other_investment;

	private Button next;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.haveinvestment);
		PushAgent.getInstance(this).onAppStart();
		activity = this;
		setTitle("已投资情况");
		post = new FamilyPlanClient(this);
		contract = (TextView) findViewById(R.id.contract);
		OnlinehelpModel dataModel = OnlinehelpModel.getInstance();
		// The tip stored under key 13 is shown only when the tips map exists and holds that key.
		if (dataModel.getTips() != null && dataModel.getTips().containsKey(13)) {
			contract.setText(dataModel.getTips().get(13));
		}

		et_bao_investment = (EditText) findViewById(R.id.et_bao_investment);
		et_fixed_investment = (EditText) findViewById(R.id.et_fixed_investment);
		et_income_investment = (EditText) findViewById(R.id.et_income_investment);
		et_other_investment = (EditText) findViewById(R.id.et_other_investment);

		model = UserFinanceModel.getInstance();
		// Prefill runs only when the money-fund value is non-empty; the other three are then
		// copied as they are, even if null.
		if (model.getMoneyfund() != null && !model.getMoneyfund().equals("")) {
			et_bao_investment.setText(model.getMoneyfund());
			et_fixed_investment.setText(model.getFixedincomeinvest());
			et_income_investment.setText(model.getEquityinvest());
			et_other_investment.setText(model.getOtherinvest());
		}
		next = (Button) findViewById(R.id.next);
		next.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Trimmed texts are stored without validation, so empty entries are accepted.
				String moneyfund = et_bao_investment.getText().toString().trim();
				String fixedincomeinvest = et_fixed_investment.getText().toString().trim();
				String equityinvest = et_income_investment.getText().toString().trim();
				String otherinvest = et_other_investment.getText().toString().trim();

				// The singleton keeps these values after this screen closes, so the prefill above
				// shows them again on the next visit.
				model.setMoneyfund(moneyfund);
				model.setFixedincomeinvest(fixedincomeinvest);
				model.setEquityinvest(equityinvest);
				model.setOtherinvest(otherinvest);

				Intent intent = new Intent(HaveinvestmentAct.this, RiskAssessmentAct.class);
				startActivity(intent);
			}
		});
	}


	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("HaveinvestmentAct");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("HaveinvestmentAct");
		MobclickAgent.onPause(this);
	}

	private void commitfamilydata() {
		// Network calls run off the main thread, and the finance post starts only after the family
		// post succeeds.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 第一次向服务器传入客户家庭信息
				if(post.postFamilyData()) {
					// 第二次向服务器传入客户已投资信息
					commitinvestment();
				}
			}
		}).start();
	}

	/**
	 * 提交已投资的情况
	 */
	final void commitinvestment() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (post.postFinanceData()) {
				}
			}
		}).start();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity explicitly, and the key is still passed to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
