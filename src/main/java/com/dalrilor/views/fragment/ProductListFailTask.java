package com.dalrilor.views.fragment;

import android.view.View;

/**
 * Runs on the UI thread after a failed request: it shows the refresh layout again and dismisses
 * the fragment's progress dialog.
 */
class ProductListFailTask implements Runnable {
   final ProductListCallback callback;

   ProductListFailTask(ProductListCallback callback) {
      this.callback = callback;
   }

   public void run() {
      this.callback.fragment.refreshLayout.setVisibility(View.VISIBLE);
      this.callback.fragment.progressDialog.dismiss();
   }
}
