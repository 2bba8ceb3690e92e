package com.dalrilor.views.products;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.EditText;

import com.dalrilor.base.login.AppInitializer;
import com.dalrilor.base.net.cache.DalrilorDbManager;
import com.dalrilor.views.AppTestBase;
import com.dalrilor.views.R;
import com.dalrilor.views.activity.MainActivity;
import com.dalrilor.views.activity.UserLoginAct;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Starts the app and signs in through the login screen, as the user does. */
abstract class ProductsTestBase extends AppTestBase {

    /** Starts the launcher screen and waits for its start-up fetches of the server configuration (pacts come last). */
    static MainActivity startApp() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        DalrilorDbManager cache = DalrilorDbManager.getInstance(main);
        waitFor(() -> !cache.getValue("zhonglupact").isEmpty());
        return main;
    }

    static void signIn() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        UserLoginAct login = Robolectric.buildActivity(UserLoginAct.class).setup().get();
        ((EditText) login.findViewById(R.id.userName)).setText("13800000000");
        ((EditText) login.findViewById(R.id.userPassword)).setText("123456");
        login.findViewById(R.id.loginBut).performClick();
        waitFor(() -> AppInitializer.getInstance().getLoginSession().isLoggedIn(login));
    }
}
