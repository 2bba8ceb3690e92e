/*
 * Click handler that reloads the home fragment. It shows a progress dialog, then calls the
 * fragment's data, assets-view and account-info loaders in that order. It then reads loginModel
 * from the shared login session and, only when a session exists, logs in again with the phone and
 * password stored in preferences.
 */
package com.dalrilor.views.fragment;

import android.view.View;

import com.dalrilor.base.login.AppInitializer;
import com.dalrilor.base.utils.PreferenceStore;
import com.dalrilor.base.widget.ProgressBarDialog;
import com.dalrilor.views.R;

class HomeRefreshListener implements View.OnClickListener {
   final Main_HomeFragment fragment;

   HomeRefreshListener(Main_HomeFragment fragment) {
      this.fragment = fragment;
   }

   public void onClick(View view) {
      this.fragment.progressDialog = new ProgressBarDialog(this.fragment.getActivity(), R.style.MyDialogTheme);
      this.fragment.progressDialog.show();
      this.fragment.loadData();
      this.fragment.refreshAssetsView();
      this.fragment.loadAccountInfo();
      this.fragment.loginModel = AppInitializer.getInstance().getLoginSession().getLoginModel();
      if(this.fragment.loginModel != null) {
         this.fragment.loginWithStoredCredentials(PreferenceStore.getString(this.fragment.getActivity(), "user_phone"), PreferenceStore.getString(this.fragment.getActivity(), "user_password"));
      }

   }
}
