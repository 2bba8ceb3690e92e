/*
 * Checks that the hub's matching-products page lists its sections, read from each section's
 * classify_name, in the expected order for the seeded plan account.
 */
package com.dalrilor.views.plan;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrilor.views.R;
import com.dalrilor.views.activity.ShowCatAct;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Products matched to the plan. */
public class MatchingproductsActTest extends PlanTestBase {

    @Test
    public void sectionsFollowPlanTypeOrder() throws Exception {
        ShowCatAct hub = openHub(start("13800000000"));
        click(hub, R.id.moreTab);
        // Sections are added only after the data arrives, so the test waits for at least one child
        // before reading any.
        waitFor(() -> ((ViewGroup) inHub(hub, R.id.match_list)).getChildCount() > 0);
        ViewGroup sections = (ViewGroup) inHub(hub, R.id.match_list);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < sections.getChildCount(); i++) {
            names.add(((TextView) sections.getChildAt(i).findViewById(R.id.classify_name)).getText().toString());
        }
        // risk level 3 (the seeded answers): classes 1 to 3, in the release config's cailinitypesort order
        assertEquals(Arrays.asList("货币基金", "债券基金", "股票基金"), names);
    }
}
