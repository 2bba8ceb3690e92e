/*
 * Lets the user redeem units of the fund holding passed in the intent. It shows the holding's
 * figures rounded to two places, then checks the amount and the password in a fixed order. The
 * order is placed on a worker thread, and the result comes back to the main thread through the
 * handler. On success the handler refreshes holdings and offers a dialog that leads to the
 * transaction records. An error code of 500 offers a scheduled redemption by resending the same
 * fund and password with action "redeeming"; any other error shows a toast.
 */
package com.dalrilor.views.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalrilor.base.api.FundTradeApi;
import com.dalrilor.base.api.model.OnlinehelpModel;
import com.dalrilor.base.model.gson.Login_holdingsItem;
import com.dalrilor.base.widget.SingleToast;
import com.dalrilor.base.widget.VioletTextEdit;
import com.dalrilor.views.R;
import com.dalrilor.views.api.OpenAccountManager;
import com.dalrilor.views.base.BaseActivityTopBar;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

import java.math.BigDecimal;
import java.util.HashMap;

/** 基金赎回
 * */
public class Fund_redemptionActivity extends BaseActivityTopBar {
	
	private TextView fun_all;
	private TextView contact;
	private Button signupBut;
	private EditText et_enter_psd;
	private TextView tv_valueperunit,tv_availableunits,tv_units,tv_minredamt;
	VioletTextEdit et_fund_much;
	Login_holdingsItem model;
	private TextView tv_name;
	/**
	 * Set only by clickOk; holds whether the latest validation passed.
	 */
	private boolean flag=false;
	/**
	 * Unix seconds taken once in onCreate, so the first order and any "redeeming" retry from this
	 * screen send the same value.
	 */
	String time;
	/**
	 * fund and psd keep the last inputs read by clickOk, so the handler's retry can resend them
	 * without reading the fields again.
	 */
	String fund;
	String psd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fund_redemption);
		PushAgent.getInstance(this).onAppStart();
		
		
		// Example: 1700000000123 ms becomes "1700000000".
		time=System.currentTimeMillis() / 1000 + "";
		
		// The holding under key "model" supplies every figure and the product code used below.
		model = (Login_holdingsItem) getIntent().getSerializableExtra("model");

		
		setTitle("基金赎回");
		// The top-bar button and signupBut both call clickOk.
		addRightLayoutView(getString(R.string.cp_ok), new OnClickListener() {
			@Override
			public void onClick(View v) {
				clickOk();
			}
		});
		
		fun_all = (TextView) findViewById(R.id.fun_all);
		contact = (TextView) findViewById(R.id.contact);//在线客服
		OnlinehelpModel onlinehelp = OnlinehelpModel.getInstance();
		// The contact text is replaced only when the tips map exists and holds key 17.
		if (onlinehelp.getTips() != null && onlinehelp.getTips().containsKey(17)) {
			contact.setText(onlinehelp.getTips().get(17));
		}
		
		et_enter_psd = (EditText) findViewById(R.id.et_enter_psd);
		tv_valueperunit=(TextView) findViewById(R.id.tv_valueperunit);
		tv_availableunits=(TextView) findViewById(R.id.tv_availableunits);
		tv_units=(TextView) findViewById(R.id.tv_units);
		tv_minredamt=(TextView) findViewById(R.id.tv_minredamt);
		tv_valueperunit.setText(Transformation(model.getValueperunit()));
		tv_availableunits.setText(Transformation(model.getAvailableunits()+""));
		tv_units.setText(Transformation(model.getUnits()));
		tv_minredamt.setText("小于"+Transformation(model.getMinredamt())+"份额仅支持全部赎回");
		
		
		
		
		et_fund_much = (VioletTextEdit) findViewById(R.id.et_fund_much);
		et_fund_much.setMyHint("不大于可赎份额"+model.getAvailableunits());
		
		tv_name=(TextView) findViewById(R.id.tv_name);
		tv_name.setText(model.getProductname()+"  "+model.getProductcode());
		
		fun_all.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Fills in the exact string form of the available units, which is what clickOk
				// compares against when the amount is below the minimum.
				et_fund_much.setText(model.getAvailableunits()+"");
			}
		});
		
		signupBut = (Button) findViewById(R.id.signupBut);
		signupBut.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				clickOk();
				
			}
		});
	}
	
	

			
	/**
	 * Checks run in this order: amount empty, amount format, below the minimum, above the
	 * available units, password empty, password length. The first failure sets an error on its
	 * field, and only a passing run sends a "redeem" order.
	 */
	final void clickOk(){
		
		
		 HashMap<String, String> map = new HashMap<String, String>();
	     map.put("redeem", "赎回");
	     // The analytics event is logged on every tap, before any validation.
	     MobclickAgent.onEventValue(Fund_redemptionActivity.this, "redeem", map, 2300);
		
		fund = et_fund_much.getEditText();	
		psd = et_enter_psd.getText().toString().trim();
		if (fund.equals("")) {  	
			flag = false;
			et_fund_much.setError("赎回份额不能为空");
			
		}else if(!fund.matches("\\d+\\.?\\d*|\\.\\d+")){
			flag = false;
			et_fund_much.setError("赎回份额格式不正确");
		}else if(Double.valueOf(model.getMinredamt())>Double.valueOf(fund)){
			if(fund.equals(model.getAvailableunits()+"")){
				flag=true;
			}else{
				flag = false;
				et_fund_much.setError("小于"+model.getMinredamt()+"份额仅支持全部赎回");
			}
		}else if(Double.valueOf(model.getAvailableunits())<Double.valueOf(fund)){
			flag = false;
			et_fund_much.setError("超过可赎回份额");
		}else if (psd.equals("")) {
			flag = false;
			et_enter_psd.setError("密码不能为空");
		}else if (psd.length()<=16 && psd.length()>=6) {
			flag = true;
		} else {
			flag = false;
			et_enter_psd.setError("密码长度不对");
		}
		
		if(flag){
			redamt(psd,fund,"redeem");
		}
			
		
		
	}
	

	/**
	 * Built without a Looper, so it is tied to the thread that creates the activity, which is the
	 * main thread. It overrides dispatchMessage, so every message is handled here directly.
	 */
	Handler handler = new Handler() {
		public void dispatchMessage(Message msg) {
			switch (msg.what) {				
			case 1:
				// A success refreshes the cached holdings in the background before the dialog
				// opens.
				getAsset_list();
				try{
					Activity parent = Fund_redemptionActivity.this;
					 // Walks getParent() up to the outermost activity and builds the dialog on
					 // that one.
					 while (parent.getParent() != null) {
						 parent = parent.getParent();
					 }
					 AlertDialog.Builder builder = new AlertDialog.Builder(parent);
					 builder.setMessage(msg.obj.toString());
					 builder.setPositiveButton("确定",
				                new DialogInterface.OnClickListener() {
				                    @Override
				                    public void onClick(DialogInterface dialog, int which) {
				                    	Intent intent=new Intent(Fund_redemptionActivity.this, Transaction_recordsActivity.class);
				            			startActivity(intent);
				            			Fund_redemptionActivity.this.finish();
				                    }
				                });
					 builder.create().show(); 
				}catch(Exception e){
					Intent intent=new Intent(Fund_redemptionActivity.this, Transaction_recordsActivity.class);
					startActivity(intent);
					Fund_redemptionActivity.this.finish();
				}
				break;
			case 2:
				// arg1 is 500 only when the server's error code parsed to 500. An empty code
				// leaves arg1 at 0, which falls through to the toast.
				if (msg.arg1 == 500) {
					try{
						Activity parent = Fund_redemptionActivity.this;
						 while (parent.getParent() != null) {
							 parent = parent.getParent();
						 }
						 AlertDialog.Builder builder = new AlertDialog.Builder(parent);
						 builder.setMessage(msg.obj.toString()+"是否要预约赎回？");
						 builder.setNegativeButton("取消",
				                new DialogInterface.OnClickListener() {
				                    @Override
				                    public void onClick(DialogInterface dialog, int which) {
				                    	
				                    }
				                });
						 builder.setPositiveButton("确定",
				                new DialogInterface.OnClickListener() {
				                    @Override
				                    public void onClick(DialogInterface dialog, int which) {
				                    	redamt(psd,fund,"redeeming");
				            			
				                    }
				                });
						 builder.create().show(); 
					}catch(Exception e){
						// If the dialog fails, the scheduled redemption is sent without asking.
						redamt(psd,fund,"redeeming");
					}
					
					
				}else{
					
						// Skips null or empty messages and the exact "please log in" text.
						if (msg.obj != null && !msg.obj.equals("") && !msg.obj.equals("请先登录后再操作")) {  // 有消息提示
							SingleToast.getInstance().showToast(msg.obj.toString());
						}
					
					
				}
				break;
			default:
				break;
			}
		}

	};

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("Fund_redemptionActivity"); // 统计页面
		MobclickAgent.onResume(this); 
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Fund_redemptionActivity");
		MobclickAgent.onPause(this);
	}
	
	/**
	 * 基金赎回请求
	 */
	final void redamt(final String psd,final String fund,final String action) {
		// The network call runs off the main thread, and its result returns only through the
		// handler.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// prepare gives this thread a Looper for the API code to use. Calling quit before
				// loop makes loop return at once, so the thread then ends.
				Looper.prepare();
				
					FundTradeApi fundTradeApi = new FundTradeApi(Fund_redemptionActivity.this);
					boolean isPass = fundTradeApi.placeFundOrder(psd, "", "",model.getProductcode(),action, fund, "-1", time);
					if (isPass) {
						Message m = new Message();
						if(action.equals("redeem"))
						m.obj="赎回成功，点击确定查看交易记录";
						else
						m.obj="赎回预约成功，点击确定查看交易记录";
						m.what = 1;
						handler.sendMessage(m);
					} else {						
						Message m = new Message();
						m.what = 2;
						m.obj=fundTradeApi.requestClient.getErrorMessage(); 
						// A non-empty error code is parsed into arg1 for the 500 check in the
						// handler.
						if (!fundTradeApi.requestClient.getErrorCode().equals("")) {
							m.arg1 = Integer.valueOf(fundTradeApi.requestClient.getErrorCode());
						}
						handler.sendMessage(m);
					}
				
				Looper.myLooper().quit();
				Looper.loop();
			}
		}).start();
	}
	
	
	/**
	 * Rounds half up to two places, so "3.14159" becomes "3.14" and "2.005" becomes "2.01". If val
	 * cannot be parsed, the activity is finished and val is returned unchanged.
	 */
	private String Transformation(String val){
		try{
			BigDecimal   b   =   new   BigDecimal(val);  
			return b.setScale(2,BigDecimal.ROUND_HALF_UP)+"";
		}catch(Exception e){
			Fund_redemptionActivity.this.finish();
		}
		return val;
	}
	
	/**
	 * Queries the holdings on a worker thread and caches them only when the query succeeds.
	 * Nothing is sent back to this screen.
	 */
	final void getAsset_list() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Looper.prepare();
				final OpenAccountManager openAccountManager = new OpenAccountManager(Fund_redemptionActivity.this);
				// 加载持仓
				boolean isPass = openAccountManager.queryAssets();
				if (isPass) {
					openAccountManager.cacheAssets();
				}
				Looper.myLooper().quit();
				Looper.loop();
			}
		}).start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


}
