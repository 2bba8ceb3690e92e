/*
 * Handler for the product-details result from DetailsActivity$6. What 0 shows the content and, for
 * a stock with a showstyle, requests a quote over OkHttp. What 1 shows fund data, and what 2 shows
 * the retry view and toasts the error.
 */
package com.dalrilor.views.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.dalrilor.base.net.OkHttpApiClient;

import okhttp3.Request;

class DetailsActivity$7 extends Handler {
    final DetailsActivity this$0;

    DetailsActivity$7(DetailsActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void dispatchMessage(Message paramMessage) {
        switch (paramMessage.what) {
            default:
                return;
            case 0:
                this.this$0.mRootView.setVisibility(View.VISIBLE);
                this.this$0.tryAgain.setVisibility(View.GONE);
                // For a stock the fund panel is hidden; the quote reaches the screen later through
                // the OkHttp callback, not through this handler.
                this.this$0.ll_view_fund.setVisibility(View.GONE);
                // The quote request is built from the showstyle followed by the product code;
                // without a showstyle no request is sent.
                if (this.this$0.stockModel.getShowstyle() != null) {
                    OkHttpApiClient localOkHttpApiClient = new OkHttpApiClient("", this.this$0);
                    localOkHttpApiClient.getClient().newCall(new Request.Builder().url("http://hq.sinajs.cn/list=" + this.this$0.stockModel.getShowstyle() + this.this$0.stockModel.getProductcode()).build()).enqueue(new DetailsActivity$7$1(this));
                }
                return;
            case 1:
                this.this$0.mRootView.setVisibility(View.VISIBLE);
                this.this$0.tryAgain.setVisibility(View.GONE);
                this.this$0.setFundData();
                return;
            case 2:
        }
        // Case 2 falls out of the switch to here. The retry view appears even when the message is
        // null, empty or the log-in text; for those, only the toast is skipped.
        this.this$0.tryAgain.setVisibility(View.VISIBLE);
        if (paramMessage.obj == null) return;
        if (paramMessage.obj.equals("")) return;
        if (!paramMessage.obj.equals("请先登录后再操作")) {
            Toast.makeText(this.this$0, paramMessage.obj.toString(), Toast.LENGTH_SHORT).show();
        }
    }
}
