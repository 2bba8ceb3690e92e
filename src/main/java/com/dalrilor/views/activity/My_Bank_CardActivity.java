/*
 * Shows a two-tab pager of account pages once a background account check finishes. onCreate reads
 * the starting tab from the "TAG" extra and builds the views with a progress dialog showing.
 * getData then runs the open-account check on a new thread and posts message 1 (model cached in
 * preferences) or 2 (error text) to handler. Case 1 builds the fragment list and adapter, sets the
 * tab highlight and dismisses the dialog. Tab clicks, page swipes and the starting index all paint
 * the same red-line and colour highlight, and result code 88 reruns the load.
 */
package com.dalrilor.views.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrilor.base.adapter.MyFragmentPagerAdapter;
import com.dalrilor.base.login.AppInitializer;
import com.dalrilor.base.model.gson.LoginModel;
import com.dalrilor.base.model.gson.Login_connectinfo;
import com.dalrilor.base.model.gson.OpenSuccessModel;
import com.dalrilor.base.utils.DalriLorUtil;
import com.dalrilor.base.utils.PreferenceStore;
import com.dalrilor.base.widget.ProgressBarDialog;
import com.dalrilor.base.widget.SingleToast;
import com.dalrilor.views.R;
import com.dalrilor.views.api.OpenAccountManager;
import com.dalrilor.views.base.BaseActivityTopBar;
import com.dalrilor.views.fragment.FinancialAccountFragment;
import com.dalrilor.views.fragment.FundAccountFragment;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.util.ArrayList;

public class My_Bank_CardActivity extends BaseActivityTopBar implements OnClickListener {

