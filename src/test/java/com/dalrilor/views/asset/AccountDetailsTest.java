package com.dalrilor.views.asset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrilor.base.api.model.ChartModel;
import com.dalrilor.views.R;
import com.dalrilor.views.activity.AllFinancialActivity;
import com.dalrilor.views.activity.FundAccountDetails;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Job 50: an account's details from the asset manager: totals, value chart, holdings split, delete asks first. */
public class AccountDetailsTest extends AssetTestBase {

    @Test
    public void headerOpensTotalsChartAndSplitHoldings() throws Exception {
        AllFinancialActivity manager = AssetManagerTest.openManager();
        ExpandableListView list = manager.findViewById(R.id.lv_port);
        int g = AssetManagerTest.names(list).indexOf("工资卡定存");
        list.getExpandableListAdapter().getGroupView(g, false, null, list).findViewById(R.id.header).performClick();
        Intent intent = shadowOf(manager).getNextStartedActivity();
        FundAccountDetails details = Robolectric.buildActivity(FundAccountDetails.class, intent).setup().get();

        // cash 1500 and the year's deposit of 20000 at 1.75%: 350 interest
        assertEquals("21850.00", ((TextView) details.findViewById(R.id.tv_port_total)).getText().toString());
        assertEquals("现金", ((TextView) details.findViewById(R.id.cash_tv)).getText().toString());
        waitFor(() -> ReflectionHelpers.getField(details, "chartModel") != null);
        assertTrue(((ChartModel) ReflectionHelpers.getField(details, "chartModel")).getList1m().size() > 0);
        assertEquals(View.VISIBLE, details.findViewById(R.id.curve_layout).getVisibility());

        ListView holdings = details.findViewById(R.id.listview);
        waitFor(() -> details.findViewById(R.id.not_data_layout).getVisibility() == View.VISIBLE);
        assertEquals(0, holdings.getAdapter().getCount());
        details.findViewById(R.id.over_rb).performClick();
        assertEquals(1, holdings.getAdapter().getCount());

        ((ViewGroup) details.findViewById(R.id.right_layout)).getChildAt(1).performClick();
        assertEquals("是否删除账户及该账户下的所有投资记录？",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.portal_dialog_message)).getText().toString());
    }
}
