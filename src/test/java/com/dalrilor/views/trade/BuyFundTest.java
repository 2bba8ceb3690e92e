/*
 * Drives a whole fund purchase through the detail, subscription and confirmation screens, checking
 * the amount validation and the accepted-order dialog, then reads the first row of the transaction
 * records. A second test opens a money fund, checks its arrival text and its fee-free note, and
 * checks that the order is refused with a toast when the agreement box is left unticked. Each
 * screen is started by a click on the one before it, so the tests launch the next started activity
 * in turn.
 */
package com.dalrilor.views.trade;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrilor.base.widget.VioletTextEdit;
import com.dalrilor.views.R;
import com.dalrilor.views.activity.DetailsActivity;
import com.dalrilor.views.activity.Purchase_confirmationActivity;
import com.dalrilor.views.activity.SubscriptionsActivity;
import com.dalrilor.views.activity.Transaction_recordsActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Buy a fund from its detail screen; the order shows in the transaction records. */
public class BuyFundTest extends TradeTestBase {

    @Test
    public void buyShowsOrderInRecords() throws Exception {
        signIn("13800000000");
        // The code, producttype and flag extras choose the product the detail screen loads. The
        // title is awaited because it fills in only after that load.
        DetailsActivity details = launch(new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class)
                .putExtra("code", "161002").putExtra("producttype", "fund").putExtra("flag", true));
        waitFor(() -> ((TextView) details.findViewById(R.id.title_name)).getText().length() > 0);
        details.findViewById(R.id.next_btn).performClick();
        SubscriptionsActivity subscribe = launch(nextStarted(SubscriptionsActivity.class));
        VioletTextEdit amount = (VioletTextEdit) subscribe.findViewById(R.id.et_enter_psd);
        amount.setText("1");
        subscribe.findViewById(R.id.signupBut).performClick();
        // With "1" the field reports an amount below 1000. The value "." cannot be parsed as a
        // number, so it gets the invalid-number error instead.
        assertEquals("输入金额小于1000", amount.getError().toString());
        amount.setText(".");
        subscribe.findViewById(R.id.signupBut).performClick();
        assertEquals("请输入有效的数字", amount.getError().toString());

        amount.setText("2000");
        subscribe.findViewById(R.id.signupBut).performClick();
        // The valid amount of 2000 leads to the confirmation screen, where both the trade password
        // and the agreement box are set before paying.
        Purchase_confirmationActivity confirm = launch(nextStarted(Purchase_confirmationActivity.class));
        ((EditText) confirm.findViewById(R.id.et_enter_psd)).setText("123456");
        ((CheckBox) confirm.findViewById(R.id.checkBox)).setChecked(true);
        confirm.findViewById(R.id.next_btn).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("申购申请已受理，点击确定查看交易记录", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Transaction_recordsActivity records = launch(nextStarted(Transaction_recordsActivity.class));
        ListView list = (ListView) records.findViewById(R.id.lv_record);
        // The records list wraps its adapter with header and footer views. Rows are read from the
        // wrapped adapter so that position 0 is the first record and not the header.
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        waitFor(() -> rows.getCount() > 0);
        View first = rows.getView(0, null, list);
        assertEquals("成长股票(161002)", ((TextView) first.findViewById(R.id.tv_productname)).getText().toString());
        // The row shows the paid amount with two decimals, followed by the resulting units in
        // brackets.
        assertEquals("2000.00元 (977.20份)", ((TextView) first.findViewById(R.id.tv_amount)).getText().toString());
    }

    /** A money fund: its arrival in working days, the fee-free purchase, and the agreement the order needs. */
    @Test
    public void moneyFundIsFeeFreeAndNamesItsAgreement() throws Exception {
        signIn("13800000000");
        DetailsActivity details = launch(new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class)
                .putExtra("code", "000501").putExtra("producttype", "fund").putExtra("flag", true));
        waitFor(() -> ((TextView) details.findViewById(R.id.title_name)).getText().length() > 0);
        // For this product tv_funcode holds the arrival time in working days rather than a fund
        // code.
        assertEquals("预计1个工作日", ((TextView) details.findViewById(R.id.tv_funcode)).getText().toString());
        details.findViewById(R.id.next_btn).performClick();
        SubscriptionsActivity subscribe = launch(nextStarted(SubscriptionsActivity.class));
        assertEquals("本基金免申购费", ((TextView) subscribe.findViewById(R.id.tv_fund)).getText().toString());

        ((VioletTextEdit) subscribe.findViewById(R.id.et_enter_psd)).setText("1000");
        subscribe.findViewById(R.id.signupBut).performClick();
        Purchase_confirmationActivity confirm = launch(nextStarted(Purchase_confirmationActivity.class));
        ((EditText) confirm.findViewById(R.id.et_enter_psd)).setText("123456");
        // The agreement box is left unticked here, so paying stops with a toast naming the
        // agreement and no order is sent.
        confirm.findViewById(R.id.next_btn).performClick();
        assertEquals("请先阅读基金销售服务协议", ShadowToast.getTextOfLatestToast());
    }
}
