/*
 * Background login refresh for the home fragment that reports back through handlers. On success it
 * replaces loginModel with the cached login, stores it serialized under "login_response", keeps
 * the accounts summary in moreAccounts, sends 1 to refreshHandler, and sends 10 carrying the model
 * to loginHandler. On failure it sends 11 to loginHandler, carrying the error description read
 * from the fragment's apiService fetcher.
 */
package com.dalrilor.views.fragment;

import android.os.Message;

import com.dalrilor.base.api.YiiUserApi;
import com.dalrilor.base.utils.DalriLorUtil;
import com.dalrilor.base.utils.PreferenceStore;

class HomeLoginTask implements Runnable {
   final Main_HomeFragment fragment;

   HomeLoginTask(Main_HomeFragment fragment) {
      this.fragment = fragment;
   }

   public void run() {
      YiiUserApi userApi = new YiiUserApi(this.fragment.getActivity());
      if(userApi.fetchUserInfo(this.fragment.loginModel)) {
         this.fragment.loginModel = userApi.getCachedLogin();
         PreferenceStore.putString(this.fragment.getActivity(), "login_response", DalriLorUtil.objectToString(this.fragment.loginModel));
         this.fragment.moreAccounts = this.fragment.loginModel.getData().getMore().getAccounts();
         this.fragment.refreshHandler.sendEmptyMessage(1);
         Message message = Message.obtain();
         message.what = 10;
         message.obj = this.fragment.loginModel;
         this.fragment.loginHandler.sendMessage(message);
      } else {
         Message message = new Message();
         message.obj = this.fragment.apiService.fetcher.getErrorDesc();
         message.what = 11;
         this.fragment.loginHandler.sendMessage(message);
      }

   }
}
