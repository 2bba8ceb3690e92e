/*
 * Collects name, ID number, phone and bank card for account opening and checks them in a fixed
 * order. It then stores them in the OpenaccountModel singleton and starts
 * Trading_psd_settingsActivity. The stored login response decides whether a verification code is
 * also required. Sending a code runs the request on a worker thread and reports back through
 * handlerMobileverify, which on success starts a 60-second countdown that drives the send button
 * through handler. A changepad.action broadcast can fill in and lock the phone field.
 */
package com.dalrilor.views;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrilor.views.api.UserSignupPost;
import com.dalrilor.views.api.model.LoginResponseModel;
import com.dalrilor.views.api.model.OnlinehelpModel;
import com.dalrilor.views.utils.AccessSSOKeeper;
import com.dalrilor.views.utils.BankcardCheck;
import com.dalrilor.views.utils.DalriLorUtil;
import com.dalrilor.views.utils.OpenaccountModel;
import com.dalrilor.base.widget.ProgressBarDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public class AuthenticationActivity extends Activity {
	private String TAG = "AuthenticationActivity";
	private EditText et_name;
	private EditText et_id_number;
	private EditText et_phone_number;
	private EditText et_bank_card;
	private Button next;
	private Button sendCheckCode;
	private ImageView back;
	private TextView contact;
	private LoginResponseModel login;
	private EditText et_code;
	private ProgressBarDialog dialog;
	private LinearLayout layout_phone;
	private boolean flag = false;
	/**
	 * Set to this instance in onCreate and exposed statically; nothing here clears it.
	 */
	public static Activity actity;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.authentication);
		actity = this;
		IntentFilter intentFilter = new IntentFilter("changepad.action");
		registerReceiver(broadcastReceiver, intentFilter);
		PushAgent.getInstance(this).onAppStart();
		et_name = (EditText) findViewById(R.id.et_name);
		et_name.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Consumes hardware Enter key events on this field; IME action callbacks arrive
				// with a null event and fall through to default handling.
				if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					return true;
				} else {
					return false;
				}
			}
		});
		et_id_number = (EditText) findViewById(R.id.et_id_number);
		et_id_number.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					return true;
				} else {
					return false;
				}
			}
		});
		et_phone_number = (EditText) findViewById(R.id.et_phone_number);
		et_bank_card = (EditText) findViewById(R.id.et_bank_card);
		sendCheckCode = (Button) findViewById(R.id.sendCheckCode);
		et_code = (EditText) findViewById(R.id.et_code);
		next = (Button) findViewById(R.id.next);
		back = (ImageView) findViewById(R.id.back);
		layout_phone = (LinearLayout) findViewById(R.id.layout_phone);
		// When a login response is stored, the phone field is filled with the account's mobile and
		// locked; an empty mobile leaves the field editable.
		if (!AccessSSOKeeper.red(this, "login_response").equals("")) {
			login = (LoginResponseModel) DalriLorUtil.stringToObject(AccessSSOKeeper.red(this, "login_response"));
			if (login.getMobile() == null || login.getMobile().equals("")) {
				et_phone_number.setEnabled(true);
			} else {
				et_phone_number.setText(login.getMobile());
				et_phone_number.setEnabled(false);
			}
		}

		contact = (TextView) findViewById(R.id.contact);
		OnlinehelpModel model = OnlinehelpModel.getInstance();
		// Tip entry 18, when the tips map holds it, replaces the layout's contact text.
		if (model.getTips()!=null&&model.getTips().containsKey(18)) {
			contact.setText(model.getTips().get(18));
		}
		
		LoginResponseModel model2 = (LoginResponseModel) DalriLorUtil.stringToObject(AccessSSOKeeper.red(this, "login_response"));
		// An unverified mobile status turns on the code requirement checked by the next button,
		// while any other status or no stored login hides the code row.
		if (model2!=null&&model2.getMobilestatus().equals("unverified")) {
			flag = true;
			layout_phone.setVisibility(View.VISIBLE);
		} else {
			flag = false;
			layout_phone.setVisibility(View.GONE);
		}
		
		next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Checks stop at the first failure, which is shown with setError on that field:
				// empty name, ID, phone and card first, then ID validity, then card validity.
				String name = et_name.getText().toString().trim();
				String id_number = et_id_number.getText().toString().trim();
				String phone_number = et_phone_number.getText().toString().trim();
				String bank_card = et_bank_card.getText().toString().trim();
				String code = et_code.getText().toString().trim();
				if (!name.equals("")) {
					if (!id_number.equals("")) {
						if (!phone_number.equals("")) {
							if (!bank_card.equals("")) {
								if (IDCardUtils.validateCard(id_number)) {
									if (BankcardCheck.checkBankCard(bank_card)) {
										// The code must be non-empty only when flag is set, and
										// only that path stores a code.
										if (flag) {
											if (!code.equals("")) {
												OpenaccountModel model = OpenaccountModel.getInstance();
												model.setName(name);
												model.setId_number(id_number);
												model.setPhone(phone_number);
												// The card number goes through getcard before it is
												// stored, rather than being stored as typed.
												model.setBank_number(BankcardCheck.getcard(bank_card));
												model.setCode(code);
												Intent intent = new Intent(AuthenticationActivity.this, Trading_psd_settingsActivity.class);
												// The entered data reaches the next screen only
												// through the OpenaccountModel singleton, since the
												// intent carries no extras.
												AuthenticationActivity.this.startActivity(intent);
											} else {
												et_code.setError("请填写验证码");
											}
										} else {
											OpenaccountModel model = OpenaccountModel.getInstance();
											model.setName(name);
											model.setId_number(id_number);
											model.setPhone(phone_number);
											model.setBank_number(BankcardCheck.getcard(bank_card));
											Intent intent = new Intent(AuthenticationActivity.this, Trading_psd_settingsActivity.class);
											AuthenticationActivity.this.startActivity(intent);
										}
									} else {
										et_bank_card.setError("银行卡号错误");
									}
								} else {
									et_id_number.setError("您输入的身份证号不合法");
								}
							} else {
								et_bank_card.setError("银行卡号不能为空");
							}
						} else {
							et_phone_number.setError("手机号码不能为空");
						}
					} else {
						et_id_number.setError("身份证号不能为空");
					}
				} else {
					et_name.setError("姓名不能为空");
				}
			}
		});
		
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AuthenticationActivity.this.finish();
			}
		});
		
		sendCheckCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (!et_phone_number.getText().toString().trim().equals("")) {
					// A new dialog is made for each request, and handlerMobileverify dismisses it
					// on both success and failure.
					dialog = new ProgressBarDialog(AuthenticationActivity.this, R.style.MyDialogTheme);
					dialog.show();
					getcode();
				} else {
					et_phone_number.setError("电话不能为空");
				}
			}
		});
		
		// Groups the bank card number in blocks of four digits
		et_bank_card.addTextChangedListener(new TextWatcher() {
			int beforeTextLength = 0; 
			int onTextLength = 0;
			boolean isChanged = false;
			int location = 0 ;
			private char[] tempChar;
			// Cleared in beforeTextChanged and refilled with the whole new text in onTextChanged,
			// so afterTextChanged always reformats the complete current text.
			private StringBuffer buffer = new StringBuffer();
			// Spaces counted before the edit; afterTextChanged compares this with the spaces after
			// reformatting to move the cursor.
			int konggeNumberB=0 ;
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				beforeTextLength = s.length();
				if (buffer.length() > 0) {
					buffer.delete(0, buffer.length());
				}
				konggeNumberB =0 ;
				for (int i = 0; i < s.length(); i++) {
					if (s.charAt(i) ==' ') {
						konggeNumberB ++;
					}
				}
			}
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				onTextLength = s.length();
				buffer.append(s.toString());
				// isChanged toggles instead of simply being set. The setText in afterTextChanged
				// re-enters this watcher while isChanged is still true, so the nested pass resets
				// it to false and its afterTextChanged does nothing, which ends the recursion.
				// Edits that keep the same length, or leave three characters or fewer, are not
				// reformatted.
				if (onTextLength != beforeTextLength && onTextLength > 3 && !isChanged) {
					isChanged = true;
				} else {
					isChanged = false;
				}
			}
			@Override
			public void afterTextChanged(Editable s) {
				if (isChanged) {
					location = et_bank_card.getSelectionEnd();
					int index = 0;
					// All spaces are removed first so that grouping starts from bare digits.
					while (index < buffer.length()) {
						if (buffer.charAt(index) == ' ') {
							buffer.deleteCharAt(index);
						} else {
							index ++;
						}
					}
					index = 0;
					int konggeNumberC = 0;
					while (index < buffer.length()) {
						// Indices are checked in the growing string, so after the space at 4 the
						// next slot is 9, giving a space after every fourth digit and at most four
						// spaces; typing a fifth digit into "6222" yields "6222 1".
						if (index == 4||index == 9||index == 14||index == 19) {
							buffer.insert(index, ' ');
							konggeNumberC ++;
						}
						index++;
					}
					// The cursor moves right by the number of spaces added: for "62221" with the
					// cursor at 5, one new space puts it at 6. It is then clamped to the range 0
					// to the string length.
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
					et_bank_card.setText(str);
					Editable etable = et_bank_card.getText();
					Selection.setSelection(etable, location);
					isChanged = false;
				}
			}
		});
	}
	
	/**
	 * Registered for changepad.action in onCreate; the phone extra is written into the phone
	 * field, which is then locked.
	 */
	BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String phone = intent.getStringExtra("phone");
			et_phone_number.setText(phone);
			et_phone_number.setEnabled(false);
		}
	};
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("AuthenticationActivity");
        MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("AuthenticationActivity");
        MobclickAgent.onResume(this);
	}
	
	/**
	 * Created on the main thread, so messages posted from getcode's worker thread are handled
	 * there and may touch the dialog and views.
	 */
	private Handler handlerMobileverify = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				dialog.dismiss();
				DalriLorUtil.toastMessage(AuthenticationActivity.this, "验证码已发送，请稍后填入验证码", "SignupAct", "");
				// Once a second for 60 seconds, this thread sends what 1 with the seconds left in
				// arg1, from 59 down to 0, and then sends what 2 to reset the button.
				new Thread(new Runnable() {
					@Override
					public void run() {
						int length = 60;
						while (length != 0) {
							try {
								Thread.sleep(1000);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
							length--;
							Message msg = new Message();
							msg.arg1 = length;
							msg.what = 1;
							handler.sendMessage(msg);
						}
						if (length == 0) {
							handler.sendEmptyMessage(2);
						}
					}
				}).start();
				break;
			case 2:
				dialog.dismiss();
				// The failure text is toasted unless it is null, empty or one specific server
				// message.
				if (msg.obj != null&&!msg.obj.equals("")&&!msg.obj.equals("请先登录后再操作")) {
					DalriLorUtil.toastMessage(AuthenticationActivity.this, msg.obj.toString(), "SignupAct", "");
				}
				break;
			}
		};
	};
	
	/**
	 * 验证码
	 */
	private void getcode() {
		// The request runs off the main thread; the result is posted back as what 1 on success, or
		// as what 2 with the error description in obj.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				UserSignupPost poster = new UserSignupPost(AuthenticationActivity.this);
				if (poster.getMobileverify(et_phone_number.getText().toString().trim(), "register", "zhonglu")) {
					handlerMobileverify.sendEmptyMessage(1);
				} else {
					Message msg = new Message();
					msg.what = 2;
					msg.obj = poster.clnHttp.geterror_desc();
					handlerMobileverify.sendMessage(msg);
				}
			}
		}).start();
	}
	
	/**
	 * what 1 disables the send button and shows the seconds left; what 2 restores its label and
	 * enables it again.
	 */
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				sendCheckCode.setEnabled(false);
				sendCheckCode.setText("剩余" + msg.arg1 + "秒");
				break;
			case 2:
				sendCheckCode.setText("点击发送");
				sendCheckCode.setEnabled(true);
				break;
			}
		};
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in onCreate; the dialog is dismissed so it does not outlive
		// the window.
		unregisterReceiver(broadcastReceiver);
		if (dialog != null) {			
			dialog.dismiss();
		}
	}
}
