/*
 * Sign-up dialog whose views and handlers are shared with helper classes in this package. Clicking
 * send code goes from SendCodeClickListener to requestCheckCode, then RegisterCodeRunnable on the
 * executor, then sendCodeHandler, which starts CountdownRunnable, whose ticks reach
 * countdownHandler and update sendCodeButton. Clicking OK passes the three entered values to the
 * host activity.
 */
package com.dalrilor.views;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dalrilor.base.login.AppInitializer;
import com.dalrilor.base.widget.VioletTextEdit;

public class SignupDialogFragment extends DialogFragment {
	 /**
	  * The host activity must implement this, because SubmitClickListener casts getActivity to it,
	  * and any other host throws ClassCastException.
	  */
	 public interface SignupInputListener {
	        public void onLoginInputComplete(String phone, String password,String checkcode);
	 }
	 private Button okButton;
	 /**
	  * These fields are package-private so the listener, runnable and handler classes can read the
	  * inputs and update the button.
	  */
	 VioletTextEdit phoneInput;
	 EditText passwordInput;
	 EditText checkCodeInput;
	 Button sendCodeButton;
	 
	 @Override
	    public Dialog onCreateDialog(Bundle savedInstanceState) {
	        // Use the Builder class for convenient dialog construction
	        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
	 
	        // Get the layout inflater
	        LayoutInflater inflater = getActivity().getLayoutInflater();
	        
	        // Inflate and set the layout for the dialog
	        // Pass null as the parent view because its going in the dialog layout
	        View dialogView =inflater.inflate(R.layout.dialog_sigunp, null);
	        phoneInput =(VioletTextEdit) dialogView.findViewById(R.id.signup_userPhone);
	        passwordInput=(EditText) dialogView.findViewById(R.id.signup_userPassword);
	        checkCodeInput=(EditText) dialogView.findViewById(R.id.signup_userCheckCode);
	        sendCodeButton=(Button) dialogView.findViewById(R.id.signup_sendCheckCode);
	        okButton=(Button)dialogView.findViewById(R.id.ok_btn);
	        //发送验证码
	        sendCodeButton.setOnClickListener(new SendCodeClickListener(this));
	        //完成点击
	        okButton.setOnClickListener(new SubmitClickListener(this));
	        builder.setView(dialogView);
	        return builder.create();
	    }
	 /**
	     * 发送验证码
	     */
	    Handler sendCodeHandler=new CodeSendHandler(this);
	    /**
	     * Both handlers are created while the fragment is constructed, before onCreateDialog runs,
	     * so each binds to the looper of the thread that constructs the fragment.
	     */
	    Handler countdownHandler=new CountdownHandler(this);
	 
	    final void requestCheckCode(final String phone){
	    	AppInitializer.getInstance().getTaskExecutor().execute(new RegisterCodeRunnable(this,phone));
	    }
}
