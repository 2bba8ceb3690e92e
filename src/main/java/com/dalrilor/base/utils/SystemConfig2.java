/*
 * A lazily created singleton that loads key/value pairs once from the classpath resource
 * /assets/system.properties and then looks them up by key. For the two server URL keys,
 * getConfigValue appends a query fragment built from the app's versionName and a channel string
 * read from the manifest meta-data. A load IOException only prints a stack trace and leaves
 * properties empty.
 */
package com.dalrilor.base.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.IOException;
import java.util.Properties;

public class SystemConfig2 {

	private final String CONFIG_PATH = "/assets/system.properties";
	private Properties properties = new Properties();
	
	private static SystemConfig2 instance = null;
	
	private SystemConfig2(){
		try {
			this.properties.load(SystemConfig2.class.getResourceAsStream(CONFIG_PATH));
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * The instance is created on the first call and reused after that.
	 */
	public static SystemConfig2 getInstance(){
		if(instance == null){
			instance = new SystemConfig2();
		}
		
		return instance;
	}
	/**
	 * Queries PackageManager on every call to get the version name and the manifest meta-data.
	 */
	public String  getConfigValue(String key,Context context ){
		
		ApplicationInfo app = null;

		PackageInfo info=null;
		try {
			app = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);

			info = context.getPackageManager().getPackageInfo(
					context.getPackageName(), PackageManager.GET_ACTIVITIES);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String vsion=info.versionName;
		String getKey="";
		String channel=app.metaData.getString("UMENG_CHANNEL");
		
		if (key.equals("ex_serverURL")){
			// Example: a stored value "base?a=1", versionName "2.1" and channel "c" give
			// "base?a=1&v=2.1%2Bandroid%2Bc&", where %2B is the URL encoding of '+'.
			getKey= properties.getProperty(key)+"&v="+vsion+"%2Bandroid%2B"+channel+"&";
		}else if (key.equals("ex_yiiserverURL")){
			getKey= properties.getProperty(key)+"&v="+vsion+"%2Bandroid%2B"+channel+"&";
		}else if(key.equals("ex_confserverURL")){
			// All other keys return the stored value unchanged, or null if the key is absent.
			getKey= properties.getProperty(key);
		}else if(key.equals("sina_app_key")){
			getKey= properties.getProperty(key);
		}else if(key.equals("ex_apiURL")){
			getKey= properties.getProperty(key);
		}else {
			getKey= properties.getProperty(key);
		}
		return getKey;
	}
	
}
