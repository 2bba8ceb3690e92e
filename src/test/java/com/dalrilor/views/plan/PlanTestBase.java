/*
 * Base for the plan tests. Each test first clears the static plan models; start signs in, or stays
 * signed out, and returns once MainActivity's configuration has questions and marketing. openHub
 * sends the financeplan command, and next turns the intent an activity queued into a built
 * activity of the expected class. inHub and embedded reach into the hub's pager, whose pages are
 * separate screens, and click idles the main looper after each tap so posted work has run.
 */
package com.dalrilor.views.plan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.dalrilor.base.api.ServerDataFetcher;
import com.dalrilor.base.api.model.FamilyqueryModel;
import com.dalrilor.base.api.model.PlanresultqueryModel;
import com.dalrilor.base.api.model.UserFinanceModel;
import com.dalrilor.views.AppTestBase;
import com.dalrilor.views.R;
import com.dalrilor.views.activity.MainActivity;
import com.dalrilor.views.activity.ShowCatAct;
import com.dalrilor.views.activity.UserLoginAct;
import com.dalrilor.views.utils.MyAppUtils;

import org.junit.Before;
import org.robolectric.Robolectric;

/** The plan jobs start at MainActivity (which loads the questionnaire and the release config) after a sign-in. */
public abstract class PlanTestBase extends AppTestBase {

    /** A fresh process: the plan models live in static singletons, which would carry the last test's user over. */
    @Before
    public void freshPlanModels() {
        PlanresultqueryModel.getInstance().clear();
        FamilyqueryModel.getInstance().clear();
        UserFinanceModel.getInstance().clear();
    }

    /** Signs in through UserLoginAct, which ends on MainActivity (13800000000 has a plan, 13900000000 is new; null stays logged out). */
    static MainActivity start(String phone) throws Exception {
        MainActivity main;
        // A null phone skips sign-in and builds the launcher directly.
        if (phone != null) {
            UserLoginAct login = signInAs(phone, "123456");
            // Sign-in ends by starting MainActivity, which is taken from the login screen's queue.
            main = next(login, MainActivity.class);
        } else {
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
        }
        // A new fetcher over the launcher reads the stored configuration; the wait holds until the
        // questions list is non-empty and marketing is present.
        ServerDataFetcher config = new ServerDataFetcher(main);
        waitFor(() -> !config.getRiskQuestions().isEmpty() && config.getMarketing() != null);
        return main;
    }

    /** The `financeplan` command opens the plan hub. */
    static ShowCatAct openHub(Activity from) {
        MyAppUtils.jumpActivity(from, "financeplan", null);
        return next(from, ShowCatAct.class);
    }

    /** Starts the activity that `from` asked for, which must be of the given class. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // The intent is consumed, so a second next for the same start fails.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // A missing or wrong intent throws, naming the expected class and what arrived, so the
        // test fails at the step that went wrong rather than with a NullPointerException later.
        if (intent == null || !intent.getComponent().getClassName().equals(type.getName())) {
            throw new AssertionError("expected " + type.getSimpleName() + ", got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** A view on one of the hub's pages (each page is an embedded screen's window, which findViewById skips). */
    static View inHub(Activity hub, int id) {
        // Pages are searched in order and the first match wins, so an id found on two pages
        // resolves to the earlier one; null when no page has it, which the callers' waits rely on.
        ViewGroup pager = (ViewGroup) hub.findViewById(R.id.vp);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View v = pager.getChildAt(i).findViewById(id);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    /** The screen embedded in the hub whose layout holds this view id. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T embedded(Activity hub, int id) {
        // The page view's context is the embedded activity; the cast is unchecked, so a wrong T
        // fails at the caller.
        return (T) inHub(hub, id).getContext();
    }

    static void click(Activity activity, int id) {
        View v = activity.findViewById(id);
        v.performClick();
        // Idling runs anything the click listeners posted to the main thread before the caller
        // continues.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
