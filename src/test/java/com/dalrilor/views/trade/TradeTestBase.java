package com.dalrilor.views.trade;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.dalrilor.base.login.AppInitializer;
import com.dalrilor.base.utils.PreferenceStore;
import com.dalrilor.views.AppTestBase;
import com.dalrilor.views.R;
import com.dalrilor.views.activity.MainActivity;
import com.dalrilor.views.activity.UserLoginAct;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Signs in through the login screen and follows the intents the app starts. */
abstract class TradeTestBase extends AppTestBase {

    /** A fresh process per test: the app keeps its preferences file in a static field. */
    @Before
    public void freshPreferences() {
        PreferenceStore.preferences = null;
        PreferenceStore.editor = null;
    }

    /** Starts the app, signs in with password 123456 and waits until the app has stored the account query's answer. */
    static MainActivity signIn(String phone) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        UserLoginAct login = Robolectric.buildActivity(UserLoginAct.class).setup().get();
        ((EditText) login.findViewById(R.id.userName)).setText(phone);
        ((EditText) login.findViewById(R.id.userPassword)).setText("123456");
        login.findViewById(R.id.loginBut).performClick();
        waitFor(() -> AppInitializer.getInstance().getLoginSession().isLoggedIn(login)
                && (PreferenceStore.getString(login, "open_account_statue").equals("false")
                        || !PreferenceStore.getString(login, "open_account_data").isEmpty()));
        return main;
    }

    /** Waits for the next activity the app starts and checks its class. */
    static Intent nextStarted(Class<?> cls) throws Exception {
        Intent[] next = new Intent[1];
        waitFor(() -> {
            Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            while (i != null && !cls.getName().equals(i.getComponent().getClassName())) {
                i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            next[0] = i;
            return i != null;
        });
        return next[0];
    }

    /** Starts the activity an intent names, as Android would. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T launch(Intent intent) throws Exception {
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }
}
