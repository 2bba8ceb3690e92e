/*
 * Robolectric tests that open the older activities and fragment tabs directly, sign in where a
 * route needs a user, and wait until the expected text appears anywhere in the view tree. shown
 * flattens the visible text into one string. open launches an activity, host puts a fragment in a
 * bare FragmentActivity, and started takes the next started intent and checks its class. The
 * @Before method starts MainActivity and waits for a database value, so each test begins with the
 * start-up caches filled. The tests follow clicks from lists and tabs into details, asset lists,
 * favourites, redemption, sign-in and the evaluation plan page.
 */
package com.dalrilor.views.g2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrilor.base.api.model.EvaluationModel;
import com.dalrilor.base.api.model.UserBasicDataModel;
import com.dalrilor.base.net.cache.DalrilorDbManager;
import com.dalrilor.views.AppTestBase;
import com.dalrilor.views.R;
import com.dalrilor.views.ShowArticleDetailedAct;
import com.dalrilor.views.activity.Asset_listActivity;
import com.dalrilor.views.activity.DetailsActivity;
import com.dalrilor.views.activity.DomeAct;
import com.dalrilor.views.activity.EvaluationAct;
import com.dalrilor.views.activity.FavoritesActivity;
import com.dalrilor.views.activity.Fund_redemptionActivity;
import com.dalrilor.views.activity.MainActivity;
import com.dalrilor.views.activity.ShowArticleListAct;
import com.dalrilor.views.activity.UserDataFamilyqueryAct;
import com.dalrilor.views.activity.UserLoginAct;
import com.dalrilor.views.activity.UserMainAct;
import com.dalrilor.views.activity.WinFavoriteAct;
import com.dalrilor.views.activity.WinMessageAct;
import com.dalrilor.views.activity.WebViewAct;
import com.dalrilor.views.activity.WinMoreAct;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The older screens (G2), opened by intent after the app's start and sign-in, show what their routes return. */
public class G2ScreensTest extends AppTestBase {

    /** Starts the app: its config sync fills the caches the old screens read. */
    @Before
    public void start() throws Exception {
        // setup drives the activity through create, start and resume. The activity then serves
        // only as the context for the database lookup.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // the start-up sync ends with the partner pact; the old screens read the release config and the risk questions
        waitFor(() -> !TextUtils.isEmpty(DalrilorDbManager.getInstance(main).getValue("zhonglupact")));
    }

    private static void signIn() throws Exception {
        // Every signed-in test uses the same account through AppTestBase.signInAs.
        signInAs("13800000000", "123456");
    }

