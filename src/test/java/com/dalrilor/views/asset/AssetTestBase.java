/*
 * Shared setup for the asset tests: a fixed sign-in through signInAs, and a start of the main
 * screen that returns only after the local cache holds both the ui and the products entries.
 */
package com.dalrilor.views.asset;

import com.dalrilor.base.net.cache.DalrilorDbManager;
import com.dalrilor.views.AppTestBase;
import com.dalrilor.views.activity.MainActivity;

import org.robolectric.Robolectric;

/**
 * Signs in through the login screen and starts the app so that it fetches the server's configuration.
 */
abstract class AssetTestBase extends AppTestBase {

    static void signIn() throws Exception {
        signInAs("13800000000", "123456");
    }

    /** The start screen, once its background fetch has stored the ui configuration and the product list. */
    static MainActivity startApp() throws Exception {
        // Tests that open asset screens right after this call depend on both cached values already
        // being stored.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> DalrilorDbManager.getInstance(main).getValue("ui") != null
                && DalrilorDbManager.getInstance(main).getValue("products") != null);
        return main;
    }
}
