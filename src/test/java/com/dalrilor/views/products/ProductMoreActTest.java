package com.dalrilor.views.products;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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

/** Job 28: the products of one category, loaded from the stand-in. */
public class ProductMoreActTest extends ProductsTestBase {

    @Test
    public void bondCategoryListsItsProducts() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductMoreAct.class).putExtra("type", "2");
        ProductMoreAct activity = Robolectric.buildActivity(ProductMoreAct.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.more_list);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(activity.getString(R.string.activity_account_bondfund),
                ((TextView) activity.findViewById(R.id.title_name)).getText().toString());
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("稳健债券A", ((ProductDetailsModel) list.getAdapter().getItem(0)).getProductname());

        list.performItemClick(null, 0, 0);
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("110011", details.getSerializableExtra("code"));
        list.performItemClick(null, 1, 0);
        assertEquals(GatherFinancialActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
