/*
 * Takes the signed-in plan account from the summary's understand button through personal data,
 * members, finances, existing investments and the questionnaire to the rebuilt plan. Along the way
 * it checks the three-child cap, the refusal of zero income, and that the new cash advice follows
 * the entered expense. The second test sets a system property that gives the device's place, then
 * checks the province, city and district that PreferenceStore holds after the summary starts
 * locating.
 */
package com.dalrilor.views.plan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dalrilor.base.api.model.FamilyqueryModel;
import com.dalrilor.base.api.model.MembersModel;
import com.dalrilor.base.utils.PreferenceStore;
import com.dalrilor.views.R;
import com.dalrilor.views.activity.FamilyfinancialAct;
import com.dalrilor.views.activity.FamilymenberAct;
import com.dalrilor.views.activity.HaveinvestmentAct;
import com.dalrilor.views.activity.PersonaldataAct;
import com.dalrilor.views.activity.RiskAssessmentAct;
import com.dalrilor.views.activity.ShowCatAct;
import com.dalrilor.views.activity.SummaryAct;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.Set;

/** Edit the family profile from the plan summary, through the questionnaire to the new advice. */
public class FamilyProfileTest extends PlanTestBase {

    @Test
    public void editProfileRefusesFourthChildAndZeroIncome() throws Exception {
        ShowCatAct hub = openHub(start("13800000000"));
        waitFor(() -> inHub(hub, R.id.pieChartView) != null);
        SummaryAct summary = embedded(hub, R.id.tabGroup);
        click(summary, R.id.understand_layout);
        // The embedded summary's start lands on the hub's queue, which is why the wait and the
        // next call both use hub.
        waitFor(() -> shadowOf(hub).peekNextStartedActivity() != null);
        PersonaldataAct personal = next(hub, PersonaldataAct.class);
        click(personal, R.id.next);

        FamilymenberAct members = next(personal, FamilymenberAct.class);
        // Four taps against a cap of three: the fourth is refused with a toast, and the layout
        // keeps three rows.
        for (int i = 0; i < 4; i++) {
            click(members, R.id.tv_add);
        }
        assertEquals(3, ((LinearLayout) members.findViewById(R.id.layout_child)).getChildCount());
        assertEquals("最多只能添加三个", ShadowToast.getTextOfLatestToast());
        // the first child removed and another added: three children still go to the plan
        ((LinearLayout) members.findViewById(R.id.layout_child)).getChildAt(0).findViewById(R.id.delete).performClick();
        click(members, R.id.tv_add);
        click(members, R.id.next_btn);
        // The fmtype values go into a set, so a repeated type counts once; three distinct values
        // show that the freed slot was reused rather than an existing child type added twice.
        Set<String> children = new HashSet<>();
        for (MembersModel m : FamilyqueryModel.getInstance().getMenber()) {
            if (m.getFmtype().startsWith("child")) children.add(m.getFmtype());
        }
        assertEquals(3, children.size());

        FamilyfinancialAct finances = next(members, FamilyfinancialAct.class);
        EditText income = (EditText) finances.findViewById(R.id.et_income);
        // The income field is prefilled with the saved profile's value.
        assertEquals("15000", income.getText().toString());
        // Zero is refused with a field error, and the screen stays open for the corrected value.
        income.setText("0");
        click(finances, R.id.next);
        assertEquals("收入必须大于0", income.getError().toString());
        income.setText("16000");
        ((EditText) finances.findViewById(R.id.et_expenditure)).setText("6200");
        click(finances, R.id.next);

        click(next(finances, HaveinvestmentAct.class), R.id.next);
        RiskAssessmentAct questions = next(hub, RiskAssessmentAct.class);
        // The commit is made without touching any answer; for this account that is enough to reach
        // the done dialog.
        click(questions, R.id.btn_commit);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the dialog button's handler finish and queue the plan hub before next reads
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        ShowCatAct plan = next(questions, ShowCatAct.class);
        // With a monthly expense of 6200, three months come to 6200 × 3 = 18600, the cash slice
        // checked below.
        waitFor(() -> inHub(plan, R.id.pieChartView) != null);
        // the advised cash is three months of the monthly expense entered
        assertEquals(18600f, SummaryActTest.cashSlice(embedded(plan, R.id.tabGroup)), 0.01f);
    }

    /** The residence the profile sends (FamilyPlanClient) is where the device is when the summary's 了解 starts locating. */
    @Test
    public void summaryLocatesTheResidenceTheProfileSends() throws Exception {
        // Set before the hub opens and cleared in finally, so later tests do not see this place.
        System.setProperty("com.baidu.location.place", "江苏省,南京市,鼓楼区");
        try {
            ShowCatAct hub = openHub(start("13800000000"));
            waitFor(() -> inHub(hub, R.id.pieChartView) != null);
            click(embedded(hub, R.id.tabGroup), R.id.understand_layout);
            // The three stored fields are joined with spaces so a single assertion checks the
            // whole comma-separated place.
            assertEquals("江苏省 南京市 鼓楼区", PreferenceStore.getString(hub, "province") + " "
                    + PreferenceStore.getString(hub, "city") + " " + PreferenceStore.getString(hub, "district"));
        } finally {
            System.clearProperty("com.baidu.location.place");
        }
    }
}
