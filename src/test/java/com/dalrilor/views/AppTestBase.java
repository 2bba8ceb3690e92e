/*
 * Robolectric base class for tests. Before each test it clears the app's static singletons and
 * caches, starts a StubServer and routes HTTP through it by proxy properties; after each test it
 * stops that server. Helpers sign in through the real login screen, launch activities from
 * intents, and poll until a condition holds or background threads go quiet, running the main
 * looper in between so that callbacks posted by those threads are delivered.
 */
package com.dalrilor.views;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.dalrilor.base.api.model.AssetModel;
import com.dalrilor.base.api.model.ListRecordsModel;
import com.dalrilor.base.api.model.OnlinehelpModel;
import com.dalrilor.base.api.model.ReleaseModel;
import com.dalrilor.base.api.model.StringdictModel;
import com.dalrilor.base.api.model.UiModel;
import com.dalrilor.base.model.gson.LoginMoreAccounts;
import com.dalrilor.base.login.AppInitializer;
import com.dalrilor.base.net.ApacheHttpHelper;
import com.dalrilor.base.net.cache.DalrilorDbManager;
import com.dalrilor.base.utils.PreferenceStore;
import com.dalrilor.views.utils.AccessSSOKeeper;
import com.dalrilor.stubserver.StubServer;
import com.dalrilor.views.activity.UserLoginAct;
import com.dalrilor.views.conn.DalriLorHttpCommon;
import com.dalrilor.views.conn.db.DBHelper;
import com.dalrilor.views.dao.RecordManager;
import com.dalrilor.views.widget.MyDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

/** Starts the back-end stand-in for each test on the port that assets/system.properties names, and waits for async work. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static StubServer server;

    /** Each test is a fresh process: a stand-in in its seeded state, and none of the app's static holders (bus, prefs, cache, HTTP pool, task pool, dialog, config models) held over. */
    @Before
    public void startServer() throws Exception {
        // With the default instance set to null, the next getDefault builds a new bus, so
        // subscribers registered by an earlier test get no events.
        ReflectionHelpers.setStaticField(de.greenrobot.event.EventBus.class, "defaultInstance", null);
        // The preference helpers are bound to this test's Application, which Robolectric creates
        // anew for each test.
        PreferenceStore.init(RuntimeEnvironment.getApplication());
        AccessSSOKeeper.init(RuntimeEnvironment.getApplication());
        // Nulling each static holder makes its next use rebuild it against the current Application
        // and database.
        ReflectionHelpers.setStaticField(DBHelper.class, "instance", null);
        MyDialog.dialog = null;
        ReflectionHelpers.setStaticField(ApacheHttpHelper.class, "httpClient", null);
        ReflectionHelpers.setStaticField(DalriLorHttpCommon.class, "httpclient", null);
        ReflectionHelpers.setStaticField(DalrilorDbManager.class, "instance", null);
        ReflectionHelpers.setStaticField(DalrilorDbManager.class, "daoMaster", null);
        ReflectionHelpers.setStaticField(DalrilorDbManager.class, "daoSession", null);
        ReflectionHelpers.setStaticField(RecordManager.class, "instance", null);
        ReflectionHelpers.setStaticField(AppInitializer.class, "instance", null);
        // named, so that waitForBackgroundWork can tell the app's task threads
        ((ThreadPoolExecutor) ReflectionHelpers.getField(AppInitializer.getInstance().getTaskExecutor(), "executor"))
                .setThreadFactory(task -> new Thread(task, "app task"));
        for (Class<?> model : new Class<?>[] {ReleaseModel.class, UiModel.class, StringdictModel.class, OnlinehelpModel.class,
                AssetModel.class, ListRecordsModel.class, LoginMoreAccounts.class}) {
            // Every listed class must have a static field named model, or setStaticField throws
            // and the test fails before it starts.
            ReflectionHelpers.setStaticField(model, "model", null);
        }
        server = StubServer.start(StubServer.configuredPort());
        // the quote host the app names goes through this proxy to the stand-in (127.* bypasses it)
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    /** Requests a test left running end with its stand-in, so that they write nothing into the next test's app. */
    @After
    public void stopServer() {
        server.stop();
    }

    /** Signs in through the login screen as a user does (its runtime permissions granted), once the session is saved. */
    protected static UserLoginAct signInAs(String phone, String password) throws Exception {
        // Permissions are granted before the activity is built, so its checks find them already
        // granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // setup() takes the activity through create, start, resume and visible before the fields
        // are filled in.
        UserLoginAct login = Robolectric.buildActivity(UserLoginAct.class).setup().get();
        ((EditText) login.findViewById(R.id.userName)).setText(phone);
        ((EditText) login.findViewById(R.id.userPassword)).setText(password);
        login.findViewById(R.id.loginBut).performClick();
        // Returns only once the login session reports signed in; a failed login ends in the 15 s
        // timeout.
        waitFor(() -> AppInitializer.getInstance().getLoginSession().isLoggedIn(login));
        return login;
    }

    /** Starts the activity an intent names, as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T launch(Intent intent) throws Exception {
        // The intent must name an explicit component, or getComponent returns null and this line
        // throws.
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Runs the main looper until the condition holds, or fails after 15 s. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // Each round runs the queued main-thread work first, so results posted by background
            // threads can change the condition.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // The short sleep gives background threads time to make progress between checks; any
            // exception from the condition propagates at once.
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting");
    }

    /** Runs the main looper until no app task and no OkHttp call is working, then once more for what they posted. */
    protected static void waitForBackgroundWork() throws Exception {
        // Only RUNNABLE threads count, so pool threads parked while waiting for work do not hold
        // this up; threads are matched by name, which is why the task pool's factory names them.
        waitFor(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getState() == Thread.State.RUNNABLE
                && (t.getName().equals("app task") || t.getName().startsWith("OkHttp http") || t.getName().equals("OkHttp Dispatcher"))));
        // Work that finished just after the last check may have posted to the main thread, so the
        // looper is run once more.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
