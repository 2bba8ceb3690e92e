/*
 * Opens the interpretation page of the plan account's hub and checks that the first item's title
 * row switches its explanation between GONE and VISIBLE, showing the emergency-cash text while it
 * is open.
 */
package com.dalrilor.views.plan;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.dalrilor.views.R;
import com.dalrilor.views.activity.ShowCatAct;

import org.junit.Test;

/** The plan interpretation's expandable items. */
public class InterpretationActTest extends PlanTestBase {

    @Test
    public void titleTapOpensAndClosesItsExplanation() throws Exception {
        ShowCatAct hub = openHub(start("13800000000"));
        click(hub, R.id.winAfficheTab);
        waitFor(() -> inHub(hub, R.id.layout_title) != null);
        // inHub returns the first layout_title it finds, so its parent is the first item.
        View item = (View) inHub(hub, R.id.layout_title).getParent();
        assertEquals("应急资金", ((TextView) item.findViewById(R.id.tv_title)).getText().toString());
        View desc = item.findViewById(R.id.layout_desc);
        assertEquals(View.GONE, desc.getVisibility());
        item.findViewById(R.id.layout_title).performClick();
        assertEquals(View.VISIBLE, desc.getVisibility());
        // 24000.00 over 3 months is 8000 a month.
        assertEquals("建议保留24000.00元现金，约为3个月的支出。", ((TextView) item.findViewById(R.id.tv_content)).getText().toString());
        item.findViewById(R.id.layout_title).performClick();
        assertEquals(View.GONE, desc.getVisibility());
    }
}
