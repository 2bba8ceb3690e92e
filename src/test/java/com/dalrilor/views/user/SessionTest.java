/*
 * Robolectric tests of the login session, all using the one LoginSession that SESSION takes from
 * AppInitializer when the class loads. Each test signs in through SignInTest or
 * ProfileTest.myHome, then changes server state or the session, and checks what the screens show
 * and whether the session holds.
 */
package com.dalrilor.views.user;

import static com.dalrilor.views.user.ProfileTest.myHome;
import static com.dalrilor.views.user.ProfileTest.toast;
import static com.dalrilor.views.user.SignInTest.started;
import static com.dalrilor.views.user.SignInTest.text;
import static com.dalrilor.views.user.SignInTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.dalrilor.base.login.AppInitializer;
import com.dalrilor.base.login.LoginSession;
import com.dalrilor.views.AppTestBase;
import com.dalrilor.views.R;
import com.dalrilor.views.activity.MainActivity;
import com.dalrilor.views.activity.UserChagePassWordAct;
import com.dalrilor.views.activity.UserLoginAct;
import com.dalrilor.views.activity.UserMyHomeAct;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Session expiry and re-login, logout, changing the login password. */
public class SessionTest extends AppTestBase {

    /**
     * Static, so every test reads and clears the login through this one reference.
     */
    private static final LoginSession SESSION = AppInitializer.getInstance().getLoginSession();

    @Test
    public void expiredTokenLogsInAgainSilently() throws Exception {
        SignInTest.signIn("13800000000", "123456");
        // The old token is kept to prove that the re-login issued a new one.
        String oldToken = SESSION.getLogin().getData().getToken();
        server.store().expireTokens();
        // Earlier toasts are cleared, so the count checked at the end covers only what follows the
        // expiry.
        ShadowToast.reset();
        UserMyHomeAct home = Robolectric.buildActivity(UserMyHomeAct.class).setup().get();
        // Signed in with a different token means the re-login happened without any user action.
        waitFor(() -> SESSION.isLoggedIn(home) && !oldToken.equals(SESSION.getLogin().getData().getToken()));
        assertEquals("138****0000", text(home, R.id.userName));
        waitForBackgroundWork();
        // Once background work has finished, zero toasts shows the re-login displayed no message.
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void logoutShowsSignedOutOnMore() throws Exception {
        ActivityController<MainActivity> main = SignInTest.signIn("13800000000", "123456");
        main.get().findViewById(R.id.main_tab_more).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.get().findViewById(R.id.my_info).performClick();
        UserMyHomeAct home = started(UserMyHomeAct.class).get();
        // the profile refreshes (the home tab's and the personal centre's own) save the login when they end: they end first
        waitForBackgroundWork();
        // On the personal centre this button logs out.
        home.findViewById(R.id.next_btn).performClick();
        toast("退出成功");
        // Resuming redraws the More tab's header in its signed-out state.
        main.pause().resume();
        assertEquals("未登录", text(main.get(), R.id.login_account));
        assertEquals("快去登录吧~", text(main.get(), R.id.login_type));
    }

    @Test
    public void changedLoginPasswordIsTheOneThatSignsIn() throws Exception {
        UserMyHomeAct home = myHome("13900000000", "123456").get();
        home.findViewById(R.id.rpassword).performClick();
        UserChagePassWordAct change = started(UserChagePassWordAct.class).get();
        type(change, R.id.historyPassword, "000000");
        type(change, R.id.userPassword, "abcdef");
        type(change, R.id.userCheckPassword, "abcdeg");
        change.findViewById(R.id.next_btn).performClick();
        // Mismatched new passwords are refused with an error on the confirmation field, before the
        // old password is checked.
        assertEquals("两次密码不相符 ！", ((EditText) change.findViewById(R.id.userCheckPassword)).getError().toString());
        type(change, R.id.userCheckPassword, "abcdef");
        change.findViewById(R.id.next_btn).performClick();
        // With a wrong old password the change fails; the right old password then succeeds.
        toast("修改密码失败");
        type(change, R.id.historyPassword, "123456");
        change.findViewById(R.id.next_btn).performClick();
        toast("修改密码成功");

        // Saving a null login clears the stored session, so the login screen starts signed out.
        SESSION.saveLogin(home, null);
        UserLoginAct login = SignInTest.loginScreen();
        type(login, R.id.userName, "13900000000");
        type(login, R.id.userPassword, "123456");
        login.findViewById(R.id.loginBut).performClick();
        // The old password is now refused, and the new one signs in.
        toast("用户名或密码错误");
        SignInTest.signIn("13900000000", "abcdef");
    }
}
