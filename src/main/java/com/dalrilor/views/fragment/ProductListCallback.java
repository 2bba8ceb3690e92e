package com.dalrilor.views.fragment;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class ProductListCallback implements Callback {
   final Main_HomeFragment fragment;

   ProductListCallback(Main_HomeFragment fragment) {
      this.fragment = fragment;
   }

   public void onFailure(Call call, IOException e) {
      this.fragment.getActivity().runOnUiThread(new ProductListFailTask(this));
   }

   public void onResponse(Call call, Response response) throws IOException {
      String body = response.body().string();
      this.fragment.getActivity().runOnUiThread(new ProductListParseTask(this, body));
   }
}
