/*
 * Runs on the main looper and shows a toast for each posted result. The text depends on msg.what:
 * a completion shows its content, an error shows its UiError code, and anything else counts as a
 * cancel. The toast uses the context supplied by the listener it was built with.
 */
package com.dalrilor.base.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.tencent.tauth.UiError;

/**
 * QQBaseUIListener 的回调在主线程以提示显示：0 完成（返回内容），1 出错（错误码），2 取消
 */
class UiListenerHandler extends Handler {

	private final QQBaseUIListener listener;

	UiListenerHandler(QQBaseUIListener listener) {
		// Binding to the main looper means handleMessage runs on the UI thread, whichever thread
		// posted the message.
		super(Looper.getMainLooper());
		this.listener = listener;
	}

	@Override
	public void handleMessage(Message msg) {
		String text;
		switch (msg.what) {
		case 0:
			text = "onComplete: " + msg.obj;
			break;
		case 1:
			// This cast requires that what 1 is always posted with a UiError as obj.
			text = "onError: " + ((UiError) msg.obj).errorCode;
			break;
		default:
			text = "onCancel";
			break;
		}
		// listener.getContext() must still be valid when the message is handled.
		Toast.makeText(listener.getContext(), text, Toast.LENGTH_SHORT).show();
	}
}
