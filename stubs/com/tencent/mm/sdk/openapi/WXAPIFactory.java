/* Stand-in for the WeChat SDK: the WeChat app is never installed here, so registering and sending fail (return false). */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new NotInstalled();
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new NotInstalled();
	}

	private static class NotInstalled implements IWXAPI {

		@Override
		public boolean registerApp(String appId) {
			return false;
		}

		@Override
		public boolean sendReq(BaseReq req) {
			return false;
		}

		@Override
		public boolean isWXAppInstalled() {
			return false;
		}

		@Override
		public boolean isWXAppSupportAPI() {
			return false;
		}

		/**
		 * Never calls the handler, which the SDK hands a WeChat intent's request or answer.
		 */
		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			return false;
		}
	}
}
