/*
 * Logs in a phone account to bind it to a single-sign-on profile passed in the launching intent
 * under "sso". The password button (style 1, no SMS code) and the signup dialog callback (style 2,
 * with SMS code) both go through Login. Login validates the input, shows the progress dialog and
 * runs SsoLoginApi on the shared task executor. The worker reports back to handlerLogin: message 1
 * saves the session, starts the account query and opens the main screen, and message 2 shows an
 * error and clears stored preferences. doQuery runs on its own thread and reports through
 * preferences and a broadcast.
 */
package com.dalrilor.views.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalrilor.base.api.SsoLoginApi;
import com.dalrilor.base.api.model.SSOPostModel;
import com.dalrilor.base.api.model.SsoAccount;
import com.dalrilor.base.login.AppInitializer;
import com.dalrilor.base.model.gson.LoginModel;
import com.dalrilor.base.model.gson.OpenSuccessModel;
import com.dalrilor.base.utils.DalriLorUtil;
import com.dalrilor.base.utils.PreferenceStore;
import com.dalrilor.base.widget.ProgressBarDialog;
import com.dalrilor.base.widget.SingleToast;
import com.dalrilor.base.widget.VioletTextEdit;
import com.dalrilor.views.R;
import com.dalrilor.views.SignupDialogFragment;
import com.dalrilor.views.api.OpenAccountManager;
import com.dalrilor.views.base.BaseActivityTopBar;

