/*
 * Drives the asset manager's "+" into the add screen and picks an account type from its grid. It
 * then opens the institution picker and hands the picker's result back to the form by hand, and
 * fills the login with the captcha code StubServer expects. The helpers run in the order next,
 * addScreen, formFor and fillLogin, and RefreshLinkedAccountTest reuses formFor and fillLogin. The
 * tests wait for the form to finish. One then checks that a freshly built manager lists the
 * account by its name; the other checks that a wrong SMS code toasts an error before the right one
 * links.
 */
package com.dalrilor.views.asset;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;

import com.dalrilor.base.api.model.AccounttypesModel;
import com.dalrilor.stubserver.StubServer;
import com.dalrilor.views.R;
import com.dalrilor.views.activity.AccountAddAccountAct;
import com.dalrilor.views.activity.AccountAddAcctypeAct;
import com.dalrilor.views.activity.AccountManageAct;
import com.dalrilor.views.activity.AllFinancialActivity;
import com.dalrilor.views.widget.MyDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Link a broker account with its login and the captcha, from the account grid of the add screen. */
public class LinkAccountTest extends AssetTestBase {

    /**
     * Takes the intent the source activity last started, asserts that it targets the given class,
     * and builds that activity with setup so it runs through resume. If nothing was started, the
     * intent is null and the call throws.
     */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The add screen (account and asset grids) as the asset manager's "+" opens it. */
    static AccountManageAct addScreen() throws Exception {
        AllFinancialActivity manager = AssetManagerTest.openManager();
        ((ViewGroup) manager.findViewById(R.id.right_layout)).getChildAt(1).performClick();
        return next(manager, AccountManageAct.class);
    }

    /** The add-account form of the account type named typeName, with the institution option picked. */
    static AccountAddAccountAct formFor(String typeName, int option) throws Exception {
        AccountManageAct manage = addScreen();
        GridView types = manage.findViewById(R.id.gv_accounttypes);
        // Searches the type grid by display name and clicks the first match, using the position as
        // the id. If no name matches, nothing is clicked and the following next call fails.
        for (int i = 0; i < types.getCount(); i++) {
            if (typeName.equals(((AccounttypesModel) types.getItemAtPosition(i)).getName())) {
                types.performItemClick(null, i, i);
                break;
            }
        }
        AccountAddAccountAct form = next(manage, AccountAddAccountAct.class);
        form.findViewById(R.id.et_account).performClick();
        // Clicking the institution field starts the picker, which is built here so its list can be
        // clicked.
        AccountAddAcctypeAct picker = next(form, AccountAddAcctypeAct.class);
        ((ListView) picker.findViewById(R.id.lv_acctype)).performItemClick(null, option, option);
        // Robolectric does not deliver the picker's result on its own, so the picker's result code
        // and intent are passed back to the form. The request intent names the picker class so the
        // shadow can match it to the form's pending request.
        shadowOf(form).receiveResult(new Intent(form, AccountAddAcctypeAct.class), shadowOf(picker).getResultCode(),
                shadowOf(picker).getResultIntent());
        // The picked institution's name reaches the field asynchronously, so the form is returned
        // only once the field is non-empty.
        waitFor(() -> ((EditText) form.findViewById(R.id.et_account)).getText().length() > 0);
        return form;
    }

    static void fillLogin(AccountAddAccountAct form, String code) throws Exception {
        // The login fields are filled only after the captcha image is shown, so the typed code
        // answers the captcha that was loaded.
        waitFor(() -> form.findViewById(R.id.iv_checkcode).getVisibility() == View.VISIBLE);
        form.findViewById(R.id.ll_auto).performClick();
        ((EditText) form.findViewById(R.id.et_addname)).setText("zhang3");
        ((EditText) form.findViewById(R.id.et_password)).setText("secret");
        ((EditText) form.findViewById(R.id.et_checkcode)).setText(code);
        ((EditText) form.findViewById(R.id.et_accountname)).setText("我的证券");
        // Submitting the form sends the login, captcha and account name together.
        form.findViewById(R.id.next_btn).performClick();
    }

    @Test
    public void brokerLoginWithCaptchaAddsTheAccount() throws Exception {
        // Option 0 is the first institution in the picker, which the form shows as 示例证券 and which
        // needs only the captcha.
        AccountAddAccountAct form = formFor("证券账户", 0);
        assertEquals("示例证券", ((EditText) form.findViewById(R.id.et_account)).getText().toString());
        fillLogin(form, StubServer.captchaCode("01"));
        // The form finishes itself once the link succeeds, so isFinishing marks the end of the
        // submit.
        waitFor(form::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // A new manager built after the form closed reads the saved accounts, so the account's
        // name must appear among its groups once its adapter is set.
        AllFinancialActivity manager = Robolectric.buildActivity(AllFinancialActivity.class).setup().get();
        ExpandableListView list = manager.findViewById(R.id.lv_port);
        waitFor(() -> list.getExpandableListAdapter() != null && AssetManagerTest.names(list).contains("我的证券"));
    }

    @Test
    public void institutionAskingAnSmsCodeLinksOnlyWithTheRightCode() throws Exception {
        // Option 1 picks the second institution, whose login is followed by an SMS code dialog.
        AccountAddAccountAct form = formFor("证券账户", 1);
        fillLogin(form, StubServer.captchaCode("0102"));
        // MyDialog keeps its input field and dialog in static fields, so the test waits until both
        // are set and the dialog is showing.
        waitFor(() -> MyDialog.input_et != null && MyDialog.dialog != null && MyDialog.dialog.isShowing());
        View confirm = MyDialog.dialog.findViewById(R.id.positiveButton);
        // A wrong code keeps the dialog open and toasts the error, so the same confirm button can
        // be pressed again with StubServer's code.
        MyDialog.input_et.setText("000000");
        confirm.performClick();
        waitFor(() -> "提交失败短信验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        MyDialog.input_et.setText(StubServer.SMS_CODE);
        confirm.performClick();
        waitFor(form::isFinishing);
    }
}
