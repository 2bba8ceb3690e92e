/*
 * Compile-time constants describing a release build with version code 33, version name 2.3.3 and
 * debugging turned off.
 */
package com.dalrilor.views;

public final class AppBuildConfig {
  public static final String APPLICATION_ID = "com.dalrilor.views";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 33;
  public static final String VERSION_NAME = "2.3.3";
  public static final boolean DEBUG = false;
}
