package com.dalrilor.views.fragment;

import android.os.Looper;
import android.os.Message;

import com.dalrilor.base.model.gson.LoginModel;
import com.dalrilor.base.model.gson.LoginNotifyItem;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;

class NotifyCheckTask implements Runnable {
   final Main_HomeFragment fragment;
   final LoginModel model;
   final String msgId;

   NotifyCheckTask(Main_HomeFragment fragment, LoginModel model, String msgId) {
      this.fragment = fragment;
      this.model = model;
      this.msgId = msgId;
   }

   public void run() {
      Looper.prepare();
      if(this.model != null && this.model.getData().getNotify() != null && !this.model.getData().getNotify().isEmpty()) {
         this.fragment.notifyItems = this.model.getData().getNotify();
         this.fragment.currentNotifyItem = null;
         int maxMsgId = -1;
         Iterator iterator = this.fragment.notifyItems.iterator();

         while(iterator.hasNext()) {
            LoginNotifyItem item = (LoginNotifyItem)iterator.next();
            int itemMsgId = Integer.parseInt(item.getMsgid());
            int expired = Integer.parseInt(item.getExpired());
            int today = Integer.parseInt((new SimpleDateFormat("yyyyMMdd")).format(new Date()));
            if(this.msgId.equals("" + itemMsgId)) {
               if(this.fragment.isMessageRead(item.getMsgid())) {
                  break;
               }

               if(itemMsgId > maxMsgId) {
                  maxMsgId = itemMsgId;
               }

               this.fragment.currentNotifyItem = item;
            }

            // 未过期且未读的较新消息
            if(today < expired && maxMsgId < itemMsgId && !this.fragment.isMessageRead(item.getMsgid())) {
               this.fragment.currentNotifyItem = item;
               break;
            }
         }

         Message message = new Message();
         message.what = 0;
         this.fragment.loginHandler.sendMessage(message);
      } else {
         Message message = new Message();
         message.what = 1;
         this.fragment.loginHandler.sendMessage(message);
      }

      Looper.loop();
   }
}
