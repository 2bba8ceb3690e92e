/*
 * Reacts only to page selection. Each selected position is posted on the default EventBus as a
 * sticky Financial_Index event, so a subscriber that registers later still receives the most
 * recent position.
 */
package com.dalrilor.views.fragment;

import android.support.v4.view.ViewPager;

import com.dalrilor.base.model.gson.Financial_Index;

class FinancialPageListener implements ViewPager.OnPageChangeListener {
   final Main_FinancialFragment fragment;

   FinancialPageListener(Main_FinancialFragment fragment) {
      this.fragment = fragment;
   }

   public void onPageScrollStateChanged(int state) {
   }

   public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
   }

   public void onPageSelected(int position) {
      de.greenrobot.event.EventBus.getDefault().postSticky(new Financial_Index(position));
   }
}
