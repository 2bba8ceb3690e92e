/*
 * Handles the buy button on a fund row of SelectedProductAdapter. The user reaches
 * SubscriptionsActivity only when the stored preference "open_account_statue" is exactly "true".
 * Otherwise a logged-in user is sent to AuthenticationActivity, and anyone else gets a toast and
 * the login screen. The adapter and row position are fixed at construction, and the adapter builds
 * a new listener on every bind, so the position always matches the row on screen.
 */
package com.dalrilor.views.adapter;

import android.content.Intent;
import android.view.View;

import com.dalrilor.base.login.AppInitializer;
import com.dalrilor.base.utils.PreferenceStore;
import com.dalrilor.base.widget.SingleToast;
import com.dalrilor.views.activity.AuthenticationActivity;
import com.dalrilor.views.activity.SubscriptionsActivity;
import com.dalrilor.views.activity.UserLoginAct;

class BuyClickListener implements View.OnClickListener {
    final SelectedProductAdapter adapter;
    final int position;

    BuyClickListener(SelectedProductAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // A missing value takes this branch, and so does any value other than "true", such as
        // "false" or "TRUE". The null check runs first, so equals is never called on null.
        if (PreferenceStore.getString(this.adapter.activity, "open_account_statue") == null || !PreferenceStore.getString(this.adapter.activity, "open_account_statue").equals("true")) {
            if (AppInitializer.getInstance().getLoginSession().isLoggedIn(this.adapter.activity)) {
                Intent i = new Intent(this.adapter.activity, AuthenticationActivity.class);
                this.adapter.activity.startActivity(i);
            } else {
                SingleToast.getInstance().showToast("请登录后再操作!");
                this.adapter.activity.startActivity(new Intent(this.adapter.activity, UserLoginAct.class));
            }
            return;
        }
        // The seven extras are all read from the product at the captured position, so they
        // describe the row whose button was tapped.
        Intent intent = new Intent(this.adapter.activity, SubscriptionsActivity.class);
        intent.putExtra("code", this.adapter.getProduct(this.position).getProductcode());
        intent.putExtra("min", this.adapter.getProduct(this.position).getMinamount());
        intent.putExtra("name", this.adapter.getProduct(this.position).getProductname());
        intent.putExtra("zlfee", this.adapter.getProduct(this.position).getZlfee());
        intent.putExtra("fee", this.adapter.getProduct(this.position).getFee());
        intent.putExtra("trusteename", this.adapter.getProduct(this.position).getTrusteename());
        intent.putExtra("cailinitype", this.adapter.getProduct(this.position).getCailinitype());
        this.adapter.activity.startActivity(intent);
    }
}
