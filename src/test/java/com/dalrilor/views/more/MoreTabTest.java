/*
 * Opens the More tab of a started MainActivity as a signed-in user, an unverified user or a guest.
 * It checks the account line, the status dialogs and the pages their buttons start. The daysign
 * and update tests rewrite a file in the server's store with publish and start the app again, so
 * the tab rebuilds from the changed config. The analytics test compares the counters in
 * MobclickAgent.counts before and after the tab is shown once and paused.
 */
package com.dalrilor.views.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalrilor.views.R;
import com.dalrilor.views.activity.AuthenticationActivity;
import com.dalrilor.views.activity.MainActivity;
import com.dalrilor.views.activity.WebViewAct;
import com.umeng.analytics.MobclickAgent;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The update check, status badges and dialogs, server-switched entries and analytics on the More tab. */
public class MoreTabTest extends MoreTestBase {

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // All the tab's status dialogs share one layout, so the message is read from
        // portal_dialog_message of the latest dialog.
        return ((TextView) dialog.findViewById(R.id.portal_dialog_message)).getText().toString();
    }

    @Test
    public void signedInUserSeesStatusAndItsDialogs() throws Exception {
        signIn("13800000000");
        View more = moreTab(start().get());
        // The signed-in number is shown masked, with its middle four digits hidden.
        assertEquals("138****0000", text(more, R.id.login_account));
        assertEquals("手机号登录", text(more, R.id.login_type));

        more.findViewById(R.id.more_authentication).performClick();
        assertEquals("已完成实名认证", dialogMessage());
        more.findViewById(R.id.more_financial).performClick();
        assertTrue(dialogMessage().startsWith("最后定制日期："));
        more.findViewById(R.id.more_achievement).performClick();
        assertTrue(dialogMessage().startsWith("您当前获得的称号为：\n理财达人"));
        // Confirming the achievement dialog starts WebViewAct. It is launched so its WebView loads
        // a URL. String.valueOf turns a not-yet-loaded null into text, so contains does not throw
        // while polling.
        ShadowDialog.getLatestDialog().findViewById(R.id.portal_dialog_positive).performClick();
        WebView page = ((WebViewAct) launch(nextStarted())).findViewById(R.id.web);
        waitFor(() -> String.valueOf(shadowOf(page).getLastLoadedUrl()).contains("r=misc/achievements"));
    }

    @Test
    public void unverifiedUserIsOfferedTheRealNameCheck() throws Exception {
        // This account has not completed the real-name check, so the dialog offers it, and
        // confirming starts AuthenticationActivity.
        signIn("13900000000");
        View more = moreTab(start().get());
        more.findViewById(R.id.more_authentication).performClick();
        assertEquals("完成实名认证即可购买", dialogMessage());
        ShadowDialog.getLatestDialog().findViewById(R.id.portal_dialog_positive).performClick();
        assertEquals(AuthenticationActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void daysignSwitchShowsOrRemovesItsRow() throws Exception {
        View more = moreTab(start().get());
        TextView daysign = more.findViewById(R.id.daysign);
        assertEquals("每日签到", daysign.getText().toString());
        daysign.performClick();
        Intent page = nextStarted();
        assertEquals(WebViewAct.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("http").contains("/html/daysign.html"));

        String ui = server.store().file("search/ui.json");
        // Inside the daysign object, up to its first closing brace, turns switch and switchs from
        // on to off, with $1 keeping the text in front. If the pattern finds no match, the file is
        // published unchanged and the GONE check fails.
        server.store().publish("search/ui.json", ui.replaceFirst(
                "(\"daysign\": \\{[^}]*?)\"switch\": \"on\",\\s*\"switchs\": \"on\"", "$1\"switch\": \"off\", \"switchs\": \"off\""));
        // A new start reads the changed config, so the daysign row is gone.
        more = moreTab(start().get());
        assertEquals(View.GONE, more.findViewById(R.id.daysign_layout).getVisibility());
    }

    @Test
    public void newerReleaseIsMarkedAndOffered() throws Exception {
        View more = moreTab(start().get());
        more.findViewById(R.id.update_layout).performClick();
        waitFor(() -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));

        String release = server.store().file("conf/release.json");
        // Raises the published release to 2.10.0, which sorts below 2.3.3 as text. Expecting the
        // "updatable" mark shows that the version check compares the parts as numbers.
        server.store().publish("conf/release.json", release.replace("\"android\":\"2.3.3\"", "\"android\":\"2.10.0\""));
        more = moreTab(start().get());
        assertEquals("可更新", text(more, R.id.updata_tv));
        more.findViewById(R.id.update_layout).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("检测到最新版本，是否要更新？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // nextStarted is consumed on every poll and may be null, so the predicate checks for null.
        // It waits until a started intent carries the package-archive type used for installing.
        waitFor(() -> {
            Intent install = nextStarted();
            return install != null && "application/vnd.android.package-archive".equals(install.getType());
        });
    }

    @Test
    public void pageViewsReachAnalytics() throws Exception {
        // The counters are shared across tests, so the test compares against values taken before
        // this start. A missing key counts as 0.
        int starts = count("onPageStart:Main_MoreFragment"), ends = count("onPageEnd:Main_MoreFragment");
        ActivityController<MainActivity> main = start();
        moreTab(main.get());
        // Pausing MainActivity ends the More page view, so the start and end counters each rise by
        // exactly one.
        main.pause();
        assertEquals(starts + 1, count("onPageStart:Main_MoreFragment"));
        assertEquals(ends + 1, count("onPageEnd:Main_MoreFragment"));
    }

    private static int count(String key) {
        Integer n = MobclickAgent.counts.get(key);
        return n == null ? 0 : n;
    }
}
