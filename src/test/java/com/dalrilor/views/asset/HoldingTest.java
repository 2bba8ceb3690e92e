/*
 * Robolectric tests of adding and editing holdings, plus helpers the other asset tests use.
 * assetForm opens the add screen through LinkAccountTest.addScreen, clicks the grid item with the
 * given subtype and returns the form it starts. pick drives the search screen a form field opens
 * and hands its result back to the form by hand. The first test adds a stock to the default
 * account and finds it in a new asset manager. The second edits a fund holding's units, starting
 * with a value the form must refuse.
 */
package com.dalrilor.views.asset;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrilor.base.api.model.AssettypesModel;
import com.dalrilor.views.R;
import com.dalrilor.views.activity.AccountAddFundAct;
import com.dalrilor.views.activity.AccountAddStockAct;
import com.dalrilor.views.activity.AccountManageAct;
import com.dalrilor.views.activity.AllFinancialActivity;
import com.dalrilor.views.activity.SearchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** A stock holding picked through the search screen is added to the default account; a fund holding is edited. */
public class HoldingTest extends AssetTestBase {

    /** The add screen of the asset type with this subtype, from the asset grid. */
    static <T extends Activity> T assetForm(String subtype, Class<T> type) throws Exception {
        AccountManageAct manage = LinkAccountTest.addScreen();
        GridView assets = manage.findViewById(R.id.gv_assettypes);
        // The item is matched by subtype, not position. The first match is clicked and the loop
        // stops.
        for (int i = 0; i < assets.getCount(); i++) {
            if (subtype.equals(((AssettypesModel) assets.getItemAtPosition(i)).getSubtype())) {
                assets.performItemClick(null, i, i);
                break;
            }
        }
        return LinkAccountTest.next(manage, type);
    }

    /** Picks the first search result for the query on the search screen the field opens. */
    static void pick(Activity form, int field, String query) throws Exception {
        form.findViewById(field).performClick();
        SearchActivity search = LinkAccountTest.next(form, SearchActivity.class);
        ListView results = search.findViewById(R.id.lv_search_all);
        // The query is set again each time the condition is checked, and the wait ends once the
        // results adapter holds at least one row.
        waitFor(() -> {
            ((EditText) search.findViewById(R.id.filter_edit)).setText(query);
            return results.getAdapter().getCount() > 0;
        });
        // Clicking the first result makes the search screen set its result. Robolectric does not
        // deliver it, so receiveResult passes the search screen's result code and intent to the
        // form.
        results.getAdapter().getView(0, null, results).findViewById(R.id.layout).performClick();
        shadowOf(form).receiveResult(new Intent(form, SearchActivity.class), shadowOf(search).getResultCode(),
                shadowOf(search).getResultIntent());
    }

    @Test
    public void stockAddedToTheDefaultAccountShowsWithItsValue() throws Exception {
        AccountAddStockAct form = assetForm("11", AccountAddStockAct.class);
        pick(form, R.id.et_name, "600100");
        assertEquals("示例科技600100", ((EditText) form.findViewById(R.id.et_name)).getText().toString());
        // The current price fills in after the pick, so the test waits for 12.7473.
        waitFor(() -> "12.7473".equals(((EditText) form.findViewById(R.id.nowStock_money)).getText().toString()));

        form.findViewById(R.id.et_account).performClick();
        ListView accounts = ShadowDialog.getLatestDialog().findViewById(R.id.datalist);
        // the picked stock names no account of its own: the chooser starts with the user's broker account
        assertEquals("示例证券", ((Map<?, ?>) accounts.getItemAtPosition(0)).get("text"));
        // Row 1 of the account chooser is 默认账号, and picking it puts that name in the account
        // field.
        accounts.performItemClick(null, 1, 1);
        assertEquals("默认账号", ((EditText) form.findViewById(R.id.et_account)).getText().toString());
        ((EditText) form.findViewById(R.id.et_balance)).setText("100");
        ((EditText) form.findViewById(R.id.cost_hint)).setText("10.50");
        // auto_money is units times the current price, 100 × 12.7473 = 1274.73. The entered cost
        // of 10.50 plays no part in it.
        assertEquals("1274.73", ((EditText) form.findViewById(R.id.auto_money)).getText().toString());
        form.findViewById(R.id.next_btn).performClick();
        waitFor(form::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        AllFinancialActivity manager = Robolectric.buildActivity(AllFinancialActivity.class).setup().get();
        ExpandableListView list = manager.findViewById(R.id.lv_port);
        waitFor(() -> list.getExpandableListAdapter() != null && AssetManagerTest.names(list).contains("默认账号"));
        View holding = list.getExpandableListAdapter().getChildView(AssetManagerTest.names(list).indexOf("默认账号"), 0, true, null, list);
        assertEquals("示例科技", ((TextView) holding.findViewById(R.id.tv_hpname)).getText().toString());
        // The manager row shows the same 1274.73 market value in tv_cost.
        assertEquals("1274.73", ((TextView) holding.findViewById(R.id.tv_cost)).getText().toString());
    }

    @Test
    public void editedFundUnitsAreCheckedThenRevalued() throws Exception {
        AllFinancialActivity manager = AssetManagerTest.openManager();
        ExpandableListView list = manager.findViewById(R.id.lv_port);
        // Same route as in AssetManagerTest: a long press on the first holding of 示例基金平台, then
        // choice 1, which opens the fund editor.
        AssetManagerTest.longPress(list, "示例基金平台", 0);
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.datalist)).performItemClick(null, 1, 1);
        AccountAddFundAct form = LinkAccountTest.next(manager, AccountAddFundAct.class);
        // The form opens with the holding's current units, 8000.
        assertEquals("8000", ((EditText) form.findViewById(R.id.et_balance)).getText().toString());

        ((EditText) form.findViewById(R.id.et_balance)).setText("-1");
        form.findViewById(R.id.next_btn).performClick();
        waitFor(() -> "请输入正确的金额".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) form.findViewById(R.id.et_balance)).setText("9000");
        form.findViewById(R.id.next_btn).performClick();
        waitFor(form::isFinishing);
        // 9000 units at the net value 1.1163
        int g = AssetManagerTest.names(list).indexOf("示例基金平台");
        // 9000 × 1.1163 = 10046.70. The row is rebuilt on every check because the list refreshes
        // only after the form closes.
        waitFor(() -> "10046.70".equals(((TextView) list.getExpandableListAdapter().getChildView(g, 0, true, null, list)
                .findViewById(R.id.tv_cost)).getText().toString()));
    }
}
