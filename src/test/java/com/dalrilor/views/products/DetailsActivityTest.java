package com.dalrilor.views.products;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dalrilor.views.R;
import com.github.mikephil.charting.charts.LineChart;
import com.dalrilor.views.activity.DetailsActivity;
import com.dalrilor.views.activity.DialogAct;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Jobs 29 and 30: a fund's details with its chart, and the pages behind it. */
public class DetailsActivityTest extends ProductsTestBase {

    private static DetailsActivity open(String code) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class)
                .putExtra("code", code).putExtra("producttype", "fund").putExtra("flag", true);
        return Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
    }

    @Test
    public void fundShowsNameNavAndChart() throws Exception {
        DetailsActivity activity = open("161001");
        TextView title = activity.findViewById(R.id.title_name);
        LineChart chart = activity.findViewById(R.id.chart1);
        waitFor(() -> chart.getData() != null && title.getText().length() > 0);
        assertEquals("均衡混合  161001", title.getText().toString());
        assertEquals("1.9163", ((TextView) activity.findViewById(R.id.tv1)).getText().toString());
        assertEquals(30, chart.getData().getXVals().size());
        activity.findViewById(R.id.btn1Month).performClick();
        waitFor(() -> chart.getData().getXVals().size() == 22);
        activity.findViewById(R.id.btnDay).performClick();
        waitFor(() -> chart.getData().getXVals().size() == 14);
    }

    @Test
    public void heldFundShowsHoldingPanel() throws Exception {
        signIn();
        DetailsActivity activity = open("110011");
        View hold = activity.findViewById(R.id.ll_view_hold);
        waitFor(() -> hold.getVisibility() == View.VISIBLE && activity.findViewById(R.id.tv_market_value) != null);
        assertEquals("8930.40", ((TextView) activity.findViewById(R.id.tv_market_value)).getText().toString());
        assertEquals("8640.00", ((TextView) activity.findViewById(R.id.tv_6)).getText().toString());
        assertEquals("290.40", ((TextView) activity.findViewById(R.id.tv_totaincm)).getText().toString());
        activity.findViewById(R.id.bt_delete).performClick();
        Intent confirm = shadowOf(activity).getNextStartedActivity();
        assertEquals(DialogAct.class.getName(), confirm.getComponent().getClassName());
        assertEquals("H2", confirm.getStringExtra("hpid"));
    }
}
