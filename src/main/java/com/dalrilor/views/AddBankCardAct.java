/*
 * Lets the user enter a bank card number and start account opening with it. A TextWatcher regroups
 * the digits in fours while the user types, and the next button checks the number before handing
 * it to OpenAccountPost. When the screen resumes with a ChinaPay result whose code is 0000,
 * doQuery fetches the opening status on a worker thread. It then saves that status, broadcasts
 * updateaccountdata.action and lets handlerquery show a confirmation that closes the screen.
 */
package com.dalrilor.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.dalrilor.views.api.OpenAccountPost;
import com.dalrilor.views.utils.AccessSSOKeeper;
import com.dalrilor.views.utils.BankcardCheck;
import com.dalrilor.views.utils.DalriLorError;
import com.dalrilor.views.utils.DalriLorUtil;
import com.dalrilor.views.utils.OpensuccessDataModel;
import com.dalrilor.base.widget.ProgressBarDialog;
import com.hxcr.chinapay.util.CPGlobaInfo;
import com.hxcr.chinapay.util.Utils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public class AddBankCardAct extends Activity {
	private ImageView back;
	private Button next;
	private String TAG = "AddBankCardAct";
	/**
	 * Static handle to the most recently created instance, set in onCreate.
	 */
	public static Activity activity;
	private EditText et_bank_card;
	private String respCode;
	private ProgressBarDialog dialog;
	/**
	 * Runs on the main thread with doQuery's result and dismisses any progress dialog first; what
	 * 1 shows a confirmation whose button finishes this screen.
	 */
	private Handler handlerquery = new Handler() {

		public void handleMessage(android.os.Message msg) {

			super.handleMessage(msg);
			if (dialog != null) {
				dialog.dismiss();
			}

			switch (msg.what) {
			case 1:
				AlertDialog.Builder builder = new AlertDialog.Builder(AddBankCardAct.this);
				builder.setMessage("添加成功，请查看");
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialogInterface, int which) {
						AddBankCardAct.this.finish();
					}
				});
				// Showing a dialog for a finishing activity fails on Android, so it is skipped
				// then.
				if (!isFinishing()) {
					builder.create().show();
				}
				break;
			case 2:
				if (msg.obj != null && !msg.obj.equals("") && !msg.obj.equals("请先登录后再操作")) {

				}
				break;

			}
		};
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addbankcard);

		PushAgent.getInstance(this).onAppStart();

		activity = this;
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AddBankCardAct.this.finish();
			}
		});
		next = (Button) findViewById(R.id.next);
		et_bank_card = (EditText) findViewById(R.id.et_bank_card);
		// Groups the card number in fours with spaces and keeps the cursor after the digit the
		// user typed.
		et_bank_card.addTextChangedListener(new TextWatcher() {

			int beforeTextLength = 0;
			int onTextLength = 0;
			boolean isChanged = false;
			int location = 0;// 记录光标的位置
			private char[] tempChar;
			private StringBuffer buffer = new StringBuffer();
			int konggeNumberB = 0;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// Records the old length and space count and empties buffer before each edit.
				beforeTextLength = s.length();
				if (buffer.length() > 0) {
					buffer.delete(0, buffer.length());
				}
				konggeNumberB = 0;
				for (int i = 0; i < s.length(); i++) {
					if (s.charAt(i) == ' ')
						konggeNumberB++;
				}
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				onTextLength = s.length();
				buffer.append(s.toString());
				// Skips formatting when the length did not change, the text is three characters or
				// fewer, or this call comes from the watcher's own setText; the isChanged check
				// also clears the flag so that nested pass formats nothing.
				if (onTextLength == beforeTextLength || onTextLength <= 3 || isChanged) {
					isChanged = false;
					return;
				}
				isChanged = true;
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (isChanged) {
					location = et_bank_card.getSelectionEnd();
					int index = 0;
					// Strips all spaces, then inserts one at 4, 9, 14 and 19 of the growing
					// buffer, which puts a space after each fourth digit up to the sixteenth;
					// later digits stay in one group. Example: 12345 becomes 1234 5.
					while (index < buffer.length()) {
						if (buffer.charAt(index) == ' ')
							buffer.deleteCharAt(index);
						else {
							index++;
						}
					}

					index = 0;
					int konggeNumberC = 0;
					while (index < buffer.length()) {
						if (index == 4 || index == 9 || index == 14 || index == 19) {
							buffer.insert(index, ' ');
							konggeNumberC++;
						}
						index++;
					}

					// Moves the cursor right by the number of spaces added, then clamps it to the
					// new text length.
					if (konggeNumberC > konggeNumberB) {
						location += (konggeNumberC - konggeNumberB);
					}

					tempChar = new char[buffer.length()];
					buffer.getChars(0, buffer.length(), tempChar, 0);
					String str = buffer.toString();
					if (location > str.length()) {
						location = str.length();
					} else if (location < 0) {
						location = 0;
					}

					// setText re-enters this watcher with isChanged still true, so that pass stops
					// in onTextChanged.
					et_bank_card.setText(str);
					Editable etable = et_bank_card.getText();
					Selection.setSelection(etable, location);
					isChanged = false;
				}
			}
		});
		next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// trim removes only outer spaces, so the grouping spaces reach BankcardCheck;
				// empty or failing input sets an error on the field, otherwise the getcard result
				// starts account opening.
				String bank_card = et_bank_card.getText().toString().trim();
				if (!bank_card.equals("")) {
					if (BankcardCheck.checkBankCard(bank_card)) {
						OpenAccountPost post = new OpenAccountPost(AddBankCardAct.this);
						post.openaccount(BankcardCheck.getcard(bank_card));
					} else {
						et_bank_card.setError("银行卡号错误");
					}
				} else {
					et_bank_card.setError("银行卡号不能为空");
				}
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();

		MobclickAgent.onPageEnd("AddBankCardAct");
		MobclickAgent.onPause(this);
	}

	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("AddBankCardAct");
		MobclickAgent.onResume(this);

		// 添加结果确认
		if (Utils.getPayResult() != null && !Utils.getPayResult().equals("")) {
			// 返回报文解析
			respCode = Utils.getPayResult().substring(10, 14);
			// respCode is characters 10 to 13 of the pay result, so the result must be at least 14
			// characters long. "0000" leads to the account query; any other code is looked up in
			// DalriLorError for the toast.
			if (respCode.equals("0000")) {
				doQuery();
			} else {
				DalriLorUtil.toastMessage(AddBankCardAct.this, DalriLorError.DALRILOR_ERROR.get(respCode), TAG, "");
			}
		}
		// Called on every resume, after any pay result has been handled.
		CPGlobaInfo.init();

	}

	/**
	 * Shows a progress dialog, then queries the opening status on a worker thread that has its own
	 * Looper.
	 */
	private void doQuery() {
		if (!isFinishing()) {
			dialog = new ProgressBarDialog(AddBankCardAct.this, R.style.MyDialogTheme);
			dialog.show();
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				Looper.prepare();
				OpenAccountPost post = new OpenAccountPost(AddBankCardAct.this);
				if (post.doqueryopenstatue()) {

					OpensuccessDataModel model = post.getOpensucessData();
					// On success the status is saved under open_account_data and broadcast before
					// the UI is told.
					AccessSSOKeeper.write(AddBankCardAct.this, "open_account_data", DalriLorUtil.objectToString(model));
					Intent sen = new Intent("updateaccountdata.action");
					sendBroadcast(sen);

					Message msg = new Message();
					msg.what = 1;
					msg.obj = model;
					handlerquery.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = 2;
					msg.obj = post.clnHttp.geterror_desc();
					handlerquery.sendMessage(msg);
					// On failure open_account_statue is set to false.
					AccessSSOKeeper.write(AddBankCardAct.this, "open_account_statue", "false");
				}
				// This quit runs once loop() starts, so the thread ends after its one query.
				new Handler().post(new Runnable() {

					@Override
					public void run() {
						Looper.myLooper().quit();
					}
				});
				Looper.loop();
			}
		}).start();
	}

	protected void onDestroy() {
		super.onDestroy();
		if (dialog != null) {
			dialog.dismiss();
		}
	}

}
