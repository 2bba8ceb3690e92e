/*
 * Drives the home tab of MainActivity. It checks the server's product sections and where their
 * rows and links lead, the marketing cards and auto-scrolling banners, and the signed-in assets,
 * notice and extra card. showsServerList() polls by clicking a link, so it uses up the intent that
 * click starts.
 */
package com.dalrilor.views.products;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrilor.views.R;
import com.dalrilor.views.activity.AllFinancialActivity;
import com.dalrilor.views.activity.DetailsActivity;
import com.dalrilor.views.activity.MainActivity;
import com.dalrilor.views.activity.ProductMoreAct;
import com.dalrilor.views.activity.ShowCatAct;
import com.dalrilor.views.activity.WebViewAct;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/** The home tab. */
public class HomeTabTest extends ProductsTestBase {

    @Test
    public void homeListsProductsBySection() throws Exception {
        // Built without extras, MainActivity opens on the home tab.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup sections = activity.findViewById(R.id.match_list);
        // The bundled section list is shown first, so the test waits until the server's list has
        // replaced it.
        waitFor(() -> showsServerList(activity));
        // The server's list has four sections, and the money fund section comes first.
        assertEquals(4, sections.getChildCount());
        ViewGroup money = (ViewGroup) sections.getChildAt(0);
        assertEquals("货币基金", ((TextView) money.findViewById(R.id.classify_name)).getText().toString());
        ListView rows = money.findViewById(R.id.item_selected_lv);
        // Clicking the section's first product starts DetailsActivity.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), next.getComponent().getClassName());
        // The section's right-hand link opens that category's full list in ProductMoreAct, and its
        // help link opens a web page.
        money.findViewById(R.id.classify_right).performClick();
        assertEquals(ProductMoreAct.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        money.findViewById(R.id.classify_problem).performClick();
        assertEquals(WebViewAct.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** The stand-in's list replaces the bundled one: its info pages are on the stand-in's port. */
    private static boolean showsServerList(MainActivity activity) {
        // Each poll clicks the first section's help link and reads the page address from the
        // started intent. This uses up that intent, so later reads of getNextStartedActivity see
        // only newer starts.
        ViewGroup sections = activity.findViewById(R.id.match_list);
        sections.getChildAt(0).findViewById(R.id.classify_problem).performClick();
        Intent info = shadowOf(activity).getNextStartedActivity();
        // Only the server's list points its help pages at the server's port, which makes the port
        // a marker that the list was replaced.
        return info.getStringExtra("http").startsWith("http://127.0.0.1:" + server.getPort() + "/");
    }

    @Test
    public void bannersAndMarketingCards() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup cards = activity.findViewById(R.id.ll_view_action);
        // The marketing cards are added after loading, and the first one is titled "体验金".
        waitFor(() -> cards.getChildCount() > 0);
        assertEquals("体验金", ((TextView) cards.getChildAt(0).findViewById(R.id.topicName)).getText().toString());
        ViewPager banners = activity.findViewById(R.id.advertisements_pager);
        assertEquals(2, banners.getAdapter().getCount());
        // Advancing the main looper by three seconds lets the banner auto-scroll move from page 0
        // to page 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(1, banners.getCurrentItem());
        ImageView banner = banners.findViewById(R.id.ivAdvertise);
        Drawable placeholder = activity.getDrawable(R.drawable.default_img);
        // the stand-in's picture replaces the placeholder
        waitFor(() -> banner.getDrawable() != null && banner.getDrawable().getConstantState() != placeholder.getConstantState());
        banner.performClick();
        // Tapping a banner opens ShowCatAct.
        assertEquals(ShowCatAct.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signedInShowsAssetsAndNotice() throws Exception {
        signIn();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView assets = activity.findViewById(R.id.totalassets_number);
        ViewGroup notice = activity.findViewById(R.id.notification_layout);
        // One notice is shown after sign-in, and it is awaited together with the assets.
        waitFor(() -> notice.getChildCount() == 1);
        // The total assets label puts two spaces between the caption and the amount.
        assertEquals("总资产  57313.09", assets.getText().toString());
        assertEquals("-123.47", ((TextView) activity.findViewById(R.id.totalassets_add)).getText().toString());
        assertEquals("系统升级通知", ((TextView) notice.findViewById(R.id.tv_title)).getText().toString());
        // The notice's left button dismisses it, and the test waits until the notice layout has no
        // children.
        notice.findViewById(R.id.bt_left).performClick();
        waitFor(() -> notice.getChildCount() == 0);
        // a card switched off for everyone else still shows to the uid on its test list
        ViewGroup cards = activity.findViewById(R.id.ll_view_action);
        waitFor(() -> cards.getChildCount() == 3);
        // Tapping the assets area opens AllFinancialActivity.
        activity.findViewById(R.id.totalassets_layout).performClick();
        assertEquals(AllFinancialActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
