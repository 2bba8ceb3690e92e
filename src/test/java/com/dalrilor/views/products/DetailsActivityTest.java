/*
 * Robolectric tests of DetailsActivity, opened by intent with a product code, a product type and
 * flag true, against a local test server whose port the base class exposes. They cover a fund's
 * title, net value and chart ranges, sharing from the title bar, a stock quote and its market
 * link, an unknown code's error toast, and the holding panel for a signed-in user. Further tests
 * cover FundDetailAct's pages of trade records and net-value history. rows finds a list on one of
 * the pager's pages by id and row count, so a wait can tell when a page has loaded its data.
 */
package com.dalrilor.views.products;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrilor.base.widget.ShareWindow;
import com.dalrilor.views.R;
import com.github.mikephil.charting.charts.LineChart;
import com.dalrilor.views.activity.DetailsActivity;
import com.dalrilor.views.activity.DialogAct;
import com.dalrilor.views.activity.FundDetailAct;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** A fund's details with its chart, and the pages behind it. */
public class DetailsActivityTest extends ProductsTestBase {

    private static DetailsActivity open(String code) {
        // With no type given, the product is opened as a fund.
        return open(code, "fund");
    }

    private static DetailsActivity open(String code, String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class)
                .putExtra("code", code).putExtra("producttype", type).putExtra("flag", true);
        // setup runs the full lifecycle, but the data arrives later, so callers must wait.
        return Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
    }

    @Test
    public void fundShowsNameNavAndChart() throws Exception {
        DetailsActivity activity = open("161001");
        TextView title = activity.findViewById(R.id.title_name);
        LineChart chart = activity.findViewById(R.id.chart1);
        // Both the chart data and the title must be present before anything is asserted.
        waitFor(() -> chart.getData() != null && title.getText().length() > 0);
        assertEquals("均衡混合  161001", title.getText().toString());
        assertEquals("1.9163", ((TextView) activity.findViewById(R.id.tv1)).getText().toString());
        assertEquals(30, chart.getData().getXVals().size());
        activity.findViewById(R.id.btn1Month).performClick();
        // Each range button reloads the chart asynchronously, so the test waits on the number of
        // x-values: 30 by default, 23 after the month button and 15 after the day button.
        waitFor(() -> chart.getData().getXVals().size() == 23);
        activity.findViewById(R.id.btnDay).performClick();
        waitFor(() -> chart.getData().getXVals().size() == 15);
    }

    /** The share icon's 分享 shares the fund's share template (onlinehelp fundsharenew), link included. */
    @Test
    public void shareCarriesTheFundsTemplate() throws Exception {
        startApp();
        DetailsActivity activity = open("161001");
        TextView title = activity.findViewById(R.id.title_name);
        waitFor(() -> title.getText().length() > 0);
        // a fingertip's tap on the title bar's share icon, 12dp in from its corner
        View share = ((ViewGroup) activity.findViewById(R.id.right_layout)).getChildAt(1);
        int[] at = new int[2];
        share.getLocationInWindow(at);
        // The inset of 12dp is converted to pixels by density; at density 2 the tap lands 24 px
        // right of and below the icon's top-left corner.
        float in = 12 * activity.getResources().getDisplayMetrics().density;
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // Dispatching through the activity sends DOWN and then UP along the real touch path,
            // unlike performClick.
            activity.dispatchTouchEvent(MotionEvent.obtain(now, now, action, at[0] + in, at[1] + in, 0));
        }
        // Runs the queued click so that the share dialog exists.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button).performClick();
        // Reads the ShareWindow singleton's private fields by reflection.
        assertEquals("均衡混合", ReflectionHelpers.getField(ShareWindow.getInstance(), "title"));
        assertEquals("http://127.0.0.1:" + server.getPort() + "/html/fund.html?code=161001",
                ReflectionHelpers.getField(ShareWindow.getInstance(), "url"));
    }

    @Test
    public void stockShowsQuoteAndMarketLink() throws Exception {
        startApp();
        DetailsActivity activity = open("600100", "stock");
        TextView title = activity.findViewById(R.id.title_name);
        waitFor(() -> title.getText().length() > 0);
        assertEquals("示例科技股份有限公司  600100", title.getText().toString());
        assertEquals("12.7473", ((TextView) activity.findViewById(R.id.tv1)).getText().toString());
        assertEquals("-0.245(-1.88%)", ((TextView) activity.findViewById(R.id.tv2)).getText().toString());
        assertEquals("2024-05-06 15:00:00", ((TextView) activity.findViewById(R.id.valueDate)).getText().toString());
        activity.findViewById(R.id.next_btn).performClick();
        // The shadow of the activity returns only intents that this activity started.
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://127.0.0.1:" + server.getPort() + "/html/stockshow.html", market.getStringExtra("http"));
    }

    @Test
    public void unknownProductReportsTheFailure() throws Exception {
        open("999999");
        waitFor(() -> "接口异常！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void heldFundShowsHoldingPanel() throws Exception {
        signIn();
        DetailsActivity activity = open("110011");
        View hold = activity.findViewById(R.id.ll_view_hold);
        waitFor(() -> hold.getVisibility() == View.VISIBLE && activity.findViewById(R.id.tv_market_value) != null);
        assertEquals("8930.40", ((TextView) activity.findViewById(R.id.tv_market_value)).getText().toString());
        assertEquals("8640.00", ((TextView) activity.findViewById(R.id.tv_6)).getText().toString());
        // 8930.40 − 8640.00 = 290.40, so the income shown is the market value minus the cost.
        assertEquals("290.40", ((TextView) activity.findViewById(R.id.tv_totaincm)).getText().toString());
        activity.findViewById(R.id.bt_delete).performClick();
        Intent confirm = shadowOf(activity).getNextStartedActivity();
        assertEquals(DialogAct.class.getName(), confirm.getComponent().getClassName());
        // The confirmation screen receives the holding's id in the "hpid" extra.
        assertEquals("H2", confirm.getStringExtra("hpid"));
    }

    @Test
    public void navHistoryAndTradeRecords() throws Exception {
        signIn();
        DetailsActivity details = open("161001");
        // The test waits for the details data before opening the records, so the click has a
        // loaded fund to use.
        waitFor(() -> ((LineChart) details.findViewById(R.id.chart1)).getData() != null
                && ((TextView) details.findViewById(R.id.tv1)).getText().length() > 0);
        details.findViewById(R.id.btn_record).performClick();
        Intent intent = shadowOf(details).getNextStartedActivity();
        // The intent the click queued is built into FundDetailAct by hand.
        FundDetailAct pages = Robolectric.buildActivity(FundDetailAct.class, intent).setup().get();
        ViewPager pager = pages.findViewById(R.id.vp_funddetail);
        waitFor(() -> rows(pager, R.id.lv_record, 1) != null);
        View trade = rows(pager, R.id.lv_record, 1).getView(0, null, pager);
        assertEquals("均衡混合(161001)", ((TextView) trade.findViewById(R.id.tv_productname)).getText().toString());
        pages.findViewById(R.id.rb_valuation_tab).performClick();
        // The valuation tab is pager page 2.
        assertEquals(2, pager.getCurrentItem());
        // The wait uses 30 history rows. Row 0 is the newest day.
        ListAdapter nav = rows(pager, R.id.lv_recordnet, 30);
        View latest = nav.getView(0, null, pager);
        assertEquals("20240506", ((TextView) latest.findViewById(R.id.date)).getText().toString());
        assertEquals("1.9163", ((TextView) latest.findViewById(R.id.netdata)).getText().toString());
    }

    /** The valuation page's footer, tapped again before the first page is back, lists each trade once. */
    @Test
    public void valuationLoadMoreTappedTwiceListsEachTradeOnce() throws Exception {
        signIn();
        DetailsActivity details = open("161001");
        waitFor(() -> ((LineChart) details.findViewById(R.id.chart1)).getData() != null);
        details.findViewById(R.id.btn_record).performClick();
        FundDetailAct pages = Robolectric.buildActivity(FundDetailAct.class, shadowOf(details).getNextStartedActivity()).setup().get();
        pages.findViewById(R.id.rb_valuation_tab).performClick();
        // The pages are embedded activities held by a LocalActivityManager, which is read by
        // reflection. Page "C" is fetched by its id.
        LocalActivityManager manager = ReflectionHelpers.getField(pages, "manager");
        ListView list = manager.getActivity("C").findViewById(R.id.lv_record);
        // The footer view is read from the list by reflection so it can be tapped directly.
        View footer = ReflectionHelpers.getField(list, "mFooterContent");
        for (int tap = 0; tap < 2; tap++) {
            footer.performClick();
            // idleFor moves the looper clock on 500 ms, so the second tap comes before the first
            // reply has been handled.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // Thread.sleep waits in real time, because the server answers off the main looper.
        Thread.sleep(1000);   // time for a second reply, were one asked for
        shadowOf(Looper.getMainLooper()).idle();
        // The wrapped adapter's count excludes the footer. Two trades listed twice would give 4
        // here.
        assertEquals(2, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
    }

    /** A money fund's history lists each day's income per 10,000 units and the seven-day yield. */
    @Test
    public void moneyFundHistoryShowsIncomeAndSevenDayYield() throws Exception {
        DetailsActivity details = open("000501");
        waitFor(() -> ((LineChart) details.findViewById(R.id.chart1)).getData() != null);
        details.findViewById(R.id.btn_record).performClick();
        FundDetailAct pages = Robolectric.buildActivity(FundDetailAct.class, shadowOf(details).getNextStartedActivity()).setup().get();
        ViewPager pager = pages.findViewById(R.id.vp_funddetail);
        pages.findViewById(R.id.rb_valuation_tab).performClick();
        View latest = rows(pager, R.id.lv_recordnet, 30).getView(0, null, pager);
        // For a money fund, the netdata column holds the income per 10,000 units and the dayrate
        // column the seven-day yield.
        assertEquals("0.6812", ((TextView) latest.findViewById(R.id.netdata)).getText().toString());
        assertEquals("2.487%", ((TextView) latest.findViewById(R.id.dayrate)).getText().toString());
    }

    /** The rows of a list with this id and this many rows on one of the pager's embedded pages, or null. */
    private static ListAdapter rows(ViewPager pager, int id, int count) {
        // Only pages currently attached to the pager are searched.
        for (int i = 0; i < pager.getChildCount(); i++) {
            ListView list = pager.getChildAt(i).findViewById(id);
            // The row count must match exactly, which tells a loaded list apart from an empty or
            // partly filled one. ListView wraps its adapter in HeaderViewListAdapter once a header
            // or footer is present, so the count is read from the wrapped adapter.
            if (list != null && list.getAdapter() != null && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == count) {
                return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
            }
        }
        // Returning null lets waitFor keep polling.
        return null;
    }
}
