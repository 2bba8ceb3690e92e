/*
 * Opens the "other asset" form through HoldingTest.assetForm with type "99", fills either its
 * fixed or its non-fixed income page, and saves it. The saved asset is then read from the asset
 * manager group named after the chosen custom account. Both pages live in one activity, so each
 * test finds its page among the form's fragments by type. After saving, each test waits until the
 * account group holds two children, the new asset being the second. The fixed-income test also
 * opens that row's detail screen and checks the interest, term and refund method it derived.
 */
package com.dalrilor.views.asset;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dalrilor.views.R;
import com.dalrilor.views.activity.AccountAddOtherAct;
import com.dalrilor.views.activity.AllFinancialActivity;
import com.dalrilor.views.activity.FixedIncomeDetailActivity;
import com.dalrilor.views.fragment.Fixed_incomeFragment;
import com.dalrilor.views.fragment.NonFixed_incomeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** "Other" assets, fixed or non-fixed income, are saved under the chosen custom account. */
public class OtherAssetTest extends AssetTestBase {

    @Test
    public void nonFixedAssetShowsUnderTheCustomAccount() throws Exception {
        AccountAddOtherAct form = HoldingTest.assetForm("99", AccountAddOtherAct.class);
        // Clicking floated_layout switches to the non-fixed page. The fixed-income test does not
        // click it, so it works on the page shown by default.
        form.findViewById(R.id.floated_layout).performClick();
        View page = null;
        // Keeps the last fragment of the wanted type. If there is none, page stays null and the
        // next findViewById throws.
        for (Fragment f : form.getSupportFragmentManager().getFragments()) {
            if (f instanceof NonFixed_incomeFragment) {
                page = f.getView();
            }
        }
        // FixedTermTest.choose picks the named entry from the field's chooser. The account must
        // already hold one asset, because the group is later expected to hold two.
        FixedTermTest.choose(page.findViewById(R.id.et_account), "工资卡定存");
        ((EditText) page.findViewById(R.id.et_cash)).setText("5000");
        ((EditText) page.findViewById(R.id.et_units_desctitle)).setText("2");
        ((EditText) page.findViewById(R.id.remarks_desc)).setText("收藏品");
        page.findViewById(R.id.next_btn).performClick();
        waitFor(form::isFinishing);

        AllFinancialActivity manager = Robolectric.buildActivity(AllFinancialActivity.class).setup().get();
        ExpandableListView list = manager.findViewById(R.id.lv_port);
        // The group index is looked up by name on every poll, because the group list fills
        // asynchronously after the manager starts.
        waitFor(() -> list.getExpandableListAdapter() != null
                && list.getExpandableListAdapter().getChildrenCount(AssetManagerTest.names(list).indexOf("工资卡定存")) == 2);
        // Child 1 is the new asset; child 0 is the entry the account already held.
        View asset = list.getExpandableListAdapter().getChildView(AssetManagerTest.names(list).indexOf("工资卡定存"), 1, true, null, list);
        assertEquals("收藏品", ((TextView) asset.findViewById(R.id.tv_hpname)).getText().toString());
        // Walks from the name view up to the row root, so any hidden container between them would
        // fail the check.
        for (View v = asset.findViewById(R.id.tv_hpname); v != asset; v = (View) v.getParent()) {
            assertEquals(View.VISIBLE, v.getVisibility());                  // the row without a term still shows its name
        }
        // Cost is cash times units: 5000 × 2 gives 10000.00. The calculate column shows the cash
        // exactly as entered.
        assertEquals("10000.00", ((TextView) asset.findViewById(R.id.tv_cost)).getText().toString());
        assertEquals("5000", ((TextView) asset.findViewById(R.id.tv_calculate)).getText().toString());
    }

    @Test
    public void fixedAssetShowsItsInterestAndRefundMethod() throws Exception {
        AccountAddOtherAct form = HoldingTest.assetForm("99", AccountAddOtherAct.class);
        View page = null;
        for (Fragment f : form.getSupportFragmentManager().getFragments()) {
            if (f instanceof Fixed_incomeFragment) {
                page = f.getView();
            }
        }
        FixedTermTest.choose(page.findViewById(R.id.et_account), "工资卡定存");
        ((EditText) page.findViewById(R.id.et_cash)).setText("10000");
        FixedTermTest.choose(page.findViewById(R.id.et_rate), "2.25%");
        FixedTermTest.choose(page.findViewById(R.id.et_dayline), "1年");
        // Clicking the start-date field opens a DatePickerDialog. The test sets a date in it and
        // confirms with the positive button, as a user would.
        page.findViewById(R.id.et_date).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2024, 0, 1);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        EditText start = page.findViewById(R.id.et_date);
        // The picked date reaches the field after the dialog closes, so the test waits for the
        // text before saving.
        waitFor(() -> start.getText().length() > 0);
        ((EditText) page.findViewById(R.id.remarks_desc)).setText("借给朋友");
        page.findViewById(R.id.next_btn).performClick();
        waitFor(form::isFinishing);

        AllFinancialActivity manager = Robolectric.buildActivity(AllFinancialActivity.class).setup().get();
        ExpandableListView list = manager.findViewById(R.id.lv_port);
        int g = AssetManagerTest.names(list).indexOf("工资卡定存");
        waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getChildrenCount(g) == 2);
        // Clicking the new asset's row starts FixedIncomeDetailActivity, which is built from the
        // intent the manager recorded.
        list.getExpandableListAdapter().getChildView(g, 1, true, null, list).findViewById(R.id.layout_item).performClick();
        FixedIncomeDetailActivity details = Robolectric.buildActivity(FixedIncomeDetailActivity.class,
                shadowOf(manager).getNextStartedActivity()).setup().get();
        // 10000 at 2.25% for the whole year
        assertEquals("225.00", ((TextView) details.findViewById(R.id.expire_interest)).getText().toString());
        // The term chosen as 1年 is shown in days.
        assertEquals("365天", ((TextView) details.findViewById(R.id.tv_perioddata)).getText().toString());
        assertEquals("到期还本付息", ((TextView) details.findViewById(R.id.refunddata)).getText().toString());
    }
}
