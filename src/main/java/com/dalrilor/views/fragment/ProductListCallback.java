/*
 * OkHttp callback for the home product-list request. Both outcomes are handed to the activity's UI
 * thread: failures go to ProductListFailTask, and responses go to ProductListParseTask with the
 * body string. The body is read first, on the callback thread. A detached fragment has a null
 * activity, and then the result is dropped.
 */
package com.dalrilor.views.fragment;

import java.io.IOException;

import android.app.Activity;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class ProductListCallback implements Callback {
   final Main_HomeFragment fragment;

   ProductListCallback(Main_HomeFragment fragment) {
      this.fragment = fragment;
   }

   public void onFailure(Call call, IOException e) {
      Activity activity = this.fragment.getActivity();
      if (activity == null) {
         return;
      }
      activity.runOnUiThread(new ProductListFailTask(this));
   }

   public void onResponse(Call call, Response response) throws IOException {
      String body = response.body().string();
      Activity activity = this.fragment.getActivity();
      if (activity == null) {
         return;
      }
      activity.runOnUiThread(new ProductListParseTask(this, body));
   }
}
