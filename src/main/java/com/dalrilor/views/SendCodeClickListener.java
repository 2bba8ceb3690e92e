/*
 * Checks the phone field when the send-code button is clicked. It starts the code request only for
 * a non-empty number that DalriLorUtil.isValidPhone accepts; otherwise it shows a toast naming
 * whichever check failed, testing for emptiness first.
 */
package com.dalrilor.views;

import android.view.View;

import com.dalrilor.base.utils.DalriLorUtil;
import com.dalrilor.base.widget.SingleToast;

class SendCodeClickListener implements View.OnClickListener {
    final SignupDialogFragment fragment;

    SendCodeClickListener(final SignupDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        String phone=fragment.phoneInput.getEditText();
        if (!phone.equals("")) {
            if (DalriLorUtil.isValidPhone(phone)) {
                fragment.requestCheckCode(phone);
            } else {
                SingleToast.getInstance().showToast("请输入正确手机号码");
            }
        } else {
            SingleToast.getInstance().showToast("请输入手机号码");
        }
    }
}
