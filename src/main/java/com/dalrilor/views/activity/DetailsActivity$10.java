/*
 * Handler that finishes a chart load on the activity. What 0 carries a period key and draws the
 * chart with it, and what 1 carries an error text and swaps to the retry view. Both cases dismiss
 * the progress dialog first.
 */
package com.dalrilor.views.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.dalrilor.base.utils.DalriLorUtil;

class DetailsActivity$10 extends Handler {
    final DetailsActivity this$0;

    DetailsActivity$10(DetailsActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void dispatchMessage(Message paramMessage) {
        switch (paramMessage.what) {
            default:
                return;
            case 0:
                this.this$0.dialog.dismiss();
                this.this$0.tryAgain.setVisibility(View.GONE);
                this.this$0.mRootView.setVisibility(View.VISIBLE);
                this.this$0.setChartData(paramMessage.obj.toString());
                return;
            case 1:
        }
        // Case 1 falls through the switch to here. The error text is toasted unless it is null,
        // empty or the log-in message; those skip only the toast.
        if ((paramMessage.obj != null) && (!paramMessage.obj.equals(""))
                && (!paramMessage.obj.equals("请先登录后再操作"))) {
            DalriLorUtil.logAndToast(this.this$0, paramMessage.obj.toString(), "Asset_DetailsActivity", "");
        }
        this.this$0.dialog.dismiss();
        // The retry view takes the content's place.
        this.this$0.tryAgain.setVisibility(View.VISIBLE);
        this.this$0.mRootView.setVisibility(View.GONE);
    }
}
