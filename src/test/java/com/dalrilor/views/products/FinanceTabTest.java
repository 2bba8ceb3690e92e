/*
 * Opens MainActivity on the Finance tab. It checks section names on the fixed and floating pages
 * of the fragment's static pager, then the index quotes grid on the floating page, including the
 * rise and fall colours.
 */
package com.dalrilor.views.products;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.dalrilor.views.R;
import com.dalrilor.views.activity.MainActivity;
import com.dalrilor.views.fragment.Main_FinancialFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The Finance tab's fixed and floating pages and the index quotes. */
public class FinanceTabTest extends ProductsTestBase {

    /**
     * Reads the classify_name text from the i-th section under a page's match_list. It throws if
     * the page has fewer than i + 1 sections.
     */
    private static String sectionName(View page, int i) {
        ViewGroup sections = page.findViewById(R.id.match_list);
        return ((TextView) sections.getChildAt(i).findViewById(R.id.classify_name)).getText().toString();
    }

    @Test
    public void fixedAndFloatedPagesWithIndexQuotes() throws Exception {
        // The index extra of 1 opens MainActivity straight on the Finance tab.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("index", 1);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // The pager is a static field of the fragment, so it is read after setup() has created the
        // fragment.
        View fixed = Main_FinancialFragment.viewPager.getChildAt(0);
        assertEquals("定期理财", sectionName(fixed, 1));
        // The second page is made current before reading its child, so it is attached under the
        // pager.
        Main_FinancialFragment.viewPager.setCurrentItem(1);
        View floated = Main_FinancialFragment.viewPager.getChildAt(1);
        assertEquals("债券基金", sectionName(floated, 0));

        GridView quotes = floated.findViewById(R.id.gv_index);
        // Quotes load asynchronously, and the grid must show both indices before their cells are
        // read.
        waitFor(() -> quotes.getAdapter() != null && quotes.getChildCount() == 2);
        View up = quotes.getChildAt(0), down = quotes.getChildAt(1);
        assertEquals("上证指数", ((TextView) up.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("3104.82", ((TextView) up.findViewById(R.id.tv_index)).getText().toString());
        assertEquals("-0.47%", ((TextView) down.findViewById(R.id.tv_increase)).getText().toString());
        // A rising index is drawn in red and a falling one in green. The second cell's -0.47%
        // change is the falling case.
        int red = activity.getResources().getColor(R.color.bg_red_color), green = activity.getResources().getColor(R.color.green_fall);
        assertEquals(red, ((TextView) up.findViewById(R.id.tv_index)).getCurrentTextColor());
        assertEquals(green, ((TextView) down.findViewById(R.id.tv_index)).getCurrentTextColor());
    }
}
