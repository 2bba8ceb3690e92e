/*
 * Checks the plan summary embedded in the hub. It reads the cash slice of the allocation pie
 * before and after the radio button switches the view, then confirms that the simple-explanation
 * icon opens a web page for the plan view.
 */
package com.dalrilor.views.plan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.dalrilor.views.R;
import com.dalrilor.views.activity.ShowCatAct;
import com.dalrilor.views.activity.SummaryAct;
import com.dalrilor.views.activity.WebViewAct;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;

import org.junit.Test;

/** The plan summary's allocation pie and its simple explanation. */
public class SummaryActTest extends PlanTestBase {

    /**
     * Finds the x index whose label is the padded cash label, then returns the value of the pie
     * entry at that index. If the label is missing, indexOf gives -1, no entry matches, and the
     * test fails with an AssertionError rather than returning zero.
     */
    static float cashSlice(SummaryAct summary) {
        PieChart pie = (PieChart) summary.findViewById(R.id.pieChartView);
        int i = pie.getData().getXVals().indexOf("现金            ");
        for (Entry e : pie.getData().getDataSet().getEntries()) {
            if (e.getXIndex() == i) return e.getVal();
        }
        throw new AssertionError("no cash slice");
    }

    @Test
    public void radioSwitchesAllocationAndSimpleExplanationOpensPage() throws Exception {
        ShowCatAct hub = openHub(start("13800000000"));
        // The pie fills in asynchronously, so the summary is fetched only once its chart view
        // exists inside the hub.
        waitFor(() -> inHub(hub, R.id.pieChartView) != null);
        SummaryAct summary = embedded(hub, R.id.tabGroup);
        // seeded: 63000 held, 30000 of it cash; the stand-in advises keeping three months' expenses (24000)
        assertEquals(24000f, cashSlice(summary), 0.01f);
        // The initial button switches the pie from the advised split to current holdings, so cash
        // shows the full 30000 held instead of 24000.
        click(summary, R.id.initialbutton);
        assertEquals(30000f, cashSlice(summary), 0.01f);

        click(summary, R.id.iv_simpleexplain);
        WebViewAct page = next(hub, WebViewAct.class);
        WebView web = (WebView) page.findViewById(R.id.web);
        // The URL is polled because the page loads it after creation. String.valueOf turns a
        // not-yet-set null URL into "null" instead of throwing.
        waitFor(() -> String.valueOf(shadowOf(web).getLastLoadedUrl()).contains("r=plan/view"));
    }
}
