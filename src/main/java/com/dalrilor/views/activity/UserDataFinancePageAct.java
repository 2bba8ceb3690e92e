/*
 * Lays out the household finance entry screen with three groups of fields: assets, income and
 * spending, each under a heading TextView. onCreate binds the views in initView, which then calls
 * initEvent to attach focus listeners to the four asset fields. That order matters because the
 * listeners go on fields that initView has just looked up. onResume and onPause report the page to
 * analytics under a fixed page name.
 */
package com.dalrilor.views.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalrilor.views.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

//个人资料录入页-   家庭财务状况页
public class UserDataFinancePageAct extends Activity{
	private EditText mCashEdit;
	private TextView assetsClassText;
	private EditText mFundEdit;
	private EditText mInvestedEidt;
	private EditText mOtherEdit;
	private TextView mIncomeText;
	private EditText mIncomeEdit;
	private EditText mPropertyEdit;
	private EditText mOtherIncomeEdit;
	private TextView mPayText;
	private EditText mMixpayEdit;
	private EditText mYsPayEdit;
	private EditText mOtherPayEdit;
	//下一步
	private Button nextBut;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_datafinance);
		PushAgent.getInstance(this).onAppStart();
		initView();
	}
	
	/**
	 * Pairs with onResume; onPageEnd must get the same page name that onPageStart was given.
	 */
	@Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("UserDataFinancePageAct");
		MobclickAgent.onPause(this);
    }
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("UserDataFinancePageAct");
		MobclickAgent.onResume(this); 
    }
	
	private void initView(){
		findViewById(R.id.logo_title).setOnClickListener( new View.OnClickListener() {//logo菜单
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// Assets group: heading plus cash, fund, invested and other fields.
		assetsClassText = (TextView) findViewById(R.id.assetsClassText);
		mCashEdit = (EditText) findViewById(R.id.cashEdit);
		mFundEdit = (EditText) findViewById(R.id.fundEdit);
		mInvestedEidt = (EditText) findViewById(R.id.investedEidt);
		mOtherEdit = (EditText) findViewById(R.id.otherEdit);
		
		// Income group: heading plus income, property and other income fields.
		mIncomeText = (TextView) findViewById(R.id.incomeText);
		mIncomeEdit = (EditText) findViewById(R.id.incomeEdit);
		mPropertyEdit = (EditText) findViewById(R.id.propertyEdit);
		mOtherIncomeEdit = (EditText) findViewById(R.id.otherIncomeEdit);
		
		// Spending group: heading plus three spending fields.
		mPayText = (TextView) findViewById(R.id.payText);
		mMixpayEdit = (EditText) findViewById(R.id.mixpayEdit);
		mYsPayEdit = (EditText) findViewById(R.id.ysPayEdit);
		mOtherPayEdit = (EditText) findViewById(R.id.otherPayEdit);
		nextBut = (Button) findViewById(R.id.nextBut);
		
		// Called last so every field it uses is already bound; calling it earlier would hit null
		// fields.
		initEvent();
	}
	
	private void initEvent(){
		mCashEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View arg0, boolean arg1) {
	            
			}
		});
		mFundEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View arg0, boolean arg1) {
				
			}
		});
		mInvestedEidt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View arg0, boolean arg1) {
				
			}
		});
		mOtherEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View arg0, boolean arg1) {
				
			}
		}); 
	}
	 
}
