/*
 * Collects five household finance figures, checks that income and investable amount are positive
 * whole numbers, writes them into the shared UserFinanceModel singleton and opens
 * HaveinvestmentAct. On creation it shows tip 12 from OnlinehelpModel when present. It refills the
 * fields from the model when cash is already set, so a return visit shows the earlier entries.
 */
package com.dalrilor.views.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalrilor.base.api.model.OnlinehelpModel;
import com.dalrilor.base.api.model.UserFinanceModel;
import com.dalrilor.views.R;
import com.dalrilor.views.base.BaseActivityTopBar;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * 家庭财务
 * */
public class FamilyfinancialAct extends BaseActivityTopBar {
	private TextView contract;
	private Button next;
	EditText et_income, et_expenditure, et_investment, et_other, et_liabilities;
	UserFinanceModel model;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.familyfinancial);
		PushAgent.getInstance(this).onAppStart();
		// Publishes this instance through the static activity field below.
		activity = this;
		setTitle("家庭财务");
		model = UserFinanceModel.getInstance();
		contract = (TextView) findViewById(R.id.contract);
		OnlinehelpModel onlinehelpModel = OnlinehelpModel.getInstance();
		if (onlinehelpModel.getTips() != null) {
			// The tips map is looked up with the autoboxed key 12, and its value is cast to
			// CharSequence for display.
			if (onlinehelpModel.getTips().containsKey(12)) {
				contract.setText((CharSequence) onlinehelpModel.getTips().get(12));
			}
		}
		next = (Button) findViewById(R.id.next);
		// The listener reads the EditTexts that are assigned further down. This works because
		// clicks arrive only after onCreate has run.
		next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 点击事件
				String income = et_income.getText().toString().trim();
				String expenditure = et_expenditure.getText().toString().trim();
				String investment = et_investment.getText().toString().trim();
				String other = et_other.getText().toString().trim();
				String liabilities = et_liabilities.getText().toString().trim();
				// Income is checked first and saved with the unchecked expenditure before
				// investment is checked. For example, income "5000" with investment "0" stores
				// both values, flags the investment field and stays on the page. Other assets and
				// liabilities are saved as typed, even when empty.
				if (!income.equals("")) {
					if (isPositive(income)) {
						model.setSalaryincome(income);
						model.setOtherexpense(expenditure);
						if (!investment.equals("")) {
							if (isPositive(investment)) {
								model.setCash(investment);
								model.setOtherassets(other);
								model.setLiabilities(liabilities);
								Intent intent = new Intent(
										FamilyfinancialAct.this,
										HaveinvestmentAct.class);
								startActivity(intent);
							} else {
								et_investment.setError("可投资金额必须大于0");
							}
						} else {
							et_investment.setError("可投资金额必须大于0");
						}
					} else {
						et_income.setError("收入必须大于0");
					}
				} else {
					et_income.setError("收入必须大于0");
				}

			}

		});

		// 各种输入框
		et_income = (EditText) findViewById(R.id.et_income);
		et_expenditure = (EditText) findViewById(R.id.et_expenditure);
		et_investment = (EditText) findViewById(R.id.et_investment);
		et_other = (EditText) findViewById(R.id.et_other);
		et_liabilities = (EditText) findViewById(R.id.et_liabilities);

		// 回显数据，如果cash不为空
		if (model.getCash() != null && !model.getCash().equals("")) {
			et_income.setText(model.getSalaryincome());
			et_expenditure.setText(model.getOtherexpense());
			et_investment.setText(model.getCash());
			et_other.setText(model.getOtherassets());
			et_liabilities.setText(model.getLiabilities());
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("FamilyfinancialAct");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("FamilyfinancialAct");
		MobclickAgent.onPause(this);
	}

	// 监听Back键按下事件
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity and still passes the event to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Holds the most recently created instance, reachable from code outside this class.
	 */
	public static Activity activity;

	/**
	 * Long.valueOf accepts only an optional sign and digits, so "100" gives true. "-3" and "0"
	 * give false, and "12.5", "" or a value beyond the long range throw NumberFormatException,
	 * which also yields false.
	 */
	private static boolean isPositive(String value) {
		try {
			return Long.valueOf(value) > 0;
		} catch (NumberFormatException e) {
			return false;
		}
	}
}
