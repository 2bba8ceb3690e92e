/*
 * Robolectric tests of the personal centre. myHome signs in through SignInTest, opens the More tab
 * and taps its header to reach UserMyHomeAct, and each test drives one screen started from there.
 * A change made on a sub-screen is checked in the profile only after home.pause().resume().
 * Asynchronous answers are awaited with toast, which polls until the latest toast has the expected
 * text.
 */
package com.dalrilor.views.user;

import static com.dalrilor.views.user.SignInTest.started;
import static com.dalrilor.views.user.SignInTest.text;
import static com.dalrilor.views.user.SignInTest.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.dalrilor.base.api.model.SSOPostModel;
import com.dalrilor.base.utils.PreferenceStore;
import com.dalrilor.views.AppTestBase;
import com.dalrilor.views.R;
import com.dalrilor.views.activity.LoginBindPhone;
import com.dalrilor.views.activity.MainActivity;
import com.dalrilor.views.activity.ModifythetransactionAct;
import com.dalrilor.views.activity.UserBindEmailAct;
import com.dalrilor.views.activity.UserBindPhoneAct;
import com.dalrilor.views.activity.UserBindWeiXinAct;
import com.dalrilor.views.activity.UserMyHomeAct;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The personal centre, bindings and the trade password. */
public class ProfileTest extends AppTestBase {

    /** Signs in, then opens the personal centre from the More tab's header. */
    static ActivityController<UserMyHomeAct> myHome(String phone, String password) throws Exception {
        MainActivity main = SignInTest.signIn(phone, password).get();
        main.findViewById(R.id.main_tab_more).performClick();
        // Idling runs the work the tab switch posted, so the header exists before it is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.my_info).performClick();
        return started(UserMyHomeAct.class);
    }

