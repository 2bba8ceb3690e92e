/*
 * Tests for two screens reached from the main screen through MyAppUtils.jumpActivity: the
 * cash-flow statement with its type filter and paging, and the coupon list that returns a result.
 * Both tests sign in first and then take the activity that the jump started.
 */
package com.dalrilor.views.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalrilor.views.R;
import com.dalrilor.views.activity.FundInventoryActivity;
import com.dalrilor.views.activity.MainActivity;
import com.dalrilor.views.activity.PrivilegeActivity;
import com.dalrilor.views.utils.MyAppUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The fixed-term cash-flow statement, and the coupons. */
public class CashFlowAndTicketsTest extends TradeTestBase {

    @Test
    public void rechargeFilterShowsOnlyRechargesToTheEnd() throws Exception {
        MainActivity main = signIn("13800000000");
        MyAppUtils.jumpActivity(main, "appcphistory", null);
        FundInventoryActivity flow = launch(nextStarted(FundInventoryActivity.class));
        ListView list = (ListView) flow.findViewById(R.id.lv_record);
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // Two rows make up the unfiltered first page.
        waitFor(() -> rows.getCount() == 2);
        // the screen loads once on creation and once more for the spinner's first selection
        waitForBackgroundWork();

        ((Spinner) flow.findViewById(R.id.spinner)).setSelection(1);
        waitFor(() -> rows.getCount() == 1);
        // Robolectric's spinner reports a selection twice: both loads end before the next page is asked for
        waitForBackgroundWork();
        assertEquals("充值", ((TextView) rows.getView(0, null, list).findViewById(R.id.name)).getText().toString());

        // Tapping the footer asks for the next page. The filtered list has no more rows, so only a
        // toast appears and the count stays at one.
        flow.findViewById(R.id.xlistview_footer_content).performClick();
        waitFor(() -> "没有更多数据哦~".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, rows.getCount());
    }

    @Test
    public void usableTicketReturnsToFinanceTab() throws Exception {
        MainActivity main = signIn("13800000000");
        MyAppUtils.jumpActivity(main, "appticket", null);
        Intent started = nextStarted(PrivilegeActivity.class);
        // The screen is built through a controller rather than launch, so its finishing state and
        // the result it sets can be read afterwards.
        ActivityController<PrivilegeActivity> c = Robolectric.buildActivity(PrivilegeActivity.class, started).setup();
        ListView list = (ListView) c.get().findViewById(R.id.lv);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        assertEquals("体验金", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.name1)).getText().toString());

        // Clicking the only usable coupon finishes the screen, and the result code 2 and the index
        // extra 1 checked below are what the caller receives.
        list.performItemClick(null, 0, 0);
        assertTrue(c.get().isFinishing());
        assertEquals(2, shadowOf(c.get()).getResultCode());
        assertEquals(1, shadowOf(c.get()).getResultIntent().getIntExtra("index", -1));
    }
}
