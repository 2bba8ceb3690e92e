package com.dalrilor.views.fragment;

class ProductListFailTask implements Runnable {
   final ProductListCallback callback;

   ProductListFailTask(ProductListCallback callback) {
      this.callback = callback;
   }

   public void run() {
      this.callback.fragment.refreshLayout.setVisibility(0);
      this.callback.fragment.progressDialog.dismiss();
   }
}
