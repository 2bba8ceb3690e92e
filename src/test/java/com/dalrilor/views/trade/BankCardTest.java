/*
 * Robolectric tests for the bank-card screen. The first test signs in, checks that the existing
 * card appears masked in the list and on the fixed-term fragment, then adds a second card through
 * the add-card and SMS screens and checks that the reopened list shows both cards. The second test
 * enters a wrong SMS code and checks that the open-account preference keeps its value. The helpers
 * are used in order: cardList must see the loaded list before addCard is called, and addCard hands
 * back the SMS screen for the caller to finish.
 */
package com.dalrilor.views.trade;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrilor.base.utils.PreferenceStore;
import com.dalrilor.base.widget.VioletTextEdit;
import com.dalrilor.views.R;
import com.dalrilor.views.activity.AddBankCardAct;
import com.dalrilor.views.activity.EnterverifycodeAct;
import com.dalrilor.views.activity.My_Bank_CardActivity;
import com.dalrilor.views.fragment.FinancialAccountFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My bank cards (fund and fixed-term pages), and adding one. */
public class BankCardTest extends TradeTestBase {

    /**
     * Waits until lv_bank has an adapter with exactly the given number of rows, then looks the
     * list up again. Any other count keeps the wait going, so callers pass the count they expect
     * once loading is done.
     */
    private static ListView cardList(My_Bank_CardActivity activity, int cards) throws Exception {
        waitFor(() -> {
            ListView list = (ListView) activity.findViewById(R.id.lv_bank);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() == cards;
        });
        return (ListView) activity.findViewById(R.id.lv_bank);
    }

    /**
     * Builds a fresh row view from the adapter with no recycled view and reads the text of the
     * given child id. This works even for rows the ListView has not laid out.
     */
    private static String row(ListView list, int position, int id) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The card number on the fixed-term page (shown once the fixed-term account is opened). */
    private static TextView fixedTermCard(My_Bank_CardActivity activity) {
        // Returns the first FinancialAccountFragment that already has a view. A null result means
        // it is not attached or not inflated yet, and the caller keeps polling.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof FinancialAccountFragment && f.getView() != null) {
                return (TextView) f.getView().findViewById(R.id.tv_bank_number);
            }
        }
        return null;
    }

    /** Adds a card from the card list, up to the SMS code screen. */
    private static EnterverifycodeAct addCard(My_Bank_CardActivity cards, String number) throws Exception {
        cards.findViewById(R.id.add_bank_layout).performClick();
        // The click only starts an intent, so the next started AddBankCardAct intent is taken and
        // launched here before its fields can be filled.
        AddBankCardAct add = launch(nextStarted(AddBankCardAct.class));
        assertEquals("支持银行：招商银行、工商银行、建设银行、农业银行、中国银行",
                ((TextView) add.findViewById(R.id.support_bank)).getText().toString());
        ((VioletTextEdit) add.findViewById(R.id.et_bank_card)).setText(number);
        ((VioletTextEdit) add.findViewById(R.id.et_bank_phone)).setText("13800000000");
        add.findViewById(R.id.next_btn).performClick();
        return launch(nextStarted(EnterverifycodeAct.class));
    }

    @Test
    public void cardsShowMaskedAndAddedCardJoinsThem() throws Exception {
        signIn("13800000000");
        My_Bank_CardActivity cards = launch(new Intent(RuntimeEnvironment.getApplication(), My_Bank_CardActivity.class));
        ListView list = cardList(cards, 1);
        assertEquals("招商银行", row(list, 0, R.id.tv_bank_name));
        assertEquals("6225********5678", row(list, 0, R.id.tv_bank_number));
        // The fixed-term page fills in after its fragment is created, so its card number is
        // awaited before it is read; it must show the same masked number as the list row.
        waitFor(() -> fixedTermCard(cards) != null);
        assertEquals("6225********5678", fixedTermCard(cards).getText().toString());

        EnterverifycodeAct sms = addCard(cards, "6228480000111127");
        ((EditText) sms.findViewById(R.id.userCheckCode)).setText("123456");
        sms.findViewById(R.id.next_btn).performClick();
        // The dialog's positive button is what starts the new card screen read below, so the test
        // waits for the dialog to show before clicking it.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        My_Bank_CardActivity after = launch(nextStarted(My_Bank_CardActivity.class));
        assertEquals("6228********1127", row(cardList(after, 2), 1, R.id.tv_bank_number));
    }

    @Test
    public void mistypedSmsCodeLeavesTheAccountOpened() throws Exception {
        signIn("13800000000");
        My_Bank_CardActivity cards = launch(new Intent(RuntimeEnvironment.getApplication(), My_Bank_CardActivity.class));
        cardList(cards, 1);
        EnterverifycodeAct sms = addCard(cards, "6228480000111127");
        ((EditText) sms.findViewById(R.id.userCheckCode)).setText("000000");
        sms.findViewById(R.id.next_btn).performClick();
        // The wrong code only produces a toast, and the test waits for that toast before checking
        // that the open-account flag was not reset.
        waitFor(() -> "短信验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("true", PreferenceStore.getString(sms, "open_account_statue")); // buy buttons still go to 申购
    }
}
