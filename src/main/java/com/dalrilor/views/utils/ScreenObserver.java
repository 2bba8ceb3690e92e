/*
 * Registers one runtime receiver for the screen-on and screen-off broadcasts and forwards each one
 * as a boolean to the listener. Requesting updates sets the listener and then registers the
 * receiver; stopping unregisters that same receiver, so calls must alternate, starting with a
 * request.
 */
package com.dalrilor.views.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 监听屏幕点亮/关闭（ACTION_SCREEN_ON / ACTION_SCREEN_OFF），转给 ScreenStateListener
 */
public class ScreenObserver {

	public interface ScreenStateListener {
		void onScreenStateChange(boolean isScreenOn);
	}

	private final Context context;
	private ScreenStateListener listener;

	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
				// The listener is assigned before the receiver is registered, so it is non-null
				// whenever a broadcast arrives.
				listener.onScreenStateChange(true);
			} else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
				listener.onScreenStateChange(false);
			}
		}
	};

	public ScreenObserver(Context context) {
		this.context = context;
	}

	public void requestScreenStateUpdate(ScreenStateListener listener) {
		this.listener = listener;
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		context.registerReceiver(receiver, filter);
	}

	public void stopScreenStateUpdate() {
		context.unregisterReceiver(receiver);
	}
}
