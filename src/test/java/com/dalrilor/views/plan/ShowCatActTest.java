package com.dalrilor.views.plan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.RadioButton;

import com.dalrilor.views.R;
import com.dalrilor.views.activity.MainActivity;
import com.dalrilor.views.activity.ShowCatAct;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Job 52: the plan hub. */
public class ShowCatActTest extends PlanTestBase {

    @Test
    public void moreTabOpensHubWithFourPlanTabs() throws Exception {
        MainActivity main = start("13800000000");
        click(main, R.id.main_tab_more);
        click(main, R.id.more_financial);
        ShadowDialog.getLatestDialog().findViewById(R.id.portal_dialog_positive).performClick();
        ShowCatAct hub = next(main, ShowCatAct.class);
        waitFor(() -> hub.findViewById(R.id.alLayout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, hub.findViewById(R.id.nodata_layout).getVisibility());
        assertEquals("方案概要", ((RadioButton) hub.findViewById(R.id.buyHomeTab)).getText().toString());
        assertEquals("匹配产品", ((RadioButton) hub.findViewById(R.id.moreTab)).getText().toString());
    }
}
