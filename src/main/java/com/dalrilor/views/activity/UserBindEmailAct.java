/*
 * Binds or rebinds an email address for the logged-in user. onCreate reads the login model from
 * the app session before initView, which uses the stored email status to choose between the "bind"
 * and "changebind" actions and the matching title. The confirm button shows a progress dialog and
 * runs doPostBind on the executor with the session's uid and token. The result returns through
 * handlerBind, which dismisses the dialog and either toasts success and closes the screen or shows
 * the server's error text.
 */
package com.dalrilor.views.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dalrilor.base.api.UserBindingApi;
import com.dalrilor.base.login.AppInitializer;
import com.dalrilor.base.model.gson.LoginModel;
import com.dalrilor.base.utils.DalriLorUtil;
import com.dalrilor.base.widget.ProgressBarDialog;
import com.dalrilor.views.R;
import com.dalrilor.views.base.BaseActivityTopBar;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * 绑定邮箱
 */
public class UserBindEmailAct extends BaseActivityTopBar {
    EditText mUserEmail;
    private Button mConfirmBut;
    /**
     * Binding type sent with every request from this screen.
     */
    private final String BIND_TYPE = "email";
    LoginModel login;
    /**
     * Starts as "bind" and becomes "changebind" in initView when the stored email status is
     * "verified".
     */
    String action = "bind";
    ProgressBarDialog dialog = null;
    private String errorCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_email);
        PushAgent.getInstance(this).onAppStart(); //统计应用启动数据
        // Must run before initView, which reads login to pick the action and title.
        login = AppInitializer.getInstance().getLoginSession().getLoginModel();
        initView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("UserBindEmailAct"); //统计页面
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("UserBindEmailAct"); //统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(dialog != null) dialog.dismiss();
    }

    private void initView() {
        // A null login model, or any status other than "verified", keeps the first-time "bind"
        // flow.
        if(login != null && "verified".equals(login.getData().getInfo().getEmailstatus()))
        {
            action = "changebind";
            setTitle("改绑邮箱");
        }
        else
        {
            setTitle("绑定邮箱");
        }

        mUserEmail = (EditText) findViewById(R.id.userEmail);
        mConfirmBut = (Button) findViewById(R.id.next_btn);
        mConfirmBut.setText(getString(R.string.cp_ok));
        mConfirmBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is created on each click and kept in the field so handlerBind and
                // onDestroy can dismiss it.
                dialog = new ProgressBarDialog(UserBindEmailAct.this, R.style.MyDialogTheme);
                dialog.show();
                // The email is sent exactly as typed, with uid and token taken from the session
                // model read in onCreate.
                doPostBind(login.getData().getUid(), BIND_TYPE, mUserEmail.getText().toString(), action, login.getData().getToken());
            }
        });
    }

    Handler handlerBind = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    dialog.dismiss();
                    DalriLorUtil.logAndToast(UserBindEmailAct.this, "邮件已发送成功，请激活", "UserBindEmailAct", "");
                    finish();
                    break;
                case 2:
                    dialog.dismiss();
                    // No toast is shown when the message is empty or is the login prompt text, so
                    // in those cases only the dialog closes.
                    if(msg.obj!= null && !msg.obj.equals("") && !msg.obj.equals("请先登录后再操作"))
                    DalriLorUtil.logAndToast(UserBindEmailAct.this, msg.obj.toString(), "UserBindEmailAct", "");
                    break;
            }
        }
    };

    final void doPostBind(final String uid, final String type, final String key, final String action, final String session) {
        AppInitializer.getInstance().getTaskExecutor().execute(new Runnable() {
            @Override
            public void run() {

                UserBindingApi api = new UserBindingApi(UserBindEmailAct.this);
                if (api.bindEmail(uid, type, key, action, session))
                {
                    handlerBind.sendEmptyMessage(1);
                } else {
                    Message msg = new Message();
                    msg.what = 2;
                    // The error text from the failed bindEmail call travels in obj to the handler
                    // on the main thread.
                    msg.obj = api.http.getErrorMessage();
                    handlerBind.sendMessage(msg);
                }
            }
        });
    }
}
