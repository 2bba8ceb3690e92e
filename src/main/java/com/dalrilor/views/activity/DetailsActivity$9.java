/*
 * Worker that queries the chart for a product without a holding: it uses the activity's
 * producttype and productcode with an empty hpid. It sends chartHandler what 0 with "ONEMONTH" on
 * success or what 1 with the error text.
 */
package com.dalrilor.views.activity;

import android.os.Message;

import com.dalrilor.base.api.ChartApi;

class DetailsActivity$9 implements Runnable {
    final DetailsActivity this$0;

    DetailsActivity$9(DetailsActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void run() {
        ChartApi localChartApi = new ChartApi(this.this$0);
        if (localChartApi.postChartQuery(this.this$0.producttype, this.this$0.productcode, "", "m5", "")) {
            this.this$0.chartModel = localChartApi.fetchChart();
            Message localMessage = new Message();
            localMessage.what = 0;
            localMessage.obj = "ONEMONTH";
            this.this$0.chartHandler.sendMessage(localMessage);
            return;
        }
        Message localMessage = new Message();
        localMessage.what = 1;
        localMessage.obj = localChartApi.urlRequest.getErrorDesc();
        this.this$0.chartHandler.sendMessage(localMessage);
    }
}
