/*
 * Click handler for the delete button: it builds a confirmation that names the account shown in
 * sp_change and the current holding's product. It then shows a PortalDialog whose yes and no
 * buttons are wired to the two nested listeners.
 */
package com.dalrilor.views.activity;

import android.view.View;

import com.dalrilor.base.widget.PortalDialog;

class DetailsActivity$17 implements View.OnClickListener {
    final DetailsActivity this$0;

    DetailsActivity$17(DetailsActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void onClick(View paramView) {
        StringBuffer localStringBuffer = new StringBuffer();
        // The account name is read from sp_change at click time, so the prompt follows the last
        // account picked.
        localStringBuffer.append("是否删除").append(this.this$0.sp_change.getText()).append("账户下的").append(this.this$0.holdModel.getHpname()).append("产品");
        PortalDialog.Builder localBuilder = new PortalDialog.Builder(this.this$0.context);
        localBuilder.setMessage(localStringBuffer.toString());
        localBuilder.setTitle("提示");
        localBuilder.setPositiveButton("是", new DetailsActivity$17$1(this));
        localBuilder.setNegativeButton("否", new DetailsActivity$17$2(this));
        localBuilder.create().show();
    }
}
