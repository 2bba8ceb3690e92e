/*
 * Click handler for the one-year chart button: it posts what 0 with the period key "ONEYEAR" to
 * chartHandler, which dismisses the dialog and calls setChartData with that key.
 */
package com.dalrilor.views.activity;

import android.os.Message;
import android.view.View;

class DetailsActivity$15 implements View.OnClickListener {
    final DetailsActivity this$0;

    DetailsActivity$15(DetailsActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View paramView) {
        Message localMessage = new Message();
        localMessage.what = 0;
        localMessage.obj = "ONEYEAR";
        this.this$0.chartHandler.sendMessage(localMessage);
    }
}
