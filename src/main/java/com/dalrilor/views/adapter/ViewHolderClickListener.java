/*
 * Click listener that MessageViewHolder sets on messageLayout. Its onClick body is empty, so a tap
 * on messageLayout leads to no action.
 */
package com.dalrilor.views.adapter;

import android.view.View;

class ViewHolderClickListener implements View.OnClickListener {
    final MessageAdapter.MessageViewHolder holder;

    ViewHolderClickListener(MessageAdapter.MessageViewHolder messageViewHolder) {
        this.holder = messageViewHolder;
    }

    @Override
    public void onClick(View view) {
    }
}
