/*
 * Click handler for the three-month chart button: it posts what 0 with the period key "THREEMONTH"
 * to chartHandler, which dismisses the dialog and calls setChartData with that key.
 */
package com.dalrilor.views.activity;

import android.os.Message;
import android.view.View;

class DetailsActivity$14 implements View.OnClickListener {
    final DetailsActivity this$0;

    DetailsActivity$14(DetailsActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View paramView) {
        Message localMessage = new Message();
        localMessage.what = 0;
        localMessage.obj = "THREEMONTH";
        this.this$0.chartHandler.sendMessage(localMessage);
    }
}
