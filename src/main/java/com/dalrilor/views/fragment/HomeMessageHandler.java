/*
 * Applies home-fragment UI updates chosen by message.what. Code 1 redraws the total-assets summary
 * from moreAccounts, 2 only stops the refresh spinner, 4 shows a short toast, and any other code
 * is ignored. Code 1 does nothing beyond stopping the spinner while moreAccounts is still null.
 */
package com.dalrilor.views.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.dalrilor.base.utils.CommonUtils;
import com.dalrilor.base.utils.DecimalMathUtils;
import com.dalrilor.base.utils.PreferenceStore;
import com.dalrilor.views.R;

class HomeMessageHandler extends Handler {
   final Main_HomeFragment fragment;

   HomeMessageHandler(Main_HomeFragment fragment) {
      this.fragment = fragment;
   }

   public void handleMessage(Message message) {
      switch(message.what) {
      case 1:
         this.fragment.refreshLayout.setRefreshing(false);
         if(this.fragment.moreAccounts != null) {
            String allValue = DecimalMathUtils.formatAmount(this.fragment.moreAccounts.getAllvalue());
            // A negative formatted total, e.g. "-12.50", turns the total text green. A
            // non-negative total keeps whatever color the view already has.
            if(Double.parseDouble(allValue) < 0.0D) {
               this.fragment.totalAssetsNumber.setTextColor(this.fragment.getActivity().getResources().getColor(R.color.green));
            }

            this.fragment.totalAssetsNumber.setText("\u603b\u8d44\u4ea7  " + allValue);
            String lastDayIncome = DecimalMathUtils.formatAmount(this.fragment.moreAccounts.getAlllastdayincome());
            // When yesterday's income and the rate are both zero, e.g. "0.00" and "0.00%" (the
            // percent sign is removed before parsing), the summary is replaced by a fixed label,
            // blank amounts and the "not" image.
            if(Double.parseDouble(lastDayIncome) == 0.0D && Double.parseDouble(this.fragment.moreAccounts.getAllrate().replace("%", "")) == 0.0D) {
               this.fragment.totalAssetsNumber.setText("资产管家");
               this.fragment.totalAssetsAdd.setText("");
               this.fragment.totalAssetsPercent.setText("");
               this.fragment.assetsRoundnessImage.setImageResource(R.drawable.assets_roundness_not);
            } else {
               this.fragment.totalAssetsAdd.setText(lastDayIncome);
               this.fragment.totalAssetsPercent.setText("(" + this.fragment.moreAccounts.getAllrate() + ")");
               CommonUtils.setChangeColors(this.fragment.getActivity(), this.fragment.totalAssetsAdd, this.fragment.totalAssetsPercent);
            }

            // The "gengxingshuju" preference is set to "no" only after a summary has actually been
            // drawn.
            PreferenceStore.putString(this.fragment.getActivity(), "gengxingshuju", "no");
         }
         break;
      case 2:
         this.fragment.refreshLayout.setRefreshing(false);
         break;
      case 4:
         // A duration of 0 is Toast.LENGTH_SHORT.
         Toast.makeText(this.fragment.getActivity(), "删除失败", 0).show();
      }

   }
}
