/*
 * A confirmation screen for deleting one holding. OK disables both buttons, runs postDeleteHolding
 * on a new thread and posts the boolean back to the UI thread. There, showResult either finishes
 * with result code 1 after a toast and a stored flag, or re-enables the buttons for another try.
 * Cancel just finishes without setting a result.
 */
package com.dalrilor.views.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalrilor.base.api.DeleteAccountApi;
import com.dalrilor.base.model.gson.Login_accountsItem;
import com.dalrilor.base.model.gson.Login_holdingsItem;
import com.dalrilor.base.utils.PreferenceStore;
import com.dalrilor.base.widget.SingleToast;
import com.dalrilor.views.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 删除持仓确认框：extra "productname" 显示，"holdModel"/"accountModelAll" 为要删除的持仓及其账户；
 * 删除成功返回 resultCode 1，调用方据此刷新账户
 */
public class DialogAct extends Activity implements View.OnClickListener {

	private Login_holdingsItem holdModel;
	private Login_accountsItem accountModel;
	private Button okButton, cancelButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dialog_delete);
		holdModel = (Login_holdingsItem) getIntent().getSerializableExtra("holdModel");
		accountModel = (Login_accountsItem) getIntent().getSerializableExtra("accountModelAll");
		TextView message = (TextView) findViewById(R.id.dialog_message);
		// If the extra is missing, getStringExtra returns null and string concatenation puts
		// "null" in the message.
		message.setText("是否删除" + getIntent().getStringExtra("productname") + "产品");
		okButton = (Button) findViewById(R.id.dialog_ok);
		cancelButton = (Button) findViewById(R.id.dialog_cancel);
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_ok:
			// Disabled before the request, so a second tap cannot start a second delete and cancel
			// cannot close the screen mid-request.
			okButton.setEnabled(false);
			cancelButton.setEnabled(false);
			final DeleteAccountApi deleteApi = new DeleteAccountApi(this);
			new Thread(new Runnable() {
				@Override
				public void run() {
					// A blocking call, kept off the UI thread; "update" is passed as given.
					final boolean deleted = deleteApi.postDeleteHolding(accountModel, "update", holdModel);
					// Views may only be touched on the UI thread, so the result is posted back.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showResult(deleted);
						}
					});
				}
			}).start();
			break;
		case R.id.dialog_cancel:
			finish();
			break;
		}
	}

	final void showResult(boolean deleted) {
		if (deleted) {
			SingleToast.getInstance().showToast("删除成功！");
			// Besides the result code, stores "yes" under "gengxingshuju" for screens that read
			// the preference instead.
			PreferenceStore.putString(this, "gengxingshuju", "yes");
			setResult(1);
			finish();
		} else {
			SingleToast.getInstance().showToast("删除失败！");
			okButton.setEnabled(true);
			cancelButton.setEnabled(true);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page tracking, paired with the end call in onPause.
		MobclickAgent.onPageStart("DialogAct");
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("DialogAct");
		MobclickAgent.onPause(this);
	}
}
