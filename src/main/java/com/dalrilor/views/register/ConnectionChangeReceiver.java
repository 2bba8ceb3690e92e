/*
 * Listens for broadcasts and checks mobile and WiFi state through the connectivity service. When
 * either network is connected, it sends a custom network update broadcast to the rest of the app.
 * Nothing is sent when both networks are down.
 */
package com.dalrilor.views.register;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络监听
 *
 */
public class ConnectionChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        //调用ConnectivityManager的getNetworkInfo()方法
        /**
         * TYPE_MOBILE：手机网络
         * TYPE_WIFI：WiFi网络
         */

        ConnectivityManager cManager = (ConnectivityManager) context.getSystemService
                (Context.CONNECTIVITY_SERVICE);
        if (cManager != null) {
            NetworkInfo mobNetInfo = cManager
                    .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            NetworkInfo wifiNetInfo = cManager
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            // Either network is enough. A null info, for a network type the device lacks, counts
            // as not connected, so this method only ever signals connection and never
            // disconnection.
            if ((mobNetInfo != null && mobNetInfo.isConnected())
                    || (wifiNetInfo != null && wifiNetInfo.isConnected())) {
                //发送广播，告诉网络已经改变，并且是手机，或者WIFI已经连接
                context.sendBroadcast(new Intent("connect.network.update"));
            }
        }
    }
}
