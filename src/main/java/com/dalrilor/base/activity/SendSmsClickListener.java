/*
 * Opens the system SMS composer addressed to every selected number, with the text last received by
 * the activity's broadcast receiver as the body.
 */
package com.dalrilor.base.activity;

import android.content.Intent;
import android.view.View;

class SendSmsClickListener implements View.OnClickListener {
    final SendContactsActivity activity;

    SendSmsClickListener(SendContactsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < activity.selectedNumbers.size(); i++) {
            // Each number is followed by a semicolon, so numbers 123 and 456 give "123;456;"; no
            // selection gives an empty address.
            stringBuffer.append(activity.selectedNumbers.get(i) + ";");
        }
        Intent mIntent = new Intent(Intent.ACTION_VIEW);
        mIntent.putExtra("address", stringBuffer.toString());
        mIntent.putExtra("sms_body", activity.smsContent);
        mIntent.setType("vnd.android-dir/mms-sms");
        activity.startActivity(mIntent);
    }
}
