/*
 * Robolectric tests of the checks the asset screens apply. Without a sign-in, the asset tab shows
 * placeholders, and the asset manager finishes itself and starts the login screen. An asset grid
 * built for an account accepts only some types, and a holding form refuses to submit empty fields.
 * The second test builds a Login_accountsItem by hand and passes it with the account-type extra
 * instead of going through the manager.
 */
package com.dalrilor.views.asset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.dalrilor.base.api.model.AssettypesModel;
import com.dalrilor.base.model.gson.Login_accountsItem;
import com.dalrilor.views.R;
import com.dalrilor.views.activity.AccountAddStockAct;
import com.dalrilor.views.activity.AccountManageAct;
import com.dalrilor.views.activity.AllFinancialActivity;
import com.dalrilor.views.activity.MainActivity;
import com.dalrilor.views.activity.UserLoginAct;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The gates and checks the asset screens rest on. */
public class AssetRulesTest extends AssetTestBase {

    @Test
    public void signedOutTabShowsDashesAndTheManagerSendsToLogin() {
        // There is no signIn here. The index extra 2 opens the asset tab at launch, and both
        // totals show the dash placeholder.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("index", 2)).setup().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.remind_layout).getVisibility());
        assertEquals("———", ((TextView) main.findViewById(R.id.fund_all_tv)).getText().toString());
        assertEquals("———", ((TextView) main.findViewById(R.id.tv_port_total)).getText().toString());

        // setup runs to the end even though the screen finishes during it. The test checks that it
        // is finishing and that the login screen was started, then destroys the controller.
        ActivityController<AllFinancialActivity> manager = Robolectric.buildActivity(AllFinancialActivity.class).setup();
        assertTrue(manager.get().isFinishing());
        assertEquals(UserLoginAct.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        manager.destroy();
    }

    @Test
    public void anAccountTakesOnlyItsOwnAssetTypesAndAHoldingNeedsItsUnits() throws Exception {
        signIn();
        startApp();
        // The account passed in has id 1, name 示例证券 and type 01, the same type as the acctypes_num
        // extra.
        Login_accountsItem broker = new Login_accountsItem();
        broker.setAccountid("1");
        broker.setAccountname("示例证券");
        broker.setAcctype("01");
        AccountManageAct manage = Robolectric.buildActivity(AccountManageAct.class, new Intent()
                .putExtra("acctypes_num", "01").putExtra("account", broker)).setup().get();
        GridView assets = manage.findViewById(R.id.gv_assettypes);
        int fundPlatform = -1, stock = -1;
        // The loop stops once both positions are found. A subtype that is missing leaves its index
        // at -1, and the click that follows would use position -1.
        for (int i = 0; i < assets.getCount() && (fundPlatform < 0 || stock < 0); i++) {
            String subtype = ((AssettypesModel) assets.getItemAtPosition(i)).getSubtype();
            fundPlatform = "21".equals(subtype) ? i : fundPlatform;
            stock = "11".equals(subtype) ? i : stock;
        }
        assets.performItemClick(null, fundPlatform, fundPlatform);
        // Subtype 21 is refused for this account with a toast; no form is opened.
        waitFor(() -> "暂时不能添加此类型".equals(ShadowToast.getTextOfLatestToast()));

        assets.performItemClick(null, stock, stock);
        AccountAddStockAct form = LinkAccountTest.next(manage, AccountAddStockAct.class);
        assertEquals("示例证券", ((EditText) form.findViewById(R.id.et_account)).getText().toString());
        // The form is submitted with no units or cost. It must show the error toast and stay open.
        form.findViewById(R.id.next_btn).performClick();
        assertEquals("请正确填写账户信息", ShadowToast.getTextOfLatestToast());
        assertTrue(!form.isFinishing());
    }
}
