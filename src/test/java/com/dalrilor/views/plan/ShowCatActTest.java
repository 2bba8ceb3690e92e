package com.dalrilor.views.plan;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;

import com.dalrilor.views.R;
import com.dalrilor.views.activity.MainActivity;
import com.dalrilor.views.activity.RiskAssessmentAct;
import com.dalrilor.views.activity.ShowCatAct;
import com.dalrilor.views.activity.UserLoginAct;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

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
        assertEquals(4, ((ViewGroup) hub.findViewById(R.id.vp)).getChildCount());
        assertEquals(View.GONE, hub.findViewById(R.id.nodata_layout).getVisibility());
        assertEquals("方案概要", ((RadioButton) hub.findViewById(R.id.buyHomeTab)).getText().toString());
        assertEquals("匹配产品", ((RadioButton) hub.findViewById(R.id.moreTab)).getText().toString());
    }

    @Test
    public void loggedOutQuickInputsLeadToQuestionnaire() throws Exception {
        ShowCatAct hub = openHub(start(null));
        assertEquals(View.VISIBLE, hub.findViewById(R.id.nodata_layout).getVisibility());
        click(hub, R.id.loginBut);
        assertEquals("请登录后再操作 !", ShadowToast.getTextOfLatestToast());
        next(hub, UserLoginAct.class);

        ((EditText) hub.findViewById(R.id.et_crash)).setText("20000");
        ((EditText) hub.findViewById(R.id.et_income)).setText("8000");
        click(hub, R.id.next);
        assertEquals("月支出必须大于0", ((EditText) hub.findViewById(R.id.et_expense)).getError().toString());
        ((EditText) hub.findViewById(R.id.et_expense)).setText("3000");
        click(hub, R.id.next);
        next(hub, RiskAssessmentAct.class);
    }
}
