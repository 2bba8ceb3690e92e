/*
 * Robolectric test that fills the fixed-term deposit form from the asset grid, submits it, and
 * finds the new deposit as the second holding of 工资卡定存 in a newly built asset manager. choose
 * opens a field's choice dialog and taps the row with the given label, so choices are found by
 * text rather than position.
 */
package com.dalrilor.views.asset;

import static org.junit.Assert.assertEquals;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrilor.views.R;
import com.dalrilor.views.activity.AccountAddRegularlyAct;
import com.dalrilor.views.activity.AllFinancialActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

/** A fixed-term deposit entered with amount, rate, period and start date shows its value with the interest. */
public class FixedTermTest extends AssetTestBase {

    /** Opens the choice dialog of a field and taps the row with this text. */
    static void choose(View field, String text) {
        // Each row of datalist is a map whose "text" entry is its label. If no label matches, an
        // AssertionError names the missing choice.
        field.performClick();
        ListView rows = ShadowDialog.getLatestDialog().findViewById(R.id.datalist);
        for (int i = 0; i < rows.getCount(); i++) {
            if (text.equals(((Map<?, ?>) rows.getItemAtPosition(i)).get("text"))) {
                rows.performItemClick(null, i, i);
                return;
            }
        }
        throw new AssertionError("no choice " + text);
    }

    @Test
    public void depositShowsUnderItsAccountWithTheInterest() throws Exception {
        AccountAddRegularlyAct form = HoldingTest.assetForm("31", AccountAddRegularlyAct.class);
        choose(form.findViewById(R.id.et_account), "工资卡定存");
        ((EditText) form.findViewById(R.id.et_cash)).setText("10000");
        choose(form.findViewById(R.id.et_rate), "2.25%");
        choose(form.findViewById(R.id.et_dayline), "1年");
        form.findViewById(R.id.et_date).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months start at 0, so 0 is January. The positive button writes the date
        // back into the field as 2024-01-01.
        date.updateDate(2024, 0, 1);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "2024-01-01".equals(((EditText) form.findViewById(R.id.et_date)).getText().toString()));
        ((EditText) form.findViewById(R.id.remarks_desc)).setText("一年定存");
        form.findViewById(R.id.next_btn).performClick();
        // The form finishing is the sign that the save has completed.
        waitFor(form::isFinishing);

        AllFinancialActivity manager = Robolectric.buildActivity(AllFinancialActivity.class).setup().get();
        ExpandableListView list = manager.findViewById(R.id.lv_port);
        // The account already had one holding, so two children means the new deposit is there, and
        // it is read as child 1.
        waitFor(() -> list.getExpandableListAdapter() != null
                && list.getExpandableListAdapter().getChildrenCount(AssetManagerTest.names(list).indexOf("工资卡定存")) == 2);
        View deposit = list.getExpandableListAdapter().getChildView(AssetManagerTest.names(list).indexOf("工资卡定存"), 1, true, null, list);
        assertEquals("一年定存", ((TextView) deposit.findViewById(R.id.tv_hpname)).getText().toString());
        // 10000 at 2.25% for the whole year: 225.00 interest
        assertEquals("10225.00", ((TextView) deposit.findViewById(R.id.tv_cost)).getText().toString());
        // The 1年 choice shows as a 365-day period. 10000 × 0.0225 = 225.00 is added to the
        // principal, giving 10225.00.
        assertEquals("期限  365天", ((TextView) deposit.findViewById(R.id.tv_dayrate)).getText().toString());
    }
}