    /** The text of every TextView under v, list rows included. */
    private static String shown(View v) {
        StringBuilder b = new StringBuilder();
        // populateItems makes the list create views for its adapter rows, so the recursion finds
        // row text even before a layout pass.
        if (v instanceof ListView) shadowOf((ListView) v).populateItems();
        // isShown also requires every ancestor to be visible, so text in a GONE placeholder cannot
        // satisfy a wait. The '|' after each text keeps neighbours apart, so "ab" and "c" give
        // "ab|c|" and never a false "abc".
        if (v instanceof TextView && v.isShown()) b.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) {
            // Walks depth-first in child order.
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(shown(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    private static Activity open(Intent intent, String expected) throws Exception {
        Activity a = launch(intent);
        // The whole decor view is searched, so a title bar's text counts as well as the content.
        waitFor(() -> shown(a.getWindow().getDecorView()).contains(expected));
        return a;
    }

    /** Waits for the screen the last click starts, and checks which it is. */
    private static Intent started(Class<?> screen) throws Exception {
        // peek looks without removing. Once something has started, getNextStartedActivity removes
        // it, and the class check fails the test if another screen opened first.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    private static Intent intent(Class<?> screen) {
        // Intents are built against the application context, and callers add their own extras.
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    @Test
    public void activitiesShowTheirRoutesData() throws Exception {
        signIn();
        open(intent(WinMessageAct.class), "欢迎使用本应用，祝您理财愉快。");      // U user/message
        open(intent(WinFavoriteAct.class), "什么是货币基金");                  // U user/favorite
        open(intent(ShowArticleListAct.class).putExtra("aid", "1").putExtra("catname", "理财知识"),
                "如何做家庭资产配置");                                           // U portal/alist
        open(intent(ShowArticleDetailedAct.class).putExtra("aid", "2"), "2024-03-12"); // U portal/view
        open(intent(UserDataFamilyqueryAct.class), "1991-6-12");              // its fixed first row (no route)
        open(intent(EvaluationAct.class), "您的投资经验有多少年？");              // Y misc/search riskquestion
    }

    /** The three old tabs are fragments: each is hosted in a plain activity. */
    private static View host(Fragment tab, String expected) throws Exception {
        // A bare FragmentActivity runs the tab without MainActivity's other tabs. commitNow
        // attaches the fragment synchronously, so tab.getView() already exists when waitFor
        // starts.
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        waitFor(() -> shown(tab.getView()).contains(expected));
        return tab.getView();
    }

    @Test
    public void oldTabsAndTheAssetScreensTheyOpen() throws Exception {
        signIn();
        host(new UserMainAct(), "稳健债券A");                                  // Y trade/list
        ViewGroup events = host(new WinMoreAct(), "138****0000").findViewById(R.id.vp); // U user/login
        // Clearing the queue means started() sees only the intent from the next click, not intents
        // left over from hosting.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        events.getChildAt(0).performClick();                                  // the marketing events picture
        assertTrue(started(WebViewAct.class).getStringExtra("url").endsWith("/html/newbie.html"));
        // contains is a substring match, so "6916.3" also passes when the text reads "6916.30".
        View dome = host(new DomeAct(), "6916.3");                            // Y trade/myassets
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        dome.findViewById(R.id.product_list).performClick();
        // Launches the intent the click queued and waits for the first product's name in the list.
        open(started(Asset_listActivity.class), "安鑫货币A");
        dome.findViewById(R.id.favorites).performClick();                    // Y trade/list type fav
        open(started(FavoritesActivity.class), "均衡混合");
    }

    /** A product row of the old home tab, the asset list and the favourites opens that product's details. */
    @Test
    public void oldListsOpenTheProductsDetails() throws Exception {
        signIn();
        View home = host(new UserMainAct(), "稳健债券A");
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ((ListView) home.findViewById(R.id.match_list)).performItemClick(null, 0, 0);
        // The title is the name, two spaces, then the code, the same format DetailsActivityTest
        // checks.
        open(started(DetailsActivity.class), "安鑫货币A  000501");
        View dome = host(new DomeAct(), "6916.3");
        dome.findViewById(R.id.product_list).performClick();
        ((ListView) open(started(Asset_listActivity.class), "安鑫货币A").findViewById(R.id.lv_asset_list)).performItemClick(null, 0, 0);
        open(started(DetailsActivity.class), "安鑫货币A  000501");
        dome.findViewById(R.id.favorites).performClick();
        ((ListView) open(started(FavoritesActivity.class), "均衡混合").findViewById(R.id.fav_list)).performItemClick(null, 0, 0);
        open(started(DetailsActivity.class), "均衡混合  161001");
    }

    @Test
    public void oldHomeTabListsFundsOnly() throws Exception {
        // No sign-in here. Waiting for a fund name first means the negative check is never made on
        // a list that has not loaded yet.
        assertFalse(shown(host(new UserMainAct(), "稳健债券A")).contains("稳盈计划30天"));
    }

    @Test
    public void oldAssetListRedeemsTheRowsHolding() throws Exception {
        signIn();
        View dome = host(new DomeAct(), "6916.3");
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        dome.findViewById(R.id.product_list).performClick();
        Activity list = open(started(Asset_listActivity.class), "安鑫货币A");
        ((ListView) list.findViewById(R.id.lv_asset_list)).getChildAt(0).findViewById(R.id.btn_if_redeem).performClick();
        open(started(Fund_redemptionActivity.class), "安鑫货币A  000501");
    }

    @Test
    public void oldAssetTabSendsGuestsToSignIn() throws Exception {
        // A guest's total shows "0.00".
        View dome = host(new DomeAct(), "0.00");
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        dome.findViewById(R.id.favorites).performClick();
        assertEquals("请登录后再操作 !", ShadowToast.getTextOfLatestToast());
        started(UserLoginAct.class);
    }

    @Test
    public void marriedUserAddsASpouseAndEditsHimself() throws Exception {
        // Runs without sign-in. The list starts with the fixed first row at index 0.
        UserDataFamilyqueryAct family = launch(intent(UserDataFamilyqueryAct.class));
        ListView members = family.findViewById(R.id.listView);
        family.findViewById(R.id.yesMarriage).performClick();
        family.findViewById(R.id.addBut).performClick();
        // The dialog's confirm button shares the id addBut with the screen's add button.
        // getLatestDialog returns the newest dialog, so this click is the dialog's.
        ShadowDialog.getLatestDialog().findViewById(R.id.addBut).performClick();
        // The new spouse goes in after the fixed row, at index 1.
        assertEquals("配偶", ((UserBasicDataModel) members.getAdapter().getItem(1)).getRelation());
        members.getAdapter().getView(1, null, members).findViewById(R.id.del).performClick();
        // Passing a null convertView forces a fresh row to be inflated, so the checked state must
        // be stored in the adapter's item and not in an old view.
        assertTrue(((CheckBox) members.getAdapter().getView(1, null, members).findViewById(R.id.del)).isChecked());   // redrawn, still marked
        // Position 0 is the user's own row. Confirming its edit dialog writes back into item 0.
        shadowOf(members).performItemClick(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.addBut).performClick();
        assertEquals("学生", ((UserBasicDataModel) members.getAdapter().getItem(0)).getCareer());
    }

    @Test
    public void evaluationWantsEveryAnswerThenOpensItsPlan() throws Exception {
        EvaluationModel family = new EvaluationModel();
        // The model is passed as an extra, so EvaluationModel must be Serializable or Parcelable
        // for putExtra to accept it.
        family.setCash("20000");
        family.setIncome("8000");
        family.setExpense("5000");
        Activity a = open(intent(EvaluationAct.class).putExtra("model", family), "您的年龄是？");
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        a.findViewById(R.id.btn_commit).performClick();
        // Committing with nothing chosen reports the first unanswered question, numbered from 1.
        assertEquals("第1题未选", ShadowToast.getTextOfLatestToast());
        ListView questions = a.findViewById(R.id.listView);
        // getChildCount counts only the rows the list has laid out, and this loop answers just
        // those.
        for (int i = 0; i < questions.getChildCount(); i++) {
            questions.getChildAt(i).findViewById(R.id.rb_B).performClick();
        }
        a.findViewById(R.id.btn_commit).performClick();                     // Y plan/xp
        // The address carries the route r=plan/xp and a URL-encoded JSON p whose info field starts
        // with "xp".
        assertTrue(started(WebViewAct.class).getStringExtra("url").contains("r=plan/xp&p=%7B%22info%22%3A%22xp"));
    }
}
