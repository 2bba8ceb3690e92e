/*
 * Handles Umeng push messages by parsing the JSON body into a message and reporting a click to
 * Umeng tracking. It then posts a system notification that opens the message screen when tapped.
 * The notification manager is kept in a static field so other code can reach it after a push
 * arrives. Any failure while parsing or posting is caught and only logged.
 */
package com.dalrilor.views.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dalrilor.views.R;
import com.dalrilor.views.activity.MessageAct;
import com.umeng.message.UTrack;
import com.umeng.message.UmengBaseIntentService;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;

/**
 * 推送
 */

public class MyPushIntentService extends UmengBaseIntentService {

    /**
     * Stays null until the first push message is handled.
     */
    public static NotificationManager notificationManager;

    /**
     * 接收到推送消息后进行处理
     */
    @Override
    protected void onMessage(Context context, Intent intent) {
        super.onMessage(context, intent);
        Log.e("syp","准备推送");
        notificationManager =(NotificationManager)context.getSystemService(NOTIFICATION_SERVICE);
        try{
            //获取消息主体
            String message_str = intent.getStringExtra("body");
            // A body that is not valid JSON throws here, which skips both the tracking call and
            // the notification.
            UMessage msg = new UMessage(new JSONObject(message_str));
            UTrack.getInstance(context).trackMsgClick(msg);
            Notification.Builder builder;
            // 点击通知进入消息页面
            Intent intent1 = new Intent(context, MessageAct.class);
            intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            PendingIntent pendingIntent = PendingIntent.getActivity(
                    context, 1, intent1,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            builder = new Notification.Builder(context);
            builder.setContentTitle(msg.title).setContentText(msg.text)
                    .setSmallIcon(R.drawable.dalrilor).setContentIntent(pendingIntent).setTicker(msg.ticker)
                    .setDefaults(Notification.DEFAULT_LIGHTS | Notification.DEFAULT_SOUND)// 灯光、声音
                    .setAutoCancel(true);// 点击后消失
            Notification builtNotification = builder.build();
            // The message's builder id is used as the notification id, so pushes that share an id
            // replace each other instead of stacking.
            notificationManager.notify(msg.builder_id, builtNotification);
            Log.e("syp","接受到推送消息");
        } catch (Exception e) {
            Log.e("MyPushIntentService",e.getMessage());
        }
    }

}
