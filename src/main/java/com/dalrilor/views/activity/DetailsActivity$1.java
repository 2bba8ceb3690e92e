/*
 * Click handler that guards an action behind a login check: a user who is not logged in gets a
 * toast and is sent to UserLoginAct instead.
 */
package com.dalrilor.views.activity;

import android.content.Intent;
import android.view.View;

import com.dalrilor.base.login.AppInitializer;
import com.dalrilor.base.utils.DalriLorUtil;

class DetailsActivity$1 implements View.OnClickListener {
    final DetailsActivity this$0;

    DetailsActivity$1(DetailsActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View paramView) {
        if (!AppInitializer.getInstance().getLoginSession().isLoggedIn(this.this$0)) {
            DalriLorUtil.logAndToast(this.this$0, "请登录后再操作 !", "", "");
            Intent localIntent = new Intent(this.this$0, UserLoginAct.class);
            this.this$0.startActivity(localIntent);
            return;
        }
        // Reached only with a logged-in session, since the return above keeps setTopRight2 from
        // running otherwise.
        this.this$0.setTopRight2();
    }
}
