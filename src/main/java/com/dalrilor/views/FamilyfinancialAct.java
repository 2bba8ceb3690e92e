/*
 * Collects a household's income, spending and asset figures, checks two of them, and stores them
 * in the shared UserFinanceModel singleton before opening HaveinvestmentAct. The model is a
 * process-wide instance, so figures entered earlier are written back into the fields when the
 * screen is rebuilt. onResume and onPause bracket the visible period with Umeng page tracking.
 */
package com.dalrilor.views;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrilor.views.api.model.MembersModel;
import com.dalrilor.views.api.model.OnlinehelpModel;
import com.dalrilor.views.api.model.UserFinanceModel;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.List;

public class FamilyfinancialAct extends Activity{	
	private Button next;
	private ImageView back;
	private EditText et_income,et_expenditure,et_investment,et_other,et_liabilities;
	private TextView contract;
	private UserFinanceModel model;
	private List<MembersModel> member;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.familyfinancial);
		PushAgent.getInstance(this).onAppStart();
		model = UserFinanceModel.getInstance();
		contract=(TextView)findViewById(R.id.contract);
		OnlinehelpModel tips = OnlinehelpModel.getInstance();
		// A help text stored under key 12 in the shared tips map replaces the contract label; when
		// the map or the key is absent, the layout's own text stays.
		if(tips.getTips() !=null)
		{
			if(tips.getTips().containsKey(12))
			contract.setText(tips.getTips().get(12));
		}
		next=(Button) findViewById(R.id.next);
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String income = et_income.getText().toString().trim();
				String expenditure = et_expenditure.getText().toString().trim();
				String investment = et_investment.getText().toString().trim();
				String other = et_other.getText().toString().trim();
				String liabilities = et_liabilities.getText().toString().trim();
				
				// Only income and the investable amount must pass isPositiveLong; expenditure,
				// other assets and liabilities are stored exactly as typed. Income and expenditure
				// are saved before the investment check, so a rejected investment amount still
				// leaves them in the model.
				if(!income.equals(""))
				{
					if(isPositiveLong(income))
					{
						model.setSalaryincome(income);
						model.setOtherexpense(expenditure);
					
						if(!investment.equals(""))
						{
							if(isPositiveLong(investment))
							{
								model.setCash(investment);
								model.setOtherassets(other);
								model.setLiabilities(liabilities);
								
								Intent intent=new Intent(FamilyfinancialAct.this, HaveinvestmentAct.class);
								startActivity(intent);
							}else
							{
								et_investment.setError("可投资金额必须大于0");
							}
						}else
						{
							et_investment.setError("可投资金额必须大于0");
						}
							
					}else
					{
						et_income.setError("收入必须大于0");
					}
			}else
			{
				et_income.setError("收入必须大于0");
			}
		}
		});
		back=(ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		// The click listener above reads these fields only when tapped, which happens after they
		// are assigned here.
		et_income=(EditText)findViewById(R.id.et_income);
		et_expenditure=(EditText)findViewById(R.id.et_expenditure);
		et_investment=(EditText)findViewById(R.id.et_investment);
		et_other=(EditText)findViewById(R.id.et_other);
		et_liabilities=(EditText)findViewById(R.id.et_liabilities);

		// A non-empty cash value marks the form as filled before, and only then are all five
		// fields restored from the model.
		if(model.getCash()!=null&&!model.getCash().equals("")){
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

	/**
	 * Parses the text as a long and accepts only values above zero: "250" passes, "0" and "-3"
	 * fail, and "12.5" or "abc" throw NumberFormatException and return false.
	 */
	private static boolean isPositiveLong(String value) {
		try {
			return Long.valueOf(value) > 0;
		} catch (NumberFormatException e) {
			return false;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the screen, and the key event still goes to the default handler afterwards.
		if(keyCode==KeyEvent.KEYCODE_BACK)
		{
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
}
