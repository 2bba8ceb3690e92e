/*
 * Sets up a title-less form whose EditTexts fall into three groups, for assets, income and
 * payments, each group under a heading TextView. initView binds every view by id, wires the logo
 * title to finish, and then calls initEvent, which attaches focus listeners to the four asset
 * fields. Analytics page tracking opens in onResume and closes in onPause under the same page
 * name.
 */
package com.dalrilor.views;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * 类描述：收支页面
 */
public class UserDataFinancePageAct extends Activity {

	/**
	 * Heading views for the asset, income and payment groups.
	 */
	private TextView assetsClassText, mIncomeText, mPayText;
	private EditText   mCashEdit, mFundEdit, mInvestedEidt, mOtherEdit;
	private EditText  mIncomeEdit,mPropertyEdit, mOtherIncomeEdit;			
	private EditText mMixpayEdit, mYsPayEdit, mOtherPayEdit;
	private Button nextBut;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This must run before setContentView, because requesting a window feature after content
		// is added throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_datafinance);
		// Reports app start to the push SDK each time this screen is created.
		PushAgent.getInstance(this).onAppStart();
		initView();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The page name must match the one passed to onPageStart in onResume so the analytics SDK
		// pairs the two calls.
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
		this.findViewById(R.id.logo_title).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		assetsClassText = (TextView)findViewById(R.id.assetsClassText);
		
		mCashEdit = (EditText)findViewById(R.id.cashEdit);
		mFundEdit = (EditText)findViewById(R.id.fundEdit);
		mInvestedEidt = (EditText)findViewById(R.id.investedEidt);
		mOtherEdit = (EditText)findViewById(R.id.otherEdit);
		
		mIncomeText = (TextView)findViewById(R.id.incomeText);
		mIncomeEdit = (EditText)findViewById(R.id.incomeEdit);
		mPropertyEdit = (EditText)findViewById(R.id.propertyEdit);
		mOtherIncomeEdit = (EditText)findViewById(R.id.otherIncomeEdit);
		
		mPayText = (TextView)findViewById(R.id.payText);
		mMixpayEdit = (EditText)findViewById(R.id.mixpayEdit);
		mYsPayEdit = (EditText)findViewById(R.id.ysPayEdit);
		mOtherPayEdit = (EditText)findViewById(R.id.otherPayEdit);
		
		nextBut = (Button)findViewById(R.id.nextBut);
		// This runs last because initEvent dereferences the edit fields bound above; called
		// earlier, it would hit null references.
		initEvent();
	}
	
	private void initEvent(){
		mCashEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
		mFundEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
		mInvestedEidt.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
		mOtherEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });
	}
}
