/*
 * Checks the rules that buying and opening an account depend on. A money fund bought during a
 * campaign is paid from the experience-gold account, short or wrong trade passwords are refused,
 * and mismatched passwords or a wrong SMS code stop the opening. For a guest, screens that need a
 * login finish and start the login screen. confirm builds the subscription intent by hand with the
 * extras a detail screen would pass, so no product load is needed, and pay then fills in the
 * password and submits.
 */
package com.dalrilor.views.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dalrilor.base.widget.VioletTextEdit;
import com.dalrilor.views.R;
import com.dalrilor.views.activity.AccountsuccessfullyActivity;
import com.dalrilor.views.activity.AuthenticationActivity;
import com.dalrilor.views.activity.EnterverifycodeAct;
import com.dalrilor.views.activity.PrivilegeActivity;
import com.dalrilor.views.activity.Purchase_confirmationActivity;
import com.dalrilor.views.activity.SubscriptionsActivity;
import com.dalrilor.views.activity.Trading_psd_settingsActivity;
import com.dalrilor.views.activity.Transaction_recordsActivity;
import com.dalrilor.views.activity.UserLoginAct;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The rules and error paths that buying and opening an account rest on: experience gold, order errors, opening errors, the login gate. */
public class TradeRulesTest extends TradeTestBase {

    /** Subscribes an amount of a product as its detail screen would, up to the confirmation screen. */
    private static Purchase_confirmationActivity confirm(String code, String min, String cailinitype, String zlfee, String amount)
            throws Exception {
        // min, zlfee and cailinitype change from test to test, while fee is fixed at "0" and name
        // simply reuses the code.
        Intent buy = new Intent(RuntimeEnvironment.getApplication(), SubscriptionsActivity.class)
                .putExtra("code", code).putExtra("min", min).putExtra("name", code).putExtra("zlfee", zlfee)
                .putExtra("fee", "0").putExtra("trusteename", "示例托管银行").putExtra("cailinitype", cailinitype);
        SubscriptionsActivity subscribe = launch(buy);
        ((VioletTextEdit) subscribe.findViewById(R.id.et_enter_psd)).setText(amount);
        subscribe.findViewById(R.id.signupBut).performClick();
        Purchase_confirmationActivity confirm = launch(nextStarted(Purchase_confirmationActivity.class));
        ((CheckBox) confirm.findViewById(R.id.checkBox)).setChecked(true);
        return confirm;
    }

    /**
     * Does not wait for anything: callers check the outcome themselves, because a length error is
     * set on the field at once while a wrong password is reported later by a toast.
     */
    private static void pay(Purchase_confirmationActivity confirm, String password) {
        ((EditText) confirm.findViewById(R.id.et_enter_psd)).setText(password);
        confirm.findViewById(R.id.next_btn).performClick();
    }

    @Test
    public void moneyFundDuringCampaignPaysWithExperienceGold() throws Exception {
        signIn("13800000000");
        Purchase_confirmationActivity confirm = confirm("000501", "100", "1", "0", "1000");
        RadioGroup accounts = (RadioGroup) confirm.findViewById(R.id.rg_select);
        // The payment options load after the screen opens. With these extras only one option is
        // offered, the experience-gold account showing its available balance.
        waitFor(() -> accounts.getChildCount() == 1);
        assertEquals("体验金账户(可用体验金5000.00元)", ((RadioButton) accounts.getChildAt(0)).getText().toString());
        pay(confirm, "123456");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Transaction_recordsActivity records = launch(nextStarted(Transaction_recordsActivity.class));
        ListView list = (ListView) records.findViewById(R.id.lv_record);
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        waitFor(() -> rows.getCount() > 0);
        // The record keeps the payment method that was chosen on the confirmation screen.
        assertEquals("体验金账户", ((TextView) rows.getView(0, null, list).findViewById(R.id.tv_paymethod)).getText().toString());
    }

    @Test
    public void badPasswordsAreRefused() throws Exception {
        signIn("13800000000");
        Purchase_confirmationActivity confirm = confirm("161002", "1000", "4", "0.15", "1000");
        // Five digits fail the length check on the field at once. Six wrong digits pass that check
        // and are refused later with a toast.
        pay(confirm, "12345");
        assertEquals("密码长度不对", ((EditText) confirm.findViewById(R.id.et_enter_psd)).getError().toString());
        pay(confirm, "000000");
        waitFor(() -> "交易密码错误".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void openingRefusesMismatchedPasswordsAndAWrongSmsCode() throws Exception {
        signIn("13900000000");
        // The name field also gets the done editor action, as when a user finishes the field,
        // before the other fields are filled in.
        AuthenticationActivity auth = launch(new Intent(RuntimeEnvironment.getApplication(), AuthenticationActivity.class));
        ((EditText) auth.findViewById(R.id.et_name)).setText("李四");
        ((EditText) auth.findViewById(R.id.et_name)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        ((VioletTextEdit) auth.findViewById(R.id.et_id_number)).setText("11010519491231002X");
        ((VioletTextEdit) auth.findViewById(R.id.et_bank_card)).setText("6222021234567894");
        auth.findViewById(R.id.next_btn).performClick();
        Trading_psd_settingsActivity psd = launch(nextStarted(Trading_psd_settingsActivity.class));
        ((CheckBox) psd.findViewById(R.id.checkBox)).setChecked(true);
        ((EditText) psd.findViewById(R.id.et_psd)).setText("654321");
        ((EditText) psd.findViewById(R.id.et_repsd)).setText("654320");
        psd.findViewById(R.id.next_btn).performClick();
        // A repeat that does not match sets an error on the repeat field. Once it is corrected,
        // next leads on to the SMS screen.
        assertEquals("两次输入密码不一样", ((EditText) psd.findViewById(R.id.et_repsd)).getError().toString());

        ((EditText) psd.findViewById(R.id.et_repsd)).setText("654321");
        psd.findViewById(R.id.next_btn).performClick();
        EnterverifycodeAct sms = launch(nextStarted(EnterverifycodeAct.class));
        ((EditText) sms.findViewById(R.id.userCheckCode)).setText("000000");
        sms.findViewById(R.id.next_btn).performClick();
        // A wrong code during opening still reaches the result page, which gives the reason in its
        // explanation text.
        AccountsuccessfullyActivity result = launch(nextStarted(AccountsuccessfullyActivity.class));
        assertEquals("失败原因：短信验证码错误", ((TextView) result.findViewById(R.id.tv_explain)).getText().toString());
    }

    @Test
    public void guestsAreSentToLogin() throws Exception {
        // Each screen is built with no intent and no sign-in. Each must finish at once and start
        // the login screen, and nextStarted takes that login intent before the next screen is
        // tried.
        for (Class<? extends Activity> screen : new Class[] {AuthenticationActivity.class, PrivilegeActivity.class}) {
            Activity activity = Robolectric.buildActivity(screen).setup().get();
            assertTrue(activity.isFinishing());
            nextStarted(UserLoginAct.class);
        }
    }
}
