/*
 * Runs on the task executor to request a registration verification code for the given phone. It
 * then reports to sendCodeHandler with a what of 1 on success, or a what of 2 with the HTTP error
 * message in obj.
 */
package com.dalrilor.views;

import android.os.Message;

import com.dalrilor.base.api.YiiUserApi;

class RegisterCodeRunnable implements Runnable {
    final SignupDialogFragment fragment;
    final String phone;

    RegisterCodeRunnable(final SignupDialogFragment fragment, final String phone) {
        this.fragment = fragment;
        this.phone = phone;
    }
    
    @Override
    public void run() {
        String type="register";
        YiiUserApi userApi=new YiiUserApi(fragment.getActivity());
        if(userApi.sendVerifyCode(phone,type,"")){
            fragment.sendCodeHandler.sendEmptyMessage(1);
        }else{
            Message msg3=new Message();
            msg3.what=2;
            msg3.obj=userApi.http.getErrorMessage();
            fragment.sendCodeHandler.sendMessage(msg3);
        }
    }
}
