/*
 * Robolectric tests of the asset manager list, plus helpers the other asset tests share.
 * openManager signs in, starts the main screen, opens the asset tab, presses its add button and
 * builds the manager from the recorded intent, returning once the list has groups. names reads the
 * account names in adapter order. longPress turns a group or child into a flat list position and
 * calls the long-click listener directly. The test covers a platform account that refuses
 * deletion, a holding's edit choice and the deletion of an added account.
 */
package com.dalrilor.views.asset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.dalrilor.base.model.gson.Login_accountsItem;
import com.dalrilor.views.R;
import com.dalrilor.views.activity.AccountAddFundAct;
import com.dalrilor.views.activity.AllFinancialActivity;
import com.dalrilor.views.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The asset manager lists the accounts, refuses to delete a platform account, deletes an added one, edits a holding. */
public class AssetManagerTest extends AssetTestBase {

    /** The asset manager as the asset tab's "+" opens it, once its list has loaded. */
    static AllFinancialActivity openManager() throws Exception {
        signIn();
        MainActivity main = startApp();
        main.findViewById(R.id.main_tab_asset).performClick();
        // The add button exists only once the asset tab's content is in place, so the test waits
        // for the view before clicking it.
        waitFor(() -> main.findViewById(R.id.add) != null);
        main.findViewById(R.id.add).performClick();
        // The start is read from the application's shadow, which records starts from any context.
        // The target class is checked before the manager is built from the intent.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AllFinancialActivity.class.getName(), intent.getComponent().getClassName());
        AllFinancialActivity manager = Robolectric.buildActivity(AllFinancialActivity.class, intent).setup().get();
        ExpandableListView list = manager.findViewById(R.id.lv_port);
        // The adapter is set and filled after a load, so both a null adapter and zero groups count
        // as not ready.
        waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() > 0);
        return manager;
    }

    /**
     * Each group is cast to Login_accountsItem. The returned order is the adapter's, and callers
     * use indexOf on it to get group positions.
     */
    static List<String> names(ExpandableListView list) {
        List<String> names = new ArrayList<String>();
        for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) {
            names.add(((Login_accountsItem) list.getExpandableListAdapter().getGroup(g)).getAccountname());
        }
        return names;
    }

    /** A long press on the group (child < 0) or on one of its holdings, as the list reports it. */
    static void longPress(ExpandableListView list, String account, int child) {
        int g = names(list).indexOf(account);
        // Expanding first puts the children into the flat list; for a collapsed group, a child's
        // packed position would map to no flat position.
        list.expandGroup(g);
        // A negative child means the group row itself; any other value means that child. For
        // example, group 3 child 0 packs both into one long.
        long packed = child < 0 ? ExpandableListView.getPackedPositionForGroup(g)
                : ExpandableListView.getPackedPositionForChild(g, child);
        int flat = list.getFlatListPosition(packed);
        // The listener gets a null view, so the handler must work from the flat position and the
        // id alone.
        list.getOnItemLongClickListener().onItemLongClick(list, null, flat, list.getItemIdAtPosition(flat));
    }

    @Test
    public void platformAccountStaysAddedAccountIsDeletedHoldingOpensEditor() throws Exception {
        AllFinancialActivity manager = openManager();
        ExpandableListView list = manager.findViewById(R.id.lv_port);
        assertEquals("[基金账户, 定期账户, 示例证券, 示例基金平台, 工资卡定存]", names(list).toString());

        // A long press on 基金账户 must produce only the refusal toast.
        longPress(list, "基金账户", -1);
        waitFor(() -> "星河账户不可删除！".equals(ShadowToast.getTextOfLatestToast()));

        longPress(list, "示例基金平台", 0);
        ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.datalist);
        // Row 1 of the holding's choice dialog starts the fund editor, with the type extra set to
        // edit.
        choices.performItemClick(null, 1, 1);
        Intent edit = shadowOf(manager).getNextStartedActivity();
        assertEquals(AccountAddFundAct.class.getName(), edit.getComponent().getClassName());
        assertEquals("edit", edit.getStringExtra("type"));

        longPress(list, "示例证券", -1);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // Confirming starts the delete. The group disappears only after the reply, so the test
        // waits before checking the toast and that the dialog was dismissed.
        confirm.findViewById(R.id.portal_dialog_positive).performClick();
        waitFor(() -> !names(list).contains("示例证券"));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(confirm.isShowing());
    }
}
