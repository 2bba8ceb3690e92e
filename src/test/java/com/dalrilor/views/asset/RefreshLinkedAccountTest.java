/*
 * Links a broker account with LinkAccountTest's helpers, then checks the captcha icon on the
 * account's group row in a freshly built asset manager. Clicking ll_2 on that row opens a dialog
 * that loads a captcha image. A wrong code typed into its et_rate field toasts a captcha error.
 * The code StubServer expects for "01" then toasts the update success, with the same dialog used
 * for both tries.
 */
package com.dalrilor.views.asset;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.dalrilor.stubserver.StubServer;
import com.dalrilor.views.R;
import com.dalrilor.views.activity.AccountAddAccountAct;
import com.dalrilor.views.activity.AllFinancialActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A linked account's row in the asset manager asks for the captcha and refreshes the account. */
public class RefreshLinkedAccountTest extends AssetTestBase {

    @Test
    public void linkedAccountRowRefreshesWithTheCaptcha() throws Exception {
        AccountAddAccountAct form = LinkAccountTest.formFor("证券账户", 0);
        LinkAccountTest.fillLogin(form, StubServer.captchaCode("01"));
        waitFor(form::isFinishing);

        AllFinancialActivity manager = Robolectric.buildActivity(AllFinancialActivity.class).setup().get();
        ExpandableListView list = manager.findViewById(R.id.lv_port);
        waitFor(() -> list.getExpandableListAdapter() != null && AssetManagerTest.names(list).contains("我的证券"));
        int g = AssetManagerTest.names(list).indexOf("我的证券");
        // Builds the group view straight from the adapter with no recycled view, so the checks see
        // exactly how the adapter binds that group.
        View row = list.getExpandableListAdapter().getGroupView(g, false, null, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.check_code_iv).getVisibility());
        row.findViewById(R.id.ll_2).performClick();

        Dialog dialog = ShadowDialog.getLatestDialog();
        waitFor(() -> dialog.findViewById(R.id.iv_checkcode).getVisibility() == View.VISIBLE);
        ((EditText) dialog.findViewById(R.id.et_rate)).setText("0000");
        dialog.findViewById(R.id.code_confirm).performClick();
        // The expected toast text starts with a space and is matched exactly.
        waitFor(() -> " 验证码错误".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) dialog.findViewById(R.id.et_rate)).setText(StubServer.captchaCode("01"));
        dialog.findViewById(R.id.code_confirm).performClick();
        waitFor(() -> "信息更新成功!".equals(ShadowToast.getTextOfLatestToast()));
    }
}
