/*
 * Checks MyAppUtils.jumpActivity commands run from the launcher, the URL filling in WebViewAct and
 * its "cw" JavaScript bridge, and a page that sends a guest to sign-in. Tests either call start()
 * or build WebViewAct directly against the local test server at base(). Results are read from the
 * intents the application shadow queues, from toasts, and from an EventBus event that this test
 * instance receives itself.
 */
package com.dalrilor.views.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dalrilor.base.login2.LoginAccountsHolder;
import com.dalrilor.views.R;
import com.dalrilor.views.activity.DetailsActivity;
import com.dalrilor.views.activity.MainActivity;
import com.dalrilor.views.activity.UserLoginAct;
import com.dalrilor.views.activity.WebViewAct;
import com.dalrilor.views.fragment.Main_AssetFragment;
import com.dalrilor.views.utils.MyAppUtils;
import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

/** Server-driven commands, web pages and their bridge, and the account reload. */
public class NavigationTest extends MoreTestBase {

    /**
     * Stays null until the reload command posts accounts; reloadCommandRefreshesTheAccounts waits
     * on that.
     */
    private LoginAccountsHolder reloaded;

    /**
     * EventBus finds this subscriber by its name and parameter type once the test registers
     * itself, so it must stay public and take the posted type.
     */
    public void onEventMainThread(LoginAccountsHolder accounts) {
        reloaded = accounts;
    }

    /**
     * The asset fragment must be under tag "main_tab2" and visible, so a fragment that is attached
     * but hidden does not end the wait.
     */
    private static boolean assetTabShown(MainActivity main) {
        Fragment asset = main.getSupportFragmentManager().findFragmentByTag("main_tab2");
        return asset instanceof Main_AssetFragment && asset.isVisible();
    }

    private String base() {
        return "http://127.0.0.1:" + server.getPort();
    }

    @Test
    public void commandsOpenTheirScreensAndUnknownOnesAreRefused() throws Exception {
        ActivityController<MainActivity> controller = start();
        MainActivity main = controller.get();
        // "appasset" starts MainActivity again instead of switching tabs in place; feeding that
        // intent back through newIntent is what makes the running activity show the asset tab.
        MyAppUtils.jumpActivity(main, "appasset", null);
        controller.newIntent(nextStarted());
        waitFor(() -> assetTabShown(main));

        // The text after '+' becomes the code: "fund+161001" starts DetailsActivity with "161001"
        // as its "code" extra.
        MyAppUtils.jumpActivity(main, "fund+161001", null);
        Intent details = nextStarted();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("161001", details.getSerializableExtra("code"));
        MyAppUtils.jumpActivity(main, "rate", null);
        assertEquals("market://details?id=com.dalrilor.views", nextStarted().getDataString());

        // An unknown command starts nothing and only shows a toast that names it.
        MyAppUtils.jumpActivity(main, "nosuch", null);
        waitFor(() -> "未知指令:nosuch".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void reloadCommandRefreshesTheAccounts() throws Exception {
        signIn("13800000000");
        MainActivity main = start().get();
        // Registered only for this command and unregistered in finally, so a failed wait cannot
        // leave this instance subscribed during later tests.
        EventBus.getDefault().register(this);
        try {
            MyAppUtils.jumpActivity(main, "reload", null);
            waitFor(() -> reloaded != null);
            assertNotNull(reloaded.getAccounts());
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }

    @Test
    public void webPageIsFilledAndItsBridgeRunsCommands() throws Exception {
        // The page fills {uid} and {v}: with no one signed in, uid comes out empty, and the
        // version text is URL-encoded with '+' as %2B, as the next assertion shows.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewAct.class)
                .putExtra("http", base() + "/html/invite.html?uid={uid}&v={v}").putExtra("title", "邀请").putExtra("share", true);
        WebViewAct page = Robolectric.buildActivity(WebViewAct.class, intent).setup().get();
        WebView web = page.findViewById(R.id.web);
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        assertEquals(base() + "/html/invite.html?uid=&v=2.3.3%2BAndroid%2Bdalrilor", shadowOf(web).getLastLoadedUrl());
        // With "share" set, the right-hand title area holds two views.
        assertEquals(2, ((ViewGroup) page.getRightView()).getChildCount());

        // The bridge's method is called by reflection, the same way page script would call it
        // through "cw".
        Object bridge = shadowOf(web).getJavascriptInterface("cw");
        Method dalrilor = bridge.getClass().getMethod("dalrilor", String.class);
        // setAccessible lets the reflective call go through even if the bridge's class is not
        // public.
        dalrilor.setAccessible(true);
        dalrilor.invoke(bridge, "appasset");
        // Every intent read here is consumed, so other starts are passed over until MainActivity
        // with "index" 2 appears, proving the bridge uses the same command path as jumpActivity.
        waitFor(() -> {
            Intent next = nextStarted();
            return next != null && MainActivity.class.getName().equals(next.getComponent().getClassName())
                    && next.getIntExtra("index", -1) == 2;
        });
    }

    @Test
    public void pageRefusingAGuestLeadsToSignIn() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewAct.class)
                .putExtra("http", base() + "/yii/index.php?r=trade/myassets&token={token}");
        WebViewAct page = Robolectric.buildActivity(WebViewAct.class, intent).setup().get();
        waitFor(page::isFinishing);
        assertEquals(UserLoginAct.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("登录"));
    }
}
