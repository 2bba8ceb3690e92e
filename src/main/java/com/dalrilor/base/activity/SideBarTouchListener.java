/*
 * Scrolls the contact list to the first row whose sort letter equals the first character of the
 * letter touched on the side bar.
 */
package com.dalrilor.base.activity;

import com.dalrilor.base.widget.SideBar;

class SideBarTouchListener implements SideBar.OnTouchingLetterChangedListener {
    final SendContactsActivity activity;

    SideBarTouchListener(SendContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTouchingLetterChanged(String s) {
        // 该字母首次出现的位置
        if (activity.adapter == null || activity.adapter.getCount() == 0) {
            return;
        }
        int position = activity.adapter.getPositionForSection(s.charAt(0));
        // -1 means no contact has that letter, so the list stays where it is.
        if (position != -1) {
            activity.listView.setSelection(position);
        }
    }
}
