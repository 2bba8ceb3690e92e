/*
 * Dialog button handler for an app update. Instead of downloading here, it posts a message
 * carrying the release's download URL to the fragment's handler.
 */
package com.dalrilor.views.fragment;

import android.content.DialogInterface;
import android.os.Message;

import com.dalrilor.base.api.model.ReleaseModel;

class UpdateDownloadDialogListener implements DialogInterface.OnClickListener {
    final ReleaseModel release;
    final Main_MoreFragment fragment;

    UpdateDownloadDialogListener(Main_MoreFragment fragment, ReleaseModel releaseModel) {
        this.fragment = fragment;
        this.release = releaseModel;
    }

    @Override
    public void onClick(DialogInterface dialog, int arg1) {
        Message msgDownload = new Message();
        // Code 2 is the value MoreMessageHandler turns into a startDownload call with msg.obj.
        msgDownload.what = 2;
        msgDownload.obj = this.release.getDownloadurl();
        this.fragment.handler.sendMessage(msgDownload);
    }
}