    static void toast(String expected) throws Exception {
        // This passes at once if the latest toast already has this text, so waiting twice in a row
        // for the same text does not wait for a second toast.
        waitFor(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void profileShowsLoginTypeMaskedPhoneEmailAndPasswordRows() throws Exception {
        UserMyHomeAct home = myHome("13800000000", "123456").get();
        // The masked phone fills in only after the profile query answers, so the test waits for it
        // before reading the other rows. Masking keeps the first three and last four digits:
        // 13800000000 becomes 138****0000.
        waitFor(() -> "138****0000".equals(text(home, R.id.userPhoncheck)));
        assertEquals("手机号", text(home, R.id.loginType));
        assertEquals("138****0000", text(home, R.id.userName));
        assertEquals("demo@example.com", text(home, R.id.userEmails));
        assertEquals("登录密码修改", text(home, R.id.passWordText));
        // The trade-password reset row is visible for this account; the reset test below taps it.
        assertEquals(View.VISIBLE, home.findViewById(R.id.rTransactionresetpsd).getVisibility());
    }

    @Test
    public void changedPhoneShowsInTheProfile() throws Exception {
        ActivityController<UserMyHomeAct> home = myHome("13900000000", "123456");
        home.get().findViewById(R.id.rPhone).performClick();
        UserBindPhoneAct bind = started(UserBindPhoneAct.class).get();
        type(bind, R.id.userPhone, "13600000000");
        bind.findViewById(R.id.sendCheckCode).performClick();
        // The send toast must arrive before the code is typed and the form submitted.
        toast("验证码已发送，请稍后填入验证码");
        type(bind, R.id.userCheckCode, "123456");
        bind.findViewById(R.id.next_btn).performClick();
        toast("绑定手机成功");
        // Pausing and resuming makes the profile read the account again; the new phone is checked
        // only after that.
        home.pause().resume();
        waitFor(() -> "136****0000".equals(text(home.get(), R.id.userPhoncheck)));
    }

    @Test
    public void boundEmailShowsInTheProfile() throws Exception {
        ActivityController<UserMyHomeAct> home = myHome("13800000000", "123456");
        home.get().findViewById(R.id.rEmail).performClick();
        UserBindEmailAct bind = started(UserBindEmailAct.class).get();
        type(bind, R.id.userEmail, "not-an-address");
        bind.findViewById(R.id.next_btn).performClick();
        // A malformed address is refused with a toast, and the test then submits a valid address
        // on the same screen.
        toast("邮箱格式不正确");
        type(bind, R.id.userEmail, "new@example.com");
        bind.findViewById(R.id.next_btn).performClick();
        toast("邮件已发送成功，请激活");
        home.pause().resume();
        waitFor(() -> "new@example.com".equals(text(home.get(), R.id.userEmails)));
    }

    @Test
    public void tradePasswordResetNeedsAValidIdCardAndTheCode() throws Exception {
        UserMyHomeAct home = myHome("13800000000", "123456").get();
        home.findViewById(R.id.rTransactionresetpsd).performClick();
        ModifythetransactionAct reset = started(ModifythetransactionAct.class).get();
        type(reset, R.id.et_id_number, "123");
        type(reset, R.id.userPassword, "654321");
        type(reset, R.id.userCheckPassword, "654321");
        reset.findViewById(R.id.next_btn).performClick();
        // A bad ID number is reported as an error on the ID field itself, not as a toast; the
        // 18-digit number typed next passes that check.
        assertEquals("您输入的身份证号不合法", ((EditText) reset.findViewById(R.id.et_id_number)).getError().toString());
        type(reset, R.id.et_id_number, "110101199003071233");
        reset.findViewById(R.id.sendCheckCode).performClick();
        toast("验证码已发送，请稍后填入验证码");
        type(reset, R.id.et_code, "123456");
        reset.findViewById(R.id.next_btn).performClick();
        toast("交易密码重置成功");
    }

    @Test
    public void weChatLinkedElsewhereIsUnboundWithTheLoginPassword() throws Exception {
        // LoginBindPhone reads this model from the "sso" extra as the third-party login to link;
        // the nickname set here is what the profile shows later.
        SSOPostModel weChat = new SSOPostModel();
        weChat.setType("weixin");
        weChat.setUid("wx-openid-1");
        weChat.setToken("wx-access-token");
        weChat.setName("微信昵称");
        weChat.setHead("");
        Intent link = new Intent(RuntimeEnvironment.getApplication(), LoginBindPhone.class).putExtra("sso", weChat);
        LoginBindPhone bind = Robolectric.buildActivity(LoginBindPhone.class, link).setup().get();
        type(bind, R.id.userPhone, "13800000000");
        type(bind, R.id.userPassword, "123456");
        bind.findViewById(R.id.next_btn).performClick();
        toast("登录成功");
        // The test waits for the stored account data, so the clear below comes after the link's
        // sign-in has finished storing its answer.
        waitFor(() -> !PreferenceStore.getString(bind, "open_account_data").isEmpty());
        PreferenceStore.clear(bind); // the link was made on another phone

        ActivityController<UserMyHomeAct> home = myHome("13800000000", "123456");
        // The nickname appears after the preferences were cleared, so the profile does not take
        // the link from them.
        waitFor(() -> "微信昵称".equals(text(home.get(), R.id.userWeixins)));
        home.get().findViewById(R.id.rWeixin).performClick();
        UserBindWeiXinAct unbind = started(UserBindWeiXinAct.class).get();
        // A linked account opens the screen with the unbind button.
        assertEquals("取消绑定", text(unbind, R.id.next_btn));
        type(unbind, R.id.userPsd, "000000");
        unbind.findViewById(R.id.next_btn).performClick();
        // A wrong login password is refused; the right one unbinds, after which the WeChat row
        // shows it as unbound.
        toast("密码错误");
        type(unbind, R.id.userPsd, "123456");
        unbind.findViewById(R.id.next_btn).performClick();
        toast("取消绑定成功");
        home.pause().resume();
        waitFor(() -> "未绑定".equals(text(home.get(), R.id.userWeixins)));
    }
}
