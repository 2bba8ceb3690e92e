/*
 * Switches the ShowCat pager when a tab button is checked. Each of the four tabs records its
 * index, rebuilds the page at that index from a tab activity started under a one-letter tag, tells
 * the pager adapter, and moves the pager. Any other checked id does nothing.
 */
package com.dalrilor.views.fragment;

import android.content.Intent;
import android.widget.RadioGroup;

import com.dalrilor.views.R;
import com.dalrilor.views.activity.ActiontrackingAct;
import com.dalrilor.views.activity.InterpretationAct;
import com.dalrilor.views.activity.MatchingproductsAct;
import com.dalrilor.views.activity.SummaryAct;

class ShowCatTabChangeListener implements RadioGroup.OnCheckedChangeListener {
    final ShowCatFragment fragment;

    ShowCatTabChangeListener(ShowCatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.buyHomeTab:
                fragment.currentIndex = 0;
                // For buyHomeTab, page 0 becomes the view of SummaryAct started under tag "A";
                // pageViews must already hold four entries, since set only replaces existing
                // slots.
                fragment.pageViews.set(0, fragment.startTabActivity("A",
                        new Intent(fragment.getActivity(), SummaryAct.class)));
                // The page is replaced before the adapter is notified, so the pager shows the new
                // view when it moves.
                fragment.pagerAdapter.notifyDataSetChanged();
                fragment.viewPager.setCurrentItem(0);
                break;
            case R.id.winAfficheTab:
                fragment.currentIndex = 1;
                fragment.pageViews.set(1, fragment.startTabActivity("B",
                        new Intent(fragment.getActivity(), InterpretationAct.class)));
                fragment.pagerAdapter.notifyDataSetChanged();
                fragment.viewPager.setCurrentItem(1);
                break;
            case R.id.integralTab:
                fragment.currentIndex = 2;
                fragment.pageViews.set(2, fragment.startTabActivity("C",
                        new Intent(fragment.getActivity(), ActiontrackingAct.class)));
                fragment.pagerAdapter.notifyDataSetChanged();
                fragment.viewPager.setCurrentItem(2);
                break;
            case R.id.moreTab:
                fragment.currentIndex = 3;
                fragment.pageViews.set(3, fragment.startTabActivity("D",
                        new Intent(fragment.getActivity(), MatchingproductsAct.class)));
                fragment.pagerAdapter.notifyDataSetChanged();
                fragment.viewPager.setCurrentItem(4);
                break;
        }
    }
}
