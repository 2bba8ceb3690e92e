/*
 * Holds the application-scoped push message permission name as a constant.
 */
package com.dalrilor.views;

public final class PushConstants {
    public static final class PushPermissions {
        public static final String JPUSH_MESSAGE_PERMISSION = "com.dalrilor.views.permission.JPUSH_MESSAGE";
    }
}
