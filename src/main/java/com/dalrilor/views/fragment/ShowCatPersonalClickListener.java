/*
 * Opens the personal data screen for a logged-in user; otherwise shows a toast asking to log in
 * and opens the login screen instead.
 */
package com.dalrilor.views.fragment;

import android.content.Intent;
import android.view.View;

import com.dalrilor.base.utils.DalriLorUtil;
import com.dalrilor.base.utils.PreferenceStore;
import com.dalrilor.views.activity.PersonaldataAct;
import com.dalrilor.views.activity.UserLoginAct;

class ShowCatPersonalClickListener implements View.OnClickListener {
    final ShowCatFragment fragment;

    ShowCatPersonalClickListener(ShowCatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Same login test as the rest of this screen: loginModel, a non-empty uid and a non-empty
        // stored "login_response" are all needed, checked in that order.
        if (fragment.loginModel == null || this.fragment.loginModel.getData().getUid() == null
                || this.fragment.loginModel.getData().getUid().equals("")
                || PreferenceStore.getString(fragment.getActivity(), "login_response").equals("")) {

            DalriLorUtil.logAndToast(fragment.getActivity(), "请登录后再操作 !", "", "");
            Intent intent = new Intent(fragment.getActivity(), UserLoginAct.class);
            fragment.startActivity(intent);

        } else {
            Intent intent = new Intent(fragment.getActivity(), PersonaldataAct.class);
            fragment.startActivity(intent);
        }
    }
}