	private FrameLayout fixed_layout;
	private FrameLayout floated_layout;
	ImageView fixed_red_line;
	ImageView floated_red_line;
	ViewPager financial_viewpager;
	ArrayList<Fragment> fragmentList;
	LoginModel login1;
	OpenSuccessModel model;
	TextView fixed_tv;
	TextView floated_tv;
	int index;
	LinearLayout top;
	ProgressBarDialog dialog;
	/**
	 * Set only in onDestroy; handleMessage checks it so that a message posted by the worker after
	 * teardown never touches views or the dialog.
	 */
	boolean destroyed;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_bank_card);
		PushAgent.getInstance(this).onAppStart();
		setTitle("我的银行卡");
		// Tab to select once pages exist; it defaults to 0 (first tab) when no TAG extra is set,
		// and any nonzero value highlights the second tab.
		index=getIntent().getIntExtra("TAG", 0);
		initView();
		getData();
	}
	private void getData(){
		 new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Gives the worker thread its own Looper; because quit() is called before loop(),
				// loop() returns at once and the thread ends.
				Looper.prepare();
				OpenAccountManager openAccountManager=new OpenAccountManager(My_Bank_CardActivity.this);
				if (openAccountManager.isAccountOpened()) {
					// Written on the worker thread and read by case 1 of handler, which only runs
					// after message 1 is sent below, so the model is already set.
					model=openAccountManager.getOpenSuccessModel();//报文解析
					String jsonstr=DalriLorUtil.objectToString(model);
					PreferenceStore.putString(My_Bank_CardActivity.this, "open_account_data", jsonstr);
					handler.sendEmptyMessage(1);
				}else {
					Log.i("测试开户", "没有开户");
					PreferenceStore.putString(My_Bank_CardActivity.this, "open_account_statue", "false");
					Message message=new Message();
					message.what=2;
					// The error text travels in obj and is shown as a toast by case 2.
					message.obj=openAccountManager.httpClient.getErrorMessage();
					handler.sendMessage(message);
				}
				Looper.myLooper().quit();
				Looper.loop();
			}
		}).start();
	}
	/**
	 * Created without a Looper argument, so it binds to the thread that builds the activity, the
	 * main thread, and handleMessage may safely touch views.
	 */
	Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			if (destroyed) {
				return;
			}
			switch (msg.what) {
			case 1:
				fragmentList=new ArrayList<Fragment>();
				FinancialAccountFragment	financialAccountFragment=new FinancialAccountFragment();
				FundAccountFragment fundAccountFragment=new FundAccountFragment();
				// The fund page is always first, so index 0 is the fund tab; the financial page is
				// added second only when the condition below holds.
				fragmentList.add(fundAccountFragment);
				login1= AppInitializer.getInstance().getLoginSession().getLoginModel();
				// Scans the session's accounts for id "-4" and stops at the first match; if none
				// matches, top keeps its layout visibility and only one page exists.
				for (int i=0;i<login1.getData().getMore().getAccounts().getAccounts().size();i++) {
				if("-4".equals(login1.getData().getMore().getAccounts().getAccounts().get(i).getAccountid())){
						Login_connectinfo connectinfo=login1.getData().getMore().getAccounts().getAccounts().get(i).getConnectinfo();
						if (connectinfo==null) {
							top.setVisibility(View.GONE);
							
						}else {
							// A null login name becomes "", so it falls to the hidden branch; for
							// example "yes" gives two pages with the tab bar shown, while "no" or
							// null gives one page and hides it.
							String isLogin=connectinfo.getLoginname()!=null?connectinfo.getLoginname():"";
							if ("yes".equals(isLogin)) {
								fragmentList.add(financialAccountFragment);
								top.setVisibility(View.VISIBLE);
							}else {
								top.setVisibility(View.GONE);
							}
						}
					break;	
					}
				}
				Bundle bundle=new Bundle();
				bundle.putSerializable("model", model);
				financial_viewpager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(),fragmentList,bundle));
				// ViewPager clamps the item to the last page, so index 1 with only one page
				// selects page 0.
				financial_viewpager.setCurrentItem(index);
				financial_viewpager.setOnPageChangeListener(new MyOnPageChangeListener());

				// The listener is attached after setCurrentItem, so the initial selection is not
				// reported and the highlight is painted here by hand.
				if (index==0) {
					fixed_red_line.setVisibility(View.VISIBLE);
					floated_red_line.setVisibility(View.GONE);
					fixed_tv.setTextColor(getResources().getColor(R.color.bg_red_color));
					floated_tv.setTextColor(getResources().getColor(R.color.black_grey));
				}else {
					fixed_red_line.setVisibility(View.GONE);
					floated_red_line.setVisibility(View.VISIBLE);
					floated_tv.setTextColor(getResources().getColor(R.color.bg_red_color));
					fixed_tv.setTextColor(getResources().getColor(R.color.black_grey));
				}
				dialog.dismiss();
				break;
			case 2:
				SingleToast.getInstance().showToast(msg.obj.toString());
				dialog.dismiss();
				break;
			}	
		};
	};

	private void initView() {
		// Shown before getData starts, and dismissed by both handler cases.
		dialog=new ProgressBarDialog(this, R.style.MyDialogTheme);
		dialog.show();
		top=(LinearLayout)findViewById(R.id.top);
		fixed_layout=(FrameLayout)findViewById(R.id.fixed_layout);
		floated_layout=(FrameLayout)findViewById(R.id.floated_layout);
		fixed_red_line=(ImageView)findViewById(R.id.fixed_red_line);
		floated_red_line=(ImageView)findViewById(R.id.floated_red_line);
		fixed_tv=(TextView)findViewById(R.id.fixed_tv);
		floated_tv=(TextView)findViewById(R.id.floated_tv);
		fixed_layout.setOnClickListener(this);
		floated_layout.setOnClickListener(this);
		financial_viewpager = (ViewPager) findViewById(R.id.financial_viewpager);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fixed_layout:
			fixed_red_line.setVisibility(View.VISIBLE);
			floated_red_line.setVisibility(View.GONE);
			// Moving the pager also fires onPageSelected when the page changes, which repaints the
			// same highlight.
			financial_viewpager.setCurrentItem(0);
			fixed_tv.setTextColor(getResources().getColor(R.color.bg_red_color));
			floated_tv.setTextColor(getResources().getColor(R.color.black_grey));
			break;
		case R.id.floated_layout:
			fixed_red_line.setVisibility(View.GONE);
			floated_red_line.setVisibility(View.VISIBLE);
			financial_viewpager.setCurrentItem(1);
			floated_tv.setTextColor(getResources().getColor(R.color.bg_red_color));
			fixed_tv.setTextColor(getResources().getColor(R.color.black_grey));
			break;
		default:
			break;
		}
		
	}

	public class MyOnPageChangeListener implements OnPageChangeListener{

		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}
	
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}
	
		@Override
		public void onPageSelected(int arg0) {
			// Page 0 highlights the fixed tab; every other page highlights the floated tab.
			if (arg0==0) {
				fixed_red_line.setVisibility(View.VISIBLE);
				floated_red_line.setVisibility(View.GONE);
				fixed_tv.setTextColor(getResources().getColor(R.color.bg_red_color));
				floated_tv.setTextColor(getResources().getColor(R.color.black_grey));
			}else {
				fixed_red_line.setVisibility(View.GONE);
				floated_red_line.setVisibility(View.VISIBLE);
				floated_tv.setTextColor(getResources().getColor(R.color.bg_red_color));
				fixed_tv.setTextColor(getResources().getColor(R.color.black_grey));
			}
		}
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// A result code of 88 reruns the background load, which builds a fresh adapter and
		// fragment list.
		if (resultCode==88) {
			getData();
		}
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onDestroy() {
		destroyed = true;
		// Drops messages already queued; the destroyed flag covers any the worker posts after
		// this.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
