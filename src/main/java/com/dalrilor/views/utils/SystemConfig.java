/*
 * Loads key-value settings from the bundled /assets/system.properties resource into a lazily
 * created single instance and serves them through getValue. For the two server URL keys, getValue
 * appends the app's version name and its UMENG_CHANNEL manifest metadata as query text. Every
 * other key returns the raw property, or null when it is absent. The one-argument getValue uses
 * the application object from MyApplication as its Context.
 */
package com.dalrilor.views.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.dalrilor.views.service.MyApplication;

import java.io.IOException;
import java.util.Properties;

public class SystemConfig {
    private static SystemConfig instance;

    private Properties properties;

    private final String SYSTEM_CONFIG = "/assets/system.properties";

    private SystemConfig() {
        properties = new Properties();
        try {
            properties.load(SystemConfig.class.getResourceAsStream(SYSTEM_CONFIG));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static SystemConfig instance() {
        if (instance == null) {
            instance = new SystemConfig();
        }
        return instance;
    }

    public String getValue(String key) {
        return getValue(key, MyApplication.getInstance());
    }

    public String getValue(String key, Context cuxt) {
        ApplicationInfo appInfo = null;
        PackageInfo packageInfo = null;
        try {
            appInfo = cuxt.getPackageManager().getApplicationInfo(cuxt.getPackageName(), PackageManager.GET_META_DATA);
            packageInfo = cuxt.getPackageManager().getPackageInfo(cuxt.getPackageName(), 1);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String version = packageInfo.versionName;
        String msg = appInfo.metaData.getString("UMENG_CHANNEL");
        if (key.equals("ex_serverURL")) {
            // With property value P, version name V and channel C this yields
            // "P&v=V%2Bandroid%2BC&", where %2B is the URL-encoded plus sign.
            return properties.getProperty(key)+"&v="+version+"%2Bandroid%2B"+msg+"&";
        } else if (key.equals("ex_yiiserverURL")) {
            return properties.getProperty(key)+"&v="+version+"%2Bandroid%2B"+msg+"&";
        } else if (key.equals("ex_confserverURL")) {
            return properties.getProperty(key);
        } else if (key.equals("sina_app_key")) {
            return properties.getProperty(key);
        } else {
            return properties.getProperty(key);
        }
    }
}
