/*
 * When a category's "more" area is tapped, passes the category's go value and productData.getAll()
 * to MyAppUtils.jumpActivity. ClassifyAdapter attaches this listener only when go is not an empty
 * string.
 */
package com.dalrilor.views.adapter;

import android.view.View;

import com.dalrilor.views.utils.MyAppUtils;

class JumpClickListener implements View.OnClickListener {
    final ClassifyAdapter adapter;
    final int position;

    JumpClickListener(ClassifyAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        MyAppUtils.jumpActivity(this.adapter.activity, this.adapter.getClassify(this.position).getGo(), this.adapter.productData.getAll());
    }
}
