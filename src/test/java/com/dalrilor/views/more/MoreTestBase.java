/*
 * Shared helpers for the More-tab tests. signIn signs in with a fixed password, and start builds
 * MainActivity and returns only once its cache holds both the "stringdict" and "marketing"
 * entries. moreTab opens the More tab's fragment, and nextStarted takes the next intent from the
 * application's queue. Call start before moreTab; because start empties that queue, an intent read
 * afterwards comes from the step the test has just taken.
 */
package com.dalrilor.views.more;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.dalrilor.base.net.cache.DalrilorDbManager;
import com.dalrilor.views.AppTestBase;
import com.dalrilor.views.R;
import com.dalrilor.views.activity.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Signs in and starts the program the way a user does, for the More-tab, message and support tests. */
abstract class MoreTestBase extends AppTestBase {

    static void signIn(String phone) throws Exception {
        signInAs(phone, "123456");
    }

    /** Starts the launcher and waits until its start-up fetches have stored the configuration (ui, release, help, marketing). */
    static ActivityController<MainActivity> start() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // The cache is taken from the live activity, so the condition reads what the launcher's
        // own fetches wrote.
        DalrilorDbManager cache = DalrilorDbManager.getInstance(main.get());
        waitFor(() -> !TextUtils.isEmpty(cache.getValue("stringdict")) && !TextUtils.isEmpty(cache.getValue("marketing")));
        // Drops whatever the launcher started during setup, so the test's first nextStarted
        // returns the test's own intent and not a leftover.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return main;
    }

    /** Taps the More tab and returns its view. */
    static android.view.View moreTab(MainActivity main) throws Exception {
        main.findViewById(R.id.main_tab_more).performClick();
        // The fragment can be attached after the click returns, so the tag lookup is repeated
        // until it resolves; a single lookup could return null.
        waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("main_tab3") != null);
        Fragment more = main.getSupportFragmentManager().findFragmentByTag("main_tab3");
        return more.getView();
    }

    /**
     * Reads the application's shadow rather than one activity's, so starts from any activity are
     * seen; each call consumes the intent it returns, and it returns null when the queue is empty.
     */
    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
