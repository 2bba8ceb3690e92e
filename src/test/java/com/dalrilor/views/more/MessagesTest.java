/*
 * Drives the message centre, opened by MyAppUtils.jumpActivity's "message" command, and checks its
 * two fragment lists against the server's messages. list digs each page's MessageAdapter out of
 * its stream list. serverMessages reads the user's messages straight through MessageApi, to
 * confirm that deletions and read marks reached the server. Other tests cover a push intent turned
 * into a notification, a system-message deletion kept on the device across a reopen, and a
 * connectivity broadcast reloading the open list.
 */
package com.dalrilor.views.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrilor.base.api.MessageApi;
import com.dalrilor.base.login.AppInitializer;
import com.dalrilor.base.model.gson.DataEntity;
import com.dalrilor.base.model.gson.LoginModel;
import com.dalrilor.views.R;
import com.dalrilor.views.activity.MainActivity;
import com.dalrilor.views.activity.MessageAct;
import com.dalrilor.views.activity.MessageDetailsActivity;
import com.dalrilor.views.activity.WebViewAct;
import com.dalrilor.views.adapter.MessageAdapter;
import com.dalrilor.views.fragment.Message_Personal;
import com.dalrilor.views.fragment.Message_System;
import com.dalrilor.views.service.MyPushIntentService;
import com.dalrilor.views.utils.MyAppUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Messages, push messages and the reload on reconnect. */
public class MessagesTest extends MoreTestBase {

    /**
     * Returns the adapter of the first attached fragment of the given class, or null when no such
     * fragment is attached.
     */
    private static MessageAdapter list(MessageAct act, Class<? extends Fragment> page) {
        for (Fragment f : act.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                ListAdapter adapter = ((ListView) f.getView().findViewById(R.id.streamListView)).getAdapter();
                // A ListView wraps its adapter in HeaderViewListAdapter once headers or footers
                // are added. Unwrapping it gives the MessageAdapter, so positions and counts cover
                // messages only.
                return (MessageAdapter) (adapter instanceof HeaderViewListAdapter
                        ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter);
            }
        }
        return null;
    }

    /** Starts the program and opens the message centre with its "message" command. */
    private static MessageAct messages() throws Exception {
        MainActivity main = start().get();
        MyAppUtils.jumpActivity(main, "message", null);
        // jumpActivity only records the start of MessageAct; launching the recorded intent builds
        // the screen.
        return launch(nextStarted());
    }

    private static void longPressAndConfirm(MessageAdapter adapter, int position) {
        // getView with no recycled view builds a fresh row for the position. Long-pressing its
        // container asks for confirmation, and the positive button deletes the message.
        adapter.getView(position, null, null).findViewById(R.id.pa_item_container).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.portal_dialog_positive).performClick();
    }

    /** The signed-in user's messages as the stand-in now holds them. */
    private static List<DataEntity> serverMessages(MessageAct act) {
        LoginModel login = AppInitializer.getInstance().getLoginSession().getLoginModel();
        MessageApi api = new MessageApi(act);
        // Calls the API with the session's uid and token, asserts the call succeeded, and returns
        // the list the API cached from that response.
        assertTrue(api.loadMessages(login.getData().getUid(), "group", "1", "10", login.getData().getToken()));
        return api.getCachedMessages();
    }

    @Test
    public void personalMessageIsListedAndDeleted() throws Exception {
        signIn("13800000000");
        MessageAct act = messages();
        // Messages load asynchronously, so the test waits for all three personal messages before
        // reading the adapter.
        waitFor(() -> list(act, Message_Personal.class).getCount() == 3);
        MessageAdapter personal = list(act, Message_Personal.class);
        assertEquals("体验金活动", personal.getEntity(0).getTitle());

        longPressAndConfirm(personal, 0);
        waitFor(() -> personal.getCount() == 2);
        assertEquals("欢迎使用", personal.getEntity(0).getTitle());
        List<DataEntity> left = serverMessages(act);
        assertEquals(2, left.size());
        // Once the first listed message is deleted, two are left on the server, and the first of
        // them has pmid "1".
        assertEquals("1", left.get(0).getPmid());
    }

    @Test
    public void openingAMessageMarksItReadAndItsLinkRuns() throws Exception {
        signIn("13800000000");
        MessageAct act = messages();
        waitFor(() -> list(act, Message_Personal.class).getCount() == 3);
        list(act, Message_Personal.class).getView(0, null, null).findViewById(R.id.pa_item_container).performClick();
        MessageDetailsActivity detail = launch(nextStarted());
        assertEquals("体验金活动", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        // The read mark is sent in the background, so the server's first message is polled until
        // its read flag is "yes".
        waitFor(() -> "yes".equals(serverMessages(act).get(0).getRead()));

        detail.findViewById(R.id.tv_action).performClick();
        Intent page = nextStarted();
        assertEquals(WebViewAct.class.getName(), page.getComponent().getClassName());
        // The message's action opens WebViewAct with the page in the "http" extra.
        assertTrue(page.getStringExtra("http").endsWith("/html/xpmoney.html"));
    }

    @Test
    public void systemMessageDeletionIsKeptOnTheDevice() throws Exception {
        // Runs without signing in. The system page has its single message at once, with no wait.
        MessageAct act = messages();
        MessageAdapter system = list(act, Message_System.class);
        assertEquals(1, system.getCount());
        longPressAndConfirm(system, 0);
        waitFor(() -> system.getCount() == 0);

        // A fresh message centre still shows no system message, so the deletion was stored on the
        // device rather than only in the adapter.
        MessageAct again = messages();
        assertEquals(0, list(again, Message_System.class).getCount());
    }

    @Test
    public void pushMessageNotifiesAndOpensMessages() {
        Intent push = new Intent().putExtra("body",
                "{\"body\":{\"builder_id\":1,\"ticker\":\"新消息\",\"title\":\"新消息\",\"text\":\"您的申购已确认\"}}");
        // handleIntent runs the service synchronously, so the notification is posted before the
        // next line reads it.
        Robolectric.buildIntentService(MyPushIntentService.class, push).create().handleIntent();
        NotificationManager manager = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        Notification notification = shadowOf(manager).getNotification(1);
        assertEquals("您的申购已确认", shadowOf(notification).getContentText().toString());
        assertEquals("新消息", notification.tickerText.toString());
        // Masking keeps only the auto-cancel bit, so other flags set on the notification do not
        // matter.
        assertEquals(Notification.FLAG_AUTO_CANCEL, notification.flags & Notification.FLAG_AUTO_CANCEL);
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MessageAct.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void reconnectReloadsTheOpenMessageList() throws Exception {
        signIn("13800000000");
        MessageAct act = messages();
        waitFor(() -> list(act, Message_Personal.class).getCount() == 3);
        LoginModel login = AppInitializer.getInstance().getLoginSession().getLoginModel();
        // Deletes message "2" on the server behind the open screen, so the list still shows three
        // until it reloads.
        assertTrue(new MessageApi(act).manageMessage(login.getData().getUid(), "group", "2", "delete", login.getData().getToken()));

        // The connectivity broadcast alone must make the open list reload and drop to two.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> list(act, Message_Personal.class).getCount() == 2);
    }
}
