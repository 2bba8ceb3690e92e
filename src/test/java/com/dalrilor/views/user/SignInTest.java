/*
 * Shared helpers and sign-in tests. started takes the next intent the application started, asserts
 * its class and builds that activity from the intent; text and type read and set a view's text by
 * id. signIn goes More tab, then header, then UserLoginAct, types the credentials, waits until the
 * login screen starts something and builds MainActivity from it. The other test classes in this
 * package reuse these helpers statically.
 */
package com.dalrilor.views.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalrilor.base.api.model.SSOPostModel;
import com.dalrilor.base.login.AppInitializer;
import com.dalrilor.views.AppTestBase;
import com.dalrilor.views.R;
import com.dalrilor.views.activity.LoginBindPhone;
import com.dalrilor.views.activity.MainActivity;
import com.dalrilor.views.activity.UserLoginAct;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Sign-in by phone, by QQ, Weibo and WeChat, and linking a third-party login to a phone. */
public class SignInTest extends AppTestBase {

    /** Builds the activity the app started last, after checking its class. */
    static <T extends Activity> ActivityController<T> started(Class<T> cls) {
        // getNextStartedActivity removes the intent from the queue and gives null when nothing was
        // started, which makes the next line throw; call this only after the app has started an
        // activity.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // setup takes the activity through create, start, post-create, resume and visible.
        return Robolectric.buildActivity(cls, intent).setup();
    }

    static String text(Activity activity, int id) {
        // The cast also accepts EditText and Button, which are TextViews.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    static MainActivity moreTab() {
        // Index 3 opens the tab whose my_info header the sign-in helpers tap.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("index", 3);
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** Grants the permissions the login screen asks for. */
    static void grantPermissions() {
        // Granted before the login screen is built, so it already holds these permissions when it
        // starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    static UserLoginAct loginScreen() {
        grantPermissions();
        return Robolectric.buildActivity(UserLoginAct.class).setup().get();
    }

    /** Signs in from the More tab's header through the login screen; returns the main screen it opens. */
    static ActivityController<MainActivity> signIn(String phone, String password) throws Exception {
        grantPermissions();
        MainActivity main = moreTab();
        main.findViewById(R.id.my_info).performClick();
        UserLoginAct login = started(UserLoginAct.class).get();
        type(login, R.id.userName, phone);
        type(login, R.id.userPassword, password);
        login.findViewById(R.id.loginBut).performClick();
        // Peeking leaves the intent queued for started to take; the login answers asynchronously,
        // hence the wait.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return started(MainActivity.class);
    }

    @Test
    public void phoneSignInShowsMaskedPhoneOnMore() throws Exception {
        MainActivity main = signIn("13800000000", "123456").get();
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        main.findViewById(R.id.main_tab_more).performClick();
        // Idling lets the tab switch finish before its labels are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("手机号登录", text(main, R.id.login_type));
        assertEquals("138****0000", text(main, R.id.login_account));
    }

    @Test
    public void shortPasswordIsRefusedBeforeAnyRequest() {
        UserLoginAct login = loginScreen();
        type(login, R.id.userName, "13800000000");
        type(login, R.id.userPassword, "123");
        login.findViewById(R.id.loginBut).performClick();
        // Three characters are refused with an error on the password field, and no session exists
        // afterwards.
        assertEquals("请正确输入密码", ((EditText) login.findViewById(R.id.userPassword)).getError().toString());
        assertFalse(AppInitializer.getInstance().getLoginSession().isLoggedIn(login));
    }

    @Test
    public void qqAuthorisesThenSignsUpAPhoneAndWeChatIsMissing() throws Exception {
        UserLoginAct login = loginScreen();
        login.findViewById(R.id.weixin_layout).performClick();
        // Tapping WeChat ends in the failure toast, and the same screen then goes on to QQ.
        waitFor(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
        login.findViewById(R.id.qq_layout).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        LoginBindPhone bind = started(LoginBindPhone.class).get();
        // The "sso" extra is an SSOPostModel whose type names the provider.
        assertEquals("qq", ((SSOPostModel) bind.getIntent().getSerializableExtra("sso")).getType());

        bind.findViewById(R.id.not_account).performClick(); // no account yet: sign up in the dialog
        shadowOf(Looper.getMainLooper()).idle();
        // The sign-up fields are in the dialog's window, not in the activity, so they are found
        // through its decor view.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.signup_userPhone)).setText("13500000000");
        dialog.findViewById(R.id.signup_sendCheckCode).performClick();
        // The countdown text shows once the code request has succeeded; waiting for it keeps the
        // form from being submitted before the code is issued.
        waitFor(() -> "剩余59秒".equals(((TextView) dialog.findViewById(R.id.signup_sendCheckCode)).getText().toString()));
        ((EditText) dialog.findViewById(R.id.signup_userPassword)).setText("abcdef");
        ((EditText) dialog.findViewById(R.id.signup_userCheckCode)).setText("123456");
        dialog.findViewById(R.id.ok_btn).performClick();
        waitFor(() -> shadowOf(bind).peekNextStartedActivity() != null);
        started(MainActivity.class).get();
        // Clearing the stored login lets signIn start signed out, and then checks that the new
        // phone and password work.
        AppInitializer.getInstance().getLoginSession().saveLogin(bind, null);
        signIn("13500000000", "abcdef");
    }

    @Test
    public void weiboLinkedToAPhoneSignsInAndNextTimeDirectly() throws Exception {
        UserLoginAct login = loginScreen();
        login.findViewById(R.id.weibo_layout).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        LoginBindPhone bind = started(LoginBindPhone.class).get();
        type(bind, R.id.userPhone, "13900000000");
        type(bind, R.id.userPassword, "123456");
        bind.findViewById(R.id.next_btn).performClick();
        waitFor(() -> shadowOf(bind).peekNextStartedActivity() != null);
        MainActivity main = started(MainActivity.class).get();
        main.findViewById(R.id.main_tab_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The login type label names Weibo as the sign-in method.
        assertEquals("新浪登录", text(main, R.id.login_type));

        UserLoginAct again = loginScreen();
        again.findViewById(R.id.weibo_layout).performClick();
        waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        // The second Weibo sign-in goes straight to MainActivity without LoginBindPhone, because
        // the phone is already linked.
        started(MainActivity.class).get();
    }
}
