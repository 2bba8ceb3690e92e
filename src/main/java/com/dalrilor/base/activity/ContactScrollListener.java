/*
 * Drives the pinned section header above the contact list. On each scroll it shows the letter of
 * the first visible row. When the next section's first row is about to reach the top, it slides
 * the header up so the incoming row appears to push it away.
 */
package com.dalrilor.base.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

class ContactScrollListener implements AbsListView.OnScrollListener {
    final SendContactsActivity activity;

    ContactScrollListener(SendContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        int section = activity.adapter.getSectionForPosition(firstVisibleItem);
        int nextSecPosition = activity.adapter.getPositionForSection(section + 1);
        // lastPosition starts at -1, so the first callback always resets the margin and letter;
        // after that, this runs only when the top row changes.
        if (firstVisibleItem != activity.lastPosition) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) activity.topLayout
                    .getLayoutParams();
            params.topMargin = 0;
            activity.topLayout.setLayoutParams(params);
            // The section is a character code, so a sort letter of "B" gives 66 and prints back as
            // "B".
            activity.topChar.setText(String.valueOf((char) section));
        }
        if (nextSecPosition == firstVisibleItem + 1) {
            View childView = view.getChildAt(0);
            if (childView != null) {
                int titleHeight = activity.topLayout.getHeight();
                int bottom = childView.getBottom();
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) activity.topLayout
                        .getLayoutParams();
                if (bottom < titleHeight) {
                    // Example: with a 40px header and the first row's bottom at 25px, the margin
                    // becomes -15, hiding the header's top 15px.
                    params.topMargin = bottom - titleHeight;
                    activity.topLayout.setLayoutParams(params);
                } else {
                    if (params.topMargin != 0) {
                        params.topMargin = 0;
                        activity.topLayout.setLayoutParams(params);
                    }
                }
            }
        }

        activity.lastPosition = firstVisibleItem;
    }

}
