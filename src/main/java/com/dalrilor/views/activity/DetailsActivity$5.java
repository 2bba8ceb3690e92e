/*
 * Handler that drives the holding part of the details screen. What 3 shows the content, reloads
 * the account list from isHold, and loads the holding chart when the list has entries or the plain
 * chart otherwise. What 1, sent by DetailsActivity$4 when a holding exists, builds the holding
 * panel through drawHoldView. What 4, sent by the delete thread, reports the finished delete; what
 * 2 toasts an error; what 5 closes the progress dialog. drawHoldView binds the panel's views,
 * picks the account named in the "groupname" extra and puts the panel into ll_view_hold.
 */
package com.dalrilor.views.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrilor.base.login.AccountManager;
import com.dalrilor.base.model.gson.Login_accountsItem;
import com.dalrilor.base.model.gson.Login_holdingsItem;
import com.dalrilor.base.utils.DalriLorUtil;
import com.dalrilor.base.widget.SingleToast;
import com.dalrilor.views.R;
import com.dalrilor.views.widget.SingleChoicePopWindow;

class DetailsActivity$5 extends Handler {
    final DetailsActivity this$0;

    DetailsActivity$5(DetailsActivity this$0) {
        this.this$0 = this$0;
    }

    @Override
    public void dispatchMessage(Message paramMessage) {
        switch (paramMessage.what) {
            default:
                return;
            case 3:
                this.this$0.mRootView.setVisibility(View.VISIBLE);
                if ((this.this$0.accountList != null) && (this.this$0.accountList.size() != 0))
                    this.this$0.accountList.clear();
                this.this$0.accountList = this.this$0.isHold();
                // A non-empty list means the product is held, so initHold then getChartData run;
                // an empty or null list falls back to getChartData1.
                if ((this.this$0.accountList != null) && (this.this$0.accountList.size() != 0)) {
                    this.this$0.initHold();
                    this.this$0.getChartData();
                    return;
                }
                this.this$0.getChartData1();
                return;
            case 4:
                // After a delete, AccountManager is refreshed and the holding panel is hidden
                // rather than removed from ll_view_hold.
                AccountManager.getInstance().refresh(this.this$0);
                SingleToast.getInstance().showToast("删除成功！");
                this.this$0.view.setVisibility(View.GONE);
                return;
            case 2:
                // Null, empty and the log-in message produce no toast; any other text is logged
                // and toasted.
                if ((paramMessage.obj != null) && (!paramMessage.obj.equals(""))) {
                    if (paramMessage.obj.equals("请先登录后再操作")) {
                        return;
                    }
                    DalriLorUtil.logAndToast(this.this$0, paramMessage.obj.toString(), "Asset_DetailsActivity", "");
                }
                return;
            case 5:
                this.this$0.dialog.dismiss();
                return;
            // Case 1 falls out of the switch to drawHoldView; every other case returns before it.
            case 1:
        }
        drawHoldView();
    }

    private void drawHoldView() {
        // -2 is WRAP_CONTENT, used for both width and height of the panel inside ll_view_hold.
        LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(-2, -2);
        // The fields are looked up again in view, the holding panel, each time a what 1 message
        // arrives.
        this.this$0.tv_market_value = ((TextView) this.this$0.view.findViewById(R.id.tv_market_value));
        this.this$0.tv_dayin = ((TextView) this.this$0.view.findViewById(R.id.tv_dayin));
        this.this$0.tv_income = ((TextView) this.this$0.view.findViewById(R.id.tv_income));
        this.this$0.tv_share = ((TextView) this.this$0.view.findViewById(R.id.tv_share));
        this.this$0.tv_costs = ((TextView) this.this$0.view.findViewById(R.id.tv_costs));
        this.this$0.tv_increase = ((TextView) this.this$0.view.findViewById(R.id.tv_increase));
        this.this$0.tv_valueperunit = ((TextView) this.this$0.view.findViewById(R.id.tv_valueperunit));
        this.this$0.valueperunit_name = ((TextView) this.this$0.view.findViewById(R.id.valueperunit_name));
        this.this$0.sp_change = ((TextView) this.this$0.view.findViewById(R.id.sp_change));
        this.this$0.sp_change_layout = ((RelativeLayout) this.this$0.view.findViewById(R.id.sp_change_layout));
        this.this$0.sp_change_img = ((ImageView) this.this$0.view.findViewById(R.id.sp_change_img));
        this.this$0.bt_delete = ((Button) this.this$0.view.findViewById(R.id.bt_delete));
        this.this$0.bt_edit = ((Button) this.this$0.view.findViewById(R.id.bt_edit));
        this.this$0.fund_stock_tv = ((TextView) this.this$0.view.findViewById(R.id.fund_stock));

        // The loop scans every name and keeps the last index that equals the groupname extra; if
        // none matches, accountIndex keeps its earlier value. Example: names [A, B, A] with
        // groupname A set accountIndex to 2.
        this.this$0.nameList = this.this$0.getAccountNameList();
        String str = this.this$0.getIntent().getStringExtra("groupname");
        for (int i = 0; ; i++) {
            if (i >= this.this$0.nameList.size()) {
                if (this.this$0.nameList != null) {
                    this.this$0.sp_change.setText((CharSequence) this.this$0.nameList.get(this.this$0.accountIndex));
                    this.this$0.mSingleChoicePopWindow = new SingleChoicePopWindow(this.this$0, this.this$0.mRootView, this.this$0.nameList, this.this$0.new OnItemClick());
                    // With at most one name the arrow image becomes more_arrows. The click
                    // listener is set either way, and DetailsActivity$5$1 ignores clicks when
                    // there are fewer than two names.
                    if (this.this$0.nameList.size() <= 1)
                        this.this$0.sp_change_img.setImageResource(R.drawable.more_arrows);
                    //当有多个账户时才显示下拉
                    this.this$0.sp_change_layout.setOnClickListener(new DetailsActivity$5$1(this));
                }
                // holdModel and accountModelAll are taken at the same accountIndex, so the holding
                // and account lists must line up by position.
                this.this$0.holdModel = ((Login_holdingsItem) this.this$0.getChidAccountList().get(this.this$0.accountIndex));
                this.this$0.accountModelAll = ((Login_accountsItem) this.this$0.getAccountList().get(this.this$0.accountIndex));
                this.this$0.initHoldView();
                // Clearing ll_view_hold first means repeated what 1 messages leave a single copy
                // of the panel, since a view can have only one parent.
                this.this$0.ll_view_hold.removeAllViews();
                this.this$0.ll_view_hold.addView(this.this$0.view, localLayoutParams);
                return;
            }
            if (((String) this.this$0.nameList.get(i)).equals(str)) {
                this.this$0.accountIndex = i;
            }
        }
    }
}
