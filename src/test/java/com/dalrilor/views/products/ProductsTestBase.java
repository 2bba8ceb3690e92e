/*
 * Test base for the product screens, built on AppTestBase. It starts the app and waits for the
 * cached server configuration, and it signs in with a fixed test account. Tests call startApp()
 * before any screen that reads the cache and signIn() before any screen that shows holdings.
 */
package com.dalrilor.views.products;

import com.dalrilor.base.net.cache.DalrilorDbManager;
import com.dalrilor.views.AppTestBase;
import com.dalrilor.views.activity.MainActivity;

import org.robolectric.Robolectric;

/** Starts the app and signs in through the login screen, as the user does. */
abstract class ProductsTestBase extends AppTestBase {

    /** Starts the launcher screen and waits for its start-up fetches of the server configuration (pacts come last). */
    static MainActivity startApp() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DalrilorDbManager cache = DalrilorDbManager.getInstance(main);
        // The fetches change no view, so the test polls the local cache until the last of them has
        // written its value.
        waitFor(() -> !cache.getValue("zhonglupact").isEmpty());
        return main;
    }

    static void signIn() throws Exception {
        // Delegates to AppTestBase's signInAs with a fixed phone number and password.
        signInAs("13800000000", "123456");
    }
}
