/*
 * One end-to-end Robolectric test takes a new user from the plan hub with no data through the
 * personal, family-finance and existing-investment forms, the risk questionnaire and the
 * completion dialog, back to a hub that shows the plan. Each step fills a form, clicks next and
 * obtains the following screen through PlanTestBase's helpers. The final checks cover both the new
 * hub and the one opened first.
 */
package com.dalrilor.views.plan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrilor.views.R;
import com.dalrilor.views.activity.FamilyfinancialAct;
import com.dalrilor.views.activity.HaveinvestmentAct;
import com.dalrilor.views.activity.PersonaldataAct;
import com.dalrilor.views.activity.RiskAssessmentAct;
import com.dalrilor.views.activity.ShowCatAct;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** A new user's profile and questionnaire generate the plan. */
public class RiskAssessmentActTest extends PlanTestBase {

    @Test
    public void answeringEveryQuestionOpensHubWithPlan() throws Exception {
        ShowCatAct hub = openHub(start("13900000000"));
        // The no-data layout being visible shows the account starts without a plan.
        assertEquals(View.VISIBLE, hub.findViewById(R.id.nodata_layout).getVisibility());
        click(hub, R.id.loginBut);
        PersonaldataAct personal = next(hub, PersonaldataAct.class);
        click(personal, R.id.rb_single);
        click(personal, R.id.next);
        FamilyfinancialAct finances = next(personal, FamilyfinancialAct.class);
        ((EditText) finances.findViewById(R.id.et_income)).setText("10000");
        ((EditText) finances.findViewById(R.id.et_expenditure)).setText("4000");
        ((EditText) finances.findViewById(R.id.et_investment)).setText("50000");
        click(finances, R.id.next);
        HaveinvestmentAct invested = next(finances, HaveinvestmentAct.class);
        ((EditText) invested.findViewById(R.id.et_bao_investment)).setText("10000");
        ((EditText) invested.findViewById(R.id.et_fixed_investment)).setText("");
        click(invested, R.id.next);

        RiskAssessmentAct questions = next(invested, RiskAssessmentAct.class);
        click(questions, R.id.btn_commit);
        assertEquals("第1题未选", ShadowToast.getTextOfLatestToast());
        ListView list = (ListView) questions.findViewById(R.id.listView);
        for (int i = 0; i < list.getCount(); i++) {
            // setSelection scrolls row i into view and idle lets the list lay it out. Children
            // exist only for visible rows, so the child index is i minus the first visible
            // position; for example, with row 3 first and i = 5, the child is 2.
            list.setSelection(i);
            shadowOf(Looper.getMainLooper()).idle();
            list.getChildAt(i - list.getFirstVisiblePosition()).findViewById(R.id.rb_B).performClick();
        }
        click(questions, R.id.btn_commit);
        // The questionnaire's reply arrives asynchronously, so the test waits for the dialog.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您的个性化理财方案已完成，请查看", shadowOf(done).getMessage().toString());
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work that the positive button queued.
        shadowOf(Looper.getMainLooper()).idle();

        ShowCatAct plan = next(questions, ShowCatAct.class);
        // The test waits until the plan layout shows and the hub's action list holds seven rows.
        waitFor(() -> plan.findViewById(R.id.alLayout).getVisibility() == View.VISIBLE
                && inHub(plan, R.id.action_list) != null && ((ListView) inHub(plan, R.id.action_list)).getCount() == 7);
        assertEquals(View.VISIBLE, hub.findViewById(R.id.alLayout).getVisibility());   // the first hub heard the news too
    }
}
