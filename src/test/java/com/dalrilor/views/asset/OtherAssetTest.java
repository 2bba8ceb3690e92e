package com.dalrilor.views.asset;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dalrilor.views.R;
import com.dalrilor.views.activity.AccountAddOtherAct;
import com.dalrilor.views.activity.AllFinancialActivity;
import com.dalrilor.views.fragment.NonFixed_incomeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 49: a non-fixed-income "other" asset is saved under the chosen custom account. */
public class OtherAssetTest extends AssetTestBase {

    @Test
    public void nonFixedAssetShowsUnderTheCustomAccount() throws Exception {
        AccountAddOtherAct form = HoldingTest.assetForm("99", AccountAddOtherAct.class);
        form.findViewById(R.id.floated_layout).performClick();
        View page = null;
        for (Fragment f : form.getSupportFragmentManager().getFragments()) {
            if (f instanceof NonFixed_incomeFragment) {
                page = f.getView();
            }
        }
        FixedTermTest.choose(page.findViewById(R.id.et_account), "工资卡定存");
        ((EditText) page.findViewById(R.id.et_cash)).setText("5000");
        ((EditText) page.findViewById(R.id.et_units_desctitle)).setText("2");
        ((EditText) page.findViewById(R.id.remarks_desc)).setText("收藏品");
        page.findViewById(R.id.next_btn).performClick();
        waitFor(form::isFinishing);

        AllFinancialActivity manager = Robolectric.buildActivity(AllFinancialActivity.class).setup().get();
        ExpandableListView list = manager.findViewById(R.id.lv_port);
        waitFor(() -> list.getExpandableListAdapter() != null
                && list.getExpandableListAdapter().getChildrenCount(AssetManagerTest.names(list).indexOf("工资卡定存")) == 2);
        View asset = list.getExpandableListAdapter().getChildView(AssetManagerTest.names(list).indexOf("工资卡定存"), 1, true, null, list);
        assertEquals("收藏品", ((TextView) asset.findViewById(R.id.tv_hpname)).getText().toString());
        for (View v = asset.findViewById(R.id.tv_hpname); v != asset; v = (View) v.getParent()) {
            assertEquals(View.VISIBLE, v.getVisibility());                  // the row without a term still shows its name
        }
        assertEquals("10000.00", ((TextView) asset.findViewById(R.id.tv_cost)).getText().toString());
        assertEquals("5000", ((TextView) asset.findViewById(R.id.tv_calculate)).getText().toString());
    }
}
