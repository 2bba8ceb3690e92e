/*
 * Robolectric tests of the main screen's asset tab, built on AssetTestBase's signIn, startApp,
 * waitFor and launch helpers. The first test signs in, waits until the tab's total shows a
 * formatted number, checks the amounts and the recharge entry, and follows the recharge click into
 * WebViewAct. The second test runs signed out: it checks that the fund-records screen finishes
 * itself, then recreates MainActivity and checks that the old asset fragment has left EventBus.
 */
package com.dalrilor.views.asset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.dalrilor.views.R;
import com.dalrilor.views.activity.MainActivity;
import com.dalrilor.views.activity.WebViewAct;
import com.dalrilor.views.fragment.Main_AssetFragment;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The asset tab fills its total and both platform account cards; a configured link opens its page. */
public class AssetTabTest extends AssetTestBase {

    @Test
    public void signedInTabShowsTotalsAndRechargeOpensItsPage() throws Exception {
        signIn();
        MainActivity main = startApp();
        main.findViewById(R.id.main_tab_asset).performClick();
        // The text must consist only of digits, commas and dots. A value such as "6916.30" passes,
        // while empty or placeholder text keeps the wait going.
        waitFor(() -> main.findViewById(R.id.fund_all_tv) != null
                && ((TextView) main.findViewById(R.id.fund_all_tv)).getText().toString().matches("[\\d,.]+"));
        TextView fundAll = main.findViewById(R.id.fund_all_tv);
        // fund account: 5000 units at 1.0000 and 1000 units at 1.9163; fixed-term: the 30-day plan of 10000
        assertEquals("6916.30", fundAll.getText().toString());
        assertTrue(((TextView) main.findViewById(R.id.financial_all_tv)).getText().toString().startsWith("10"));
        assertTrue(((TextView) main.findViewById(R.id.tv_port_dayin_2)).getText().toString().endsWith("%)"));
        assertEquals(View.GONE, main.findViewById(R.id.remind_layout).getVisibility());

        View recharge = main.findViewById(R.id.financial_recharge_layout);
        assertEquals(View.VISIBLE, recharge.getVisibility());
        assertEquals("充值", ((TextView) main.findViewById(R.id.financial_recharge_tv)).getText().toString());
        recharge.performClick();
        // getNextStartedActivity removes the intent it returns from the application's queue of
        // started activities.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewAct.class.getName(), next.getComponent().getClassName());
        // The page address travels in the "http" extra.
        assertTrue(next.getStringExtra("http").contains("/html/recharge.html"));
    }

    /** Signed out, the tab's 资金流水 entry closes its screen instead of asking for a user's records. */
    @Test
    public void signedOutFundInventoryCloses() throws Exception {
        MainActivity main = startApp();
        main.findViewById(R.id.main_tab_asset).performClick();
        waitFor(() -> main.findViewById(R.id.financial_fundinventory_layout) != null);
        main.findViewById(R.id.financial_fundinventory_layout).performClick();
        // launch builds the screen from the queued intent. isFinishing is true once the screen has
        // called finish.
        Activity inventory = launch(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(inventory.isFinishing());

        Fragment tab = null;
        // The fragment instance is captured before recreate, because recreation builds new
        // fragments and the old one would be lost. The loop keeps the last match.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof Main_AssetFragment) {
                tab = f;
            }
        }
        main.recreate();                                                    // e.g. the phone is turned
        // Idling the main looper runs any work the recreate queued, so the old fragment's teardown
        // has happened before the EventBus check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(EventBus.getDefault().isRegistered(tab));
    }
}
