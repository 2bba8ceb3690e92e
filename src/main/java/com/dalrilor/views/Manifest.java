/*
 * Holds the custom push message permission name as a string constant.
 */
package com.dalrilor.views;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.dalrilor.views.permission.JPUSH_MESSAGE";
    }
}
