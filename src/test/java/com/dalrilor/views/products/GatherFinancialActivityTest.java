/*
 * Opens collective products from the category list of type "32". For the open product it checks
 * the running countdown, the remaining amount, the buy button and the detail links. For the
 * sold-out product it checks the closed labels.
 */
package com.dalrilor.views.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrilor.views.R;
import com.dalrilor.views.activity.GatherFinancialActivity;
import com.dalrilor.views.activity.ProductMoreAct;
import com.dalrilor.views.activity.WebViewAct;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** A collective product opened from its category list. */
public class GatherFinancialActivityTest extends ProductsTestBase {

    /**
     * Each call restarts the app, builds a fresh list activity and clicks the chosen row. It then
     * builds the GatherFinancialActivity from the intent that click started.
     */
    private static GatherFinancialActivity openRow(int row) throws Exception {
        startApp();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductMoreAct.class).putExtra("type", "32");
        ProductMoreAct list = Robolectric.buildActivity(ProductMoreAct.class, intent).setup().get();
        ListView rows = list.findViewById(R.id.more_list);
        waitFor(() -> rows.getAdapter() != null);
        // The row is clicked with a null view, so the list's click handler works from the position
        // alone.
        rows.performItemClick(null, row, 0);
        return Robolectric.buildActivity(GatherFinancialActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
    }

    /**
     * Returns the text of a TextView by id, and throws if the view is missing or is not a
     * TextView.
     */
    private static String text(GatherFinancialActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void openProductCountsDownAndSoldOutOneIsClosed() throws Exception {
        GatherFinancialActivity open = openRow(0);
        // A countdown that ends in "秒" shows that the timer is running, so the product is open for
        // purchase.
        waitFor(() -> text(open, R.id.time).endsWith("秒"));
        assertEquals("稳盈计划30天", text(open, R.id.productname));
        assertEquals("550000.00", text(open, R.id.residue_money));
        assertEquals(open.getString(R.string.now_responsive_bid), text(open, R.id.buy));
        open.findViewById(R.id.buy).performClick();
        // Buying an open product starts another screen. Only that some activity starts is checked.
        assertNotNull(shadowOf(open).getNextStartedActivity());
        ViewGroup details = open.findViewById(R.id.add_layout);
        // The first entry of the detail links opens a WebViewAct.
        details.getChildAt(0).performClick();
        assertEquals(WebViewAct.class.getName(), shadowOf(open).getNextStartedActivity().getComponent().getClassName());

        // Row 1 of the same list is the sold-out product, whose time and buy labels both report
        // that it is closed.
        GatherFinancialActivity soldOut = openRow(1);
        waitFor(() -> text(soldOut, R.id.productname).length() > 0);
        assertEquals("已关闭购买", text(soldOut, R.id.time));
        assertEquals("已抢完", text(soldOut, R.id.buy));
    }
}
