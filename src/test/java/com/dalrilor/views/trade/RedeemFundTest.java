/*
 * Redeems units of a money fund held on the platform. It checks that the units field rejects too
 * many units and a malformed value, confirms a valid redemption, waits for the shared holdings to
 * reload with fewer units, then pages the transaction records to their end. platformHolding reads
 * the holding from the login session and supplies it as the model extra the redemption screen
 * expects, so it must run after signIn.
 */
package com.dalrilor.views.trade;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrilor.base.api.model.AssetModel;
import com.dalrilor.base.login.AppInitializer;
import com.dalrilor.base.model.gson.Login_accountsItem;
import com.dalrilor.base.model.gson.Login_holdingsItem;
import com.dalrilor.base.widget.VioletTextEdit;
import com.dalrilor.views.R;
import com.dalrilor.views.activity.Fund_redemptionActivity;
import com.dalrilor.views.activity.Transaction_recordsActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** Redeem a fund held on the platform; the records list it and page to their end. */
public class RedeemFundTest extends TradeTestBase {

    /** The platform holding (account "-1") of a product, as the detail screen finds it in the login's accounts. */
    private static Login_holdingsItem platformHolding(String code) {
        // Scans every account's holdings. The accountid test sits inside the inner loop, so other
        // accounts are scanned but never match, and null is returned when nothing matches.
        for (Login_accountsItem a : AppInitializer.getInstance().getLoginSession().getLoginModel().getData().getMore()
                .getAccounts().getAccounts()) {
            for (Login_holdingsItem h : a.getHoldings()) {
                if ("-1".equals(a.getAccountid()) && code.equals(h.getProductcode())) {
                    return h;
                }
            }
        }
        return null;
    }

    @Test
    public void redeemShowsInRecordsUntilTheirEnd() throws Exception {
        signIn("13800000000");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Fund_redemptionActivity.class)
                .putExtra("model", platformHolding("000501"));
        Fund_redemptionActivity redeem = launch(intent);
        VioletTextEdit units = (VioletTextEdit) redeem.findViewById(R.id.et_fund_much);
        // 6000 is more than the holding can redeem, so the field shows an error. The value "."
        // then fails parsing and gets the format error.
        units.setText("6000");
        redeem.findViewById(R.id.signupBut).performClick();
        assertEquals("超过可赎回份额", units.getError().toString());
        units.setText(".");
        redeem.findViewById(R.id.signupBut).performClick();
        assertEquals("赎回份额格式不正确", units.getError().toString());

        units.setText("1500");
        ((EditText) redeem.findViewById(R.id.et_enter_psd)).setText("123456");
        redeem.findViewById(R.id.signupBut).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // After confirmation, the shared AssetModel list is awaited until its first entry shows
        // 3500.00 units.
        waitFor(() -> AssetModel.getInstance().getList() != null
                && "3500.00".equals(AssetModel.getInstance().getList().get(0).getUnits()));

        Transaction_recordsActivity records = launch(nextStarted(Transaction_recordsActivity.class));
        ListView list = (ListView) records.findViewById(R.id.lv_record);
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // Three rows are expected, and the newest one, a redemption, comes first.
        waitFor(() -> rows.getCount() == 3);
        TextView type = (TextView) rows.getView(0, null, list).findViewById(R.id.tv_tradetype);
        assertEquals("赎回", type.getText().toString());

        records.findViewById(R.id.xlistview_footer_content).performClick();
        // Advances the main looper clock by 500 ms, so that work posted with a delay of up to that
        // long after the footer click runs before the toast is awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        waitFor(() -> "没有更多数据".equals(ShadowToast.getTextOfLatestToast()));
        // No further page arrives, so the three rows stay.
        assertEquals(3, rows.getCount());
    }
}
