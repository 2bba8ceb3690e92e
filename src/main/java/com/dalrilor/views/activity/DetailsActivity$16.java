/*
 * Click handler for editing the holding: it opens AccountAddStockAct for product types "11" and
 * "22" and AccountAddFundAct for any other type, in edit mode, and waits for a result with request
 * code 1.
 */
package com.dalrilor.views.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class DetailsActivity$16 implements View.OnClickListener {
    final DetailsActivity this$0;

    DetailsActivity$16(DetailsActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View paramView) {
        Intent localIntent = new Intent();
        if ((this.this$0.producttype.equals("11")) || (this.this$0.producttype.equals("22"))) {
            localIntent.setClass(this.this$0, AccountAddStockAct.class);
        } else {
            localIntent.setClass(this.this$0, AccountAddFundAct.class);
        }
        localIntent.putExtra("type", "edit");
        Bundle localBundle = new Bundle();
        // The account and holding models go into the bundle only when an account is selected; with
        // none, the screen opens with just the type extra.
        if (this.this$0.accountModelAll != null) {
            localBundle.putSerializable("accountmodel", this.this$0.accountModelAll);
            localBundle.putSerializable("holdModel", this.this$0.holdModel);
            localIntent.putExtras(localBundle);
        }
        this.this$0.startActivityForResult(localIntent, 1);
    }
}
