/*
 * Checks the hub's action-tracking page for the account that already has a plan: the insurance
 * action's status changes after its arrange button is tapped, and the buy action opens the product
 * list with type "2". row finds an action by name and scrolls it into view, because the list only
 * has child views for visible positions; status reads that row's status text.
 */
package com.dalrilor.views.plan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrilor.base.api.model.ActionModel;
import com.dalrilor.views.R;
import com.dalrilor.views.activity.ProductMoreAct;
import com.dalrilor.views.activity.ShowCatAct;

import org.junit.Test;

/** Plan action tracking. */
public class ActiontrackingActTest extends PlanTestBase {

    /** The action's row, scrolled into view. */
    private static View row(ShowCatAct hub, String name) {
        ListView list = (ListView) inHub(hub, R.id.action_list);
        for (int i = 0; i < list.getCount(); i++) {
            if (name.equals(((ActionModel) list.getItemAtPosition(i)).getActionname())) {
                // setSelection followed by idling the main looper lays out the target position, so
                // getChildAt with the index relative to the first visible position returns that
                // row; without the idle the child can be missing or stale.
                list.setSelection(i);
                shadowOf(Looper.getMainLooper()).idle();
                return list.getChildAt(i - list.getFirstVisiblePosition());
            }
        }
        // Null when no action has that name, which lets callers keep waiting until the list fills.
        return null;
    }

    private static String status(ShowCatAct hub, String name) {
        return ((TextView) row(hub, name).findViewById(R.id.tv_status)).getText().toString();
    }

    @Test
    public void selfArrangeChangesStatusAndBuyOpensProducts() throws Exception {
        ShowCatAct hub = openHub(start("13800000000"));
        click(hub, R.id.integralTab);
        waitFor(() -> row(hub, "保险购买") != null);
        assertEquals("自行安排中", status(hub, "保险购买"));
        row(hub, "保险购买").findViewById(R.id.btn_arrange).performClick();
        // The status changes only after the server answers, so the test waits instead of asserting
        // at once.
        waitFor(() -> "已完成(自行安排)".equals(status(hub, "保险购买")));

        // The row is looked up again because the list may have rebuilt its rows after the status
        // change.
        row(hub, "买入固定收益类产品").findViewById(R.id.btn_arrange).performClick();
        assertEquals("2", next(hub, ProductMoreAct.class).getIntent().getStringExtra("type"));
    }
}
