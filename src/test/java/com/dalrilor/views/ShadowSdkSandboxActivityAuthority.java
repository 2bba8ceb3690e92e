/*
 * Robolectric shadow that replaces the platform's sandbox-activity check with one that answers no
 * for every intent, so activity starts take the ordinary path. It applies only in tests whose
 * configuration registers it.
 */
package com.dalrilor.views;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host support: Robolectric's ActivityThread has no system context and its package manager no SDK sandbox, so
 * ActivityThread.startActivityNow (which LocalActivityManager uses for the plan hub's embedded screens) fails on
 * this check. The host runs no SDK sandbox: no intent is a sandbox activity's.
 */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class ShadowSdkSandboxActivityAuthority {

    @Implementation
    protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
        return false;
    }
}
