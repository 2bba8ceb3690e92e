/*
 * Passes the phone, password and check-code text to the host activity when OK is clicked, without
 * validating them, so any checks fall to the activity.
 */
package com.dalrilor.views;

import android.util.Log;
import android.view.View;

class SubmitClickListener implements View.OnClickListener {
    final SignupDialogFragment fragment;

    SubmitClickListener(final SignupDialogFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(View v) {
    	Log.e("sso", "aaa2222a");
        SignupDialogFragment.SignupInputListener activity = (SignupDialogFragment.SignupInputListener)fragment.getActivity();
        activity.onLoginInputComplete(fragment.phoneInput.getEditText(), fragment.passwordInput.getEditableText().toString(),fragment.checkCodeInput.getEditableText().toString());
       
    }
}
