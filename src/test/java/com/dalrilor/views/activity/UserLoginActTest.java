package com.dalrilor.views.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.widget.EditText;

import com.dalrilor.base.login.AppInitializer;
import com.dalrilor.views.AppTestBase;
import com.dalrilor.views.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Job 8: sign in with phone and password against the back-end stand-in. */
public class UserLoginActTest extends AppTestBase {

    private static UserLoginAct signIn(String phone, String password) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        UserLoginAct activity = Robolectric.buildActivity(UserLoginAct.class).setup().get();
        ((EditText) activity.findViewById(R.id.userName)).setText(phone);
        ((EditText) activity.findViewById(R.id.userPassword)).setText(password);
        activity.findViewById(R.id.loginBut).performClick();
        return activity;
    }

    @Test
    public void phoneAndPasswordSignIn() throws Exception {
        UserLoginAct activity = signIn("13800000000", "123456");
        waitFor(() -> AppInitializer.getInstance().getLoginSession().isLoggedIn(activity));
        assertNotNull(AppInitializer.getInstance().getLoginSession().getLogin().getData().getToken());
    }

    @Test
    public void shortPasswordIsRefusedBeforeAnyRequest() {
        UserLoginAct activity = signIn("13800000000", "123");
        assertEquals("请正确输入密码", ((EditText) activity.findViewById(R.id.userPassword)).getError().toString());
        assertFalse(AppInitializer.getInstance().getLoginSession().isLoggedIn(activity));
    }
}
