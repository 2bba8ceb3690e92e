/*
 * Lets a user reset a forgotten password by phone. The send-code button checks the phone number
 * and requests a verification code on a background executor. The confirm actions check phone, code
 * and a 6–16 character password before submitting the reset. Background work never touches views:
 * it posts Message codes to Handlers created with the activity, and these show toasts, dismiss the
 * progress dialog or close the screen. After a code is sent, a separate thread ticks a 60-second
 * countdown through another Handler that keeps the send button disabled until it reaches zero.
 */
package com.dalrilor.views.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dalrilor.base.api.UserPasswordApi;
import com.dalrilor.base.api.YiiUserApi;
import com.dalrilor.base.login.AppInitializer;
import com.dalrilor.base.utils.DalriLorUtil;
import com.dalrilor.base.widget.ProgressBarDialog;
import com.dalrilor.base.widget.VioletTextEdit;
import com.dalrilor.views.R;
import com.dalrilor.views.base.BaseActivityTopBar;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * 功能：找回密码
 */
public class UserBackPassWordAct extends BaseActivityTopBar {

    VioletTextEdit mUserPhone;
    private EditText mUserCode, mNewPassWord;
    Button mSendCheckCode;
    private Button next_btn;
    /**
     * Code type passed to sendVerifyCode on every code request made from this screen.
     */
    private final String TYPE = "resetpassword";
    /**
     * Stays null until the first confirm that passes validation, which is why onDestroy checks it
     * before dismissing.
     */
    ProgressBarDialog dialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backpassword);
        PushAgent.getInstance(this).onAppStart(); //统计应用启动数据
        initView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the start calls in onResume so the analytics agent measures time spent on
        // this page.
        MobclickAgent.onPageEnd("UserBackPassWordAct"); //统计页面
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("UserBackPassWordAct"); //统计页面
        MobclickAgent.onResume(this);
    }

    private void initView() {
        setTitle("找回密码");

        // The top-bar action and the bottom confirm button both call clickOk, so checking and
        // submitting happen in one place.
        addRightLayoutView(getString(R.string.cp_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickOk();
            }
        });

        // 手机号码
        mUserPhone = (VioletTextEdit) findViewById(R.id.userPhone);
        // 验证码
        mUserCode = (EditText) findViewById(R.id.userCheckCode);
        // 新密码
        mNewPassWord = (EditText) findViewById(R.id.userPassword);
        // 发送验证码按钮
        mSendCheckCode = (Button) findViewById(R.id.sendCheckCode);
        mSendCheckCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A code is requested only for a phone that passes isValidPhone; otherwise the
                // field shows an error and nothing is sent.
                if (DalriLorUtil.isValidPhone(mUserPhone.getEditText())) {
                    //发送验证码网络请求
                    getMobileverify(mUserPhone.getEditText());
                }
                else{
                    mUserPhone.setError("请输入手机号码");
                }
            }
        });

        // 确认按钮
        next_btn = (Button) findViewById(R.id.next_btn);
        next_btn.setText(getString(R.string.cp_ok));
        next_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickOk();
            }
        });

    }

    /**
     * 点击“确认”按钮事件
     */
    final void clickOk() {

        // The progress dialog is created and shown only after every field passes, so a rejected
        // form never leaves a dialog open.
        Boolean result = checkSignup();
        if (result) {
            dialog = new ProgressBarDialog(UserBackPassWordAct.this, R.style.MyDialogTheme);
            dialog.show();
            // Arguments go in the order type, new password, phone, code, with "mobile" as the
            // recovery type.
            getPassWord("mobile", mNewPassWord.getText().toString(), mUserPhone.getEditText(), mUserCode.getText().toString());
        }
    }

    /**
     * Fields are checked in the order phone, code, password, and only the first failing one gets
     * an error. A 5-character password fails the length check, while 6 and 16 characters pass and
     * 17 fails.
     */
    private Boolean checkSignup() {
        Boolean valid = true;
        if (!DalriLorUtil.isValidPhone(mUserPhone.getEditText())) {
            mUserPhone.setError("请输入正确的手机号码");
            valid = false;
        }
        else if (mUserCode.getText().toString().equals("")) {

            mUserCode.setError("请输入验证码 ！");
            valid = false;
        } else {
            String password = mNewPassWord.getText().toString();
            if (password.length() < 6 || password.length() > 16) {
                mNewPassWord.setError("密码必须是6-16位之间 ！");
                valid = false;
            }
        }

        return valid;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog may still be showing if the screen closes before a result arrives, and
        // dismissing it here keeps its window from outliving the activity.
        if(dialog != null) dialog.dismiss();
    }

    /**
     * Handles code-request results from getMobileverify: what 1 means the code was sent, and what
     * 2 carries the API's error text in obj.
     */
    Handler handlerMobileverify = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    DalriLorUtil.logAndToast(UserBackPassWordAct.this, "验证码已发送，请稍后填入验证码", "UserBackPassWordAct", "");
                    // The countdown runs on its own thread, sleeping one second per tick. Starting
                    // from 60, it posts what 1 with arg1 values 59 down to 0, so the last tick
                    // arrives after about 60 seconds, then what 2 to restore the button.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            int downCount = 60;
                            while (downCount != 0) {
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                downCount--;
                                Message msg1 = new Message();
                                msg1.arg1 = downCount;
                                msg1.what = 1;
                                handler.sendMessage(msg1);
                            }
                            if (downCount == 0) {
                                handler.sendEmptyMessage(2);
                            }
                        }
                    }).start();
                    break;
                case 2:
                    // Falls back to a generic network message when the API gave no error text
                    // (null or empty).
                    if(msg.obj!= null && !msg.obj.equals(""))
                    DalriLorUtil.logAndToast(UserBackPassWordAct.this, msg.obj.toString(), "UserBackPassWordAct", "");
                                    else
                    DalriLorUtil.logAndToast(UserBackPassWordAct.this, "网络异常,请稍后重试!", "UserBackPassWordAct", "");
            break;
            }
        }
    };
    /**
     * Updates the send button from countdown ticks: what 1 disables it and shows the seconds left,
     * and what 2 restores its label and enables it.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    mSendCheckCode.setEnabled(false);
                    mSendCheckCode.setText("剩余" + msg.arg1 + "秒");
                    break;
                case 2:
                    mSendCheckCode.setText("点击发送");
                    mSendCheckCode.setEnabled(true);

                    break;
            }
        }
    };

    final void getMobileverify(final String mobile) {
        AppInitializer.getInstance().getTaskExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the executor thread, so the network call blocks there and not on the UI;
                // the result returns only through handlerMobileverify.
                YiiUserApi api =new YiiUserApi(UserBackPassWordAct.this);
                if(  api. sendVerifyCode(mobile, TYPE, ""))
                {
                    handlerMobileverify.sendEmptyMessage(1);
                } else {
                    Message msg = new Message();
                    // The error text is read from the same api instance right after the failed
                    // call, so it belongs to this request.
                    msg.obj = api.http.getErrorMessage();
                    msg.what = 2;
                    handlerMobileverify.sendMessage(msg);
                }
            }
        });
    }

    /**
     * Both results dismiss the dialog created in clickOk. Success closes the screen, while failure
     * keeps the form filled so the user can retry.
     */
    Handler handlerPassWord = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    dialog.dismiss();
                    DalriLorUtil.logAndToast(UserBackPassWordAct.this, "找回密码成功", "UserBackPassWordAct", "");
                    finish();
                    break;
                case 2:
                    dialog.dismiss();
                    DalriLorUtil.logAndToast(UserBackPassWordAct.this, "请求失败,请重试", "UserBackPassWordAct", "");
                    break;
            }
        }
    };

    private void getPassWord(final String type, final String newValue, final String mobile, final  String mobileVerifyCode)
    {
        AppInitializer.getInstance().getTaskExecutor().execute(new Runnable() {
            @Override
            public void run() {
                UserPasswordApi api = new UserPasswordApi(UserBackPassWordAct.this);
                // findPassword reports only success or failure, and no server message is
                // forwarded, so every failure shows the same generic toast.
                if (api.findPassword(type, newValue, mobile, mobileVerifyCode)) {
                    handlerPassWord.sendEmptyMessage(1);
                } else {
                    handlerPassWord.sendEmptyMessage(2);
                }
            }
        });
    }
}
