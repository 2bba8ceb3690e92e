/*
 * Runs on the UI thread with the quote text: getStocks parses it into the activity's stocks array
 * and setStockData shows it. Any exception from parsing or display is caught and only logged.
 */
package com.dalrilor.views.activity;

import android.util.Log;

import com.lidroid.xutils.util.LogUtils;

class DetailsActivity$7$1$1 implements Runnable {
    final DetailsActivity$7$1 this$2;
    final String val$contentdata;

    DetailsActivity$7$1$1(DetailsActivity$7$1 param1, String param2) {
        this.this$2 = param1;
        this.val$contentdata = param2;
    }

    @Override
    public void run() {
        try {
            this.this$2.this$1.this$0.stocks = this.this$2.this$1.this$0.getStocks(this.val$contentdata);
            Log.i("测试股票", this.val$contentdata + this.this$2.this$1.this$0.stocks.length);
            this.this$2.this$1.this$0.setStockData();
            return;
        } catch (Exception localException) {
            LogUtils.e("数据出错");
        }
    }
}
