/*
 * Runs share commands through a web page's JavaScript bridge and checks the board that opens. It
 * checks the toast each platform reports and the SMS invitation, whose contact picker is filled by
 * the Contacts provider below. The picker then selects and searches contacts. contactPicker()
 * registers the provider before the invitation opens, and aPhoneWithoutContactsTakesASearch skips
 * that step.
 */
package com.dalrilor.views.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrilor.views.R;
import com.dalrilor.views.activity.SmsInvitation;
import com.dalrilor.views.activity.WebViewAct;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

/** A web page's share command opens the share board, whose SMS entry invites phone contacts. */
public class ShareTest extends ProductsTestBase {

    /** The phone's contacts, as the system contacts provider gives them. */
    public static class Contacts extends ContentProvider {
        /**
         * Ignores the URI, selection and sort order, and returns the same three contacts for any
         * query. Each row has seven values, so the projection must have seven columns or addRow
         * throws.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] {1, "王芳", "139 0000 0001", "wang fang", 1, 0, "k1"});
            cursor.addRow(new Object[] {2, "李雷", "139 0000 0002", "li lei", 2, 0, "k2"});
            cursor.addRow(new Object[] {3, "陈静", "139 0000 0003", "chen jing", 3, 0, "k3"});
            return cursor;
        }

        /**
         * Only queries are supported. The other operations change nothing and return null or 0.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Opens a stand-in page and runs a command through its cw.dalrilor bridge, as the page's script does. */
    private static WebViewAct pageRuns(String command) throws Exception {
        // Loads the invite page from the local server's port, so the page opens against the test
        // server.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewAct.class)
                .putExtra("http", "http://127.0.0.1:" + server.getPort() + "/html/invite.html");
        WebViewAct page = Robolectric.buildActivity(WebViewAct.class, intent).setup().get();
        // The bridge is the object registered under "cw", and its dalrilor(String) method is
        // invoked by reflection. setAccessible makes the call work even when the bridge class is
        // not public.
        Object bridge = shadowOf((WebView) page.findViewById(R.id.web)).getJavascriptInterface("cw");
        Method run = bridge.getClass().getMethod("dalrilor", String.class);
        run.setAccessible(true);
        run.invoke(bridge, command);
        // The share board is an alert dialog, and its appearance shows that the command was
        // handled.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        return page;
    }

    /**
     * The fields are separated by "+": the share command, an image, a title, a link with a {uid}
     * placeholder, and the message text.
     */
    private static final String SHARE = "share+http://127.0.0.1/img/share.png+一起来理财+http://127.0.0.1/html/invite.html?uid={uid}+快来一起理财";

    @Test
    public void shareBoardReportsEachPlatform() throws Exception {
        pageRuns(SHARE);
        // Item 1 of the board reports success for QQ, and item 3 reports failure for WEIXIN.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertEquals("QQ 分享成功啦", ShadowToast.getTextOfLatestToast());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        assertEquals("WEIXIN 分享失败啦", ShadowToast.getTextOfLatestToast());
    }

    /** A share command without its text still opens the board. */
    @Test
    public void shareWithoutTextOpensTheBoard() throws Exception {
        // Cutting at the last "+" removes only the message text, and pageRuns still waits for the
        // board to open.
        pageRuns(SHARE.substring(0, SHARE.lastIndexOf('+')));
    }

    /** The SMS entry of a page's share board opens the invitation, whose contact picker this returns. */
    private static View invitationPicker() throws Exception {
        pageRuns(SHARE);
        // Item 5 is the board's SMS entry.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(5);
        Intent[] started = new Intent[1];
        // The lambda cannot assign a local variable, so a one-element array holds the intent. The
        // application's shadow is used because the start is recorded there, not on the web
        // activity.
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        Intent invite = started[0];
        assertEquals(SmsInvitation.class.getName(), invite.getComponent().getClassName());

        SmsInvitation sms = Robolectric.buildActivity(SmsInvitation.class, invite).setup().get();
        // The picker is the first child of the invitation's layout.
        return ((ViewGroup) sms.findViewById(R.id.layout)).getChildAt(0);
    }

    /** The contact picker, once it lists all three of the phone's contacts. */
    private static View contactPicker() throws Exception {
        // The provider is registered under the contacts authority before the invitation opens, so
        // the picker's query reaches it.
        Robolectric.buildContentProvider(Contacts.class).create(ContactsContract.AUTHORITY);
        View picker = invitationPicker();
        ListView contacts = picker.findViewById(R.id.country_lvcountry);
        waitFor(() -> contacts.getAdapter() != null && contacts.getAdapter().getCount() == 3);
        return picker;
    }

    @Test
    public void smsEntryInvitesPickedContacts() throws Exception {
        View picker = contactPicker();
        ListView contacts = picker.findViewById(R.id.country_lvcountry);
        // Contacts 0 and 2 are picked, so the counter reads two.
        contacts.performItemClick(null, 0, 0);
        contacts.performItemClick(null, 2, 0);
        assertEquals("已选择2人", ((TextView) picker.findViewById(R.id.select_number)).getText().toString());
        picker.findViewById(R.id.send).performClick();
        Intent text = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("vnd.android-dir/mms-sms", text.getType());
        // Picked numbers lose their spaces and each ends with ";". The later pick comes first, so
        // 0003 is listed before 0001.
        assertEquals("13900000003;13900000001;", text.getStringExtra("address"));
        // The SMS body is the last field of the share command.
        assertEquals("快来一起理财", text.getStringExtra("sms_body"));
    }

    @Test
    public void clearingTheSearchListsEveryContactAgain() throws Exception {
        View picker = contactPicker();
        ListView contacts = picker.findViewById(R.id.country_lvcountry);
        EditText search = picker.findViewById(R.id.filter_edit);
        // "李" narrows the list to one contact, and clearing the search restores all three.
        search.setText("李");
        assertEquals(1, contacts.getAdapter().getCount());
        search.setText("");
        assertEquals(3, contacts.getAdapter().getCount());
    }

    @Test
    public void aPhoneWithoutContactsTakesASearch() throws Exception {
        View picker = invitationPicker();
        ((EditText) picker.findViewById(R.id.filter_edit)).setText("李");
        // With no contacts provider registered the picker never gets an adapter, and typing a
        // search leaves the adapter null.
        assertNull(((ListView) picker.findViewById(R.id.country_lvcountry)).getAdapter());
    }
}
