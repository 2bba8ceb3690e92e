/*
 * Click handler for sharing: replaceTx turns onlineMap into a map whose title, text, image and url
 * entries are passed to ShareWindow.
 */
package com.dalrilor.views.activity;

import android.view.View;

import com.dalrilor.base.widget.ShareWindow;
import com.dalrilor.base.widget.SingleToast;

import java.util.HashMap;

class DetailsActivity$2 implements View.OnClickListener {
    final DetailsActivity this$0;

    DetailsActivity$2(DetailsActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View paramView) {
        // Any exception here, including a map value that is not a String, is caught; it ends in a
        // share-failed toast and a logged stack trace.
        try {
            HashMap localHashMap = this.this$0.replaceTx(this.this$0.onlineMap);
            String str1 = (String) localHashMap.get("title");
            String str2 = (String) localHashMap.get("text");
            String str3 = (String) localHashMap.get("image");
            String str4 = (String) localHashMap.get("url");
            ShareWindow.getInstance().show(this.this$0, str1, str2, str3, str4);
            return;
        } catch (Exception localException) {
            SingleToast.getInstance().showToast("分享失败");
            localException.printStackTrace();
        }
    }
}
