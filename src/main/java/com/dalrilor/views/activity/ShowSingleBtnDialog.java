/*
 * A dialog with a message and one button built from R.layout.dialog_single_btn: text is captured
 * in the constructor, applied once the content view exists, and any button tap dismisses the
 * dialog.
 */
package com.dalrilor.views.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalrilor.views.R;

/**
 * 只有一个按钮的提示框：显示消息，点按钮关闭
 */
public class ShowSingleBtnDialog extends Dialog implements View.OnClickListener {

	private final String message;
	private final String buttonText;

	public ShowSingleBtnDialog(Context context, int theme, String message, String buttonText, boolean cancelable, String tag) {
		super(context, theme);
		this.message = message;
		this.buttonText = buttonText;
		// When cancelable is false, the Back key cannot close the dialog, so the button is the
		// only way out.
		setCancelable(cancelable);
	}

	/**
	 * The views exist only after setContentView, which is why the captured message and button text
	 * are applied here and not in the constructor.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_single_btn);
		((TextView) findViewById(R.id.dialog_message)).setText(message);
		Button button = (Button) findViewById(R.id.dialog_button);
		button.setText(buttonText);
		button.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		dismiss();
	}
}
