/*
 * Collects a bank card number and a reserved phone number, validates them and passes them to
 * OpenAccountManager.addBankCardAsync. On every resume it checks the string from
 * ChinaPayResult.a(). A code of "0000" starts doQuery, which queries the account on a worker
 * thread, saves it to preferences, broadcasts "updateaccountdata.action" and reports to
 * handlerquery; other codes are toasted. handlerquery closes the progress dialog and, on success,
 * shows a confirmation whose button finishes the activity.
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
import android.widget.Button;
import android.widget.TextView;

import com.dalrilor.base.api.model.OnlinehelpModel;
import com.dalrilor.base.model.gson.OpenSuccessModel;
import com.dalrilor.base.utils.DalriLorUtil;
import com.dalrilor.base.utils.PreferenceStore;
import com.dalrilor.base.widget.ProgressBarDialog;
import com.dalrilor.base.widget.VioletTextEdit;
import com.dalrilor.views.R;
import com.dalrilor.views.api.OpenAccountManager;
import com.dalrilor.views.base.BaseActivityTopBar;
import com.dalrilor.base.utils.ValidationUtils;
import com.dalrilor.views.utils.DalriLorError;
import com.hxcr.chinapay.util.ChinaPayResult;
import com.hxcr.chinapay.util.ChinaPaySession;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * @describe:添加银行卡
 */
public class AddBankCardAct extends BaseActivityTopBar {
	
	private VioletTextEdit et_bank_card;//银行卡号
	private VioletTextEdit et_bank_phone;//预留手机号
	private String TAG="AddBankCardAct";
	private Button next_btn;
	private String respCode;
	private TextView support_bank;
	/**
	 * Static reference set to the most recently created instance in onCreate.
	 */
	public static Activity activity;
	ProgressBarDialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.addbankcard);
		PushAgent mPushAgent = PushAgent.getInstance(this);
		mPushAgent.onAppStart();
		activity = this;
		setTitle(R.string.add_bank);
		// The top bar's right button and next_btn both run clickOk, so the two submit paths behave
		// the same.
		addRightLayoutView(this.getString(R.string.cp_ok), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickOk();
			}
		});
		next_btn=(Button) findViewById(R.id.next_btn);
		next_btn.setText(this.getString(R.string.cp_add));
		et_bank_card=(VioletTextEdit) findViewById(R.id.et_bank_card);
		et_bank_phone=(VioletTextEdit) findViewById(R.id.et_bank_phone);
		support_bank=(TextView) findViewById(R.id.support_bank);
		OnlinehelpModel onlinehelpModel = OnlinehelpModel.getInstance();
		// The supported-bank text is the entry at index 18 of the shared help model's tips, so
		// that list must hold at least 19 entries.
		support_bank.setText((CharSequence) onlinehelpModel.getTips().get(18));
		next_btn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				clickOk();
			}
		});
	}

	/**
	 * Checks run in order and stop at the first failure, which puts the error on the field
	 * concerned: empty card, invalid card, empty phone, invalid phone. The request is sent only
	 * when all checks pass.
	 */
	final void clickOk(){
		String number=et_bank_card.getEditText();
		if (number.equals("")) {
			et_bank_card.setError("银行卡号不能为空");
		} else{
			if (ValidationUtils.isValidBankCard(number)) {
				String phone = et_bank_phone.getEditText();
				if (phone.equals("")) {
					et_bank_phone.setError("预留号码不能为空");
				}else if (ValidationUtils.isValidPhoneNumber(phone)) {
					OpenAccountManager openAccountManager = new OpenAccountManager(this);
					// The card number is passed through removeSpaces before it is sent; the phone
					// number is sent as entered.
					openAccountManager.addBankCardAsync(ValidationUtils.removeSpaces(number),phone);
				}else{
					et_bank_phone.setError("手机号码错误");
				}
			} else{
				et_bank_card.setError("银行卡号错误");
			}
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("AddBankCardAct"); // 统计页面
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("AddBankCardAct");
		MobclickAgent.onResume(this);
		if (ChinaPayResult.a()!=null&&!ChinaPayResult.a().equals("")) {
			// The code is the four characters at indexes 10 to 13, so the string must be at least
			// 14 characters long. A string whose characters 10 to 13 are "0000" starts doQuery.
			respCode = ChinaPayResult.a().substring(10, 14);
			if (!respCode.equals("0000") ) {
				// Any other code is shown through the DalriLorError table.
				DalriLorUtil.logAndToast(AddBankCardAct.this,DalriLorError.DALRILOR_ERROR.get(respCode),TAG, "");
			}else{
				doQuery();
			}
		}
		// Called on every resume after the check above, whether or not a code was present.
		ChinaPaySession.a();
	}

	private void doQuery(){
		// The dialog is not created when the activity is finishing, which is why handlerquery and
		// onDestroy test it for null.
		if (!isFinishing()) {
			dialog=new ProgressBarDialog(AddBankCardAct.this,R.style.MyDialogTheme);
			dialog.show();
		}
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// The worker prepares its own Looper. On failure it also stores "false" under
				// "open_account_statue".
				Looper.prepare();
				OpenAccountManager openAccountManager = new OpenAccountManager(AddBankCardAct.this);
				if (openAccountManager.queryOpenAccount()) {
					OpenSuccessModel openSuccessModel = openAccountManager.parseOpenAccountResult();
					PreferenceStore.putString(AddBankCardAct.this, "open_account_data", DalriLorUtil.objectToString(openSuccessModel));
					// The broadcast goes out after the query result has been saved under
					// "open_account_data".
					Intent intent= new Intent("updateaccountdata.action");
					AddBankCardAct.this.sendBroadcast(intent);
					Message message = new Message();
					message.what=1;
					message.obj=openSuccessModel;
					handlerquery.sendMessage(message);
				}else{
					Message message = new Message();
					message.what=2;
					message.obj=openAccountManager.httpClient.getErrorMessage();
					handlerquery.sendMessage(message);
					PreferenceStore.putString(AddBankCardAct.this, "open_account_statue", "false");
				}
				// Posting looper.quit to the thread's own looper before Looper.loop lets the loop
				// run that one message and return, so the thread ends after the query.
				final Looper looper = Looper.myLooper();
				new Handler(looper).post(new Runnable() {
					@Override
					public void run() {
						looper.quit();
					}
				});
				Looper.loop();
			}
		}).start();
	}
	Handler handlerquery=new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// The dialog is closed for both outcomes before the message is handled.
			if (dialog!=null) {
				dialog.dismiss();
			}
			switch (msg.what) {
			case 1:
				
				AlertDialog.Builder builder=new AlertDialog.Builder(AddBankCardAct.this);
				builder.setMessage("添加成功，请查看");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
						
					}
				});
				builder.create().show();
				
				break;
			case 2:
				if(msg.obj!=null&&!msg.obj.equals("")&&!(msg.obj.equals("请先登录后再操作"))){
				}
				break;
			}
		};
	};
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses a progress dialog still showing when the activity is destroyed.
		if (dialog!=null) {
			dialog.dismiss();
		}
	}
	
}
