/*
 * Collects a trading password twice, checks it, and then starts the account-opening request. The
 * terms checkbox is labelled with a tappable link to the "zhonglu" entry of the shared help model.
 * Valid input is stored in the shared OpenaccountModel singleton before
 * OpenAccountPost.openaccount() is called. On each resume, a stored payment result, if present,
 * sends the user to the success screen with a response code taken from it.
 */
package com.dalrilor.views;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrilor.views.api.OpenAccountPost;
import com.dalrilor.views.api.model.ConditionsModel;
import com.dalrilor.views.api.model.OnlinehelpModel;
import com.dalrilor.views.utils.OpenaccountModel;
import com.hxcr.chinapay.util.CPGlobaInfo;
import com.hxcr.chinapay.util.Utils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

public class Trading_psd_settingsActivity extends Activity {

	private ImageView back;
	private EditText et_psd, et_repsd;
	private Button next;
	private CheckBox checkBox;
	private TextView contract1;
	private String title, content, respCode;
	/**
	 * Set to this instance on every onCreate, so the static field always points at the most
	 * recently created screen.
	 */
	public static Activity actity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.trading_psd_settin);
		actity = this;

		PushAgent.getInstance(this).onAppStart();
		back = (ImageView) this.findViewById(R.id.back);
		next = (Button) this.findViewById(R.id.next);
		et_psd = (EditText) this.findViewById(R.id.et_psd);
		et_repsd = (EditText) this.findViewById(R.id.et_repsd);
		checkBox = (CheckBox) this.findViewById(R.id.checkBox);
		contract1 = (TextView) this.findViewById(R.id.contract1);
		String tt = "";
		OnlinehelpModel model = OnlinehelpModel.getInstance();
		// Without conditions, the label keeps its layout text and no link is added.
		if (model.getConditions() != null) {
			contract1.setText("我已阅读并同意");
			// If several conditions are named "zhonglu", the loop goes through all of them and the
			// last one sets the link text, title and content.
			for (int i = 0; i < model.getConditions().size(); i++) {
				if (((ConditionsModel) model.getConditions().get(i)).getName().equals("zhonglu")) {
					ConditionsModel con = (ConditionsModel) model.getConditions().get(i);
					tt = "《" + con.getTitle() + "》";
					title = con.getTitle();
					content = con.getContent();
				}
			}

			// When no entry matches, tt stays empty, so the span covers zero characters and
			// nothing is tappable.
			SpannableString spStr = new SpannableString(tt);
			spStr.setSpan(new ClickableSpan() {
				@Override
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
			}, 0, tt.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			// A transparent highlight stops the tapped link from showing a coloured background.
			contract1.setHighlightColor(Color.TRANSPARENT);
			contract1.append(spStr);
			// LinkMovementMethod is what passes taps to the ClickableSpan; without it the link
			// text would not respond.
			contract1.setMovementMethod(LinkMovementMethod.getInstance());
		}

		back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		next.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				String psd = et_psd.getText().toString().trim();
				String repsd = et_repsd.getText().toString().trim();
				// The checks run in order and stop at the first failure. For example, "12345" in
				// both fields passes the empty checks but fails the 6–16 length check on the
				// confirm field.
				if (!psd.equals("")) {
					if (!repsd.equals("")) {
						// Length is checked only on the confirm field, but the equality check that
						// follows means the first field must have the same length.
						if (repsd.length() >= 6 && repsd.length() <= 16) {
							if (psd.equals(repsd)) {
								if (checkBox.isChecked()==true) {
									OpenaccountModel model = OpenaccountModel.getInstance();
									model.setPsd(psd);
									model.setRepsd(repsd);
									OpenAccountPost openaccount = new OpenAccountPost(
											Trading_psd_settingsActivity.this);
									openaccount.openaccount();
								} else
									Toast.makeText(getApplication(), "请先阅读" + title, Toast.LENGTH_LONG)
											.show();
							} else {

								et_repsd.setError("两次输入密码不一样");
							}
						} else {
							et_repsd.setError("密码必须是6-16位之间 ！");
						}
					} else {
						et_repsd.setError("确认密码不能为空");
					}
				} else {
					et_psd.setError("密码不能为空");
				}
			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("Trading_psd_settingsActivity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("Trading_psd_settingsActivity");
		MobclickAgent.onResume(this);
		// 有支付结果时跳到开通成功页面
		if (Utils.getPayResult() != null && !Utils.getPayResult().equals("")) {
			// Takes characters at indices 10 to 13, so the stored result must be at least 14
			// characters long or substring throws.
			respCode = Utils.getPayResult().substring(10, 14);

			Intent intent = new Intent(Trading_psd_settingsActivity.this, AccountsuccessfullyActivity.class);
			intent.putExtra("respCode", respCode);
			startActivity(intent);
		}
		// Runs on every resume, whether or not a payment result was found.
		CPGlobaInfo.init();

	}
}
