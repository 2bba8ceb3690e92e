/*
 * Searches the product index by code and by short pinyin, then opens a result and checks that the
 * search history records it. Clicking the entry after the last history item hides the history
 * panel. startApp() runs first so the app's server configuration is cached before the search
 * screen opens.
 */
package com.dalrilor.views.products;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrilor.views.R;
import com.dalrilor.views.activity.DetailsActivity;
import com.dalrilor.views.activity.SearchActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Searching the product index by code, name or short pinyin, with the search history. */
public class SearchActivityTest extends ProductsTestBase {

    @Test
    public void filtersByCodeAndPinyinAndKeepsHistory() throws Exception {
        startApp();
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class).setup();
        SearchActivity activity = controller.get();
        ListView results = activity.findViewById(R.id.lv_search_all);
        EditText query = activity.findViewById(R.id.filter_edit);
        // The query is set again on every poll, so the filter runs against the index once it has
        // loaded. "0005" matches two products.
        waitFor(() -> { query.setText("0005"); return results.getAdapter().getCount() == 2; });
        // "rybhb" is matched by the initials of a product's name, leaving only "日盈宝货币".
        query.setText("rybhb");
        assertEquals(1, results.getAdapter().getCount());
        View row = results.getAdapter().getView(0, null, results);
        assertEquals("日盈宝货币", ((TextView) row.findViewById(R.id.name)).getText().toString());

        // Opening a result starts DetailsActivity with the product's code.
        row.performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("000502", details.getSerializableExtra("code"));
        // Pausing and resuming makes the screen reload its history, which should now hold the
        // searched code.
        controller.pause().resume();
        ListView history = activity.findViewById(R.id.history_listview);
        HeaderViewListAdapter searched = (HeaderViewListAdapter) history.getAdapter();
        // Only the wrapped adapter's count is checked, so header and footer rows are not counted.
        waitFor(() -> searched.getWrappedAdapter().getCount() == 1);
        assertEquals("000502", ((TextView) searched.getView(0, null, history).findViewById(R.id.code)).getText().toString());
        // With one history entry at position 0, position 1 is the first footer row. Clicking it
        // hides the history layout.
        searched.getView(1, null, history).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.history_layout).getVisibility());
    }
}
