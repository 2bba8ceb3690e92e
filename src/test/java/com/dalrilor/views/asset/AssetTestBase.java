package com.dalrilor.views.asset;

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

/**
 * Signs in through the login screen and starts the app so that it fetches the server's configuration.
 */
abstract class AssetTestBase extends AppTestBase {

    static void signIn() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        UserLoginAct login = Robolectric.buildActivity(UserLoginAct.class).setup().get();
        ((EditText) login.findViewById(R.id.userName)).setText("13800000000");
        ((EditText) login.findViewById(R.id.userPassword)).setText("123456");
        login.findViewById(R.id.loginBut).performClick();
        waitFor(() -> AppInitializer.getInstance().getLoginSession().isLoggedIn(login));
    }

    /** The start screen, once its background fetch has stored the ui configuration and the product list. */
    static MainActivity startApp() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> DalrilorDbManager.getInstance(main).getValue("ui") != null
                && DalrilorDbManager.getInstance(main).getValue("products") != null);
        return main;
    }
}
