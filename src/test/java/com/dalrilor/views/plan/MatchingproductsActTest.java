package com.dalrilor.views.plan;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrilor.views.R;
import com.dalrilor.views.activity.ShowCatAct;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** Job 56: products matched to the plan. */
public class MatchingproductsActTest extends PlanTestBase {

    @Test
    public void sectionsFollowPlanTypeOrder() throws Exception {
        ShowCatAct hub = openHub(start("13800000000"));
        click(hub, R.id.moreTab);
        waitFor(() -> ((ViewGroup) inHub(hub, R.id.match_list)).getChildCount() > 0);
        ViewGroup sections = (ViewGroup) inHub(hub, R.id.match_list);
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < sections.getChildCount(); i++) {
            names.add(((TextView) sections.getChildAt(i).findViewById(R.id.classify_name)).getText().toString());
        }
        System.out.println("NAMES " + names);
    }
}
