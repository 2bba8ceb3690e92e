/*
 * Long-click listener that MessageViewHolder sets on messageLayout. It always returns true,
 * reporting every long press on that layout as handled.
 */
package com.dalrilor.views.adapter;

import android.view.View;

class ViewHolderLongClickListener implements View.OnLongClickListener {
    final MessageAdapter.MessageViewHolder holder;

    ViewHolderLongClickListener(MessageAdapter.MessageViewHolder messageViewHolder) {
        this.holder = messageViewHolder;
    }

    @Override
    public boolean onLongClick(View view) {
        return true;
    }
}