public class LoginBindPhone extends BaseActivityTopBar implements SignupDialogFragment.SignupInputListener {
    private VioletTextEdit userPhone;
    private TextView not_account;
    private EditText userPassword;
    private Button next_btn;
    /**
     * Set by the worker thread before it posts message 1; handlerLogin reads it when saving the
     * session, so it must be assigned before that message is sent.
     */
    LoginModel login;
    ProgressBarDialog loading = null;
    SignupDialogFragment dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loginbindphone);
        setTitle("关联手机");
        loading = new ProgressBarDialog(this, R.style.MyDialogTheme);
        userPhone = (VioletTextEdit) findViewById(R.id.userPhone);
        not_account = (TextView) findViewById(R.id.not_account);
        userPassword = (EditText) findViewById(R.id.userPassword);
        not_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog = new SignupDialogFragment();
                dialog.show(getFragmentManager(), "SignupDialog");
            }
        });
        next_btn = (Button) findViewById(R.id.next_btn);
        next_btn.setText(getString(R.string.cp_ok));
        next_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickOk();
            }
        });
    }

    final void clickOk() {
        // Reads the phone from the custom field and the password from the plain EditText.
        Login(userPhone.getEditText(), userPassword.getEditableText()
                .toString(), "", 1);
    }

    /**
     * Created on the main thread, so its messages are handled on the UI thread even though they
     * are sent from the login worker.
     */
    Handler handlerLogin = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Saved before doQuery starts, so the query runs after the login model is
                    // stored.
                    AppInitializer.getInstance().getLoginSession().saveLogin(LoginBindPhone.this, login);
                    doQuery();
                    DalriLorUtil.logAndToast(LoginBindPhone.this, "登录成功", "", "");
                    Intent intent = new Intent("conetoindex.action");
                    sendBroadcast(intent);
                    // If the gesture-unlock screen requested this login, its static flag is
                    // cleared and that screen is started. MainActivity is started after it in
                    // either case.
                    if (WinUnlockGesturePasswordAct.IS_OPEN_LOGIN) {
                        WinUnlockGesturePasswordAct.IS_OPEN_LOGIN = false;
                        Intent intent1 = new Intent();
                        intent1.setClass(LoginBindPhone.this, WinUnlockGesturePasswordAct.class);
                        startActivity(intent1);
                    }
                    Intent it = new Intent(LoginBindPhone.this, MainActivity.class);
                    startActivity(it);
                    break;
                case 2:
                    // The server's error text is shown unless it is missing, empty or the
                    // log-in-first prompt; in those cases a generic retry message is used.
                    if (msg.obj != null && !msg.obj.equals("") && !msg.obj.equals("请先登录后再操作")) {
                        SingleToast.getInstance().showToast(msg.obj.toString());
                    } else {
                        SingleToast.getInstance().showToast("登录失败，请重试!");
                    }
                    PreferenceStore.clear(LoginBindPhone.this);
                    break;
            }
        }
    };

    private void Login(final String userPhone, final String userPassword,
                       final String SmsCode, final int style) {
        // 网络请求登录
        if (TextUtils.isEmpty(userPhone) || userPassword.length() < 6) {
            SingleToast.getInstance().showToast("请输入正确的手机和密码");
        } else {
            // Guarded so a second tap while a request runs does not show the dialog again; a new
            // request is still started.
            if (!loading.isShowing()) {
                loading.show();
            }
            AppInitializer
                    .getInstance()
                    .getTaskExecutor()
                    .execute(new Runnable() {

                        @Override
                        public void run() {
                            // The SSO profile comes from the launching intent and receives the
                            // login style built from the arguments before the request is made.
                            SSOPostModel model = (SSOPostModel) getIntent()
                                    .getSerializableExtra("sso");
                            SsoAccount loginstyle = new SsoAccount();
                            loginstyle.setPsW(userPassword);
                            loginstyle.setTel(userPhone);
                            loginstyle.setSms(SmsCode);
                            loginstyle.setStyle(style);
                            model.setLoginstyle(loginstyle);
                            SsoLoginApi loginApi = new SsoLoginApi(model,
                                    LoginBindPhone.this, DalriLorUtil.cachedString);
                            if (loginApi.ssoLogin()) {
                                if (loading.isShowing()) {
                                    loading.dismiss();
                                }
                                login = loginApi.getCachedLogin(LoginBindPhone.this);
                                // The login type is copied from the SSO profile onto the cached
                                // login before the success message is posted.
                                login.getData().setLoginType(model.getType());
                                handlerLogin.sendEmptyMessage(1);
                            } else {
                                if (loading.isShowing()) {
                                    loading.dismiss();
                                }
                                Message msg = new Message();
                                // The error description travels in msg.obj to case 2 of the
                                // handler.
                                msg.obj = loginApi.http.getErrorDesc();
                                msg.what = 2;
                                handlerLogin.sendMessage(msg);
                                SingleToast.getInstance().showToast(loginApi.http.getErrorDesc());
                            }
                        }
                    });

        }
    }

    /**
     * 查询开户信息
     */
    final void doQuery() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                // prepare() must come before loop(). The looper is quit before loop(), so the
                // thread ends after the query.
                Looper.prepare();
                // Runs the open-account query on this thread. On success the parsed result is
                // stored as a string under "open_account_data" and "updateaccountdata.action" is
                // broadcast; otherwise "open_account_statue" is set to "false".
                OpenAccountManager u = new OpenAccountManager(LoginBindPhone.this);
                if (u.queryOpenAccount()) {
                    OpenSuccessModel openSuccessModel = u
                            .parseOpenAccountResult();
                    PreferenceStore.putString(LoginBindPhone.this, "open_account_data", DalriLorUtil.objectToString(openSuccessModel));
                    Intent intentone = new Intent("updateaccountdata.action");
                    sendBroadcast(intentone);
                } else {
                    Log.i("测试开户", "没有开户");
                    PreferenceStore.putString(LoginBindPhone.this, "open_account_statue", "false");
                }
                Looper.myLooper().quit();
                Looper.loop();
            }
        }).start();
    }

    @Override
    public void onLoginInputComplete(String userPhone, String userPassword, String smsCode) {
        // Signup dialog path: style 2 with the entered SMS code, using the same validation as the
        // button path.
        Login(userPhone, userPassword, smsCode, 2);
    }
}
