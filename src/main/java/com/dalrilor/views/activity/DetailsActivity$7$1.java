/*
 * OkHttp callback for the quote request: a failure is only logged. A response body is read as a
 * string on OkHttp's thread and handed to the UI thread for parsing and display.
 */
package com.dalrilor.views.activity;

import com.lidroid.xutils.util.LogUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class DetailsActivity$7$1 implements Callback {
    final DetailsActivity$7 this$1;

    DetailsActivity$7$1(DetailsActivity$7 param1) {
        this.this$1 = param1;
    }

    @Override
    public void onFailure(Call paramCall, IOException paramIOException) {
        LogUtils.e("错误日志" + paramCall.toString());
    }

    @Override
    public void onResponse(Call paramCall, Response paramResponse) throws IOException {
        String str = paramResponse.body().string();
        this.this$1.this$0.runOnUiThread(new DetailsActivity$7$1$1(this, str));
    }
}
