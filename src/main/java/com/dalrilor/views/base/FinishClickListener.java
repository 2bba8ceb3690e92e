/*
 * Click listener that finishes the given top-bar activity; initTitleBar installs it on the back
 * arrow until setBackListener replaces it.
 */
package com.dalrilor.views.base;

import android.view.View;

class FinishClickListener implements View.OnClickListener {

    final BaseActivityTopBar bar;

    FinishClickListener(BaseActivityTopBar bar) {
        this.bar = bar;
    }

    @Override
    public void onClick(View view) {
        bar.finish();
    }

}
