/*
 * Covers opening a trading account: fill in the authentication form, set and repeat a trade
 * password, finish through either an SMS code or a payment plugin, and end on the result page.
 * fillIn and setPassword must be called in that order, because the password screen is taken from
 * the intent that the form's next click starts. The cases share the second user's state on the
 * device, which is why their order is fixed.
 */
package com.dalrilor.views.trade;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrilor.base.utils.PreferenceStore;
import com.dalrilor.base.widget.VioletTextEdit;
import com.dalrilor.views.R;
import com.dalrilor.views.activity.AccountsuccessfullyActivity;
import com.dalrilor.views.activity.AuthenticationActivity;
import com.dalrilor.views.activity.EnterverifycodeAct;
import com.dalrilor.views.activity.My_Bank_CardActivity;
import com.dalrilor.views.activity.Trading_psd_settingsActivity;
import com.dalrilor.views.activity.UserLoginAct;
import com.hxcr.chinapay.activity.Initialize;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Open a trading account (real name, ID card, bank card, trade password, SMS code). */
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the plugin case leaves the new user unopened for the SMS case
public class OpenAccountTest extends TradeTestBase {

    /**
     * Launches a fresh form on each call, fills in the name, ID number and card, then clicks next.
     * It returns the form so the caller can read validation errors.
     */
    private static AuthenticationActivity fillIn(String id, String card) throws Exception {
        AuthenticationActivity auth = launch(new Intent(RuntimeEnvironment.getApplication(), AuthenticationActivity.class));
        ((EditText) auth.findViewById(R.id.et_name)).setText("李四");
        ((VioletTextEdit) auth.findViewById(R.id.et_id_number)).setText(id);
        ((VioletTextEdit) auth.findViewById(R.id.et_bank_card)).setText(card);
        auth.findViewById(R.id.next_btn).performClick();
        return auth;
    }

    /**
     * Returns the controller rather than the activity so a caller can drive its lifecycle, as the
     * plugin case does with pause and resume.
     */
    private static ActivityController<Trading_psd_settingsActivity> setPassword() throws Exception {
        ActivityController<Trading_psd_settingsActivity> c = Robolectric.buildActivity(Trading_psd_settingsActivity.class,
                nextStarted(Trading_psd_settingsActivity.class)).setup();
        ((EditText) c.get().findViewById(R.id.et_psd)).setText("654321");
        ((EditText) c.get().findViewById(R.id.et_repsd)).setText("654321");
        ((CheckBox) c.get().findViewById(R.id.checkBox)).setChecked(true);
        c.get().findViewById(R.id.next_btn).performClick();
        return c;
    }

    @Test
    public void secondUserOnTheDeviceOpensOnAnEmptyForm() throws Exception {
        signIn("13800000000");
        UserLoginAct second = signInAs("13900000000", "123456");
        // The second sign-in must first set the open-account flag to "false". Only then is the
        // form opened, and it must not carry the first user's name.
        waitFor(() -> PreferenceStore.getString(second, "open_account_statue").equals("false"));
        AuthenticationActivity auth = launch(new Intent(RuntimeEnvironment.getApplication(), AuthenticationActivity.class));
        assertEquals("", ((EditText) auth.findViewById(R.id.et_name)).getText().toString());
    }

    @Test
    public void openWithSmsCodeShowsSuccessPage() throws Exception {
        signIn("13900000000");
        // The first ID number fails the form's check and sets an error on the field. The number
        // ending in X passes the check.
        AuthenticationActivity auth = fillIn("110105194912310021", "6222021234567894");
        assertEquals("您输入的身份证号不合法", ((VioletTextEdit) auth.findViewById(R.id.et_id_number)).getError().toString());

        fillIn("11010519491231002X", "6222021234567894");
        setPassword();
        EnterverifycodeAct sms = launch(nextStarted(EnterverifycodeAct.class));
        ((EditText) sms.findViewById(R.id.userCheckCode)).setText("123456");
        sms.findViewById(R.id.next_btn).performClick();

        AccountsuccessfullyActivity done = launch(nextStarted(AccountsuccessfullyActivity.class));
        assertEquals("开户成功", ((TextView) done.findViewById(R.id.tv_succorfail)).getText().toString());
        assertEquals("李四", ((TextView) done.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("工商银行", ((TextView) done.findViewById(R.id.tv_bank_name)).getText().toString());
        assertEquals("true", PreferenceStore.getString(done, "open_account_statue")); // buy buttons now go to 申购

        // Next on the success page leads to the card list, where the new card is shown masked to
        // its first and last four digits.
        done.findViewById(R.id.next_btn).performClick();
        My_Bank_CardActivity cards = launch(nextStarted(My_Bank_CardActivity.class));
        waitFor(() -> {
            ListView list = (ListView) cards.findViewById(R.id.lv_bank);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() == 1;
        });
        ListView list = (ListView) cards.findViewById(R.id.lv_bank);
        TextView number = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_bank_number);
        assertEquals("6222********7894", number.getText().toString());
    }

    @Test
    public void cardSignedThroughPaymentPluginFailsWhenUnpaid() throws Exception {
        signIn("13900000000");
        // This card number sends the flow to the payment plugin's Initialize screen instead of the
        // SMS screen.
        fillIn("11010519491231002X", "6216611234567890");
        ActivityController<Trading_psd_settingsActivity> psd = setPassword();
        launch(nextStarted(Initialize.class));
        // Pausing and resuming the password screen simulates coming back from the plugin without
        // paying, and this leads to the failed result page.
        psd.pause().resume();
        AccountsuccessfullyActivity done = launch(nextStarted(AccountsuccessfullyActivity.class));
        assertEquals("开户失败", ((TextView) done.findViewById(R.id.tv_succorfail)).getText().toString());
        assertEquals("失败原因：中途退出", ((TextView) done.findViewById(R.id.tv_explain)).getText().toString());
    }
}
