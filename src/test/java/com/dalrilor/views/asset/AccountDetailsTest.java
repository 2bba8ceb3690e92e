/*
 * Robolectric tests of the account details screen reached from the asset manager's list. details()
 * opens the manager through AssetManagerTest.openManager, clicks the named group's header and
 * builds the details activity from the intent the manager recorded. The tests then read the
 * totals, the chart model, the holdings list under its two filters and the right-hand action
 * buttons. Every step that depends on loading sits behind waitFor, and screens the details start
 * are followed with LinkAccountTest.next.
 */
package com.dalrilor.views.asset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrilor.base.api.model.AssettypesModel;
import com.dalrilor.base.api.model.ChartModel;
import com.dalrilor.views.R;
import com.dalrilor.views.activity.AccountAddAccountAct;
import com.dalrilor.views.activity.AccountAddOtherAct;
import com.dalrilor.views.activity.AccountManageAct;
import com.dalrilor.views.activity.AllFinancialActivity;
import com.dalrilor.views.activity.FundAccountDetails;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** An account's details from the asset manager: totals, value chart, holdings split, delete asks first, edit and add. */
public class AccountDetailsTest extends AssetTestBase {

    /** The details of an account, opened from its header in the asset manager. */
    static FundAccountDetails details(String account) throws Exception {
        AllFinancialActivity manager = AssetManagerTest.openManager();
        ExpandableListView list = manager.findViewById(R.id.lv_port);
        // indexOf gives -1 when the name is absent, and getGroupView would then be asked for group
        // -1, so the name must match the manager's list exactly.
        int g = AssetManagerTest.names(list).indexOf(account);
        // getGroupView builds a new row rather than using the one on screen; clicking its header
        // still starts the details screen.
        list.getExpandableListAdapter().getGroupView(g, false, null, list).findViewById(R.id.header).performClick();
        // Robolectric records started activities without launching them, so the intent is taken
        // from the manager's shadow and built into a new activity.
        Intent intent = shadowOf(manager).getNextStartedActivity();
        return Robolectric.buildActivity(FundAccountDetails.class, intent).setup().get();
    }

    @Test
    public void headerOpensTotalsChartAndSplitHoldings() throws Exception {
        FundAccountDetails details = details("工资卡定存");

        // cash 1500 and the year's deposit of 20000 at 1.75%: 350 interest
        assertEquals("21850.00", ((TextView) details.findViewById(R.id.tv_port_total)).getText().toString());
        assertEquals("现金", ((TextView) details.findViewById(R.id.cash_tv)).getText().toString());
        // chartModel is a private field read through reflection. It is set only after a load, so
        // the test waits before checking its one-month list.
        waitFor(() -> ReflectionHelpers.getField(details, "chartModel") != null);
        assertTrue(((ChartModel) ReflectionHelpers.getField(details, "chartModel")).getList1m().size() > 0);
        assertEquals(View.VISIBLE, details.findViewById(R.id.curve_layout).getVisibility());

        ListView holdings = details.findViewById(R.id.listview);
        // The holdings list opens on a filter with no entries and shows the empty layout; clicking
        // over_rb switches to the filter that holds one entry.
        waitFor(() -> details.findViewById(R.id.not_data_layout).getVisibility() == View.VISIBLE);
        assertEquals(0, holdings.getAdapter().getCount());
        details.findViewById(R.id.over_rb).performClick();
        assertEquals(1, holdings.getAdapter().getCount());

        ((ViewGroup) details.findViewById(R.id.right_layout)).getChildAt(1).performClick();
        assertEquals("是否删除账户及该账户下的所有投资记录？",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.portal_dialog_message)).getText().toString());
    }

    /** An 其他账户 opens its own editor, and its add button offers the asset types it may hold. */
    @Test
    public void customAccountEditsAndTakesOtherAssets() throws Exception {
        FundAccountDetails details = details("工资卡定存");
        // The two buttons in right_layout appear only after loading, so the test waits for both
        // before clicking the first, which opens the editor.
        waitFor(() -> ((ViewGroup) details.findViewById(R.id.right_layout)).getChildCount() == 2);
        ((ViewGroup) details.findViewById(R.id.right_layout)).getChildAt(0).performClick();
        AccountAddAccountAct edit = LinkAccountTest.next(details, AccountAddAccountAct.class);
        assertEquals("修改其他账户", ((TextView) edit.findViewById(R.id.title_name)).getText().toString());

        details.findViewById(R.id.add_asset).performClick();
        AccountManageAct add = LinkAccountTest.next(details, AccountManageAct.class);
        GridView assets = add.findViewById(R.id.gv_assettypes);
        // The item is found by its subtype "99", not by position. If no item matches, nothing is
        // clicked.
        for (int i = 0; i < assets.getCount(); i++) {
            if ("99".equals(((AssettypesModel) assets.getItemAtPosition(i)).getSubtype())) {
                assets.performItemClick(null, i, i);
                break;
            }
        }
        LinkAccountTest.next(add, AccountAddOtherAct.class);
    }
}
