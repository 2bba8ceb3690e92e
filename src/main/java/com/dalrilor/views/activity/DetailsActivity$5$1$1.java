/*
 * Item handler of the account picker dialog: the clicked position selects both the account and its
 * holding. It then refreshes the holding view and account label, closes the dialogs and calls
 * getChartData.
 */
package com.dalrilor.views.activity;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.dalrilor.base.model.gson.Login_accountsItem;
import com.dalrilor.base.model.gson.Login_holdingsItem;
import com.dalrilor.base.utils.asset.AssetReader;
import com.dalrilor.views.widget.MyDialog;

class DetailsActivity$5$1$1 implements AdapterView.OnItemClickListener {
    final DetailsActivity$5$1 this$2;

    DetailsActivity$5$1$1(DetailsActivity$5$1 param1) {
        this.this$2 = param1;
    }

    @Override
    public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
        Log.i("position", "position======" + paramInt);
        // One position indexes getAccountList, getChidAccountList and nameList, so the three lists
        // must keep the same order and length.
        this.this$2.this$1.this$0.accountModelAll = (Login_accountsItem) this.this$2.this$1.this$0.getAccountList().get(paramInt);
        this.this$2.this$1.this$0.holdModel = ((Login_holdingsItem) this.this$2.this$1.this$0.getChidAccountList().get(paramInt));
        this.this$2.this$1.this$0.initHoldView();
        this.this$2.this$1.this$0.mSingleChoicePopWindow.show(false);
        this.this$2.this$1.this$0.sp_change.setText((CharSequence) this.this$2.this$1.this$0.nameList.get(paramInt));
        if (AssetReader.dialog != null) {
            AssetReader.dialog.dismiss();
        }
        this.this$2.this$1.this$0.getChartData();
        // accountIndex is set only after getChartData is called; the picker reads it to mark the
        // chosen row the next time it opens.
        this.this$2.this$1.this$0.accountIndex = paramInt;
        MyDialog.hideDialog();
    }
}
