/*
 * Shows a confirmation dialog when a message row is long-pressed. Its confirm and cancel buttons
 * are DeleteConfirmListener and DeleteCancelListener. Both read this listener's adapter and
 * position to act on the right row.
 */
package com.dalrilor.views.adapter;

import android.view.View;

import com.dalrilor.base.widget.PortalDialog;
import com.dalrilor.views.R;

class MessageItemLongClickListener implements View.OnLongClickListener {
    final MessageAdapter adapter;
    final int position;

    MessageItemLongClickListener(MessageAdapter messageAdapter, int i) {
        this.adapter = messageAdapter;
        this.position = i;
    }

    @Override
    public boolean onLongClick(View view) {
        PortalDialog.Builder builder = new PortalDialog.Builder(this.adapter.context);
        builder.setMessage(this.adapter.context.getString(R.string.is_delete_this_item));
        builder.setTitle(this.adapter.context.getString(R.string.delete_confirmation));
        builder.setPositiveButton(this.adapter.context.getString(R.string.cp_ok), new DeleteConfirmListener(this));
        builder.setNegativeButton(this.adapter.context.getString(R.string.cp_cancel), new DeleteCancelListener(this));
        builder.create().show();
        // False tells the framework the long press was not consumed.
        return false;
    }
}
