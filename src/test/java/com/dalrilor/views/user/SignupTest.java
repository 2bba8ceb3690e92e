/*
 * Tests of registration and password recovery. The signup test waits for the online help
 * conditions, opens sign-up from the login screen and steps through the form's local checks, the
 * agreement checkbox and the SMS code, then signs in with the new account. The other two reset a
 * password with a code. They check that the new password signs in, or that an existing session
 * ends once tokens expire.
 */
package com.dalrilor.views.user;

import static com.dalrilor.views.user.ProfileTest.toast;
import static com.dalrilor.views.user.SignInTest.started;
import static com.dalrilor.views.user.SignInTest.text;
import static com.dalrilor.views.user.SignInTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dalrilor.base.api.model.OnlinehelpModel;
import com.dalrilor.base.login.AppInitializer;
import com.dalrilor.views.AppTestBase;
import com.dalrilor.views.R;
import com.dalrilor.views.activity.ConditionsAct;
import com.dalrilor.views.activity.MainActivity;
import com.dalrilor.views.activity.UserBackPassWordAct;
import com.dalrilor.views.activity.UserLoginAct;
import com.dalrilor.views.activity.UserMyHomeAct;
import com.dalrilor.views.activity.UserSignupAct;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Register with an SMS code, reset a forgotten password (and the re-login it defeats). */
public class SignupTest extends AppTestBase {

    @Test
    public void signupWithTheIssuedCodeThenSignIn() throws Exception {
        MainActivity main = SignInTest.moreTab();
        // Waiting here means the conditions are loaded before the agreement link that opens
        // ConditionsAct is tapped.
        waitFor(() -> OnlinehelpModel.getInstance().getConditions() != null);
        main.findViewById(R.id.my_info).performClick();
        started(UserLoginAct.class).get().findViewById(R.id.addUserBut).performClick();
        UserSignupAct signup = started(UserSignupAct.class).get();
        type(signup, R.id.signup_userPhone, "13700000000");
        type(signup, R.id.signup_userPassword, "abc");
        type(signup, R.id.signup_userCheckCode, "111111");
        signup.findViewById(R.id.next_btn).performClick();
        // The password must be 6 to 16 characters; "abc" is refused on its field, even though a
        // code was already typed.
        assertEquals("密码必须是6-16位之间 ！", ((EditText) signup.findViewById(R.id.signup_userPassword)).getError().toString());
        type(signup, R.id.signup_userPassword, "abcdef");
        signup.findViewById(R.id.next_btn).performClick();
        // Without the agreement checked, the form is refused with a toast.
        toast("请先阅读服务协议");

        TextView contract = signup.findViewById(R.id.signup_contract1);
        ((Spanned) contract.getText()).getSpans(0, contract.length(), ClickableSpan.class)[0].onClick(contract);
        assertEquals("服务协议", text(started(ConditionsAct.class).get(), R.id.title_name));

        ((CheckBox) signup.findViewById(R.id.signup_checkBox)).setChecked(true);
        signup.findViewById(R.id.signup_sendCheckCode).performClick();
        toast("验证码已发送，请稍后填入验证码");
        signup.findViewById(R.id.next_btn).performClick();
        // The code typed before sending is refused; the issued code 123456 is then accepted.
        toast("短信验证码错误");
        type(signup, R.id.signup_userCheckCode, "123456");
        signup.findViewById(R.id.next_btn).performClick();
        toast("注册成功");
        SignInTest.signIn("13700000000", "abcdef");
    }

    @Test
    public void forgottenPasswordIsResetWithTheCode() throws Exception {
        UserLoginAct login = SignInTest.loginScreen();
        login.findViewById(R.id.unlearnPassword).performClick();
        UserBackPassWordAct reset = started(UserBackPassWordAct.class).get();
        type(reset, R.id.userPhone, "13900000000");
        reset.findViewById(R.id.sendCheckCode).performClick();
        toast("验证码已发送，请稍后填入验证码");
        type(reset, R.id.userCheckCode, "123456");
        type(reset, R.id.userPassword, "654321");
        reset.findViewById(R.id.next_btn).performClick();
        toast("找回密码成功");
        SignInTest.signIn("13900000000", "654321");
    }

    @Test
    public void passwordResetElsewhereEndsTheSessionAtExpiry() throws Exception {
        SignInTest.signIn("13800000000", "123456");
        // A reset screen is built directly while the session from signIn is still held, and it is
        // submitted without requesting a code.
        UserBackPassWordAct reset = Robolectric.buildActivity(UserBackPassWordAct.class).setup().get();
        type(reset, R.id.userPhone, "13800000000");
        type(reset, R.id.userCheckCode, "123456");
        type(reset, R.id.userPassword, "654321");
        reset.findViewById(R.id.next_btn).performClick();
        toast("找回密码成功");
        server.store().expireTokens();
        UserMyHomeAct home = Robolectric.buildActivity(UserMyHomeAct.class).setup().get();
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        started(UserLoginAct.class);
        // After expiry the session cannot be renewed with the old password, so opening the profile
        // starts the login screen and leaves the user signed out.
        assertFalse(AppInitializer.getInstance().getLoginSession().isLoggedIn(home));
    }
}
