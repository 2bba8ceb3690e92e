/*
 * Registers the app with the WeChat SDK whenever this receiver gets a broadcast, creating a new
 * API object each time from the receiving context.
 */
package com.dalrilor.views.register;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // 将该app注册到微信
        WXAPIFactory.createWXAPI(context, null).registerApp("YOUR_WECHAT_APP_ID");
     }
}
