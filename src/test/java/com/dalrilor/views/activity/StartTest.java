/*
 * Robolectric tests of the main activity's start: which tab fragment is visible after setup and
 * after a new intent with an index extra, and how the home tab fills its cards when the back end
 * is unreachable. shownTab finds the visible fragment in the support fragment manager. waitFor,
 * inherited from AppTestBase, guards each check whose result comes after the call that triggers
 * it.
 */
package com.dalrilor.views.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrilor.views.AppTestBase;
import com.dalrilor.views.R;
import com.dalrilor.views.fragment.Main_AssetFragment;
import com.dalrilor.views.fragment.Main_HomeFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The start and the tabs, and the server-driven config. */
public class StartTest extends AppTestBase {

    /**
     * Returns the first fragment that reports isVisible, or null when none does. A fragment that
     * is in the manager but hidden is never returned.
     */
    private static Fragment shownTab(MainActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void launcherShowsHomeTabAndIndexPicksAnother() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        assertTrue(shownTab(activity) instanceof Main_HomeFragment);

        // Index 2 arrives through newIntent on the activity that is already running, and the shown
        // tab must switch to the asset fragment.
        Intent intent = new Intent(activity, MainActivity.class).putExtra("index", 2);
        controller.newIntent(intent);
        waitFor(() -> shownTab(activity) instanceof Main_AssetFragment);
    }

    /** With the back end down and nothing cached, the home tab's cards come from the bundled marketing.json. */
    @Test
    public void serverDownHomeShowsTheBundledMarketing() throws Exception {
        // Stopping the shared server before the activity starts makes its fetch fail, so the cards
        // must come from the bundled fallback; exactly two are expected.
        server.stop();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup cards = activity.findViewById(R.id.ll_view_action);
        waitFor(() -> cards.getChildCount() == 2);
        assertEquals("体验金", ((TextView) cards.getChildAt(0).findViewById(R.id.topicName)).getText().toString());
    }
}
