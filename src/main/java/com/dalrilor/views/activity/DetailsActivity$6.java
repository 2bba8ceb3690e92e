/*
 * Worker that fetches product details through FundTradeApi for productcode, producttype and hpid.
 * It stores the result on the activity and reports to handler: what 0 for a stock, what 1 for a
 * fund, what 2 with the error description on failure.
 */
package com.dalrilor.views.activity;

import android.os.Message;
import android.util.Log;

import com.dalrilor.base.api.FundTradeApi;

class DetailsActivity$6 implements Runnable {
    final DetailsActivity this$0;

    DetailsActivity$6(DetailsActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void run() {
        FundTradeApi localFundTradeApi = new FundTradeApi(this.this$0);
        Log.e("syp", "hpid准备联网---" + this.this$0.hpid);
        if (localFundTradeApi.queryProductDetail(this.this$0.productcode, this.this$0.producttype, this.this$0.hpid)) {
            // Only type "11" yields a stock model; every other type, "22" included, is read as
            // fund details.
            if (this.this$0.producttype.equals("11")) {
                this.this$0.stockModel = localFundTradeApi.getStockDetails();
                this.this$0.handler.sendEmptyMessage(0);
                return;
            }
            this.this$0.fundModel = localFundTradeApi.getFundDetails();
            this.this$0.handler.sendEmptyMessage(1);
            return;
        }
        Message localMessage = new Message();
        localMessage.what = 2;
        localMessage.obj = localFundTradeApi.requestClient.getErrorDesc();
        this.this$0.handler.sendMessage(localMessage);
    }
}
