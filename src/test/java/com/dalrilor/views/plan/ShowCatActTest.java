/*
 * Covers two routes into the plan hub. The signed-in plan account comes from the More tab's
 * financial row and its confirmation dialog, and the hub shows four pages and the expected tab
 * labels. A signed-out visitor's profile button asks for sign-in, and the quick inputs lead
 * through a questionnaire to a web page with the quick plan.
 */
package com.dalrilor.views.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.dalrilor.views.R;
import com.dalrilor.views.activity.MainActivity;
import com.dalrilor.views.activity.EvaluationAct;
import com.dalrilor.views.activity.ShowCatAct;
import com.dalrilor.views.activity.UserLoginAct;
import com.dalrilor.views.activity.WebViewAct;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The plan hub. */
public class ShowCatActTest extends PlanTestBase {

    @Test
    public void moreTabOpensHubWithFourPlanTabs() throws Exception {
        MainActivity main = start("13800000000");
        click(main, R.id.main_tab_more);
        // click has already idled, so the More fragment's row can be found through the activity.
        click(main, R.id.more_financial);
        ShadowDialog.getLatestDialog().findViewById(R.id.portal_dialog_positive).performClick();
        ShowCatAct hub = next(main, ShowCatAct.class);
        waitFor(() -> hub.findViewById(R.id.alLayout).getVisibility() == View.VISIBLE);
        // Four pager children mean four plan pages.
        assertEquals(4, ((ViewGroup) hub.findViewById(R.id.vp)).getChildCount());
        assertEquals(View.GONE, hub.findViewById(R.id.nodata_layout).getVisibility());
        assertEquals("方案概要", ((RadioButton) hub.findViewById(R.id.buyHomeTab)).getText().toString());
        assertEquals("匹配产品", ((RadioButton) hub.findViewById(R.id.moreTab)).getText().toString());
    }

    @Test
    public void loggedOutQuickInputsLeadToQuestionnaireAndQuickPlan() throws Exception {
        ShowCatAct hub = openHub(start(null));
        assertEquals(View.VISIBLE, hub.findViewById(R.id.nodata_layout).getVisibility());
        click(hub, R.id.loginBut);
        assertEquals("请登录后再操作 !", ShadowToast.getTextOfLatestToast());
        // Consuming the login intent here leaves the hub's queue clear for the questionnaire's
        // start.
        next(hub, UserLoginAct.class);

        ((EditText) hub.findViewById(R.id.et_crash)).setText("20000");
        ((EditText) hub.findViewById(R.id.et_income)).setText("8000");
        // With no expense entered, the expense field gets an error and nothing starts.
        click(hub, R.id.next);
        assertEquals("月支出必须大于0", ((EditText) hub.findViewById(R.id.et_expense)).getError().toString());
        ((EditText) hub.findViewById(R.id.et_expense)).setText("3000");
        click(hub, R.id.next);
        EvaluationAct questions = next(hub, EvaluationAct.class);
        ListView list = questions.findViewById(R.id.listView);
        for (int i = 0; i < list.getCount(); i++) {
            list.setSelection(i);
            shadowOf(Looper.getMainLooper()).idle();
            list.getChildAt(i - list.getFirstVisiblePosition()).findViewById(R.id.rb_B).performClick();
        }
        // Cleared so that the wait below sees only the commit's start.
        shadowOf(questions).clearNextStartedActivities();
        click(questions, R.id.btn_commit);
        waitFor(() -> shadowOf(questions).peekNextStartedActivity() != null);
        // The url extra holds the quick-plan request, whose JSON parameter is URL-encoded (%7B for
        // "{", %22 for a double quote, %3A for ":").
        assertTrue(next(questions, WebViewAct.class).getIntent().getStringExtra("url").contains("r=plan/xp&p=%7B%22info%22%3A%22xp"));
    }
}
