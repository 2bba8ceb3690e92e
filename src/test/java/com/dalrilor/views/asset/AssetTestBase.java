package com.dalrilor.views.asset;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.EditText;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

import com.dalrilor.base.login.AppInitializer;
import com.dalrilor.base.net.ApacheHttpHelper;
import com.dalrilor.base.utils.PreferenceStore;
import com.dalrilor.base.net.cache.DalrilorDbManager;
import com.dalrilor.views.AppTestBase;
import com.dalrilor.views.R;
import com.dalrilor.views.activity.MainActivity;
import com.dalrilor.views.activity.UserLoginAct;
import com.dalrilor.views.dao.RecordManager;
import com.dalrilor.views.widget.MyDialog;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * Signs in through the login screen and starts the app so that it fetches the server's configuration; sends the
 * stock quote host the app names (hq.sinajs.cn) to the back-end stand-in, which serves the quotes.
 */
abstract class AssetTestBase extends AppTestBase {

    @BeforeClass
    public static void quotesFromStandIn() {
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList("hq.sinajs.cn".equals(uri.getHost())
                        ? new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", server.getPort())) : Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
    }

    /**
     * Each test gets a new application; the app's static holders (prefs, cache, HTTP pool, open dialog, event bus with
     * its subscribers and main-thread poster) start empty as well.
     */
    @Before
    public void freshProcess() {
        PreferenceStore.preferences = null;
        PreferenceStore.editor = null;
        MyDialog.dialog = null;
        ReflectionHelpers.setStaticField(de.greenrobot.event.EventBus.class, "defaultInstance", null);
        ReflectionHelpers.setStaticField(ApacheHttpHelper.class, "httpClient", null);
        ReflectionHelpers.setStaticField(DalrilorDbManager.class, "instance", null);
        ReflectionHelpers.setStaticField(DalrilorDbManager.class, "daoMaster", null);
        ReflectionHelpers.setStaticField(DalrilorDbManager.class, "daoSession", null);
        ReflectionHelpers.setStaticField(RecordManager.class, "instance", null);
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

    /** The start screen, once its background fetch has stored the ui configuration and the product list. */
    static MainActivity startApp() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> DalrilorDbManager.getInstance(main).getValue("ui") != null
                && DalrilorDbManager.getInstance(main).getValue("products") != null);
        return main;
    }
}
