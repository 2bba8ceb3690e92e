package com.dalrilor.views;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dalrilor.base.utils.PreferenceStore;
import com.dalrilor.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

/** Starts the back-end stand-in for each test on the port that assets/system.properties names, and waits for async work. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static StubServer server;

    /** Each test is a fresh process: a fresh stand-in, and no bus or preferences held over from an earlier test. */
    @Before
    public void startServer() throws Exception {
        Field bus = de.greenrobot.event.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        PreferenceStore.preferences = null;
        PreferenceStore.editor = null;
        server = StubServer.start(StubServer.configuredPort());
        // the quote host the app names goes through this proxy to the stand-in (127.* bypasses it)
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds, or fails after 15 s. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out waiting");
    }
}
