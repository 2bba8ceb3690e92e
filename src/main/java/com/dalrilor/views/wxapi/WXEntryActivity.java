/*
 * Activity that WeChat opens with results. Each incoming intent is handed to the SDK, which calls
 * onReq or onResp on this activity, and the activity finishes on every path. Only a successful
 * authorization is passed on, as an in-app broadcast chosen by a saved preference.
 */
package com.dalrilor.views.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dalrilor.base.utils.PreferenceStore;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信回调：授权成功后把 code 以广播交给发起授权的界面，
 * 发起方由 "come_from" 区分（login 登录，bind 绑定界面，myhome.bind 个人中心）
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		// 不是微信的回调时直接关闭
		if (!api.handleIntent(getIntent(), this)) {
			finish();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent keeps getIntent in step with the callback being handled when
		// the activity is reused.
		setIntent(intent);
		if (!api.handleIntent(intent, this)) {
			finish();
		}
	}

	@Override
	public void onReq(BaseReq req) {
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
			String comeFrom = PreferenceStore.getString(this, "come_from");
			Intent intent;
			// A missing or unrecognised come_from value falls through to the login action.
			if ("bind".equals(comeFrom)) {
				intent = new Intent("doWXBind.action");
			} else if ("myhome.bind".equals(comeFrom)) {
				intent = new Intent("myhome.doWXBind.action");
			} else {
				intent = new Intent("doWXLogin.action");
			}
			intent.putExtra("code", ((SendAuth.Resp) resp).code);
			// Limiting the broadcast to this package keeps the authorization code away from other
			// apps' receivers.
			intent.setPackage(getPackageName());
			sendBroadcast(intent);
		}
		finish();
	}
}
