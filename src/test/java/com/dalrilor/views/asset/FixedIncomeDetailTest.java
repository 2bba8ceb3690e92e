/*
 * Opens the first holding of 工资卡定存 from the asset manager and builds its detail screen from the
 * recorded intent. It checks the deposit fields, then deletes the holding and waits for the
 * manager's list to show the account with no holdings. The manager stays alive throughout, so its
 * list picks up the refresh the delete causes.
 */
package com.dalrilor.views.asset;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dalrilor.base.model.gson.Login_accountsItem;
import com.dalrilor.views.R;
import com.dalrilor.views.activity.AllFinancialActivity;
import com.dalrilor.views.activity.FixedIncomeDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A fixed-income holding's details from the asset manager; deleting it refreshes the list. */
public class FixedIncomeDetailTest extends AssetTestBase {

    @Test
    public void depositDetailsThenDeleteRefreshesTheManager() throws Exception {
        AllFinancialActivity manager = AssetManagerTest.openManager();
        ExpandableListView list = manager.findViewById(R.id.lv_port);
        int g = AssetManagerTest.names(list).indexOf("工资卡定存");
        // getChildView(g, 0, ...) builds the row of the account's first holding, and clicking its
        // layout_item starts the detail screen.
        list.getExpandableListAdapter().getChildView(g, 0, true, null, list).findViewById(R.id.layout_item).performClick();
        Intent intent = shadowOf(manager).getNextStartedActivity();
        FixedIncomeDetailActivity details = Robolectric.buildActivity(FixedIncomeDetailActivity.class, intent).setup().get();

        assertEquals("存款金额", ((TextView) details.findViewById(R.id.tv1)).getText().toString());
        assertEquals("20000.00", ((TextView) details.findViewById(R.id.tv_cost)).getText().toString());
        // 20000 × 0.0175 over 365 days = 350.00. This is the same interest that brings the
        // account's details total to 1500 + 20000 + 350 = 21850.00.
        assertEquals("350.00", ((TextView) details.findViewById(R.id.expire_interest)).getText().toString());
        assertEquals("365天", ((TextView) details.findViewById(R.id.tv_perioddata)).getText().toString());

        details.findViewById(R.id.delet).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.portal_dialog_positive).performClick();
        waitFor(() -> "删除成功！".equals(ShadowToast.getTextOfLatestToast()));
        // The group index g from before the delete is reused, which is correct only as long as the
        // account itself stays in the list.
        waitFor(() -> ((Login_accountsItem) list.getExpandableListAdapter().getGroup(g)).getHoldings().isEmpty());
    }
}
