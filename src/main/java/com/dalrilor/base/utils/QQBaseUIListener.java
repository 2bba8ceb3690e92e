/*
 * Implements the IUiListener callbacks by wrapping each one in a Message, with what set to 0, 1 or
 * 2 and obj set to the response or error. The message is sent to a UiListenerHandler built with
 * this listener, so the outcome is handled on that handler's looper and not on the caller's
 * thread. After disable, every callback returns without sending anything.
 */
package com.dalrilor.base.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * QQ授权第三方登录回调基类
 */
public class QQBaseUIListener implements IUiListener {

	private static final int MSG_COMPLETE = 0;

	private static final int MSG_ERROR = 1;

	private static final int MSG_CANCEL = 2;
	
	private boolean disabled;

	private Handler handler = new UiListenerHandler(this);

	private Context context;

	private String appId;

	public QQBaseUIListener(Context context) {
		super();
		this.context = context;
	}

	public QQBaseUIListener(Context context, String appId) {
		super();
		this.context = context;
		this.appId = appId;
	}

	/**
	 * There is no way to re-enable the listener; all later callbacks are dropped.
	 */
	public void disable() {
		disabled = true;
	}

	@Override
	public void onComplete(Object response) {
		if (disabled) {
			return;
		}
		Message msg = handler.obtainMessage();
		msg.what = MSG_COMPLETE;
		msg.obj = response;
		handler.sendMessage(msg);
	}

	@Override
	public void onError(UiError error) {
		if (disabled) {
			return;
		}
		Message msg = handler.obtainMessage();
		msg.what = MSG_ERROR;
		msg.obj = error;
		handler.sendMessage(msg);
	}

	@Override
	public void onCancel() {
		if (disabled) {
			return;
		}
		Message msg = handler.obtainMessage();
		msg.what = MSG_CANCEL;
		// A cancel carries no obj; what alone identifies it.
		handler.sendMessage(msg);
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

}
