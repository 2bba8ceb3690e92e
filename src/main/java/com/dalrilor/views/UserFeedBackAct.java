/*
 * Collects user feedback: a category chosen from radio buttons built from ReleaseModel's type
 * list, the feedback text, and a contact field shown only when no login is stored. Confirm checks
 * that the text is not empty, then doPostMessage runs FellbackPost on a background thread and
 * passes its data or its error description to handlerMessag on the main thread. A stored login
 * switches the request from an anonymous one to one carrying the uid and token.
 */
package com.dalrilor.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dalrilor.views.api.FellbackPost;
import com.dalrilor.views.api.model.LoginResponseModel;
import com.dalrilor.views.api.model.ReleaseModel;
import com.dalrilor.views.utils.AccessSSOKeeper;
import com.dalrilor.views.utils.DalriLorUtil;
import com.dalrilor.base.widget.FlowRadioGroup;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * 类描述：意见反馈
 */
public class UserFeedBackAct extends Activity {
	/**
	 * Feedback body, plus contact text that only anonymous users fill in.
	 */
	private EditText mFeedBackText, mContactText;
	private TextView tv_contact;
	private FlowRadioGroup rg_select;
	private Button mConfirmBut;
	private Context mContext;
	/**
	 * Stays null when no login_response is stored; that null drives both the visible contact
	 * fields and the anonymous request.
	 */
	private LoginResponseModel login = null;
	/**
	 * Radio button read on each confirm; it is null if findViewById finds no view for the checked
	 * id.
	 */
	private RadioButton btn;

	/**
	 * Created on the main thread, so handleMessage runs there while doPostMessage's worker thread
	 * sends the result. what 1 is success: a dialog whose button finishes the activity, unless the
	 * screen is already closing. what 2 is failure: a toast. A null or empty obj shows nothing.
	 */
	private Handler handlerMessag = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (msg.obj != null && !msg.obj.equals("") && !isFinishing()) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							UserFeedBackAct.this);
					builder.setMessage(msg.obj.toString());
					builder.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface arg0,
										int arg1) {
									finish();
								}
							});
					builder.create().show();
				}
				break;
			case 2:
				if (msg.obj != null && !msg.obj.equals("")) {
					DalriLorUtil.toastMessage(UserFeedBackAct.this,
							msg.obj.toString(), "UserFeedBackAct", "");
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		PushAgent.getInstance(this).onAppStart();
		mContext = this;
		// Deserializes only a non-empty stored string, so an empty one leaves login null.
		if (!AccessSSOKeeper.red(mContext, "login_response").equals("")) {
			login = (LoginResponseModel) DalriLorUtil
					.stringToObject(AccessSSOKeeper.red(mContext,
							"login_response"));
		}
		initView();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("UserFeedBackAct");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("UserFeedBackAct");
		MobclickAgent.onResume(this);
	}

	private void initView() {
		this.findViewById(R.id.logo_title).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});
		tv_contact = (TextView) findViewById(R.id.tv_contact);
		mFeedBackText = (EditText) findViewById(R.id.feedbackText);
		mContactText = (EditText) findViewById(R.id.contactEdit);
		// Logged-in sends always pass an empty contact, so the contact label and field are removed
		// from the layout.
		if (login != null) {
			tv_contact.setVisibility(View.GONE);
			mContactText.setVisibility(View.GONE);
		}
		mConfirmBut = (Button) findViewById(R.id.confirmBut);
		rg_select = (FlowRadioGroup) findViewById(R.id.rg_select);
		// ReleaseModel is a shared instance; with a null type list no buttons are added.
		ReleaseModel model = ReleaseModel.getInstance();
		if (model.getType() != null) {
			for (int i = 0; i < model.getType().size(); i++) {
				RadioButton button = (RadioButton) LayoutInflater.from(
						getApplicationContext()).inflate(
						R.layout.select_bank_card, null);
				// Ids are the list indexes, so a type list of three gives ids 0, 1 and 2, and
				// getCheckedRadioButtonId returns the chosen index.
				button.setId(i);
				button.setTag(i);
				button.setText(model.getType().get(i));
				rg_select.addView(button); // 动态添加到RadioGroup中
			}

			((CompoundButton) rg_select.getChildAt(0)).setChecked(true);
		}

		mConfirmBut.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The checked button is looked up by id on every tap; if the lookup gives null,
				// the title becomes empty at the next step.
				btn = (RadioButton) findViewById(rg_select
						.getCheckedRadioButtonId());

				if (checkConfirm()) {
					String title = btn != null ? btn.getText().toString().trim() : "";
					// Logged-in sends trim the message and pass an empty contact; anonymous sends
					// use an empty uid and token and pass the message and contact as typed.
					if (login != null) {
						doPostMessage(login.getUid(), login.getToken(), title, mFeedBackText
								.getText().toString().trim(), "");
					} else {
						doPostMessage("", "", title,
								mFeedBackText.getText().toString(), mContactText
										.getText().toString());
					}
				}

			}
		});
	}

	/**
	 * Only the exact empty string fails, so a body of two spaces passes; a failure marks the field
	 * with an error message.
	 */
	private Boolean checkConfirm() {
		Boolean flag = true;
		if (mFeedBackText.getText().toString().equals("")) {
			mFeedBackText.setError("请填写您的意见!");
			flag = false;
		}
		return flag;
	}

	/**
	 * doPost runs on a new worker thread per call; because views may only be touched on the main
	 * thread, the outcome travels back as a Message carrying getData on success or getError_desc
	 * on failure.
	 */
	private void doPostMessage(final String uid, final String token,
			final String title, final String message, final String contact) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				FellbackPost post = new FellbackPost(UserFeedBackAct.this);
				if (post.doPost(uid, token, title, message, contact)) {
					Message msg = new Message();
					msg.what = 1;
					msg.obj = post.getData();
					handlerMessag.sendMessage(msg);
				} else {
					Message msg = new Message();
					msg.what = 2;
					msg.obj = post.getError_desc();
					handlerMessag.sendMessage(msg);
				}
			}
		}).start();
	}
}
