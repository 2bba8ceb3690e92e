/*
 * Collects a trade password twice and checks it in clickOk. When the agreement box is ticked,
 * clickOk stores both values in AppSettings and starts account opening through OpenAccountManager.
 * The top-bar confirm action and the submit button both run clickOk. When OnlinehelpModel holds
 * conditions, onCreate appends an underlined agreement title that opens ConditionsAct with that
 * title and content. In onResume, after the analytics calls, a non-empty b.a() sends a
 * four-character slice of it to AccountsuccessfullyActivity.
 */
package com.dalrilor.views.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrilor.base.api.model.ConditionsModel;
import com.dalrilor.base.api.model.OnlinehelpModel;
import com.dalrilor.base.utils.AppSettings;
import com.dalrilor.views.R;
import com.dalrilor.views.api.OpenAccountManager;
import com.dalrilor.views.base.BaseActivityTopBar;
import com.hxcr.chinapay.a.b;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * 交易密码设置
 */
public class Trading_psd_settingsActivity extends BaseActivityTopBar {
	private EditText et_psd;
	private EditText et_repsd;
	private Button next_btn;
	private String respCode;
	private CheckBox checkBox;
	private TextView contract1;
	String content;
	String title;
	/**
	 * Set to the instance in onCreate; because it is static, it keeps pointing at the most
	 * recently created screen of this type.
	 */
	public static Activity actity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trading_psd_settin);
		actity = this;
		PushAgent.getInstance(this).onAppStart();

		setTitle("交易密码设置");
		addRightLayoutView(getString(R.string.cp_ok), new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				clickOk();
			}
		});
		next_btn = (Button) findViewById(R.id.next_btn);
		next_btn.setText(getString(R.string.cp_btn_submit));
		et_psd = (EditText) findViewById(R.id.et_psd);
		et_repsd = (EditText) findViewById(R.id.et_repsd);
		checkBox = (CheckBox) findViewById(R.id.checkBox);
		contract1 = (TextView) findViewById(R.id.contract1);
		// Stays empty unless a condition named "zhonglu" is found, and then the span below covers
		// zero characters. If several conditions carry that name, the last one supplies te, title
		// and content.
		String te = "";
		final OnlinehelpModel model = OnlinehelpModel.getInstance();
		if (model.getConditions() != null) {
			contract1.setText("我已阅读并同意");

			for (int i = 0; i < model.getConditions().size(); i++) {
				if (model.getConditions().get(i).getName().equals("zhonglu")) {
					ConditionsModel cmodel = model.getConditions().get(i);
					te = "《" + cmodel.getTitle() + "》";
					title = cmodel.getTitle();
					content = cmodel.getContent();

				}
			}

			SpannableString spanString = new SpannableString(te);
			ClickableSpan clickableSpan = new ClickableSpan() {
				public void updateDrawState(TextPaint ds) {
					super.updateDrawState(ds);
					ds.setUnderlineText(true); 
				}

				@Override
				public void onClick(View widget) {
					Intent intent = new Intent(Trading_psd_settingsActivity.this, ConditionsAct.class);
					intent.putExtra("text", content);
					intent.putExtra("title", title);
					startActivity(intent);
				}
			};
			// The span covers the whole bracketed title, so a tap anywhere on it opens the
			// conditions screen.
			spanString.setSpan(clickableSpan, 0, te.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// A fully transparent highlight stops the link flashing a colour when pressed. The
			// LinkMovementMethod set below is what delivers taps to the ClickableSpan.
			contract1.setHighlightColor(0x00000000);
			contract1.append(spanString);
			contract1.setMovementMethod(LinkMovementMethod.getInstance());
		}

		next_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clickOk();

			}
		});
	}

	/**
	 * Checks run in order and stop at the first failure, marking only that field. Only the
	 * confirmation's length is checked, but equality is checked last, so a passing pair has both
	 * entries 6 to 16 characters after trimming. For example, "12345" twice fails on length, and
	 * "123456" with "123457" fails on mismatch.
	 */
	final void clickOk() {
		String str_Password = et_psd.getText().toString().trim();
		String str_twoPassword = et_repsd.getText().toString().trim();
		boolean bl = true;
		if (str_Password.equals("")) {
			et_psd.setError("密码不能为空");
			bl = false;
		} else if (str_twoPassword.equals("")) {
			et_repsd.setError("确认密码不能为空");
			bl = false;
		} else if (str_twoPassword.length() < 6 || str_twoPassword.length() > 16) {
			et_repsd.setError("密码必须是6-16位之间 ！");
			bl = false;
		} else if (!str_Password.equals(str_twoPassword)) {
			et_repsd.setError("两次输入密码不一样");
			bl = false;
		}
		// Valid input also needs the agreement ticked. Both password values are written to
		// AppSettings before startOpenAccount is called.
		if (bl) {
			if (checkBox.isChecked()) {
				AppSettings appSettings = AppSettings.getInstance();
				appSettings.setTradePassword(str_Password);
				appSettings.setConfirmTradePassword(str_twoPassword);
				OpenAccountManager openAccountManager = new OpenAccountManager(this);
				openAccountManager.startOpenAccount();
			} else {
				Toast.makeText(getApplication(), "请先阅读" + title, Toast.LENGTH_SHORT).show();
			}

		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Trading_psd_settingsActivity");
		/** 必须在onPause中调用 **/
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("Trading_psd_settingsActivity");
		/** 必须在onResume中调用 **/
		MobclickAgent.onResume(this);
		// When b.a() gives non-empty text, the four characters at indexes 10 to 13 are passed on
		// as respCode.
		if (b.a() != null && !b.a().equals("")) {
			respCode = b.a().substring(10, 14);
			Intent i = new Intent(Trading_psd_settingsActivity.this, AccountsuccessfullyActivity.class);
			i.putExtra("respCode", respCode);
			startActivity(i);
		}
		com.hxcr.chinapay.a.a_2.a();
	}

}
