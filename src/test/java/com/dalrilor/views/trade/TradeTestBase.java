/*
 * Helpers for trade tests: signIn builds the main screen, signs in through signInAs and polls
 * until the account answer is stored. nextStarted drains the application's queue of started
 * intents until one for the wanted class appears. Every intent before the match is discarded, so a
 * later check will not see those intents.
 */
package com.dalrilor.views.trade;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dalrilor.base.utils.PreferenceStore;
import com.dalrilor.views.AppTestBase;
import com.dalrilor.views.activity.MainActivity;
import com.dalrilor.views.activity.UserLoginAct;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Signs in through the login screen and follows the intents the app starts. */
abstract class TradeTestBase extends AppTestBase {

    /** Starts the app, signs in with password 123456 and waits until the app has stored the account query's answer. */
    static MainActivity signIn(String phone) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        UserLoginAct login = signInAs(phone, "123456");
        // Either stored value counts as the answer: an account status of "false", or non-empty
        // account data.
        waitFor(() -> (PreferenceStore.getString(login, "open_account_statue").equals("false")
                        || !PreferenceStore.getString(login, "open_account_data").isEmpty()));
        return main;
    }

    /** Waits for the next activity the app starts and checks its class. */
    static Intent nextStarted(Class<?> cls) throws Exception {
        // A one-element array lets the lambda hand out the matched intent, since a lambda can only
        // capture effectively final locals.
        Intent[] next = new Intent[1];
        waitFor(() -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Intents for other classes are removed from the queue while searching; once the queue
            // is empty the condition reports false.
            while (i != null && !cls.getName().equals(i.getComponent().getClassName())) {
                i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            next[0] = i;
            return i != null;
        });
        return next[0];
    }
}
