/*
 * Worker that queries the chart for the current holding, using its product type, code and hpid
 * with the fixed "m5" argument. Success stores chartModel and asks chartHandler to draw the
 * "ONEMONTH" range; failure sends what 1 with the error description.
 */
package com.dalrilor.views.activity;

import android.os.Message;

import com.dalrilor.base.api.ChartApi;

class DetailsActivity$8 implements Runnable {
    final DetailsActivity this$0;

    DetailsActivity$8(DetailsActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void run() {
        ChartApi localChartApi = new ChartApi(this.this$0);
        // holdModel must be set before this runs, since its fields are read without a check.
        if (localChartApi.postChartQuery(this.this$0.holdModel.getProducttype(), this.this$0.holdModel.getProductcode(), this.this$0.holdModel.getHpid(), "m5", "")) {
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
