/*
 * Loads category "2" into ProductMoreAct from the local server. It checks the title, the rows and
 * where row clicks lead, and how each product kind fills its row. It also edits the server's
 * stored products by reflection to check that each web product carries its own share title and
 * link.
 */
package com.dalrilor.views.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Paint;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrilor.base.model.gson.ProductDetailsModel;
import com.dalrilor.views.R;
import com.dalrilor.views.activity.DetailsActivity;
import com.dalrilor.views.activity.GatherFinancialActivity;
import com.dalrilor.views.activity.ProductMoreAct;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.LinkedHashMap;
import java.util.Map;

/** The products of one category, loaded from the stand-in. */
public class ProductMoreActTest extends ProductsTestBase {

    @Test
    public void bondCategoryListsItsProducts() throws Exception {
        // Category "2" is the bond category, whose title comes from the activity_account_bondfund
        // string.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductMoreAct.class).putExtra("type", "2");
        ProductMoreAct activity = Robolectric.buildActivity(ProductMoreAct.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.more_list);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(activity.getString(R.string.activity_account_bondfund),
                ((TextView) activity.findViewById(R.id.title_name)).getText().toString());
        // The adapter's items are ProductDetailsModel objects, in the order the server returns
        // them.
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("稳健债券A", ((ProductDetailsModel) list.getAdapter().getItem(0)).getProductname());

        // A fund row opens DetailsActivity, with the code passed as a serializable extra. A
        // collective product row opens GatherFinancialActivity instead.
        list.performItemClick(null, 0, 0);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("110011", details.getSerializableExtra("code"));
        list.performItemClick(null, 1, 0);
        assertEquals(GatherFinancialActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** Each web product shares its own title and link, not those of the one shared before it. */
    @Test
    public void webProductsShareTheirOwnPage() throws Exception {
        startApp();
        // The server's store keeps products in a private "products" map keyed by product code,
        // reached by reflection. startApp() runs first so the store is in use before it is edited.
        Map<String, Map<String, Object>> products = ReflectionHelpers.getField(server.store(), "products");
        // WP2001 is copied into a new LinkedHashMap, so giving the copy a new code and name leaves
        // the original entry unchanged.
        Map<String, Object> second = new LinkedHashMap<>(products.get("WP2001"));
        second.put("productcode", "WP2002");
        second.put("productname", "银行理财优选");
        products.put("WP2002", second);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductMoreAct.class).putExtra("type", "2");
        ProductMoreAct activity = Robolectric.buildActivity(ProductMoreAct.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.more_list);
        waitFor(() -> list.getAdapter() != null);
        // Row 3 is the existing web product and row 4 is the copy added above. The second click
        // checks that the share extras do not carry over from the first.
        list.performItemClick(null, 3, 0);
        assertEquals("银行理财精选", shadowOf(activity).getNextStartedActivity().getStringExtra("Sharetitle"));
        list.performItemClick(null, 4, 0);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals("银行理财优选", page.getStringExtra("Sharetitle"));
        // The share link ends with the product's own code, WP2002.
        assertTrue(page.getStringExtra("Shareurl").endsWith("/html/cp.html?code=WP2002"));
        // the rows' buy buttons open the product's page with its own share too
        list.getAdapter().getView(3, null, list).findViewById(R.id.item_buy).performClick();
        // The intent from row 3's buy button is discarded, so the next read returns the one from
        // row 4.
        shadowOf(activity).getNextStartedActivity();
        list.getAdapter().getView(4, null, list).findViewById(R.id.item_buy).performClick();
        assertEquals("银行理财优选", shadowOf(activity).getNextStartedActivity().getStringExtra("Sharetitle"));
    }

    /**
     * Returns the text of a TextView in a row by id.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Rows follow their product: a fund's discounted fee, a collective product's progress or sell-out, a bank product's label. */
    @Test
    public void rowsShowEachProductKindsRule() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductMoreAct.class).putExtra("type", "2");
        ProductMoreAct activity = Robolectric.buildActivity(ProductMoreAct.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.more_list);
        waitFor(() -> list.getAdapter() != null);
        View fund = list.getAdapter().getView(0, null, list);
        // A fund row shows the list fee struck through, followed by the discounted fee: 0.80%
        // becomes 0.08%.
        assertEquals("购买费率", text(fund, R.id.item_time));
        assertEquals("0.80%", text(fund, R.id.item_period));
        assertTrue((((TextView) fund.findViewById(R.id.item_period)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("0.08%", text(fund, R.id.now_item_period));
        // Row 1 is an open collective product, showing a buy label and 45% sold. Row 2 is sold
        // out, and its buy label reads "已抢完".
        View open = list.getAdapter().getView(1, null, list);
        assertEquals("购买", text(open, R.id.item_buy));
        assertEquals("45%", text(open, R.id.item_progressrate));
        assertEquals("已抢完", text(list.getAdapter().getView(2, null, list), R.id.item_buy));
        // A bank product's row uses the progress text slot for a label and hides the progress bar.
        View bank = list.getAdapter().getView(3, null, list);
        assertEquals("起购金额", text(bank, R.id.item_progressrate));
        assertEquals(View.GONE, bank.findViewById(R.id.progress).getVisibility());
    }
}
